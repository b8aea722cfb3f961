// Stand-in for the stats reporting SDK (served by no registry): register and login reports.
package app.stats.report;

import app.stats.WechatSdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class WechatLoginHelper {

    public static void registerPlatform(String method, boolean success) {
        report("register", "method", method, success);
    }

    public static void loginWithUid(String uid, boolean success) {
        report("login", "uid", uid, success);
    }

    private static void report(String event, String key, String value, boolean success) {
        try {
            WechatSdk.onEvent(event, new JSONObject().put(key, value).put("success", success));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
