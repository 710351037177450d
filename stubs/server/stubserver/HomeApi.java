// Stand-in for the app's backend: the old main screen's paths (area B).
package stubserver;

import com.alibaba.fastjson.JSONArray;

import static stubserver.BackendServer.*;

class HomeApi {

    static void register(BackendServer s) {
        Store st = s.store;
        // the old pushed-video list: the whole body is read, numbers as numbers
        s.on("/video/listVideo", r -> {
            JSONArray a = new JSONArray();
            for (Store.Video v : st.videos.values())
                if (v.recommended) a.add(obj("id", Integer.parseInt(v.id), "title", v.title, "videoBG", r.url("/img/video" + v.id + ".png"),
                        "videoTime", v.seconds, "topicId", Integer.parseInt(v.topicId), "videoDesc", v.desc,
                        "videoPath", r.url("/media/" + v.id + ".mp4"), "isTopic", 0));
            return ok(a);
        });
        s.on("/machine/link", r -> ok(null));           // the device's network type; nothing kept
    }
}
