/*
 * Checks AppHelper one area per test: unit conversion, lenient parsing, HTML, finding an activity
 * through context wrappers, the network check, view removal and status bar height. It also checks
 * Logger's switch and BoolResultForwarder. helper comes from AppHelper.getInstance rather than a
 * constructor.
 */
package app.ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;


import app.permission.BoolResultForwarder;

import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    private final AppHelper helper = AppHelper.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "420dpi")
    public void dpAndPxRoundToNearest() {
        assertEquals(26, helper.dpToPx(10));
        assertEquals(411, helper.pxToDp(1080));
        // The screen width in dp must equal the converted pixel width, once truncated to int.
        assertEquals(helper.pxToDp(helper.getScreenWidth()), (int) helper.getScreenWidthDp());
    }

    @Test
    public void parsingFallsBackToZero() {
        assertEquals(12, helper.parseInt("12"));
        // A decimal string isn't an int and falls back to 0, like an empty string. A null double
        // also gives 0.
        assertEquals(0, helper.parseInt("12.5"));
        assertEquals(0, helper.parseInt(""));
        assertEquals(1.5, helper.parseDouble("1.5"), 0);
        assertEquals(0, helper.parseDouble(null), 0);
        // optString gives an empty string rather than null for a missing key or a null object.
        assertEquals("", helper.optString(new JSONObject(), "missing"));
        assertEquals("", helper.optString(null, "missing"));
    }

    @Test
    public void fromHtmlNeverReturnsNull() {
        // Null input yields an empty result, and tags are stripped to their text.
        assertEquals("", helper.fromHtml(null).toString());
        assertEquals("bold", helper.fromHtml("<b>bold</b>").toString());
    }

    @Test
    public void getActivityUnwrapsThemeWrappersOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Two nested ContextThemeWrappers unwrap to the activity, while the application context
        // and null both give null.
        assertSame(activity, helper.getActivity(new ContextThemeWrapper(new ContextThemeWrapper(activity, 0), 0)));
        assertNull(helper.getActivity(context));
        assertNull(helper.getActivity(null));
    }

    @Test
    public void networkCheckFollowsTheActiveNetwork() {
        assertTrue(AppHelper.isNetworkAvailable());
        // Once there is no active network info, the check turns false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AppHelper.isNetworkAvailable());
    }

    @Test
    public void viewsLeaveTheirParentAndStatusBarHeightIsTheFrameworkDimen() {
        FrameLayout parent = new FrameLayout(context);
        View child = new View(context);
        FrameLayout group = new FrameLayout(context);
        parent.addView(child);
        parent.addView(group);
        // The second removal of an already detached child must not throw, and the parent ends
        // empty.
        helper.removeViewFromParent(child);
        helper.removeGroupFromParent(group);
        helper.removeViewFromParent(child);
        assertEquals(0, parent.getChildCount());
        // The expected value is read straight from the framework's status_bar_height dimen.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(context.getResources().getDimensionPixelSize(id), helper.getStatusBarHeight(context));
    }

    @Test
    public void loggerSwitchSilencesTheLog() {
        // The switch is static, and the test leaves it enabled for later tests.
        Logger.setEnabled(false);
        Logger.error("Switch", "off");
        Logger.setEnabled(true);
        Logger.error("Switch", "on");
        // Only the message logged while enabled reaches ShadowLog.
        assertEquals(1, ShadowLog.getLogsForTag("Switch").size());
        assertEquals("on", ShadowLog.getLogsForTag("Switch").get(0).msg);
    }

    @Test
    public void forwarderHandsTheStatusToTheResult() {
        // An array holds the reply because the anonymous Result can capture only effectively final
        // locals.
        Object[] reply = new Object[1];
        new BoolResultForwarder(new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        }).onResult(true);
        // The forwarder passes true to success unchanged.
        assertEquals(true, reply[0]);
    }
}
