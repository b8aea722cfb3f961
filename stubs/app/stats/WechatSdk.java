// Stand-in for the stats reporting SDK (served by no registry; its server can't be had): each report is
// an event with the registered appid and channel and the user id, written to the log while logging is
// on. Before register there is nothing to report to.
package app.stats;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class WechatSdk {
    private static final String TAG = "WechatSdk";
    private static boolean logEnabled;
    private static WechatConfig config;
    private static String userId;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void register(Context context, WechatConfig wechatConfig) {
        config = wechatConfig;
    }

    public static void setUserId(String uid) {
        userId = uid;
    }

    /** Reports the event name with its values; dropped before register. */
    public static void onEvent(String name, JSONObject values) {
        if (config == null) {
            return;
        }
        try {
            values.put("event", name).put("appid", config.appid).put("channel", config.channel)
                    .put("platform", config.platform).put("user_id", userId);
        } catch (JSONException e) {
            if (config.callback != null) {
                config.callback.onError("bad event " + name, e);
            }
            return;
        }
        if (logEnabled) {
            Log.i(TAG, values.toString());
        }
    }
}
