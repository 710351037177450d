// Stand-in for the JPush SDK's JPushInterface: no push service, written from the app's calls.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/** Keeps the alias and tags that were set; nothing is pushed. */
public class JPushInterface {

    private static String sAlias;
    private static Set<String> sTags;

    /**
     * The callback is never called here, unlike JPush, which reports the outcome of setting the
     * alias and tags to it.
     */
    public static synchronized void setAliasAndTags(Context context, String alias, Set<String> tags, Object callback) {
        sAlias = alias;
        sTags = tags;
    }
}
