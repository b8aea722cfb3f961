/*
 * Serves a device identifier over the "imei.plugin" channel once attachToEngine has registered the
 * handler. getImei caches the telephony device id in the imei field. It falls back to the Android
 * ID when the phone-state permission is missing, when the lookup throws, or when the id is
 * "unknown" or empty.
 */
package app.plugins;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.widget.FlutterApplication;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class ImeiPlugin implements MethodChannel.MethodCallHandler {

    private static final String CHANNEL = "imei.plugin";

    private MethodChannel channel;

    /**
     * Reads Settings.Secure.ANDROID_ID through the application context held by FlutterApplication;
     * this read needs no runtime permission.
     */
    private String getAndroidId() {
        return Settings.Secure.getString(FlutterApplication.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private String imei;

    @SuppressLint("HardwareIds")
    public String getImei(Context context) {

        // The telephony lookup runs only while the cache is empty, so any stored value, including
        // a fallback Android ID, is reused on later calls.
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // This returns the Android ID without storing it, so the telephony lookup runs
                    // again on the next call.
                    return getAndroidId();
                }
                imei = tm.getDeviceId();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // A stored "unknown" is replaced by the Android ID even when it came from the cache.
        if ("unknown".equals(imei)) {
            imei = getAndroidId();
        }

        if (TextUtils.isEmpty(imei)) {
            imei = getAndroidId();
        }

        // Maps an empty or null result to "" so the channel reply is never null on this path.
        return TextUtils.isEmpty(imei) ? "" : imei;
    }

    public void attachToEngine(FlutterEngine flutterEngine) {
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {

        if ("getImei".equals(call.method)) {
            String imei = getImei(FlutterApplication.getInstance().getContext());
            if (result != null) {
                result.success(imei);
            }

        } else if (result != null) {
            // Any other method gets an empty string rather than an error.
            result.success("");
        }
    }
}
