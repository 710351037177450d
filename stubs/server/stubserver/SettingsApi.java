// Stand-in for the app's backend: the settings area's paths that the other Api files lack.
package stubserver;

import com.alibaba.fastjson.JSONArray;

import java.util.*;

import static stubserver.BackendServer.*;

class SettingsApi {

    static void register(BackendServer s) {
        Store st = s.store;

        // the user's offline (on-site) appointment requests, pending ones first, a page of them
        s.user("/user/orderlist", (r, u) -> {
            List<Map<String, String>> mine = new ArrayList<>();
            for (Map<String, String> m : st.offlineAppoints) if (u.id.equals(m.get("user"))) mine.add(m);
            mine.sort(Comparator.comparing((Map<String, String> m) -> !"0".equals(m.get("dispose"))));
            JSONArray list = new JSONArray();
            int start = Math.max(0, r.i("start", 0)), count = r.i("count", 20);
            for (int i = start; i < mine.size() && i < start + count; i++) {
                Map<String, String> m = mine.get(i);
                list.add(obj("reservation_time", Long.parseLong(m.get("appoint")), "addr", m.get("addr"),
                        "content", m.get("content"), "last", m.get("last"), "dispose", m.get("dispose")));
            }
            return ok(obj("list", list));
        });
    }
}
