// Stand-in for the app's backend: home page, service centres, calls, bills, appointments, housekeeping.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

import static stubserver.BackendServer.*;

class ServiceApi {

    static final int[] SLOT_HOURS = {9, 10, 11, 14, 15, 16};    // one-hour appointment slots, three bookings each

    static void register(BackendServer s) {
        Store st = s.store;

        // ---- housekeeping ----
        s.on("/app/agreement", r -> {
            String[] page = {"", "xieyi", "yinsi", "", "mianze"};
            JSONArray a = new JSONArray();
            st.agreementCodes.forEach((type, code) -> a.add(obj("type", type, "agreement_code", code,
                    "agreement_link", r.url("/page/" + page[Integer.parseInt(type)] + ".html"))));
            return ok(obj("agreementList", a));
        });
        s.on("/user/update", r -> ok(obj("code", st.releaseCode, "type", st.releaseType, "descript", st.releaseDesc,
                "link", r.url("/download/dh.apk"))));
        s.on("/userCard/getQNToken", r -> ok(obj("token", s.qiniuToken())));
        s.on("/app/uploadError", r -> {
            for (String key : r.need("logPath").split(",")) {
                if (!st.files.containsKey(key)) throw fail(1, "日志文件未上传: " + key);
                st.errorLogs.add(key);
            }
            return ok(null);
        });
        s.on("/user/feedBack2", r -> {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("user", optUser(s, r) == null ? "" : optUser(s, r).id);
            f.put("desc", r.files.containsKey("log") ? r.s("desc") : r.need("desc"));    // a log alone will do
            f.put("mobile", r.s("mobile"));
            f.put("date1", r.s("date1"));
            if (r.files.containsKey("log")) {
                String key = "feedback_" + System.currentTimeMillis() + "_" + r.fileNames.get("log");
                st.files.put(key, r.files.get("log"));
                f.put("log", key);
            }
            st.feedback.add(f);
            return ok(null);
        });

        // ---- home page ----
        s.on("/app/home", r -> {
            JSONArray figures = new JSONArray(), help = new JSONArray(), services = new JSONArray();
            for (String[] b : st.banners) figures.add(obj("figures", r.url(b[0]), "figures_types", b[1], "figures_links", b[2]));
            for (String[] h : st.help) help.add(obj("bk", r.url(h[0]), "name", h[1], "videoId", h[2], "videoPath", r.url("/media/" + h[2] + ".mp4")));
            for (Store.Video v : st.videos.values()) if (v.recommended) services.add(VideoApi.item(r, v));
            Map<String, Object> n = st.notice;
            return ok(obj("notice", obj("has", n.get("has"), "content", obj("title", n.get("title"), "content", n.get("content"),
                    "authz", n.get("authz"), "publishdate", n.get("publishdate"))),
                    "homeFigure", figures, "serviceList", services, "help", help, "flash", r.url("/img/splash.png"),
                    "dialLabel", JSON.toJSONString(st.dialLabels)));
        });
        s.user("/app/live/liveData", (r, u) -> {
            Store.Live l = st.lives.get(r.s("liveId"));
            if (l == null) return ok(obj("liveState", 1));
            return ok(obj("liveState", l.state, "liveTime", Math.max(0, (l.time - System.currentTimeMillis()) / 1000), "liveUrl", r.url(l.url), "chatRoomId", l.room));
        });

        // ---- service centres and scenes ----
        s.on("/center/list", r -> {
            Store.User u = optUser(s, r);
            JSONArray fav = new JSONArray(), whole = new JSONArray();
            for (Store.Centre c : st.centres.values()) {
                whole.add(centre(r, c, u));
                if (u != null && u.favCentres.contains(c.id)) fav.add(centre(r, c, u));
            }
            return ok(obj("fav", fav, "whole", whole));
        });
        s.on("/center/getcenter", r -> ok(centre(r, centreOf(st, r), optUser(s, r))));
        s.user("/user/setCallCenter", (r, u) -> {
            u.centerId = centreOf(st, r).id;
            u.favCentres.add(u.centerId);                // the default centre counts as a favourite
            return ok(null);
        });
        s.user("/center/addfav", (r, u) -> {
            u.favCentres.add(centreOf(st, r).id);
            return ok(null);
        });
        s.user("/center/cancelfav", (r, u) -> {
            u.favCentres.remove(centreOf(st, r).id);
            return ok(null);
        });
        s.on("/system/scene", r -> {
            JSONArray a = new JSONArray();
            a.addAll(st.scenes);
            return ok(obj("scenes", a));
        });

        // ---- calls: queue, interpreter, bill ----
        s.user("/user/getUnpay", (r, u) -> {
            JSONArray a = new JSONArray();
            for (Store.Call c : st.calls.values())
                if (c.userId.equals(u.id) && c.bill != null && c.bill.payStatus.equals("0")) a.add(obj("recordId", c.id));
            return ok(a);
        });
        s.user("/user/callp", (r, u) -> {
            if (u.phone.isEmpty()) throw fail(44, "请先绑定手机号");
            for (Store.Call c : st.calls.values())
                if (c.userId.equals(u.id) && c.bill != null && c.bill.payStatus.equals("0")) throw fail(33, "您有未支付的通话费用，请先支付");
            Store.Call c = st.calls.get(r.s("recordId"));
            if (c == null || !c.userId.equals(u.id) || !c.state.equals("queued")) {
                c = new Store.Call();
                c.id = st.newId();
                c.userId = u.id;
                c.scene = r.s("scene");                     // "-1" = SOS: no centre, any online one
                c.name = r.s("name");
                c.phone = r.s("phone");
                c.area = r.s("area");
                c.vip = u.vip;
                if (!c.scene.equals("-1") && !r.s("center").isEmpty() && !r.s("center").equals("0"))
                    c.centreId = centreOf(st, r).id;
                st.calls.put(c.id, c);
            }
            return placeCall(st, c);
        });
        s.user("/user/trynullity", (r, u) -> {            // may the account be deleted? (whole body is read)
            if (u.phone.isEmpty()) throw fail(1, "请先绑定手机号");
            for (Store.Call c : st.calls.values())
                if (c.userId.equals(u.id) && (c.state.equals("queued") || c.state.equals("calling") || c.bill != null && c.bill.payStatus.equals("0")))
                    throw fail(1, "您有未完成的通话或未支付的费用，暂不能注销");
            return ok(obj("phone", u.phone));
        });
        s.user("/user/cancelCall", (r, u) -> {
            Store.Call c = callOf(st, u, r.s("recordId"));
            if (c.state.equals("queued") || c.state.equals("calling")) {
                c.state = "cancelled";
                for (Store.Centre ce : st.centres.values())
                    for (Store.Agent a : ce.agents) if (c.id.equals(a.busyRecord)) a.busyRecord = null;
            }
            return ok(null);
        });
        s.user("/user/getOrder", (r, u) -> {
            Store.Call c = callOf(st, u, r.s("recordId"));
            if (c.bill == null) throw fail(40, "账单生成中");
            if (!c.bill.payStatus.equals("0")) throw fail(42, "无需支付");
            Store.Centre ce = st.centres.get(c.centreId);
            return ok(obj("serial", c.bill.serial, "scene", c.scene, "center", ce == null ? "" : ce.name,
                    "total_amount", c.bill.total, "promo_amount", c.bill.promo, "pay_amount", c.bill.pay,
                    "duration", "" + c.seconds, "isDial", c.phone.isEmpty() ? "0" : "1", "dialName", c.name, "dialPhone", c.phone));
        });
        s.user("/user/getAliPayInfo", (r, u) -> {
            Store.Bill b = unpaidBill(st, u, r.s("serial"));
            String biz = JSON.toJSONString(obj("out_trade_no", b.serial, "total_amount", b.pay, "subject", "翻译服务费"));
            // The sign appended here is a name-based UUID of biz_content, not an RSA signature
            // made with a merchant key, so the Alipay SDK would not accept this order string as a
            // real payment.
            return ok(obj("sign", "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + biz
                    + "&sign=" + UUID.nameUUIDFromBytes(biz.getBytes())));
        });
        s.user("/user/getWxPayInfo", (r, u) -> {
            Store.Bill b = unpaidBill(st, u, r.s("serial"));
            String nonce = UUID.randomUUID().toString().replace("-", "");
            return ok(obj("partnerid", "stand-in", "prepayid", "wx" + b.serial, "package", "Sign=WXPay", "package1", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", "" + System.currentTimeMillis() / 1000,
                    "sign", UUID.nameUUIDFromBytes((b.serial + nonce).getBytes()).toString()));
        });
        s.user("/user/orderStatus", (r, u) -> ok(obj("pay_status", billOf(st, u, r.s("serial")).payStatus)));
        s.user("/user/evaluate2", (r, u) -> {
            Store.Call c = callOf(st, u, r.s("record"));
            if (!c.state.equals("ended")) throw fail(1, "通话未结束");
            c.whole = r.need("whole");
            c.finger = r.s("finger");
            c.service = r.s("service");
            c.desc = r.s("desc");
            return ok(null);
        });
        s.user("/user/complaint", (r, u) -> {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("user", u.id);
            for (String k : new String[]{"contact", "desc", "record", "scene", "service", "time"}) m.put(k, r.s(k));
            if (m.get("desc").isEmpty()) throw fail(1, "请填写投诉内容");
            st.complaints.add(m);
            return ok(null);
        });
        // the record list screen's GET reads "last" in milliseconds, the call history's POST in seconds
        s.user("/record/getRecordList", (r, u) -> {
            List<Store.Call> mine = new ArrayList<>();
            for (Store.Call c : st.calls.values()) if (c.userId.equals(u.id) && c.state.equals("ended")) mine.add(0, c);
            int page = Math.max(1, r.i("page", 1));
            JSONArray a = new JSONArray();
            for (Store.Call c : mine.subList(Math.min(mine.size(), (page - 1) * 20), Math.min(mine.size(), page * 20))) {
                Store.Centre ce = st.centres.get(c.centreId);
                Store.Agent ag = agent(st, c.agent);
                a.add(obj("recordId", c.id, "service", ag == null ? "" : ag.nick, "scene", c.scene, "start", c.start,
                        "last", r.method.equals("GET") ? c.seconds * 1000L : c.seconds, "center", ce == null ? "" : ce.name, "dial", c.phone.isEmpty() ? "0" : "1",
                        "dialNick", c.name, "dialPhone", c.phone, "pay", obj("pay_money", c.bill.pay, "pay_status", c.bill.payStatus)));
            }
            return ok(a);
        });

        // ---- appointments: online (slots) and offline (requests) ----
        s.user("/user/canAppoList", (r, u) -> {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            JSONArray days = new JSONArray();
            Calendar c = Calendar.getInstance();
            for (int d = 0; d < 7; d++, c.add(Calendar.DATE, 1)) {
                JSONArray slots = new JSONArray();
                for (int h : SLOT_HOURS) {
                    String start = day.format(c.getTime()) + String.format(" %02d:00:00", h);
                    String end = day.format(c.getTime()) + String.format(" %02d:00:00", h + 1);
                    boolean free = parse(start) > System.currentTimeMillis() && booked(st, start, end, r.s("appoId")) < 3;
                    slots.add(obj("state", free ? 0 : 1, "startTimeslot", start, "endTimeslot", end));
                }
                days.add(obj("day", day.format(c.getTime()), "appo", slots));
            }
            return ok(obj("appoList", days));
        });
        s.user("/user/addAppo", (r, u) -> {
            Store.Appo a = new Store.Appo();
            a.id = st.newId();
            a.userId = u.id;
            book(st, a, r);
            st.appos.put(a.id, a);
            return ok(null);
        });
        s.user("/user/modifyAppo", (r, u) -> {
            Store.Appo a = appoOf(st, u, r);
            if (a.state > 1) throw fail(1, "该预约不能修改");
            book(st, a, r);
            return ok(null);
        });
        s.user("/user/cancelAppo", (r, u) -> {
            appoOf(st, u, r).state = 4;
            return ok(null);
        });
        s.user("/user/userAppoList", (r, u) -> {
            List<Store.Appo> mine = new ArrayList<>();
            for (Store.Appo a : st.appos.values())
                if (a.userId.equals(u.id)) {
                    if (a.state <= 1 && parse(a.time) < System.currentTimeMillis()) a.state = 3;
                    mine.add(a);
                }
            mine.sort(Comparator.comparing((Store.Appo a) -> a.time));
            JSONArray list = new JSONArray();
            for (Store.Appo a : mine) list.add(obj("appoId", a.id, "appoTime", a.time, "appoDesc", a.desc, "appoState", a.state));
            return ok(obj("appoList", list));
        });
        s.user("/user/appoint", (r, u) -> {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("user", u.id);
            for (String k : new String[]{"name", "contact", "appoint", "addr", "last", "content"}) m.put(k, r.s(k));
            r.need("name");
            r.need("contact");
            m.put("dispose", "0");
            st.offlineAppoints.add(m);
            return ok(null);
        });
    }

    /** The user of the request's session, or null: for paths that also answer signed-out users. */
    static Store.User optUser(BackendServer s, Req r) {
        return s.store.userOfSession(r.s("session"));
    }

    /**
     * Gives the call a free interpreter if no one is before it in the queue (VIP calls first, then
     * by arrival); else answers 29 with the queue text. No centre = SOS, any online centre.
     */
    private static Object placeCall(Store st, Store.Call c) {
        List<Store.Centre> where = new ArrayList<>();
        for (Store.Centre ce : st.centres.values())
            if (ce.online && (c.centreId == null || ce.id.equals(c.centreId))) where.add(ce);
        if (where.isEmpty()) {
            c.state = "cancelled";
            throw fail(33, "客服中心暂不在线，请稍后再试");
        }
        int ahead = 0;
        for (Store.Call o : st.calls.values())
            if (o != c && o.state.equals("queued") && Objects.equals(o.centreId, c.centreId)
                    && (o.vip && !c.vip || o.vip == c.vip && o.created <= c.created)) ahead++;
        if (ahead == 0)
            for (Store.Centre ce : where)
                for (Store.Agent a : ce.agents)
                    if (a.busyRecord == null) {
                        a.busyRecord = c.id;
                        c.agent = a.neteaseId;
                        c.centreId = ce.id;
                        c.state = "calling";
                        return ok(obj("record", c.id, "neteaseid", a.neteaseId, "servicename", a.nick,
                                "center", obj("serviceCenter", ce.name)));
                    }
        throw new ApiError(29, "排队中", obj("record", c.id, "queue", ahead == 0 ? "您是下一位，请稍候" : "您前面还有 " + ahead + " 人，请稍候"));
    }

    static Store.Agent agent(Store st, String neteaseId) {
        for (Store.Centre ce : st.centres.values())
            for (Store.Agent a : ce.agents) if (a.neteaseId.equals(neteaseId)) return a;
        return null;
    }

    private static JSONObject centre(Req r, Store.Centre c, Store.User u) {
        JSONArray agents = new JSONArray();
        for (Store.Agent a : c.agents) agents.add(obj("serviceNick", a.nick, "serviceDes", a.des, "scoreWhole", a.score));
        return obj("id", c.id, "center_name", c.name, "center_headerimg", r.url(c.img), "center_phone", c.phone,
                "center_address", c.address, "center_des", c.des, "center_price_des", c.priceDes, "center_wordtime_des", c.timeDes,
                "center_keys", JSON.toJSONString(c.keys), "center_max_once", c.maxOnce, "online", c.online ? "online" : "offline",
                "isDefine", u != null && c.id.equals(u.centerId), "isFav", u != null && u.favCentres.contains(c.id), "servicelist", agents);
    }

    private static Store.Centre centreOf(Store st, Req r) {
        Store.Centre c = st.centres.get(r.s("center"));
        if (c == null) throw fail(1, "客服中心不存在");
        return c;
    }

    private static Store.Call callOf(Store st, Store.User u, String id) {
        Store.Call c = st.calls.get(id);
        if (c == null || !c.userId.equals(u.id)) throw fail(1, "通话记录不存在");
        return c;
    }

    private static Store.Bill billOf(Store st, Store.User u, String serial) {
        for (Store.Call c : st.calls.values())
            if (c.userId.equals(u.id) && c.bill != null && c.bill.serial.equals(serial)) return c.bill;
        throw fail(1, "订单不存在");
    }

    private static Store.Bill unpaidBill(Store st, Store.User u, String serial) {
        Store.Bill b = billOf(st, u, serial);
        if (!b.payStatus.equals("0")) throw fail(42, "订单已支付");
        return b;
    }

    private static Store.Appo appoOf(Store st, Store.User u, Req r) {
        Store.Appo a = st.appos.get(r.s("appoId"));
        if (a == null || !a.userId.equals(u.id)) throw fail(1, "预约不存在");
        return a;
    }

    /** Sets the appointment's time and reason: the time must start a free third of a future slot. */
    private static void book(Store st, Store.Appo a, Req r) {
        String time = r.need("appoTime"), desc = r.need("appoDesc");
        long t = parse(time);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        boolean inSlot = Arrays.stream(SLOT_HOURS).anyMatch(h -> h == c.get(Calendar.HOUR_OF_DAY)) && c.get(Calendar.MINUTE) % 20 == 0;
        if (!inSlot || t <= System.currentTimeMillis()) throw fail(1, "请选择可预约的时间");
        for (Store.Appo o : st.appos.values())
            if (o != a && o.state <= 1 && o.time.equals(Store.time(t))) throw fail(1, "该时间已被预约，请选择其他时间");
        a.time = Store.time(t);
        a.desc = desc;
        a.state = 0;
    }

    private static int booked(Store st, String start, String end, String except) {
        int n = 0;
        for (Store.Appo a : st.appos.values())
            if (a.state <= 1 && !a.id.equals(except) && a.time.compareTo(start) >= 0 && a.time.compareTo(end) < 0) n++;
        return n;
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw fail(1, "时间格式错误: " + time);
        }
    }
}
