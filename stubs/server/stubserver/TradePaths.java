package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.esc;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.html;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.rows;
import static stubserver.StubServer.user;
import static stubserver.Store.d;
import static stubserver.Store.i;
import static stubserver.Store.l;
import static stubserver.Store.map;
import static stubserver.Store.obj;
import static stubserver.Store.pick;
import static stubserver.Store.s;
import static stubserver.Store.sorted;

/**
 * /trans/*: sell offers, favourites, purchase contracts and orders, contract files, invoices and
 * the seller's own offers. An offer is kept in the shape the seller edits (UserSellInfoBean) and
 * shown to buyers as SellInfo or CollectionItemBean. A contract's "stage" is the step the app's
 * filter asks for (-1 refused, 0 new, 1 confirmed, 2 to sign, 3 to pay, 4 to deliver, 5 abnormal,
 * 6 recycle bin; and 7 to receive, 8 done); "status" and "cnStatus" are what the app shows.
 */
class TradePaths {

    private static final String TABLE = "<table border=\"1\" cellpadding=\"4\" style=\"border-collapse:collapse\">";

    static void register(StubServer srv) {
        Store db = srv.db;

        // 卖单列表：排序 1 时间新到旧 2 时间旧到新 3 价格低到高 4 价格高到低
        srv.on("/trans/public/sellinfolist", r -> {
            String name = r.get("productName");
            List<JsonObject> list = db.where("sells", s -> state(s) == 1
                    && (r.get("pareId") == null || parentOf(db, i(s, "productid")) == r.i("pareId", 0))
                    && (name == null || productName(db, i(s, "productid")).contains(name))
                    && (r.get("address") == null || shownProvince(s) == r.i("address", 0)));
            int sort = r.i("sort", 1);
            Comparator<JsonObject> by = sort <= 2 ? Comparator.comparingLong(s -> l(s, "publishtime")) : Comparator.comparingDouble(s -> d(s, "price"));
            list.sort(sort == 2 || sort == 3 ? by : by.reversed());
            return ok(page(map(list, s -> sellInfo(db, s, r.uid())), r));
        });

        srv.on("/trans/public/findSellinfo", r -> {
            JsonObject s = db.find("sells", "sellid", r.i("sellinfoId", 0));
            return s == null || i(s, "status") == 3 ? fail(0, "卖单不存在") : ok(sellInfo(db, s, r.uid()));
        });

        srv.on("/trans/public/sellBrush", r -> ok(obj("product", productTree(db), "province", db.provinces(), "tableType", db.t("sellTypes"))));

        // 购买前：卖单是否可买，合同（1）还是线下订单（2），双方在各银行的账号
        srv.on("/trans/setBank", user(r -> {
            JsonObject s = db.find("sells", "sellid", r.i("sellId", 0));
            String refused = refuseBuy(s, r.uid());
            return refused != null ? fail(0, refused) : ok(obj("state", i(s, "selltype") == 2 ? 2 : 1,
                    "banks", map(banks(db, s(s, "dealBanks")), b -> Store.merge(b, obj("sellBankNo", account(db, s(s, "clientid"), i(b, "bankId")),
                            "buyerBankNo", account(db, r.uid(), i(b, "bankId")))))));
        }));

        srv.on("/trans/favorites/add", user(r -> {
            JsonObject s = db.find("sells", "codes", r.get("sellCode"));
            if (s == null) {
                return fail(0, "卖单不存在");
            }
            int id = favorite(db, r.uid(), i(s, "sellid"));
            if (id == -1) {
                id = db.nextId("favorites", "favoriteId");
                db.t("favorites").add(obj("favoriteId", id, "userId", r.uid(), "sellId", i(s, "sellid")));
            }
            return ok("收藏成功", id);
        }));

        StubServer.Route unfavorite = user(r -> {
            JsonObject f = db.find("favorites", "favoriteId", r.i("favoriteId", 0));
            if (f == null || !s(f, "userId").equals(r.uid())) {
                return fail(0, "该收藏不存在");
            }
            db.t("favorites").remove(f);
            return ok("已取消收藏", null);
        });
        srv.on("/trans/favorites/delete", unfavorite);
        srv.on("/trans/favorites/delete.action", unfavorite);

        srv.on("/trans/favorites/list.action", user(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : sorted(db.where("favorites", f -> s(f, "userId").equals(r.uid())), "favoriteId", true)) {
                JsonObject s = db.find("sells", "sellid", i(f, "sellId"));
                if (s != null && (r.get("keyword") == null || matches(db, s, r.get("keyword")))) {
                    list.add(item(db, s, i(f, "favoriteId")));
                }
            }
            return ok(page(list, r));
        }));

        // 留言：作为一条消息发给卖家
        srv.on("/trans/leaveMessage", r -> {
            JsonObject s = db.find("sells", "sellid", r.i("sellId", 0));
            if (s == null || r.get("info") == null) {
                return fail(0, s == null ? "卖单不存在" : "留言内容不能为空");
            }
            db.t("messages").add(obj("id", db.nextId("messages", "id"), "receiver", l(db.userById(s(s, "clientid")), "id"),
                    "title", "卖单" + s(s, "codes") + "有新留言", "time", System.currentTimeMillis(), "isread", 0,
                    "content", "<p>" + esc(r.get("info")) + "</p><p>电话：" + esc(r.p.getOrDefault("phone", ""))
                            + "　邮箱：" + esc(r.p.getOrDefault("email", "")) + "</p>"));
            return ok("留言成功", null);
        });

        srv.on("/trans/sellOthers", r -> {
            JsonObject s = db.find("sells", "sellid", r.i("sellId", 0));
            if (s == null) {
                return html("其他条款", "<p>卖单不存在。</p>");
            }
            JsonObject info = sellInfo(db, s, null);
            StringBuilder pay = new StringBuilder();
            info.getAsJsonArray("payMents").forEach(p -> pay.append(s(p.getAsJsonObject(), "payType")).append("：")
                    .append(s(p.getAsJsonObject(), "info")).append("；"));
            return html("其他条款", TABLE + tr("卖单编号", s(s, "codes")) + tr("自提地址", s(info, "ccp") + s(info, "ccc") + s(s, "address"))
                    + tr("送货仓库", s(info, "csp") + s(info, "csc") + s(s, "deliveryaddress"))
                    + tr("付款条款", pay.length() == 0 ? "线下支付" : pay.toString()) + tr("质量标准", s(s, "standard"))
                    + tr("包装标准", s(s, "packing")) + tr("说明", s(s, "profile")) + "</table>");
        });

        // 下单：数量在起订量与库存之间，交割方式须是卖单支持的；成交量从库存扣除
        srv.on("/trans/addContract", user(r -> {
            JsonObject s = db.find("sells", "sellid", r.i("sellId", 0));
            String refused = refuseBuy(s, r.uid());
            double amount = r.n("amount");
            if (refused == null && (amount <= 0 || amount > d(s, "stockamount"))) {
                refused = "订购量超过库存数量";
            } else if (refused == null && amount < d(s, "leastamount")) {
                refused = "订购量小于起订量";
            } else if (refused == null && !Store.has(s(s, "logisticsmethod"), r.get("deliType"))) {
                refused = "该交割方式不可用";
            }
            if (refused != null) {
                return fail(0, refused);
            }
            boolean order = i(s, "selltype") == 2;
            int id = db.nextId("contracts", "id");
            JsonObject seller = db.userById(s(s, "clientid"));
            JsonObject c = obj("id", id, "contractCode", (order ? "DD" : "HT") + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id),
                    "sellId", i(s, "sellid"), "sellerUserId", s(seller, "userId"), "sellerName", s(seller, "name"), "buyerUserId", r.uid(),
                    "buyerName", s(r.user, "name"), "amount", amount, "price", d(s, "price"), "productId", i(s, "productid"),
                    "productName", productName(db, i(s, "productid")), "unit", s(s, "unitname"), "createTime", System.currentTimeMillis(),
                    "stage", 0, "status", 0, "cnStatus", order ? "新增订单" : "新增合同", "orderType", order ? 1 : 0,
                    "contractType", i(s, "savetype") == 2 ? 2 : 1, "payType", "2".equals(r.get("payMethod")) ? 1 : 0);
            if (r.get("tradeDate") != null) {
                c.addProperty("tradeDate", new SimpleDateFormat("yyyy-MM-dd").parse(r.get("tradeDate")).getTime());
            }
            for (String k : new String[]{"deliType", "sinceCity", "sinceAddr", "bankNoBuy", "bankNoSell", "supplement"}) {
                c.addProperty(k, r.get(k));
            }
            db.t("contracts").add(c);
            s.addProperty("stockamount", d(s, "stockamount") - amount);
            return ok(order ? "新增订单成功" : "新增合同成功", s(c, "contractCode"));
        }));

        srv.on("/trans/contract/contractList.action", user(r -> ok(page(sorted(db.where("contracts", c -> listed(c, r)
                && (r.get("status") == null || i(c, "stage") == r.i("status", 0))
                && within(l(c, "createTime"), r.i("dateType", 0))), "createTime", true), r))));

        srv.on("/trans/contract/seachContractList.action", user(r -> r.get("keyword") == null ? fail(0, "请输入搜索关键字")
                : ok(page(sorted(db.where("contracts", c -> listed(c, r) && (s(c, "contractCode") + s(c, "productName")
                + s(c, "sellerName") + s(c, "buyerName")).contains(r.get("keyword"))), "createTime", true), r))));

        srv.on("/trans/contract/contractDetail", r -> {
            JsonObject c = db.find("contracts", "contractCode", r.get("tractNo"));
            if (r.user == null || c == null || !party(c, r.uid())) {
                return html("合同详情", r.user == null ? "<p>请先登录后查看。</p>" : "<p>合同不存在。</p>");
            }
            StringBuilder bills = new StringBuilder();
            db.where("bills", b -> s(c, "contractCode").equals(s(b, "contractCode"))).forEach(b -> bills.append(tr(s(b, "notes"), "￥" + s(b, "payAmount"))));
            return html((i(c, "orderType") == 1 ? "订单 " : "合同 ") + s(c, "contractCode"), TABLE + tr("状态", s(c, "cnStatus"))
                    + tr("买方", s(c, "buyerName")) + tr("卖方", s(c, "sellerName")) + tr("产品", s(c, "productName"))
                    + tr("数量", s(c, "amount") + s(c, "unit")) + tr("单价", s(c, "price") + "元")
                    + tr("总价", String.format("%.2f元", d(c, "amount") * d(c, "price")))
                    + tr("签订日期", InformPaths.time(l(c, "createTime"), "yyyy-MM-dd"))
                    + (c.has("tradeDate") ? tr("交割日期", InformPaths.time(l(c, "tradeDate"), "yyyy-MM-dd")) : "")
                    + "</table>" + (bills.length() > 0 ? "<h3>账单</h3>" + TABLE + bills + "</table>" : ""));
        });

        // 违约和解约：type 1 我方发起，2 对方发起
        srv.on("/trans/contract/contractException", user(r -> ok(page(map(sorted(db.where("breaches", b -> {
            JsonObject c = db.find("contracts", "contractCode", s(b, "contractCode"));
            return c != null && party(c, r.uid()) && s(b, "initiator").equals(r.uid()) == (r.i("type", 1) == 1);
        }), "creattime", true), b -> pick(b, "breachid", "contractCode", "profile", "creattime", "status", "breachstatus")), r))));

        srv.on("/trans/contract/uploadOrder", user(r -> {
            JsonObject c = db.find("contracts", "contractCode", r.get("tractNo"));
            if (c == null || !party(c, r.uid()) || r.uploads.isEmpty()) {
                return fail(0, c == null || !party(c, r.uid()) ? "合同不存在" : "请选择要上传的文件");
            }
            String path = "/payUpload/orderFile/" + s(c, "contractCode") + ".jpg";
            srv.files.put(path, r.uploads.values().iterator().next());
            Store.merge(c, obj("status", 11, "cnStatus", "合同已上传", "wayBillInPath", path));
            return ok("上传成功", path);
        }));

        srv.on("/trans/invoice_list", user(r -> {
            JsonObject c = db.find("contracts", "contractCode", r.get("tractNo"));
            return c == null || !party(c, r.uid()) ? fail(0, "合同不存在") : ok(rows(map(db.where("invoices",
                    v -> s(c, "contractCode").equals(s(v, "tractNo"))), v -> pick(v, "id", "code", "num", "status"))));
        }));

        // 批量添加发票：code 与 num 是等长的逗号列表
        srv.on("/trans/invoice_add", user(r -> {
            JsonObject c = db.find("contracts", "contractCode", r.get("tractNo"));
            String[] codes = r.p.getOrDefault("code", "").split(","), nums = r.p.getOrDefault("num", "").split(",");
            if (c == null || !party(c, r.uid()) || codes[0].isEmpty() || codes.length != nums.length) {
                return fail(0, c == null || !party(c, r.uid()) ? "合同不存在" : "发票代码与号码不符");
            }
            for (int k = 0; k < codes.length; k++) {
                db.t("invoices").add(obj("id", db.nextId("invoices", "id"), "tractNo", s(c, "contractCode"), "code", codes[k].trim(),
                        "num", nums[k].trim(), "status", 0));
            }
            return ok("添加成功", codes.length);
        }));

        // 我的卖单：sellType 是筛选里的现货（1）或仓单（2），即卖单的 savetype
        srv.on("/trans/mySell/findList", user(r -> ok(page(map(sorted(mine(db, r.uid(), s ->
                (r.get("sellType") == null || i(s, "savetype") == r.i("sellType", 0))
                && (r.get("status") == null || state(s) == r.i("status", 0))
                && within(l(s, "createtime"), r.i("timeType", 0))), "createtime", true), s -> item(db, s, 0)), r))));

        srv.on("/trans/mySell/findByNameOrCodes", user(r -> r.get("keyword") == null ? fail(0, "请输入搜索关键字")
                : ok(page(map(sorted(mine(db, r.uid(), s -> matches(db, s, r.get("keyword"))), "createtime", true), s -> item(db, s, 0)), r))));

        srv.on("/trans/mySell/deSell", user(r -> {
            JsonObject s = db.find("sells", "sellid", r.i("sellId", 0));
            if (s == null || !s(s, "clientid").equals(r.uid())) {
                return fail(0, "卖单不存在");
            }
            s.addProperty("status", 3);
            return ok("删除成功", null);
        }));

        // 发布或修改卖单前的数据：品名、用户开了户的银行、图片、地址，修改时还有该卖单
        srv.on("/trans/mySell/setNewSellInfo", user(r -> {
            JsonObject s = r.get("sellId") == null ? null : db.find("sells", "sellid", r.i("sellId", 0));
            if (r.get("sellId") != null && (s == null || !s(s, "clientid").equals(r.uid()) || i(s, "status") == 3)) {
                return fail(0, "卖单不存在");
            }
            return ok(obj("result", "success", "sellInfo", s, "product", productTree(db),
                    "bankInfos", db.where("banks", b -> !account(db, r.uid(), i(b, "bankId")).isEmpty()),
                    "images", db.where("pictures", p -> s(p, "userId").equals(r.uid())),
                    "addressList", db.where("addresses", a -> s(a, "clientid").equals(r.uid()))));
        }));

        // 保存（status 照送来的）或发布（isUpdateOrRelease 1）；时间以秒送来
        srv.on("/trans/mySell/addOrUpdateSellInfo", user(r -> {
            int id = r.i("sellid", 0), status = r.i("isUpdateOrRelease", 0) == 1 ? 1 : r.i("status", 0);
            JsonObject s = id == 0 ? new JsonObject() : db.find("sells", "sellid", id);
            long limit = r.i("limittime", 0) * 1000L;
            String refused = s == null || id != 0 && !s(s, "clientid").equals(r.uid()) ? "卖单不存在"
                    : productName(db, r.i("productid", 0)).isEmpty() ? "请选择品名"
                    : r.i("selltype", 0) != 1 && r.i("selltype", 0) != 2 ? "请选择交易模式"
                    : r.n("price") <= 0 || r.n("stockamount") <= 0 ? "价格和库存量须大于0"
                    : status == 1 && limit < System.currentTimeMillis() ? "截止日期不能早于今天" : null;
            if (refused != null) {
                return fail(0, refused);
            }
            for (String k : new String[]{"productid", "selltype", "areaid", "storageid", "savetype"}) {
                if (r.get(k) != null) {
                    s.addProperty(k, r.i(k, 0));
                }
            }
            for (String k : new String[]{"price", "stockamount", "leastamount"}) {
                s.addProperty(k, r.n(k));
            }
            for (String k : new String[]{"logisticsmethod", "address", "deliveryaddress", "profile", "standard", "packing", "unitname",
                    "brand", "paytypes", "paycontent", "dealBanks", "specifications", "filename1", "filename2", "filename3", "sellPhoto"}) {
                s.addProperty(k, r.get(k));
            }
            if (r.i("selltype", 0) == 2) {
                List.of("paytypes", "paycontent", "dealBanks").forEach(s::remove);
            }
            Store.merge(s, obj("province", r.get("province") != null ? r.i("province", 0) : db.provinceOf(i(s, "areaid")),
                    "savewrprovince", r.get("savewrprovince") != null ? r.i("savewrprovince", 0) : db.provinceOf(i(s, "storageid")),
                    "publishtime", r.i("publishtime", 0) > 0 ? r.i("publishtime", 0) * 1000L : System.currentTimeMillis(),
                    "limittime", limit, "pubicamount", d(s, "stockamount"), "status", status));
            if (id == 0) {
                id = db.nextId("sells", "sellid");
                db.t("sells").add(Store.merge(s, obj("sellid", id, "codes", "S" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                        + String.format("%04d", id), "clientid", r.uid(), "createtime", System.currentTimeMillis(),
                        "savetype", s.has("savetype") ? i(s, "savetype") : 1))); // 新增现货卖单的表单不送 savetype
            }
            return ok(status == 1 ? "发布成功" : "保存成功", id);
        }));
    }

    /** 卖单的实际状态：已发布但过了截止日期算过期（2） */
    static int state(JsonObject s) {
        return i(s, "status") == 1 && l(s, "limittime") < System.currentTimeMillis() ? 2 : i(s, "status");
    }

    /** 列表行显示的地方所在的省：交割方式有自提（1）或过户（3）时是提货地，否则是送货仓库 */
    private static int shownProvince(JsonObject s) {
        String m = s(s, "logisticsmethod");
        return m != null && (m.contains("1") || m.contains("3")) ? i(s, "province") : i(s, "savewrprovince");
    }

    private static String refuseBuy(JsonObject s, String uid) {
        return s == null || i(s, "status") == 3 ? "卖单不存在" : state(s) != 1 ? "该卖单已过期或未发布，不能购买"
                : s(s, "clientid").equals(uid) ? "不能购买自己的卖单" : null;
    }

    private static List<JsonObject> mine(Store db, String uid, java.util.function.Predicate<JsonObject> test) {
        return db.where("sells", s -> s(s, "clientid").equals(uid) && i(s, "status") != 3 && test.test(s));
    }

    private static boolean matches(Store db, JsonObject s, String key) {
        return productName(db, i(s, "productid")).contains(key) || s(s, "codes").contains(key);
    }

    static boolean party(JsonObject c, String uid) {
        return uid.equals(s(c, "buyerUserId")) || uid.equals(s(c, "sellerUserId"));
    }

    /** 合同列表与搜索共用：角色（1 买方 2 卖方）、合同或订单、现货或仓单 */
    private static boolean listed(JsonObject c, StubServer.Req r) {
        return s(c, r.i("roleType", 1) == 2 ? "sellerUserId" : "buyerUserId").equals(r.uid()) && i(c, "orderType") == r.i("orderType", 0)
                && (r.get("contractType") == null || i(c, "contractType") == r.i("contractType", 0));
    }

    /** 时间筛选：1 今天 2 本周 3 本月 4 上个月 5 本年 6 一年以前 */
    static boolean within(long ms, int type) {
        LocalDate day = LocalDate.parse(Store.day(ms)), today = LocalDate.now();
        return switch (type) {
            case 1 -> day.equals(today);
            case 2 -> !day.isBefore(today.minusDays(today.getDayOfWeek().getValue() - 1L)) && !day.isAfter(today);
            case 3 -> YearMonth.from(day).equals(YearMonth.from(today));
            case 4 -> YearMonth.from(day).equals(YearMonth.from(today).minusMonths(1));
            case 5 -> day.getYear() == today.getYear();
            case 6 -> day.isBefore(today.minusYears(1));
            default -> true;
        };
    }

    /** 品名两级，做成应用的 NewsType：type 为编号，tabletype 为大类编号 */
    private static List<JsonObject> productTree(Store db) {
        return map(db.t("products"), p -> obj("name", s(p, "name"), "type", i(p, "id"), "tabletype", i(p, "id"),
                "list", map(Store.objects(p.getAsJsonArray("children")), c -> obj("name", s(c, "name"), "type", i(c, "id"),
                        "tabletype", i(p, "id")))));
    }

    private static JsonObject product(Store db, int id) {
        for (JsonObject p : db.t("products")) {
            for (JsonObject c : Store.objects(p.getAsJsonArray("children"))) {
                if (i(c, "id") == id) {
                    return Store.merge(c.deepCopy(), obj("parent", i(p, "id")));
                }
            }
        }
        return obj("name", "", "parent", 0);
    }

    static String productName(Store db, int id) {
        return s(product(db, id), "name");
    }

    private static int parentOf(Store db, int id) {
        return i(product(db, id), "parent");
    }

    private static int favorite(Store db, String uid, int sellId) {
        List<JsonObject> f = db.where("favorites", x -> s(x, "userId").equals(uid) && i(x, "sellId") == sellId);
        return f.isEmpty() ? -1 : i(f.get(0), "favoriteId");
    }

    /** 用户在某银行的账号；0 是平台代收 */
    private static String account(Store db, String uid, int bankId) {
        List<JsonObject> a = db.where("bankAccounts", x -> s(x, "userId").equals(uid) && i(x.getAsJsonObject("BANKINFO"), "bankId") == bankId);
        return bankId == 0 ? s(db.seed, "platformAccount") : a.isEmpty() ? "" : s(a.get(0), "BANKCARDID");
    }

    private static List<JsonObject> banks(Store db, String csv) {
        return csv == null ? new ArrayList<>() : map(List.of(csv.split(",")), id -> obj("bankId", Integer.parseInt(id),
                "bankName", db.find("banks", "bankId", id) == null ? "平台代收" : s(db.find("banks", "bankId", id), "bankName")));
    }

    /** 卖单给买家看的样子（SellInfo）；uid 为看的人，用来标出他的收藏 */
    static JsonObject sellInfo(Store db, JsonObject s, String uid) {
        JsonObject seller = db.userById(s(s, "clientid"));
        String[] c = s(s, "paycontent") == null ? new String[0] : s(s, "paycontent").split(",");
        JsonObject o = obj("sellId", i(s, "sellid"), "sellNo", s(s, "codes"), "name", productName(db, i(s, "productid")),
                "brand", s(s, "brand"), "specifications", s(s, "specifications"), "price", d(s, "price"), "unitName", s(s, "unitname"),
                "stock", d(s, "stockamount"), "lastAmount", d(s, "leastamount"), "totalAmount", d(s, "pubicamount"),
                "limitTime", l(s, "limittime"), "logisticsMethod", s(s, "logisticsmethod"), "address", s(s, "address"),
                "standard", s(s, "standard"), "packing", s(s, "packing"), "profile", s(s, "profile"), "fileName1", s(s, "filename1"),
                "ccp", db.place(i(s, "province")), "ccc", db.place(i(s, "areaid")),
                "csp", db.place(i(s, "savewrprovince")), "csc", db.place(i(s, "storageid")),
                "payTypes", i(s, "selltype") == 2 || s(s, "paytypes") == null ? "0" : s(s, "paytypes"),
                "payMents", c.length < 7 ? List.of() : List.of(obj("payType", "全款", "info", "签约后" + c[0] + "天内付清全款，付款后" + c[1] + "天内交货"),
                        obj("payType", "分期", "info", "签约后" + c[2] + "天内付首款" + c[3] + "%，" + c[4] + "天内付尾款" + c[5] + "%，付清后" + c[6] + "天内交货")),
                "banks", banks(db, s(s, "dealBanks")), "companyName", s(seller, "name"),
                "companyAddress", db.place(i(seller, "provinceid")) + db.place(i(seller, "cityid")) + s(seller, "address"),
                "companyTel", s(seller, "tel") == null ? "未登记" : s(seller, "tel"),
                "companyMobile", seller.has("mobile") ? Store.phone(seller) : "未登记", "companyFax", s(seller, "fax"),
                "companyMail", s(seller, "email"), "companyQQ", s(seller, "qq"));
        o.addProperty("favoriteID", uid == null ? -1 : favorite(db, uid, i(s, "sellid")));
        return o;
    }

    /** 卖单在收藏和卖单管理列表里的样子（CollectionItemBean）；sellType 是交割方式 */
    private static JsonObject item(Store db, JsonObject s, int favoriteId) {
        return obj("favoriteId", favoriteId, "sellId", i(s, "sellid"), "sellCode", s(s, "codes"), "status", state(s),
                "productName", productName(db, i(s, "productid")), "sellType", s(s, "logisticsmethod"),
                "pickupProvince", db.place(i(s, "province")), "pickupCity", db.place(i(s, "areaid")),
                "deliveryProvince", db.place(i(s, "savewrprovince")), "deliveryCity", db.place(i(s, "storageid")),
                "stockAmount", d(s, "stockamount"), "price", d(s, "price"), "unit", s(s, "unitname"), "expireTime", l(s, "limittime"));
    }

    private static String tr(String k, String v) {
        return "<tr><th align=\"left\">" + esc(k) + "</th><td>" + esc(v == null ? "" : v) + "</td></tr>";
    }
}
