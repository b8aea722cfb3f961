/*
 * Drives MainActivity's Flutter engine from a text console. run builds the activity and routes
 * every call that native code makes toward Dart to a printer. It then turns each input line into a
 * channel call, a platform view action or a change to the emulated device. Created views are kept
 * by id in views for show, js and click, and activities the app starts are built and stacked on
 * screens so that back closes the newest. After every line the main looper runs idle, so posted
 * work and any started activity are handled before the next line is read.
 */
package com.android.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.anythink.nativead.api.ATNative;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The README's example: plays the Dart side. It starts MainActivity under Robolectric, then reads lines
 * from standard input and prints each answer:
 * <pre>
 *   CHANNEL METHOD [JSON]      sends that call and prints its reply
 *   view TYPE ID [JSON]        creates that platform view, adds it to the activity and shows it
 *   show ID                    prints the texts (or the URL) that view ID shows
 *   ad PLACEMENT JSON          stocks the ad network stand-in with that ad
 *   click TEXT                 clicks the shown view with that text or description
 *   js ID NAME TEXT            the page in web view ID posts TEXT on its JS channel NAME
 *   grant PERMISSION           grants the app that permission
 *   device DEVICE_ID ANDROID_ID  gives the device those ids
 *   back                       closes the screen that the app started last
 * </pre>
 * Every call that native code sends to Dart, and the log, are printed as they come.
 */
@RunWith(RobolectricTestRunner.class)
public class DartConsole {

    /**
     * Runs the single test through JUnitCore so the console works outside a test runner. The exit
     * code is 0 only if the test succeeded.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(DartConsole.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * Root view of each platform view, keyed by the id from its view line.
     */
    private final Map<Integer, View> views = new HashMap<>();
    /**
     * Screens the app started, newest on top. back pops the top one.
     */
    private final Deque<ActivityController<?>> screens = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log to standard output so log lines appear in between the answers.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();
        // Plays Dart's side: every message native code sends is printed, and a call that waits for
        // an answer gets notImplemented, as if Dart had no handler.
        engine.getDartExecutor().setDartHandler((channel, call, callback) -> {
            System.out.println("dart <- " + channel + " " + call.method + " " + call.arguments);
            if (callback != null) {
                callback.notImplemented();
            }
        });
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until the end of input, so the console ends when stdin closes.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // The split limit keeps the last field whole. view and js lines split into four parts,
            // and other lines into three, so `channel.plugin loadChanel {"file": "x"}` gives the
            // channel, the method and the JSON with its space intact.
            String[] w = line.split("\\s+", line.startsWith("view ") || line.startsWith("js ") ? 4 : 3);
            try {
                // continue also skips the idle and started-activity check below.
                if (line.isEmpty()) {
                    continue;
                } else if (w[0].equals("view")) {
                    // Creates the view the way Flutter would, with the parsed JSON as creation
                    // params, then attaches it to the activity so it is laid out. -2 is
                    // WRAP_CONTENT.
                    PlatformView view = engine.getPlatformViewsController().createView(activity,
                            w[1], Integer.parseInt(w[2]), w.length > 3 ? parse(w[3]) : null);
                    views.put(Integer.parseInt(w[2]), view.getView());
                    activity.addContentView(view.getView(), new ViewGroup.LayoutParams(-2, -2));
                    // Idling first lets work posted while the view was created run before its
                    // contents are printed.
                    idle();
                    show(w[2]);
                } else if (w[0].equals("show")) {
                    show(w[1]);
                } else if (w[0].equals("ad")) {
                    // After this, a load of that placement answers with this JSON ad.
                    // MainActivityTest shows an unstocked placement failing with no fill.
                    ATNative.stock(w[1], new JSONObject(w[2]));
                } else if (w[0].equals("click")) {
                    ArrayList<View> found = new ArrayList<>();
                    // Searches the whole window, matching text or content description, so "close"
                    // finds the close button. Only the first match is clicked, and performClick's
                    // boolean is printed.
                    activity.getWindow().getDecorView().findViewsWithText(found, w[1],
                            View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                    System.out.println(found.isEmpty() ? "no view shows " + w[1] : "clicked " + found.get(0).performClick());
                } else if (w[0].equals("js")) {
                    // Calls postMessage on the page's interface object as a script would.
                    // setAccessible is needed because the object's class is anonymous, so its
                    // public method can't be invoked reflectively without it.
                    Object page = shadowOf((WebView) views.get(Integer.parseInt(w[1]))).getJavascriptInterface(w[2]);
                    Method postMessage = page.getClass().getMethod("postMessage", String.class);
                    postMessage.setAccessible(true);
                    postMessage.invoke(page, w[3]);
                } else if (w[0].equals("grant")) {
                    shadowOf(activity.getApplication()).grantPermissions(w[1]);
                } else if (w[0].equals("device")) {
                    // Sets both ids the imei channel may answer with. MainActivityTest shows
                    // READ_PHONE_STATE deciding which one is answered.
                    shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(w[1]);
                    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, w[2]);
                } else if (w[0].equals("back") && !screens.isEmpty()) {
                    // Drives the newest screen through pause and stop to destroyed.
                    screens.pop().pause().stop().destroy();
                    System.out.println("closed");
                } else {
                    // Any other first word is taken as a channel name. The call goes to native
                    // code as if from Dart, and REPLY prints the answer.
                    engine.getDartExecutor().invokeFromDart(w[0], new MethodCall(w[1], w.length > 2 ? parse(w[2]) : null), REPLY);
                }
            } catch (Exception e) {
                // A bad line prints its exception, and the loop goes on with the next line.
                System.out.println("failed: " + e);
            }
            idle();
            // Only one started activity is taken per line. It is built from its own intent and set
            // up, so it runs like a real screen.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("started " + started.getComponent().getClassName() + " " + started.getExtras());
                screens.push(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup());
            }
        }
    }

    /**
     * Prints whichever answer native code gives to a call from the console.
     */
    private static final MethodChannel.Result REPLY = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
            System.out.println("reply: " + result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            System.out.println("error: " + errorCode + " " + errorMessage);
        }

        @Override
        public void notImplemented() {
            System.out.println("not implemented");
        }
    };

    /**
     * Runs every task queued on the main looper, which Robolectric otherwise holds back.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(String id) {
        List<String> shown = new ArrayList<>();
        collect(views.get(Integer.parseInt(id)), shown);
        System.out.println("view " + id + " shows " + shown);
    }

    private static void collect(View view, List<String> shown) {
        // An unknown id or a hidden view adds nothing, and a hidden group hides its whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A web view reports its last loaded URL instead of texts. Buttons are TextViews, so a
        // call-to-action shows as its label.
        if (view instanceof WebView) {
            shown.add("url " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            shown.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    /** Dart's values: a JSON object is a HashMap, a JSON number an Integer, Long or Double. */
    private static Object parse(String json) throws Exception {
        // nextValue reads one JSON value of any kind, so a bare number or string is accepted too.
        return toDart(new JSONTokener(json).nextValue());
    }

    /**
     * Turns each JSONObject into a HashMap, recursively, and JSONObject.NULL into null. Arrays and
     * every other value pass through unchanged.
     */
    private static Object toDart(Object value) throws Exception {
        if (value instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toDart(((JSONObject) value).get(key)));
            }
            return map;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
