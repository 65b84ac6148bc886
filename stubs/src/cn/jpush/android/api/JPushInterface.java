// Stand-in for the (unserved) JPush library: only the members this app calls.
// There is no push service here: init is logged and an alias/tags request is accepted at once
// (error code 0), answered on the calling thread.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        Log.i(TAG, "alias " + alias + ", tags " + tags);
        callback.gotResult(0, alias, tags);
    }
}
