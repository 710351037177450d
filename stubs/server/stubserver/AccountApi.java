// Stand-in for the app's backend: accounts, SMS codes, sessions, profile, real-name check, friends.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;

import static stubserver.BackendServer.*;

class AccountApi {

    static final String KICKED = "您的账号已在其他设备登录";

    static void register(BackendServer s) {
        Store st = s.store;

        // ---- SMS codes, sign-up, sign-in ----
        s.on("/sms/sender/*", r -> {                      // /sms/sender/{phone}/{type}
            String[] pt = r.rest.split("/");
            if (pt.length != 2 || !pt[0].matches("1\\d{10}")) throw fail(1, "请输入正确的手机号码");
            String phone = pt[0], type = pt[1];
            boolean known = st.userByPhone(phone) != null;
            if (type.equals("register") && known) throw fail(22, "该手机号已注册");
            if (!type.equals("register") && !type.equals("bind") && !known) throw fail(23, "该手机号未注册");
            Store.Sms sms = new Store.Sms();
            sms.code = String.format("%06d", new Random().nextInt(1000000));
            sms.type = type;
            st.sms.put(phone, sms);
            System.out.println("[backend] SMS to " + phone + " (" + type + "): " + sms.code);
            return ok(null);
        });
        s.on("/user/verifyreg", r -> {
            String phone = r.need("phone"), password = r.need("password");
            if (st.userByPhone(phone) != null) throw fail(22, "该手机号已注册");
            checkSms(st, phone, r.s("verify"), "register");
            st.addUser(phone, password, "用户" + phone.substring(phone.length() - 4));
            return ok(null);
        });
        s.on("/user/login", r -> {
            Store.User u = st.userByPhone(r.need("user"));
            if (u == null) throw fail(23, "该手机号未注册");
            if (!u.password.equals(r.s("token"))) throw fail(24, "密码错误");
            return ok(loginData(st, r, u));
        });
        s.on("/user/loginsms", r -> {
            String phone = r.need("phone");
            Store.User u = st.userByPhone(phone);
            if (u == null) throw fail(23, "该手机号未注册");
            checkSms(st, phone, r.s("sms"), "login");
            return ok(loginData(st, r, u));
        });
        s.on("/tencent/login", r -> {                       // type 0 WeChat (openid), 1 QQ (unionId)
            boolean wx = r.i("type", 0) == 0;
            String openid = r.need("openid"), union = r.s("unionId");
            Store.User u = null;
            for (Store.User x : st.users.values())
                if (wx ? openid.equals(x.wxOpenid) : openid.equals(x.qqOpenid) || !union.isEmpty() && union.equals(x.qqUnionId))
                    u = x;
            if (u == null) {                                // first sign-in makes an account without a phone
                u = st.addUser("", "", r.s("nick"));
                u.header = r.s("header");
                if (wx) u.wxOpenid = openid;
                else {
                    u.qqOpenid = openid;
                    u.qqUnionId = union;
                }
            }
            return ok(loginData(st, r, u));
        });
        s.user("/tencent/bindPhone", (r, u) -> {
            String phone = r.need("phone");
            Store.User other = st.userByPhone(phone);
            if (other != null && other != u) throw fail(22, "该手机号已被其他账号绑定");
            checkSms(st, phone, r.s("verify"), "bind");
            u.phone = phone;
            return ok(null);
        });
        s.on("/user/forgetreg", r -> {
            String phone = r.need("phone");
            if (st.userByPhone(phone) == null) throw fail(23, "该手机号未注册");
            checkSms(st, phone, r.s("verify"), "forget");
            String key = UUID.randomUUID().toString();
            st.resetKeys.put(key, phone);
            return ok(obj("key", key));
        });
        s.on("/user/modifyPsw", r -> {
            String phone = r.need("phone"), pass = r.need("pass");
            if (!phone.equals(st.resetKeys.get(r.s("key")))) throw fail(21, "验证已失效，请重新获取验证码");
            st.resetKeys.remove(r.s("key"));
            st.userByPhone(phone).password = pass;
            return ok(null);
        });
        s.user("/user/modifyPwd", (r, u) -> {
            if (!u.password.equals(r.s("old"))) throw fail(24, "原密码错误");
            u.password = r.need("new");
            return ok(null);
        });
        s.user("/user/loginex", (r, u) -> ok(obj("netease_token", u.nimToken, "netease_name", u.nimId())));
        s.user("/user/cs", (r, u) -> ok(null));
        s.user("/user/nullity", (r, u) -> {
            checkSms(st, u.phone, r.s("verify"), "nullify");
            endSessions(st, u, "账号已注销");
            st.users.remove(u.id);
            st.friends.remove(u.id);
            for (Map<String, Store.FriendLink> m : st.friends.values()) m.remove(u.id);
            st.friendRequests.removeIf(q -> q.from.equals(u.id) || q.to.equals(u.id));
            return ok(null);
        });

        // ---- profile ----
        s.user("/user/getAddition", (r, u) -> ok(obj("user_nick", u.nick, "user_sex", u.sex, "user_area", u.area,
                "user_description", u.desc, "userHeader2", r.url(u.header))));
        s.user("/user/modifyAddition", (r, u) -> {
            if (!r.s("nick").isEmpty()) u.nick = r.s("nick");
            if (!r.s("sex").isEmpty()) {
                if (!r.s("sex").matches("[01]")) throw fail(1, "性别参数错误");
                u.sex = r.s("sex");
            }
            if (!r.s("brithday").isEmpty()) {               // an age, or a birthday in epoch ms
                long v;
                try {
                    v = Long.parseLong(r.s("brithday"));
                } catch (NumberFormatException e) {
                    throw fail(1, "年龄参数错误");
                }
                Calendar now = Calendar.getInstance(), born = Calendar.getInstance();
                born.setTimeInMillis(v);
                u.age = v <= 200 ? (int) v : now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            }
            return ok(null);
        });
        s.user("/user/modifyArea", (r, u) -> {
            u.area = r.need("area");
            return ok(null);
        });
        s.user("/user/modifyDesc", (r, u) -> {
            u.desc = r.s("desc");
            return ok(null);
        });
        s.user("/user/headerMod", (r, u) -> {
            byte[] img = r.files.get("header");
            if (img == null) throw fail(1, "请选择头像图片");
            String key = "header_" + u.id + "_" + System.currentTimeMillis() + ".png";
            st.files.put(key, img);
            u.header = "/files/" + key;
            return ok(obj("img2", r.url(u.header)));
        });
        s.user("/user/vip", (r, u) -> ok(obj("isVip", u.vip ? "1" : "0")));
        s.user("/user/userStatis", (r, u) -> {
            int count = 0, seconds = 0, rated = 0;
            for (Store.Call c : st.calls.values())
                if (c.userId.equals(u.id) && c.state.equals("ended")) {
                    count++;
                    seconds += c.seconds;
                    if (c.whole != null) rated++;
                }
            return ok(obj("statis", obj("callCount", "" + count, "callLong", "" + (seconds + 59) / 60, "thoughtCount", "" + rated)));
        });

        // ---- real-name check (photos are uploaded to the Qiniu stand-in first) ----
        s.user("/userCard/BindStatus", (r, u) -> ok(obj("status", u.cardStatus,
                "card1", u.card1.isEmpty() ? "" : r.url("/files/" + u.card1), "card2", u.card2.isEmpty() ? "" : r.url("/files/" + u.card2),
                "name", u.cardName, "serial", u.cardSerial, "addr", u.cardAddr, "notice", u.cardNotice, "bindId", "bind" + u.id)));
        s.user("/userCard/CardUpload", (r, u) -> {
            String c1 = r.need("card1"), c2 = r.need("card2");
            if (!st.files.containsKey(c1) || !st.files.containsKey(c2)) throw fail(1, "证件照片未上传成功");
            u.card1 = c1;
            u.card2 = c2;
            u.cardStatus = 0;
            u.cardNotice = "";
            return ok(null);
        });
        s.user("/userCard/clearBind", (r, u) -> {
            u.cardStatus = -1;
            u.card1 = u.card2 = u.cardName = u.cardSerial = u.cardAddr = u.cardNotice = "";
            return ok(null);
        });

        // ---- friends (Retrofit GETs; header paths are relative to the server root) ----
        s.user("/friend/list", (r, u) -> {
            JSONArray a = new JSONArray();
            links(st, u.id).forEach((fid, l) -> {
                Store.User f = st.users.get(fid);
                JSONObject o = person(st, f, u);
                o.put("neteaseId", f.nimId());
                o.put("remarks", l.remarks);
                o.put("online", st.sessions.containsValue(fid) ? 1 : 0);
                o.put("inblack", l.black ? 1 : 0);
                a.add(o);
            });
            return ok(a);
        });
        s.user("/friend/query", (r, u) -> {
            String key = r.need("key");
            JSONArray exact = new JSONArray(), blur = new JSONArray();
            for (Store.User x : st.users.values()) {
                if (x == u) continue;
                if (key.equals(x.key) || key.equals(x.phone)) exact.add(person(st, x, u));
                else if (x.nick.contains(key)) blur.add(person(st, x, u));
            }
            return ok(obj("accetate", exact, "blur", blur));
        });
        s.user("/friend/add", (r, u) -> {
            String k = r.need("userKey");
            Store.User t = null;
            for (Store.User x : st.users.values()) if (k.equals(x.key) || k.equals(x.id)) t = x;
            if (t == null) throw fail(1, "用户不存在");
            if (t == u) throw fail(1, "不能添加自己为好友");
            if (links(st, u.id).containsKey(t.id)) throw fail(1, "对方已经是您的好友");
            final String tid = t.id;
            st.friendRequests.removeIf(q -> q.from.equals(u.id) && q.to.equals(tid));
            Store.FriendRequest q = new Store.FriendRequest();
            q.from = u.id;
            q.to = t.id;
            q.mask = r.s("mask");
            q.rename = r.s("rename");
            st.friendRequests.add(q);
            return envelope(0, "好友请求已发送", new JSONObject());
        });
        UserHandler requests = (r, u) -> {
            JSONArray a = new JSONArray();
            for (Store.FriendRequest q : st.friendRequests)
                if (q.to.equals(u.id)) {
                    JSONObject o = person(st, st.users.get(q.from), u);
                    o.put("mask", q.mask);
                    o.put("isFriend", false);
                    a.add(o);
                }
            return ok(a);
        };
        s.user("/friend/applylist", requests);
        s.user("/user/notice", requests);
        s.user("/friend/applyopt", (r, u) -> {
            String from = r.need("id");
            Store.FriendRequest q = null;
            for (Store.FriendRequest x : st.friendRequests) if (x.from.equals(from) && x.to.equals(u.id)) q = x;
            if (q == null) throw fail(1, "好友请求不存在");
            st.friendRequests.remove(q);
            if (r.i("option", 1) != 0) return envelope(0, "已拒绝好友请求", new JSONArray());
            links(st, u.id).computeIfAbsent(from, x -> new Store.FriendLink()).remarks = r.s("marks");
            links(st, from).computeIfAbsent(u.id, x -> new Store.FriendLink()).remarks = q.rename;
            return envelope(0, "已添加好友", new JSONArray());
        });
    }

    /** Checks the last code sent to phone for that purpose; a code works once. */
    static void checkSms(Store st, String phone, String code, String type) {
        Store.Sms sms = st.sms.get(phone);
        if (sms == null || code.isEmpty() || !sms.code.equals(code) || !type.equals(sms.type)
                || System.currentTimeMillis() - sms.time > 10 * 60 * 1000)
            throw fail(21, "验证码错误或已过期");
        st.sms.remove(phone);
    }

    /** Starts a session for u; u's other sessions end and get the kick-out answer (errCode 11). */
    static JSONObject loginData(Store st, Req r, Store.User u) {
        endSessions(st, u, KICKED);
        String session = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(session, u.id);
        boolean needBind = u.phone.isEmpty();
        return obj("session", session, "keys", u.key, "nimId", u.nimId(), "nimToken", u.nimToken, "userNick", u.nick,
                "userAge", "" + u.age, "userHeader2", r.url(u.header), "userArea", u.area, "userSex", u.sex, "desc", u.desc,
                "userCenterId", u.centerId, "isVip", u.vip ? "1" : "0", "dialRealName", u.cardStatus == 1 ? u.cardName : "",
                "needBind", needBind, "isNeedBind", needBind, "cardAuth", u.cardStatus);
    }

    static void endSessions(Store st, Store.User u, String why) {
        for (Iterator<Map.Entry<String, String>> it = st.sessions.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            if (e.getValue().equals(u.id)) {
                st.endedSessions.put(e.getKey(), why);
                it.remove();
            }
        }
    }

    static Map<String, Store.FriendLink> links(Store st, String uid) {
        return st.friends.computeIfAbsent(uid, x -> new LinkedHashMap<>());
    }

    /** A user as others see them (friend list, search, requests). */
    private static JSONObject person(Store st, Store.User x, Store.User viewer) {
        boolean isFriend = links(st, viewer.id).containsKey(x.id);
        return obj("id", x.id, "key", x.key, "nick", x.nick, "mark", "", "header", x.header, "sex", x.sex,
                "birthday", "", "area", x.area, "desc", x.desc, "identy", "0", "isfriend", isFriend, "isFirend", isFriend);
    }
}
