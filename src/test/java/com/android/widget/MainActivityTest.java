/*
 * Exercises each channel and platform view through MainActivity's real engine. call sends a method
 * call the way Dart would and returns the reply, and every call native code makes toward Dart is
 * recorded in toDart as channel, method and arguments. start runs before each test: it resets
 * AppHelper's static instance, builds the activity and installs the recording handler, so each
 * test begins with an empty toDart. addView creates views through the PlatformViewsController and
 * attaches them so they lay out.
 */
package com.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.ad.util.AppHelper;
import app.plugins.MeiqiaPlugin;

import com.anythink.nativead.api.ATNative;
import com.meiqia.core.MQManager;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewsController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Each job as Dart meets it: through MainActivity's engine and the stand-in's Dart side. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private DartExecutor dart;
    private PlatformViewsController views;
    private final List<String> toDart = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Sets AppHelper's private static field instance to null by reflection before each test,
        // so nothing an earlier test left there is reused.
        Field instance = AppHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        views = activity.getFlutterEngine().getPlatformViewsController();
        // This handler only records; unlike DartConsole's, it never answers a callback.
        dart.setDartHandler((channel, call, callback) -> toDart.add(channel + " " + call.method + " " + call.arguments));
    }

    private Object call(String channel, String method, Object arguments) {
        // reply starts as "no reply" so a call that never answers shows up. The returned value is
        // right only if the answer comes back synchronously.
        Object[] reply = {"no reply"};
        dart.invokeFromDart(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply[0] = "error " + errorCode + " " + errorMessage;
            }

            @Override
            public void notImplemented() {
                reply[0] = "not implemented";
            }
        });
        return reply[0];
    }

    /**
     * Takes keys and values in turns. An odd count fails with an index error.
     */
    private static HashMap<String, Object> map(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private View addView(String type, int id, Object params) {
        View view = views.createView(activity, type, id, params).getView();
        activity.addContentView(view, new ViewGroup.LayoutParams(-2, -2));
        // Idling lets work posted during view creation run before the assertions, such as the ad
        // events the banner tests expect. -2 is WRAP_CONTENT.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void loadChanelAnswersTheChannelFileOfTheApk() {
        // Expects the named APK entry's JSON, as site_id, soft_id and mid.
        assertEquals("{\"site_id\":\"1001\",\"soft_id\":\"12\",\"mid\":\"7\"}",
                call("channel.plugin", "loadChanel", map("file", "assets/channel.json")));
        // Unknown methods on this channel succeed with null rather than notImplemented.
        assertNull(call("channel.plugin", "other", null));
    }

    @Test
    public void loadChanelFallsBackWhenTheEntryIsNotJson() {
        // An entry that isn't JSON gives the defaults: "default", "0" and the string "null".
        assertEquals("{\"site_id\":\"default\",\"soft_id\":\"0\",\"mid\":\"null\"}",
                call("channel.plugin", "loadChanel", map("file", "AndroidManifest.xml")));
    }

    @Test
    public void getImeiAnswersTheDeviceIdOnlyWithThePhoneStatePermission() {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Without READ_PHONE_STATE the answer is ANDROID_ID, and after the grant it is the device
        // id. Unknown methods answer an empty string.
        assertEquals("a1b2c3", call("imei.plugin", "getImei", null));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("356938035643809", call("imei.plugin", "getImei", null));
        assertEquals("", call("imei.plugin", "other", null));
    }

    @Test
    public void mqShowsTheConversationWhoseScreenRunsTheChatService() {
        // initSDK needs id and show needs info, each failing with code 0 otherwise. Unknown
        // methods answer true.
        assertEquals(true, call("mq.plugin", "initSDK", map("id", "k1")));
        assertEquals("error 0 id is null", call("mq.plugin", "initSDK", map()));
        assertEquals("error 0 info is null", call("mq.plugin", "show", map()));
        assertEquals(true, call("mq.plugin", "other", null));
        assertEquals(true, call("mq.plugin", "show", map("info", map("name", "Ann", "tel", "123"))));

        // show starts the conversation screen and passes the info map as its clientInfo extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MQConversationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(map("name", "Ann", "tel", "123"), started.getSerializableExtra("clientInfo"));
        // The chat service is open while that screen runs and closed after pause and stop.
        ActivityController<MQConversationActivity> screen = Robolectric.buildActivity(MQConversationActivity.class, started).setup();
        assertTrue(MQManager.getInstance(activity).isServiceOpen());
        screen.pause().stop();
        assertFalse(MQManager.getInstance(activity).isServiceOpen());

        // sendEvent works the other way round, as a call to Dart on mq.plugin.
        new MeiqiaPlugin(activity, activity.getFlutterEngine()).sendEvent("onMessage", "hi");
        assertEquals("mq.plugin onMessage hi", toDart.get(0));
    }

    @Test
    public void byteReportsRegisterAndLoginWithTheRegisteredConfig() {
        assertNull(call("byte.plugin", "initSDK", map("appid", "a1", "appChannel", "c1")));
        assertNull(call("byte.plugin", "register", null));
        assertNull(call("byte.plugin", "login", map("uid", "u7")));
        // Every call answers null. The last two log lines under the tag are the register and login
        // reports, checked by key and value fragments rather than as whole strings.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WechatSdk");
        String register = logs.get(logs.size() - 2).msg;
        String login = logs.get(logs.size() - 1).msg;
        assertTrue(register, register.contains("\"event\":\"register\"") && register.contains("\"method\":\"wechat\"")
                && register.contains("\"appid\":\"a1\"") && register.contains("\"channel\":\"c1\""));
        assertTrue(login, login.contains("\"event\":\"login\"") && login.contains("\"user_id\":\"u7\""));
    }

    @Test
    public void webViewLoadsDartsPageAndCarriesItsMessagesToDart() throws Exception {
        // With jsChannelName Game, the view's channel web.plugin_3 handles loadUrl.
        WebView web = (WebView) addView("web.plugin", 3, map("jsChannelName", "Game"));
        assertNull(call("web.plugin_3", "loadUrl", map("url", "file:///android_asset/channel.json")));
        assertEquals("file:///android_asset/channel.json", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        Object page = shadowOf(web).getJavascriptInterface("Game");
        Method postMessage = page.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(page, "hi");
        // The page's post reaches Dart only once the main looper runs the posted task.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[web.plugin_3 Game hi]", toDart.toString());

        addView("web.plugin", 4, map());
        // A view made without jsChannelName answers loadUrl with not implemented.
        assertEquals("not implemented", call("web.plugin_4", "loadUrl", map("url", "about:blank")));
    }

    @Test
    public void bannerShowsTheStockedAdAndRelaysItsEvents() throws Exception {
        ATNative.stock("p1", new JSONObject("{\"title\":\"T1\",\"desc\":\"D1\",\"cta\":\"Get\"}"));
        View banner = addView("top.banner.plugin", 1, map("id", "p1", "w", 320.0));
        // The expected order is didSuccess, then didShow with scene 8, then didHeight with the
        // laid-out height in dp. Each one carries the placement id.
        assertEquals("[top.banner.plugin_1 didSuccess {\"id\":\"p1\"}, "
                + "top.banner.plugin_1 didShow {\"id\":\"p1\",\"scene\":\"8\"}, "
                + "top.banner.plugin_1 didHeight {\"id\":\"p1\",\"height\":\"" + AppHelper.getInstance().pxToDp(banner.getHeight()) + "\"}]",
                toDart.toString());
        // w 320 dp gives 320 px at Robolectric's default density of 1.0.
        assertEquals(320, banner.getWidth());
        ArrayList<View> shown = new ArrayList<>();
        for (String text : new String[]{"T1", "D1", "Get"}) {
            banner.findViewsWithText(shown, text, View.FIND_VIEWS_WITH_TEXT);
        }
        // Title, description and button text are each found once.
        assertEquals(3, shown.size());

        toDart.clear();
        // shown.get(2) is the Get button, and clicking it sends didClick. The close view, found by
        // its description and appended fourth, then sends didDislike and empties the banner.
        shown.get(2).performClick();
        banner.findViewsWithText(shown, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        shown.get(3).performClick();
        assertEquals("top.banner.plugin_1 didClick {\"id\":\"p1\"}", toDart.get(0));
        assertEquals("top.banner.plugin_1 didDislike {\"id\":\"p1\"}", toDart.get(1));
        assertEquals(0, ((ViewGroup) banner).getChildCount());

        // remove detaches the banner from its parent and reports didRemove with no arguments.
        assertNull(call("top.banner.plugin_1", "remove", null));
        assertNull(banner.getParent());
        assertEquals("top.banner.plugin_1 didRemove ", toDart.get(toDart.size() - 1));
    }

    @Test
    public void nativeViewShowsAnExpressAdAndReportsFailures() throws Exception {
        ATNative.stock("p2", new JSONObject("{\"title\":\"E2\",\"desc\":\"D2\",\"express\":true}"));
        View express = addView("top.native.plugin", 2, map("id", "p2", "w", 300.0, "h", 100.0));
        assertEquals("top.native.plugin_2 didSuccess {\"id\":\"p2\"}", toDart.get(0));
        // A fixed h of 100 dp reports height 100.
        assertEquals("top.native.plugin_2 didHeight {\"id\":\"p2\",\"height\":\"100\"}", toDart.get(2));
        ArrayList<View> shown = new ArrayList<>();
        express.findViewsWithText(shown, "E2", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        // express true hides the self-rendered title, so E2 is found only once.
        assertEquals(View.GONE, express.findViewById(R.id.native_ad_title).getVisibility());

        toDart.clear();
        addView("top.native.plugin", 5, map("id", "unstocked"));
        addView("top.banner.plugin", 6, map("w", 320.0));
        // An unstocked placement fails with the no-fill message. Params with no id fail with id
        // "null" and the fixed placement-id error message.
        assertEquals("[top.native.plugin_5 didError {\"id\":\"unstocked\",\"message\":\"no fill for placement unstocked\"}, "
                + "top.banner.plugin_6 didError {\"id\":\"null\",\"message\":\"广告位ID错误\"}]", toDart.toString());
    }
}
