// Stand-in for the app's backend: the in-memory state of BackendServer, with its seed data.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Everything the stand-in backend knows. Fields are public so that a test can read and set them;
 * lock on the Store (synchronized (server.store) {...}) while the server may be answering.
 */
public class Store {

    public static class User {
        public String id, key, phone = "", password = "", nick = "", sex = "0", area = "", desc = "";
        public String header = "";                 // path of the avatar on this server, "" for none
        public String nimToken = UUID.randomUUID().toString().replace("-", "");
        public String wxOpenid, qqOpenid, qqUnionId;
        public String centerId = "0";
        public int age;
        public boolean vip;
        // real-name check: -1 none, 0 pending, 1 passed, 2 failed; card1/card2 are upload keys
        public int cardStatus = -1;
        public String card1 = "", card2 = "", cardName = "", cardSerial = "", cardAddr = "", cardNotice = "";
        public final Set<String> favCentres = new LinkedHashSet<>();
        public String nimId() { return "voh" + id; }
    }

    public static class Agent {
        public String nick, des, neteaseId;
        public int score;
        public String busyRecord;                   // the call this interpreter is on, null = free
        Agent(String nick, String des, String neteaseId, int score) {
            this.nick = nick; this.des = des; this.neteaseId = neteaseId; this.score = score;
        }
    }

    public static class Centre {
        public String id, name, img, phone, address, des, priceDes, timeDes;
        public List<String> keys;
        public int maxOnce = 3600;                  // longest call in seconds
        public boolean online = true;
        public int pricePerMinute = 2;              // yuan
        public final List<Agent> agents = new ArrayList<>();
    }

    public static class Bill {
        public String serial, total, promo, pay;
        public String payStatus = "0";              // "0" unpaid, "1" paid; only a test sets it
    }

    public static class Call {
        public String id, userId, scene, centreId, name, phone, area, agent;
        public String state = "queued";             // queued, calling, ended, cancelled
        public boolean vip;
        public long created = System.currentTimeMillis(), start;
        public int seconds;
        public Bill bill;
        public String whole, finger, service, desc; // the user's rating
    }

    public static class Appo {
        public String id, userId, time, desc;       // time "yyyy-MM-dd HH:mm:ss"
        public int state;                           // 0/1 booked, 2 done, 3 timed out, 4 cancelled
    }

    public static class Video {
        public String id, title, desc, topicId;
        public int seconds, views;
        public boolean recommended;
        public long created;
        public final Set<String> likes = new HashSet<>(), hearts = new HashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public int id;
        public String userId, text;
        public long time = System.currentTimeMillis() / 1000;
        public final Set<String> dings = new HashSet<>();
    }

    public static class Topic { public int id; public String title, desc, pic; }

    public static class FriendLink { public String remarks = ""; public boolean black; }

    public static class FriendRequest { public String from, to, mask, rename; }

    public static class Sms { public String code, type; public long time = System.currentTimeMillis(); }

    public static class WxUser { public String openid, nickname, headimgurl; }

    public static class Live {                      // state 1 none, 2 waiting, 3 live, 4 over; time = start ms
        public int state;
        public long time;
        public String url, room;
        Live(int state, long time, String url, String room) {
            this.state = state; this.time = time; this.url = url; this.room = room;
        }
    }

    // accounts and sessions
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new HashMap<>();          // session -> user id
    public final Map<String, String> endedSessions = new HashMap<>();    // session -> why it ended
    public final Map<String, Sms> sms = new HashMap<>();                 // phone -> last code sent
    public final Map<String, String> resetKeys = new HashMap<>();        // key from /user/forgetreg -> phone
    public final Map<String, WxUser> wxCodes = new HashMap<>(), wxTokens = new HashMap<>();
    public final Map<String, Integer> deviceLinks = new HashMap<>();      // imei -> network type
    public final Map<String, String> nimAccounts = new HashMap<>();       // IM accounts made by the server API: accid -> token

    // services
    public final Map<String, Centre> centres = new LinkedHashMap<>();
    public final List<Map<String, Object>> scenes = new ArrayList<>();
    public final Map<String, Call> calls = new LinkedHashMap<>();
    public final List<Map<String, String>> complaints = new ArrayList<>();
    public final Map<String, Appo> appos = new LinkedHashMap<>();
    public final List<Map<String, String>> offlineAppoints = new ArrayList<>();

    // videos
    public final Map<String, Video> videos = new LinkedHashMap<>();
    public final Map<Integer, Topic> topics = new LinkedHashMap<>();

    // friends
    public final Map<String, Map<String, FriendLink>> friends = new HashMap<>();
    public final List<FriendRequest> friendRequests = new ArrayList<>();

    // app housekeeping
    public final Map<String, Integer> agreementCodes = new LinkedHashMap<>();   // type -> version
    public final Map<String, String> pages = new LinkedHashMap<>();            // page name -> title
    public final Map<String, Object> notice = new LinkedHashMap<>();
    public final List<String[]> banners = new ArrayList<>();                   // {image, type, link}
    public final List<String[]> help = new ArrayList<>();                      // {icon, name, video id}
    public final List<String> dialLabels = new ArrayList<>();
    public final Map<String, Live> lives = new LinkedHashMap<>();
    public String releaseCode = "1", releaseType = "2", releaseDesc = "修复已知问题";
    public byte[] releaseApk = "stand-in update package".getBytes(StandardCharsets.UTF_8);
    public final Map<String, byte[]> files = new LinkedHashMap<>();            // uploaded, by key
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final List<String> errorLogs = new ArrayList<>();
    public final String qiniuSecret = UUID.randomUUID().toString();

    private int nextId = 1000;

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    Store() {
        for (String type : new String[]{"1", "2", "4"}) agreementCodes.put(type, 10000);
        pages.put("xieyi", "用户协议");
        pages.put("yinsi", "隐私政策");
        pages.put("mianze", "免责声明");
        pages.put("sanfang", "第三方信息共享清单");
        pages.put("permission", "权限说明");

        notice.put("has", true);
        notice.put("title", "服务时间调整");
        notice.put("content", "手语翻译服务时间调整为每天 8:00-22:00。");
        notice.put("authz", "客服中心");
        notice.put("publishdate", "2024-01-01");
        banners.add(new String[]{"/img/banner1.png", "4", ""});
        banners.add(new String[]{"/img/banner2.png", "2", "{\"videoid\":\"1\"}"});
        banners.add(new String[]{"/img/banner3.png", "5", "1"});
        banners.add(new String[]{"/img/banner4.png", "3", ""});
        help.add(new String[]{"/img/help1.png", "如何呼叫翻译", "help1"});
        help.add(new String[]{"/img/help2.png", "如何代拨电话", "help2"});
        dialLabels.addAll(Arrays.asList("爸爸", "妈妈", "同事", "朋友", "医院", "银行"));

        lives.put("1", new Live(3, 0, "/live/1.flv", "2001"));
        lives.put("2", new Live(2, System.currentTimeMillis() + 24 * 3600 * 1000L, "", ""));

        centre("1", "北京手语服务中心", "010-60000001", "北京市东城区一号路 1 号", true,
                new Agent("小王", "手语翻译员", "agent101", 5), new Agent("小李", "手语翻译员", "agent102", 4));
        centre("2", "上海手语服务中心", "021-60000002", "上海市黄浦区二号路 2 号", true,
                new Agent("小张", "手语翻译员", "agent201", 5));
        centre("3", "广州手语服务中心", "020-60000003", "广州市越秀区三号路 3 号", false,
                new Agent("小陈", "手语翻译员", "agent301", 4));

        scene(2, "医院就诊", "看病、取药、问诊");
        scene(3, "银行业务", "开户、挂失、咨询");
        scene(4, "政务办事", "办证、社保、户籍");
        scene(5, "申诉", "实名认证申诉");

        String[][] t = {{"手语入门", "从零开始学手语"}, {"生活手语", "日常交流常用手语"}};
        for (int i = 0; i < t.length; i++) {
            Topic topic = new Topic();
            topic.id = i + 1;
            topic.title = t[i][0];
            topic.desc = t[i][1];
            topic.pic = "/img/topic" + topic.id + ".png";
            topics.put(topic.id, topic);
        }
        String[] titles = {"问候与自我介绍", "数字的手语", "家庭成员", "看病常用语", "银行常用语", "交通出行",
                "购物常用语", "时间与日期", "天气", "颜色", "情绪表达", "紧急求助"};
        for (int i = 0; i < titles.length; i++) {
            Video v = new Video();
            v.id = String.valueOf(i + 1);
            v.title = titles[i];
            v.desc = "手语教学：" + titles[i];
            v.topicId = String.valueOf(i % 2 + 1);
            v.seconds = 60 + i * 17;
            v.views = (i * 37) % 100;
            v.recommended = i % 3 == 0;
            v.created = 1700000000000L + i * 86400000L;
            videos.put(v.id, v);
        }
    }

    private void centre(String id, String name, String phone, String address, boolean online, Agent... agents) {
        Centre c = new Centre();
        c.id = id;
        c.name = name;
        c.img = "/img/centre" + id + ".png";
        c.phone = phone;
        c.address = address;
        c.des = "<p>" + name + "提供视频手语翻译服务。</p>";
        c.priceDes = "<p>每分钟 " + c.pricePerMinute + " 元，不足一分钟按一分钟计。</p>";
        c.timeDes = "<p>每天 8:00-22:00</p>";
        c.keys = Arrays.asList("手语", "翻译");
        c.online = online;
        c.agents.addAll(Arrays.asList(agents));
        centres.put(id, c);
    }

    private void scene(int type, String name, String desc) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("type", type);
        s.put("scene", name);
        s.put("sceneImg", "/img/scene" + type + ".png");
        s.put("desc", desc);
        scenes.add(s);
    }

    // ---- for tests and tries ----

    /** Creates an account directly (the app's own way is SMS code + /user/verifyreg). */
    public synchronized User addUser(String phone, String password, String nick) {
        User u = new User();
        u.id = newId();
        u.key = String.valueOf(10000000 + Integer.parseInt(u.id));
        u.phone = phone == null ? "" : phone;
        u.password = password == null ? "" : password;
        u.nick = nick == null ? "" : nick;
        users.put(u.id, u);
        return u;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values())
            if (!u.phone.isEmpty() && u.phone.equals(phone)) return u;
        return null;
    }

    public synchronized User userOfSession(String session) {
        String id = session == null ? null : sessions.get(session);
        return id == null ? null : users.get(id);
    }

    /** The code of the last SMS sent to this phone, null if none. */
    public synchronized String lastSmsCode(String phone) {
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    /** A WeChat user "consents": the returned code is what the WeChat app hands to the caller. */
    public synchronized String issueWxCode(String openid, String nickname, String headimgurl) {
        WxUser w = new WxUser();
        w.openid = openid;
        w.nickname = nickname;
        w.headimgurl = headimgurl;
        String code = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        wxCodes.put(code, w);
        return code;
    }

    /**
     * The interpreter hangs up: the call ends after the given seconds, its interpreter is free
     * again and the bill is made (unpaid unless nothing is to pay).
     */
    public synchronized Bill endCall(String recordId, int seconds) {
        Call c = calls.get(recordId);
        if (c == null || !"calling".equals(c.state)) return null;
        c.state = "ended";
        c.seconds = seconds;
        c.start = System.currentTimeMillis() - seconds * 1000L;
        for (Centre ce : centres.values())
            for (Agent a : ce.agents)
                if (recordId.equals(a.busyRecord)) a.busyRecord = null;
        Centre ce = centres.get(c.centreId);
        int minutes = (seconds + 59) / 60;
        int total = minutes * (ce == null ? 0 : ce.pricePerMinute);
        int promo = c.vip ? total / 2 : 0;
        Bill b = new Bill();
        b.serial = "S" + recordId + System.currentTimeMillis() % 100000;
        b.total = total + ".00";
        b.promo = promo + ".00";
        b.pay = (total - promo) + ".00";
        if (total - promo == 0) b.payStatus = "1";
        c.bill = b;
        return b;
    }

    /** Marks a bill paid, as the payment provider's notice to the server would. */
    public synchronized boolean setPaid(String serial) {
        for (Call c : calls.values())
            if (c.bill != null && c.bill.serial.equals(serial)) {
                c.bill.payStatus = "1";
                return true;
            }
        return false;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
