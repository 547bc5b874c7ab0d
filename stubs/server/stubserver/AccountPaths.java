package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.user;
import static stubserver.Store.s;

/**
 * Sign-in, register, quick register, forgotten password, password and phone change. A code is
 * kept in the caller's session with the number it was asked for; /proving.action checks it and
 * marks that number proven, which registering and resetting a password then require.
 */
class AccountPaths {

    static void register(StubServer srv) {
        Store db = srv.db;

        srv.on("/login.action", r -> {
            JsonObject u = db.userByName(r.get("username"));
            return u == null ? fail(-2, "用户名不存在")
                    : !s(u, "password").equals(r.get("password")) ? fail(-3, "密码错误") : srv.signIn(r, u, "登录成功");
        });

        srv.on("/register/checkUserNameIsExist", r -> {
            String refused = taken(db, r.get("userName"), r.get("phone"));
            return refused != null ? fail(0, refused) : srv.sendCode(r, r.get("phone"), r.get("phone"), "验证码已发送");
        });

        // 快速注册：发到手机的是密码，验证通过后由 /register/addUserInfo 以手机号为用户名开户
        srv.on("/register/fastReg", r -> {
            String refused = taken(db, "", r.get("phone"));
            if (refused != null) {
                return fail(0, refused);
            }
            return srv.sendCode(r, r.get("phone"), r.get("phone"), "密码已发送");
        });

        srv.on("/proving.action", r -> {
            StubServer.Session s = r.session;
            if (s.code == null || !s.code.equals(r.get("randoms"))) {
                return fail(0, s.code == null ? "请先获取验证码" : "验证码错误");
            }
            s.verifiedPhone = s.codePhone;
            s.code = null;
            return ok("验证成功", null);
        });

        // 注册：手机号须先经 /proving.action 验证
        srv.on("/register/addUserInfo", r -> {
            String phone = r.get("phone"), refused = taken(db, r.get("userName"), phone);
            if (phone == null || !phone.equals(r.session.verifiedPhone) || refused != null || r.get("passWord") == null) {
                return fail(0, refused != null ? refused : r.get("passWord") == null ? "密码不能为空" : "请先验证手机号");
            }
            r.session.verifiedPhone = null;
            return srv.signIn(r, create(db, r.get("userName"), phone, r.get("passWord"), r.i("type", 2)), "注册成功");
        });

        // 找回密码发到该账号（用户名或手机号）的手机；已登录时可发到新号码（改手机号）
        srv.on("/provePhone.action", r -> {
            JsonObject owner = db.userByName(r.get("phone"));
            return r.get("phone") == null || owner == null && r.user == null ? fail(0, "该账号不存在")
                    : srv.sendCode(r, r.get("phone"), owner == null ? r.get("phone") : Store.phone(owner), "验证码已发送");
        });

        srv.on("/register/forgetPassWord", r -> {
            JsonObject u = db.userByName(r.get("phone"));
            if (u == null || !r.get("phone").equals(r.session.verifiedPhone) || r.get("passWord") == null) {
                return fail(0, u != null && r.get("passWord") == null ? "密码不能为空" : "请先验证手机号");
            }
            u.addProperty("password", r.get("passWord"));
            r.session.verifiedPhone = null;
            return srv.signIn(r, u, "密码已重置");
        });

        srv.on("/provePassword", user(r -> {
            if (!s(r.user, "password").equals(r.get("password")) || r.get("newPassword") == null) {
                return fail(0, r.get("newPassword") == null ? "新密码不能为空" : "原密码错误");
            }
            r.user.addProperty("password", r.get("newPassword"));
            return ok("密码修改成功", null);
        }));

        srv.on("/modityPhone.action", user(r -> {
            String phone = r.get("newPhone");
            StubServer.Session s = r.session;
            if (s.code == null || !s.code.equals(r.get("randoms")) || !s.codePhone.equals(phone)) {
                return fail(0, "验证码错误");
            }
            JsonObject owner = db.userByName(phone);
            if (owner != null && owner != r.user || !phone.matches("1\\d{10}")) {
                return fail(0, "该手机号不可用");
            }
            r.user.addProperty("mobile", Long.parseLong(phone));
            s.code = null;
            return ok("手机号修改成功", null);
        }));
    }

    /** 注册时拒绝的理由：空、格式不对、已被占用 */
    private static String taken(Store db, String userName, String phone) {
        return userName == null || phone == null ? "用户名和手机号不能为空"
                : !phone.matches("1\\d{10}") ? "手机号码格式不正确"
                : !userName.isEmpty() && db.userByName(userName) != null ? "用户名已存在"
                : db.userByName(phone) != null ? "该手机号已注册" : null;
    }

    private static JsonObject create(Store db, String userName, String phone, String password, int type) {
        int id = Math.max(db.nextId("users", "id"), 1001);
        JsonObject u = Store.obj("id", id, "userId", "U" + id, "username", userName, "password", password, "name", userName,
                "logopath", "default.png", "type", type, "mobile", Long.parseLong(phone));
        db.t("users").add(u);
        return u;
    }
}
