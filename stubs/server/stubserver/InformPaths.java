package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.html;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.rows;
import static stubserver.StubServer.user;
import static stubserver.Store.i;
import static stubserver.Store.l;
import static stubserver.Store.map;
import static stubserver.Store.obj;
import static stubserver.Store.pick;
import static stubserver.Store.s;
import static stubserver.Store.sorted;

/** /inform/*: start and home screen, news, prices, follows, and the pages shown in a WebView. */
class InformPaths {

    static void register(StubServer srv) {
        Store db = srv.db;

        srv.on("/inform/findAppAdvertisement", r -> ok(db.seed.getAsJsonObject("advertisement")));

        // 首页：有图的最新三条资讯、最新十笔合同（成交动态）、最新一条提示资讯
        srv.on("/inform/homePage", r -> {
            List<JsonObject> pictured = sorted(db.where("news", n -> n.has("IMAGE_PATH")), "ADDTIME", true);
            List<JsonObject> deals = sorted(db.t("contracts"), "createTime", true);
            List<JsonObject> tips = sorted(db.where("news", n -> n.has("tip")), "ADDTIME", true);
            return ok(obj("carouselPicture", map(pictured.subList(0, Math.min(3, pictured.size())),
                            n -> obj("IMAGE_PATH", s(n, "IMAGE_PATH"), "TITLE", s(n, "TITLE"), "URL", newsLink(n))),
                    "tradingDynamic", map(deals.subList(0, Math.min(10, deals.size())), c -> obj("PRODUCTNAME", s(c, "productName"),
                            "TRANCODE", s(c, "contractCode"), "UNIT", s(c, "unit"), "CREATETIME", l(c, "createTime"), "AMOUNT", Store.d(c, "amount"))),
                    "tradingTips", tips.isEmpty() ? null : obj("SUBHEADING", s(tips.get(0), "TITLE"), "LINKURL", newsLink(tips.get(0)))));
        });

        srv.on("/inform/findAppVersion", r -> {
            List<JsonObject> versions = sorted(db.where("appVersions", v -> i(v, "shebei") == r.i("shebei", 1)), "appVersionNumber", true);
            return versions.isEmpty() ? fail(0, "暂无版本信息") : ok(pick(versions.get(0), "appVersionNumber", "updateContent", "downloadUrl"));
        });

        for (String name : new String[]{"registrationProtocol", "gywm", "helpIndex"}) {
            srv.on("/inform/" + name, r -> seedPage(db, name, ""));
        }

        // 投诉与建议：表单，提交的内容留在本次运行里
        srv.on("/inform/suggestions", r -> {
            if (r.get("content") != null) {
                db.t("suggestions").add(obj("content", r.get("content"), "contact", r.get("contact"), "userId", r.uid(),
                        "time", System.currentTimeMillis()));
            }
            return seedPage(db, "suggestions", (r.get("content") != null ? "<p><b>提交成功，感谢您的建议！</b></p>" : "")
                    + "<form method=\"post\" action=\"/inform/suggestions\"><p><textarea name=\"content\" rows=\"6\" style=\"width:100%\" "
                    + "placeholder=\"请输入您的意见或建议\"></textarea></p><p><input name=\"contact\" style=\"width:100%\" "
                    + "placeholder=\"联系方式（选填）\"></p><p><input type=\"submit\" value=\"提交\"></p></form><p>已收到建议 "
                    + db.t("suggestions").size() + " 条</p>");
        });

        srv.on("/inform/newsInfo", r -> {
            JsonObject n = db.find("news", "NEWS_ID", r.i("newsId", 0));
            return n == null ? html("资讯", "<p>该资讯不存在或已删除。</p>") : html(s(n, "TITLE"), "<p style=\"color:#888\">"
                    + time(l(n, "ADDTIME"), "yyyy-MM-dd HH:mm") + "</p>"
                    + (n.has("IMAGE_PATH") ? "<p><img src=\"" + s(n, "IMAGE_PATH") + "\" width=\"100%\"></p>" : "") + s(n, "body"));
        });

        srv.on("/inform/newsType", r -> ok(rows(db.t("newsTypes"))));

        srv.on("/inform/newsList", r -> {
            long until = r.get("time") == null ? Long.MAX_VALUE
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.get("time")).getTime() + 999;
            List<JsonObject> news = sorted(db.where("news", n -> i(n, "type") == r.i("type", 0) && l(n, "ADDTIME") <= until), "ADDTIME", true);
            return ok(page(map(news, n -> Store.merge(pick(n, "NEWS_ID", "TITLE", "ADDTIME"),
                    obj("newsUrl", "/inform/newsInfo?newsId=" + s(n, "NEWS_ID")))), r));
        });

        // 资讯里的"报价"页（type 为资讯分类的 tabletype，即品种）：各期货的最新一条与现货最新一天
        srv.on("/inform/offerList", r -> {
            Map<String, JsonObject> futures = new LinkedHashMap<>();
            sorted(db.futurePrices, "upDate", false).stream().filter(f -> i(f, "metal") == r.i("type", 0)).forEach(f -> futures.put(s(f, "name"), f));
            return ok(obj("qhbjList", new ArrayList<>(futures.values()),
                    "pxList", Store.onDay(spot(db, p -> i(p, "metal") == r.i("type", 0)), null)));
        });

        srv.on("/inform/newsFlashType", r -> ok(rows(db.t("flashTypes"))));

        srv.on("/inform/newsFlash", r -> {
            String name = r.get("name");
            List<JsonObject> prices = Store.onDay(spot(db, p -> i(p, "flash") == r.i("type", 0)), null);
            prices.removeIf(p -> name != null && !(s(p, "product") + region(db, s(p, "type"))).contains(name));
            return ok(rows(map(prices, p -> Store.merge(p.deepCopy(), obj("product", s(p, "product") + "(" + region(db, s(p, "type")) + ")")))));
        });

        srv.on("/inform/dailyType", r -> ok(rows(db.t("dailyTypes"))));

        // 日行情：tableType 3 是期货（按 category），1、2 是现货（按地区 type）
        srv.on("/inform/daily", r -> ok(rows(Store.onDay(r.i("tableType", 0) == 3
                ? db.futurePrices.stream().filter(f -> s(f, "category").equals(r.get("type"))).toList()
                : spot(db, p -> s(p, "type").equals(r.get("type")) && i(p, "tableType") == r.i("tableType", 0)), r.get("date")))));

        srv.on("/inform/historyDailyInfo", r -> {
            String from = iso(r.get("startDate")), to = iso(r.get("endDate"));
            if (from != null && to != null && from.compareTo(to) > 0) {
                return fail(0, "开始日期不能晚于结束日期");
            }
            return ok(rows(sorted(spot(db, p -> i(p, "classId") == r.i("classId", 0)
                    && (from == null || Store.day(l(p, "upDate")).compareTo(from) >= 0)
                    && (to == null || Store.day(l(p, "upDate")).compareTo(to) <= 0)), "upDate", true)));
        });

        // 关注：type 3 是资讯分类（attent 为分类 type），其余是价格（type 为 tableType，attent 为 classId）
        srv.on("/inform/isCollect", user(r -> {
            JsonObject c = collect(db, r);
            return ok(c == null ? null : pick(c, "id"));
        }));

        srv.on("/inform/addCollect", user(r -> {
            JsonObject c = collect(db, r);
            if (c == null) {
                db.t("collects").add(c = obj("id", db.nextId("collects", "id"), "userId", r.uid(), "type", r.i("type", 0), "attent", r.get("attent")));
            }
            return ok("关注成功", i(c, "id"));
        }));

        srv.on("/inform/delCollect", user(r -> {
            JsonObject c = db.find("collects", "id", r.i("id", 0));
            if (c == null || !s(c, "userId").equals(r.uid())) {
                return fail(0, "该关注不存在");
            }
            db.t("collects").remove(c);
            return ok("已取消关注", null);
        }));

        // 我的关注：价格一行一个；资讯按分类成组，组的 tabletype 是关注编号（UserFocusActivity 删除时送回它）
        srv.on("/inform/setAllCollect", user(r -> {
            List<JsonObject> prices = new ArrayList<>(), groups = new ArrayList<>();
            for (JsonObject c : db.where("collects", c -> s(c, "userId").equals(r.uid()))) {
                if (i(c, "type") == 3) {
                    JsonObject type = newsType(db, i(c, "attent"));
                    List<JsonObject> news = sorted(db.where("news", n -> i(n, "type") == i(c, "attent")), "ADDTIME", true);
                    groups.add(obj("name", type == null ? s(c, "attent") : s(type, "name"), "tabletype", i(c, "id"),
                            "list", map(news.subList(0, Math.min(3, news.size())), n -> pick(n, "NEWS_ID", "TITLE", "ADDTIME"))));
                } else {
                    for (JsonObject p : Store.onDay(spot(db, p -> i(p, "classId") == i(c, "attent")), null)) {
                        prices.add(Store.merge(pick(p, "classId", "product", "low", "hight", "mfloat"), obj("tableType", i(c, "type"), "id", i(c, "id"))));
                    }
                }
            }
            return ok(obj("pricesList", prices, "newsList", groups));
        }));
    }

    static StubServer.Html seedPage(Store db, String name, String more) {
        JsonObject p = db.seed.getAsJsonObject("pages").getAsJsonObject(name);
        return html(s(p, "title"), s(p, "body") + more);
    }

    /** 首页链接的形式：…-资讯编号.html（HomeFragment 与 CarouselView 从中取编号） */
    private static String newsLink(JsonObject n) {
        return "/news/n-" + s(n, "NEWS_ID") + ".html";
    }

    private static List<JsonObject> spot(Store db, Predicate<JsonObject> test) {
        return db.spotPrices.stream().filter(test).toList();
    }

    /** 现货地区 type 的名称（日行情分类的子项） */
    private static String region(Store db, String type) {
        return db.t("dailyTypes").stream().flatMap(g -> Store.objects(g.getAsJsonArray("list")).stream())
                .filter(e -> s(e, "type").equals(type)).map(e -> s(e, "name")).findFirst().orElse(type);
    }

    private static JsonObject newsType(Store db, int type) {
        return db.t("newsTypes").stream().flatMap(g -> Store.objects(g.getAsJsonArray("list")).stream())
                .filter(e -> i(e, "type") == type).findFirst().orElse(null);
    }

    private static JsonObject collect(Store db, StubServer.Req r) {
        List<JsonObject> found = db.where("collects", c -> s(c, "userId").equals(r.uid()) && i(c, "type") == r.i("type", 0)
                && s(c, "attent").equals(r.get("attent")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** 应用选的日期不补零（2026-3-5），比较前换成 yyyy-MM-dd */
    private static String iso(String date) {
        return date == null ? null : LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-M-d")).toString();
    }

    static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }
}
