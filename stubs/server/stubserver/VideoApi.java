// Stand-in for the app's backend: videos, topics, comments, likes and favourites.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;

import static stubserver.BackendServer.*;

class VideoApi {

    static final int PAGE = 10;

    static void register(BackendServer s) {
        Store st = s.store;
        evaluate(s);

        // types: 1 recommended, 0 newest, 2 hottest (likes + views); words filters title and text
        s.on("/video/listVideo2", r -> {
            List<Store.Video> list = new ArrayList<>();
            for (Store.Video v : st.videos.values())
                if ((r.i("types", 0) != 1 || v.recommended) && (v.title.contains(r.s("words")) || v.desc.contains(r.s("words"))))
                    list.add(v);
            list.sort(r.i("types", 0) == 2 ? Comparator.comparingInt((Store.Video v) -> -v.likes.size() - v.views)
                    : Comparator.comparingLong((Store.Video v) -> -v.created));
            int page = Math.max(1, r.i("page", 1));
            JSONArray a = new JSONArray();
            for (Store.Video v : list.subList(Math.min(list.size(), (page - 1) * PAGE), Math.min(list.size(), page * PAGE)))
                a.add(item(r, v));
            return ok(obj("count", PAGE, "list", a));
        });
        // the older pushed list (GET): every video, newest first, with its stream; numbers as numbers
        s.on("/video/listVideo", r -> {
            List<Store.Video> list = new ArrayList<>(st.videos.values());
            list.sort(Comparator.comparingLong((Store.Video v) -> -v.created));
            JSONArray a = new JSONArray();
            for (Store.Video v : list)
                a.add(obj("id", Integer.parseInt(v.id), "title", v.title, "videoBG", r.url("/img/video" + v.id + ".png"),
                        "videoDesc", v.desc, "videoPath", r.url("/media/" + v.id + ".mp4"), "videoTime", v.seconds,
                        "topicId", Integer.parseInt(v.topicId), "isTopic", 0));
            return ok(a);
        });
        s.on("/video/getVideo", r -> {
            Store.Video v = videoOf(st, r.s("videoId"));
            Store.User u = ServiceApi.optUser(s, r);
            String uid = u == null ? "" : u.id;
            v.views++;
            JSONArray comments = new JSONArray(), recommend = new JSONArray();
            for (int i = v.comments.size() - 1; i >= 0; i--) {   // the older GET form gives the header as a path
                Store.Comment c = v.comments.get(i);
                Store.User w = st.users.get(c.userId);
                comments.add(obj("comId", c.id, "comDesc", c.text, "comDing", "" + c.dings.size(), "comTime", c.time,
                        "header", w == null ? "" : "GET".equals(r.method) ? w.header : r.url(w.header), "nick", w == null ? "已注销用户" : w.nick, "isDing", c.dings.contains(uid) ? 1 : 0));
            }
            for (Store.Video o : st.videos.values()) if (o != v && o.topicId.equals(v.topicId)) recommend.add(item(r, o));
            return ok(obj("dinged", v.likes.contains(uid), "hearted", v.hearts.contains(uid), "heart", v.hearts.size(),
                    "info", obj("title", v.title, "videoDesc", v.desc, "videoPath", r.url("/media/" + v.id + ".mp4"),
                            "videoBG", r.url("/img/video" + v.id + ".png"), "videoTime", v.seconds, "comment", comments),
                    "recommend", recommend));
        });
        s.user("/video/videoDing", (r, u) -> {
            videoOf(st, r.s("video")).likes.add(u.id);
            return ok(null);
        });
        s.user("/video/videoCancelDing", (r, u) -> {
            videoOf(st, r.s("video")).likes.remove(u.id);
            return ok(null);
        });
        s.user("/video/heart", (r, u) -> {
            videoOf(st, r.s("video")).hearts.add(u.id);
            return ok(null);
        });
        s.user("/video/cancelheart", (r, u) -> {
            if (!videoOf(st, r.s("video")).hearts.remove(u.id)) throw fail(1, "该视频不在收藏中");
            return ok(null);
        });
        s.user("/video/listheart", (r, u) -> {
            JSONArray a = new JSONArray();
            for (Store.Video v : st.videos.values())
                if (v.hearts.contains(u.id))
                    a.add(obj("videoId", v.id, "title", v.title, "videoBG", r.url("/img/video" + v.id + ".png"), "videoTime", v.seconds));
            return ok(a);
        });
        s.user("/video/subwords", (r, u) -> {
            Store.Video v = videoOf(st, r.s("video"));
            Store.Comment c = new Store.Comment();
            c.id = Integer.parseInt(st.newId());
            c.userId = u.id;
            c.text = r.need("msg");
            v.comments.add(c);
            return ok(null);
        });
        s.user("/video/ding", (r, u) -> {
            for (Store.Video v : st.videos.values())
                for (Store.Comment c : v.comments)
                    if (String.valueOf(c.id).equals(r.s("comment"))) {
                        if (!c.dings.add(u.id)) throw fail(1, "您已经赞过这条评论");
                        return ok(null);
                    }
            throw fail(1, "评论不存在");
        });
        s.on("/video/listTopic", r -> {
            JSONArray a = new JSONArray();
            for (Store.Topic t : st.topics.values())
                a.add(obj("id", t.id, "topicTitle", t.title, "videoCount", "" + topicVideos(st, t.id).size(),
                        "topicDesc", t.desc, "topicPic", r.url(t.pic)));
            return ok(a);
        });
        s.on("/video/getTopic", r -> {
            if (!st.topics.containsKey(r.i("topicId", -1))) throw fail(1, "专题不存在");
            JSONArray a = new JSONArray();
            for (Store.Video v : topicVideos(st, r.i("topicId", -1)))
                a.add(obj("id", v.id, "title", v.title, "videoBG", r.url("/img/video" + v.id + ".png"), "videoTime", v.seconds));
            return ok(obj("videoList", a));
        });
    }

    /** The older rating of a finished call (GET, CommentActivity): star 1..5 and the reasons as text. */
    static void evaluate(BackendServer s) {
        s.user("/user/evaluate", (r, u) -> {
            Store.Call c = s.store.calls.get(r.s("record"));
            if (c == null || !c.userId.equals(u.id)) throw fail(1, "通话记录不存在");
            if (!c.state.equals("ended")) throw fail(1, "通话未结束");
            c.whole = r.need("star");
            c.desc = r.s("content");
            return ok(obj("recordId", c.id));
        });
    }

    /** A video in the lists: its length as "m:ss" text. */
    static JSONObject item(Req r, Store.Video v) {
        return obj("id", v.id, "title", v.title, "videoBG", r.url("/img/video" + v.id + ".png"), "videoDesc", v.desc,
                "videoTime", String.format("%d:%02d", v.seconds / 60, v.seconds % 60));
    }

    private static Store.Video videoOf(Store st, String id) {
        Store.Video v = st.videos.get(id);
        if (v == null) throw fail(1, "视频不存在");
        return v;
    }

    private static List<Store.Video> topicVideos(Store st, int topicId) {
        List<Store.Video> list = new ArrayList<>();
        for (Store.Video v : st.videos.values()) if (v.topicId.equals(String.valueOf(topicId))) list.add(v);
        return list;
    }
}
