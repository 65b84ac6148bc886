// Stand-in for the (unserved) Zhuge analytics library: only the members this app calls.
// Events are written to the log (tag "ZhugeSDK") instead of being sent.
package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ZhugeSDK {

    private static final String TAG = "ZhugeSDK";
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public void track(Context context, String event) {
        Log.i(TAG, "track " + event);
    }

    public void track(Context context, String event, JSONObject properties) {
        Log.i(TAG, "track " + event + " " + properties);
    }
}
