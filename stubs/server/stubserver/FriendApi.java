// Stand-in for the app's backend: a friend's remark, delete, blacklist, and users near me.
package stubserver;

import com.alibaba.fastjson.JSONArray;

import static stubserver.BackendServer.*;

class FriendApi {

    static void register(BackendServer s) {
        Store st = s.store;

        s.user("/friend/remarks", (r, u) -> {
            link(st, u, r).remarks = r.s("remarks");
            return ok(null);
        });
        s.user("/friend/delete", (r, u) -> {
            link(st, u, r);
            String fid = r.s("friendId");
            AccountApi.links(st, u.id).remove(fid);
            AccountApi.links(st, fid).remove(u.id);
            return ok(null);
        });
        s.user("/friend/addBlack", (r, u) -> {
            link(st, u, r).black = true;
            return ok(null);
        });
        s.user("/friend/delBlack", (r, u) -> {
            link(st, u, r).black = false;
            return ok(null);
        });
        // ids: the account keys seen near the caller; answers those that exist, the caller left out
        s.user("/user/nearly", (r, u) -> {
            JSONArray a = new JSONArray();
            for (String id : r.s("ids").split(","))
                for (Store.User x : st.users.values())
                    if (x != u && (id.equals(x.key) || id.equals(x.id))) a.add(obj("id", x.id, "nick", x.nick, "header", x.header));
            return ok(a);
        });
    }

    /** The caller's link to friendId; not a friend is errCode 1. */
    private static Store.FriendLink link(Store st, Store.User u, Req r) {
        Store.FriendLink l = AccountApi.links(st, u.id).get(r.need("friendId"));
        if (l == null) throw fail(1, "对方不是您的好友");
        return l;
    }
}
