/*
 * Lazily created singleton with app-wide helpers. They cover network availability, dp and pixel
 * conversion, screen and status bar sizes, HTML to text, lenient parsing, view detaching and
 * reading the ad configuration from the app's own APK. The parsed AdConfig is held in the single
 * instance: loadConfig fills it once, and getAdConfig returns it, giving null until loadConfig has
 * run. Most helpers catch failures and return a default such as 0, false, an empty string or null
 * instead of throwing.
 */
package app.ad.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.android.widget.FlutterApplication;

import app.ad.sdk.core.model.AdConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppHelper {

    private volatile static AppHelper instance;
    private static final String EMPTY_STRING = "";
    private AdConfig adConfig;

    /**
     * Any failure, including a missing ConnectivityManager, reports no network; a network counts
     * only when it exists and reports itself available.
     */
    public static boolean isNetworkAvailable() {
        Context context = FlutterApplication.getInstance();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Each line is appended with a newline, so non-empty text always ends in one. On any error the
     * partial text is dropped and an empty string is returned.
     */
    private String readStream(InputStream is) {
        InputStreamReader isr;
        String result = EMPTY_STRING;
        try {
            String line;
            isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            result = sb.toString();
            is.close();
            br.close();
        } catch (Throwable t) {
            t.printStackTrace();
            result = EMPTY_STRING;
        }
        return result;
    }

    /**
     * Rounds to the nearest pixel: 25 dp at density 2.75 gives 68.75 + 0.5 = 69.25, so 69.
     */
    public int dpToPx(float dp) {
        final float scale = FlutterApplication.getInstance().getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Null or empty input gives an empty span, and a parse failure falls back to the raw text
     * without markup.
     */
    public Spanned fromHtml(String rawHtml) {
        Spanned spanned = null;
        if (TextUtils.isEmpty(rawHtml)) {
            return new SpannableString(EMPTY_STRING);
        }
        try {
            spanned = Html.fromHtml(rawHtml);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            spanned = new SpannableString(rawHtml);
        }
        return spanned;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * Reads only on the first call. The config object is created before the read, so later calls
     * return it unchanged whatever configName they pass, and a failed read is never retried. The
     * entry is read from the installed APK file at sourceDir.
     */
    public AdConfig loadConfig(String configName) {
        if (adConfig == null) {
            adConfig = new AdConfig();
            ZipFile zipFile = null;
            String path = FlutterApplication.getInstance().getContext().getApplicationInfo().sourceDir;
            String result = null;
            try {
                zipFile = new ZipFile(path);

                InputStream inputStream = zipFile.getInputStream(zipFile.getEntry(configName));
                result = readStream(inputStream);

            } catch (Exception e) {
                // the config stays empty when the entry cannot be read from the APK
            } finally {
                if (zipFile != null)
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                Logger.debug(EMPTY_STRING, "result:" + result);
            }
            // Keys missing from the JSON become empty strings through optString. Only text that is
            // not valid JSON sets the site id to "default" and the soft id to "0", and it leaves
            // the user id and node URL unset.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    adConfig.setSiteId(optString(jsonObject, "site_id"));
                    adConfig.setSoftId(optString(jsonObject, "soft_id"));
                    adConfig.setUserId(optString(jsonObject, "user_id"));
                    adConfig.setNodeUrl(optString(jsonObject, "node_url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    adConfig.setSiteId("default");
                    adConfig.setSoftId("0");
                }
            }
        }
        return adConfig;
    }

    public int getScreenHeight() {
        return FlutterApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return FlutterApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Unwraps nested ContextThemeWrapper bases until it finds an Activity; an Application or any
     * other wrapper type gives null.
     */
    public Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextThemeWrapper) {
            return getActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static AppHelper getInstance() {
        if (instance == null) {
            synchronized (AppHelper.class) {
                if (instance == null) {
                    instance = new AppHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Goes through pxToDp, so the result is a whole number: 1080 px at density 2.75 gives 392.7 +
     * 0.5, so 393.
     */
    public float getScreenWidthDp() {
        return pxToDp(getScreenWidth());
    }

    /**
     * Gives 0 when the system has no status_bar_height dimension; the 25 dp fallback applies only
     * when the lookup throws.
     */
    public int getStatusBarHeight(Context context) {
        int height = 0;
        try {
            int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            height = dpToPx(25);
        }
        return height;
    }

    /**
     * A null object or a missing key gives an empty string; non-string values come back as text.
     */
    public String optString(JSONObject jsonObject, String name) {
        String result = EMPTY_STRING;
        try {
            if (jsonObject != null) {
                result = jsonObject.getString(name);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    /**
     * Null or unparsable text gives 0.
     */
    public double parseDouble(String str) {
        double t = 0;
        try {
            t = Double.parseDouble(str);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return t;
    }

    /**
     * Empty, malformed or out-of-range text gives 0; for example "3000000000" overflows an int and
     * yields 0.
     */
    public int parseInt(String str) {
        int t = 0;
        if(TextUtils.isEmpty(str)){
            return 0;
        }
        try {
            t = Integer.valueOf(str);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return t;
    }

    public String intToString(int val) {
        String t = "0";
        try {
            t = String.valueOf(val);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return t;
    }

    /**
     * A density of 0 or below is treated as 1, so the division stays finite.
     */
    public int pxToDp(float px) {
        float scale = FlutterApplication.getInstance().getContext().getResources().getDisplayMetrics().density;
        if (scale <= 0) {
            scale = 1;
        }
        return (int) (px / scale + 0.5f);
    }

    /**
     * Detaches a view from its ViewGroup parent if it has one; errors are printed and swallowed.
     */
    public void removeViewFromParent(View childView) {
        try {
            if (childView != null && childView.getParent() != null) {
                if (childView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) childView.getParent()).removeView(childView);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Same steps as removeViewFromParent, for children typed as ViewGroup.
     */
    public void removeGroupFromParent(ViewGroup childView) {
        try {
            if (childView != null && childView.getParent() != null) {
                if (childView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) childView.getParent()).removeView(childView);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }



}
