package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.StubServer.esc;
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

/** /personal/*, the picture library and the services: all for the signed-in user. */
class PersonalPaths {

    /** 角标和状态列表 1..5（待确认、待签章、待付款、待发货、待收货）对应的合同步骤 */
    private static final int[] TODO_STAGE = {0, 0, 2, 3, 4, 7};

    static void register(StubServer srv) {
        Store db = srv.db;

        srv.on("/personal/setUserinfo", user(r -> ok(db.profile(r.user))));

        srv.on("/personal/updateUserinfo", user(r -> {
            if (r.i("id", 0) != i(r.user, "id")) {
                return fail(0, "用户不存在");
            }
            JsonObject owner = db.userByName(r.get("mobile"));
            if (owner != null && owner != r.user) {
                return fail(0, "该手机号已被使用");
            }
            for (String k : new String[]{"provinceid", "cityid", "postid", "regMoney", "qq", "mobile"}) {
                if (r.get(k) != null) {
                    r.user.addProperty(k, (long) r.n(k));
                }
            }
            if (r.get("cityid") != null && r.get("provinceid") == null) {
                r.user.addProperty("provinceid", db.provinceOf(r.i("cityid", 0)));
            }
            for (String k : new String[]{"address", "contact", "tel", "fax", "email", "scope", "idNumber", "legalPerson",
                    "businesslicence", "organizationcode"}) {
                if (r.get(k) != null) {
                    r.user.addProperty(k, r.get(k));
                }
            }
            return ok("修改成功", null);
        }));

        // 头像：存下文件，msg 回新文件名（应用拿它拼 /logo/ 路径）
        srv.on("/personal/changPortrait", user(r -> {
            if (r.uploads.isEmpty()) {
                return fail(0, "请选择图片");
            }
            String name = r.uid() + "_" + System.currentTimeMillis() + ".jpg";
            store(srv, r, "/logo/" + name);
            r.user.addProperty("logopath", name);
            return ok(name, null);
        }));

        srv.on("/personal/setAllNum", user(r -> ok(obj("toConfirm", todo(db, r.uid(), 1).size(), "toSign", todo(db, r.uid(), 2).size(),
                "toPay", todo(db, r.uid(), 3).size(), "toDeliver", todo(db, r.uid(), 4).size(), "toRece", todo(db, r.uid(), 5).size(),
                "notReadMess", db.where("messages", m -> l(m, "receiver") == l(r.user, "id") && i(m, "isread") == 0).size()))));

        srv.on("/personal/setAllNumWithList", user(r -> ok(page(todo(db, r.uid(), r.i("type", 0)), r))));

        srv.on("/personal/accountCCB", user(r -> ok(rows(map(db.where("bankAccounts", a -> s(a, "userId").equals(r.uid())),
                a -> pick(a, "BANKINFO", "ACCT_BAL", "AVL_BAL", "STX_SVC_FRZ_BAL", "STX_GUAR_FRZ_BAL", "OTH_GUAR_FRZ_BAL", "BANKCARDID"))))));

        srv.on("/personal/capitalDetails", user(r -> db.where("bankAccounts", a -> s(a, "userId").equals(r.uid())
                && s(a, "BANKCARDID").equals(r.get("bankCardId"))).isEmpty() ? fail(0, "账户不存在")
                : ok(page(map(sorted(db.where("bankRolls", b -> s(b, "BANKCARDID").equals(r.get("bankCardId"))), "CREATETIME", true),
                b -> pick(b, "ROW_ID", "OPERATETYPE", "MONEY", "CREATETIME", "VERIFYSTATUS")), r))));

        srv.on("/personal/getBillList", user(r -> ok(page(sorted(db.where("bills", b -> (r.uid().equals(s(b, "payerUserId"))
                || r.uid().equals(s(b, "payeeUserId"))) && (r.get("contractCode") == null || r.get("contractCode").equals(s(b, "contractCode")))),
                "createTime", true), r))));

        srv.on("/personal/showMessList", user(r -> ok(page(sorted(db.where("messages", m -> l(m, "receiver") == l(r.user, "id")),
                "time", true), r))));

        srv.on("/personal/updateMess", user(r -> {
            JsonObject m = db.find("messages", "id", r.i("messId", 0));
            if (m == null || l(m, "receiver") != l(r.user, "id")) {
                return fail(0, "消息不存在");
            }
            m.addProperty("isread", 1);
            return ok("已读", null);
        }));

        srv.on("/personal/setAddress", user(r -> ok(rows(db.where("addresses", a -> s(a, "clientid").equals(r.uid()))))));

        // 新增（clientaddressid 0）或修改地址
        srv.on("/personal/updateAddress", user(r -> {
            int id = r.i("clientaddressid", 0);
            JsonObject a = id == 0 ? obj("clientaddressid", db.nextId("addresses", "clientaddressid"), "clientid", r.uid())
                    : db.find("addresses", "clientaddressid", id);
            if (a == null || !s(a, "clientid").equals(r.uid())) {
                return fail(0, "地址不存在");
            }
            if (r.get("linkmanename") == null || r.get("linktel") == null || r.i("areaid", 0) < 1 || r.get("detailaddress") == null) {
                return fail(0, "请填写联系人、电话、地区和详细地址");
            }
            Store.merge(a, obj("areaid", r.i("areaid", 0), "detailaddress", r.get("detailaddress"), "postid", r.get("postid"),
                    "linkmanename", r.get("linkmanename"), "linktel", r.get("linktel")));
            if (id == 0) {
                db.t("addresses").add(a);
            }
            return ok("保存成功", i(a, "clientaddressid"));
        }));

        srv.on("/personal/delectAddress", user(r -> {
            JsonObject a = db.find("addresses", "clientaddressid", r.i("addressId", 0));
            if (a == null || !s(a, "clientid").equals(r.uid())) {
                return fail(0, "地址不存在");
            }
            db.t("addresses").remove(a);
            return ok("删除成功", null);
        }));

        srv.on("/hasSpotTransactions.action", user(r -> ok(rows(map(db.where("services", v -> s(v, "userId").equals(r.uid())),
                v -> pick(v, "text", "status", "createdate", "checkTime"))))));

        srv.on("/spotTransactions", r -> {
            if (r.user == null) {
                return html("服务详情", "<p>请先登录后查看。</p>");
            }
            StringBuilder b = new StringBuilder("<table border=\"1\" cellpadding=\"4\" style=\"border-collapse:collapse\">"
                    + "<tr><th>服务</th><th>状态</th><th>申请日期</th><th>审核日期</th></tr>");
            db.where("services", v -> s(v, "userId").equals(r.uid())).forEach(v -> b.append("<tr><td>").append(esc(s(v, "text")))
                    .append("</td><td>").append(i(v, "status") == 1 ? "已开通" : "未开通")
                    .append("</td><td>").append(InformPaths.time(l(v, "createdate"), "yyyy-MM-dd"))
                    .append("</td><td>").append(InformPaths.time(l(v, "checkTime"), "yyyy-MM-dd")).append("</td></tr>"));
            return html("服务详情", b + "</table>");
        });

        srv.on("/findNoPaProduct", r -> ok(rows(db.t("products"))));

        srv.on("/findImgs", user(r -> ok(page(map(sorted(db.where("pictures", p -> s(p, "userId").equals(r.uid())), "imageid", true),
                p -> pick(p, "imageid", "prodName", "filepath", "filename")), r))));

        // 上传图片：id 为品名编号
        srv.on("/addImgs", user(r -> {
            String product = TradePaths.productName(db, r.i("id", 0));
            if (product.isEmpty() || r.uploads.isEmpty()) {
                return fail(0, product.isEmpty() ? "请选择品名" : "请选择图片");
            }
            int id = db.nextId("pictures", "imageid");
            store(srv, r, "/upload/imgs/p" + id + ".jpg");
            db.t("pictures").add(obj("imageid", id, "userId", r.uid(), "productId", r.i("id", 0), "prodName", product,
                    "filepath", "/upload/imgs", "filename", "p" + id + ".jpg"));
            return ok("上传成功", id);
        }));

        srv.on("/deleteImgs", user(r -> {
            List<String> ids = List.of(r.p.getOrDefault("id", "").split(","));
            List<JsonObject> gone = db.where("pictures", p -> s(p, "userId").equals(r.uid()) && ids.contains(s(p, "imageid")));
            if (gone.isEmpty()) {
                return fail(0, "请选择要删除的图片");
            }
            db.t("pictures").removeAll(gone);
            return ok("删除成功", gone.size());
        }));
    }

    private static void store(StubServer srv, StubServer.Req r, String path) {
        srv.files.put(path, r.uploads.values().iterator().next());
    }

    private static List<JsonObject> todo(Store db, String uid, int type) {
        return sorted(db.where("contracts", c -> type >= 1 && type <= 5 && TradePaths.party(c, uid) && i(c, "stage") == TODO_STAGE[type]),
                "createTime", true);
    }
}
