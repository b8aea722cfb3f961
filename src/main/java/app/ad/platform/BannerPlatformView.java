/*
 * Hosts one express ad view as a Flutter platform view and links it to Dart over a method channel
 * that belongs to this view alone. The constructor opens the channel and reads the ad id and size
 * from the creation params. It then sets up the view, hooks an event listener and starts loading.
 * Each ad event is forwarded to Dart as a method call whose argument is a JSON string. Dart can
 * call "remove" to detach the view from its parent, and dispose destroys the view and unhooks the
 * channel handler.
 */
package app.ad.platform;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.ad.sdk.core.model.AdDislikeInfo;
import app.ad.sdk.core.listener.AdEventListener;

import app.ad.util.AppHelper;

import app.constants.AppConstants;

import com.android.widget.advert.widget.ExpressView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import org.json.JSONObject;

import java.util.Map;

public class BannerPlatformView implements PlatformView, MethodChannel.MethodCallHandler {

    private final int viewId;
    private ExpressView expressView;
    private MethodChannel channel;
    private BinaryMessenger messenger;
    private static String BANNER_CHANNEL_PREFIX = "top.banner.plugin";
    private static String NATIVE_CHANNEL_PREFIX = "top.native.plugin";
    private String adId;
    private String adType;

    public BannerPlatformView(ExpressView expressView, BinaryMessenger messenger, int viewId, Map<String, Object> params, String type) {
        this.expressView = expressView;
        this.viewId = viewId;
        this.messenger = messenger;
        // The banner type ("3") uses the banner prefix and every other type the native prefix. For
        // view 7 the Dart side must listen on "top.banner.plugin_7".
        if (AppConstants.bannerAdType.equals(type)) {
            channel = new MethodChannel(messenger, BANNER_CHANNEL_PREFIX + "_" + viewId);
        } else {
            channel = new MethodChannel(messenger, NATIVE_CHANNEL_PREFIX + "_" + viewId);
        }
        // The handler is registered before the null checks, so even a view built without an ad
        // view or params answers calls from Dart and can be unhooked in dispose.
        channel.setMethodCallHandler(this);
        // With no ad view or params the constructor stops here: nothing is loaded, no event is
        // sent, and adId and adType stay null.
        if (expressView == null || params == null) {
            return;
        }
        adType = type;
        // When the params leave them out, the width defaults to the screen width in dp and the
        // height to 0.
        double w = AppHelper.getInstance().getScreenWidthDp();
        double h = 0;
        // The casts need the id to arrive as a String and the sizes as Double; anything else
        // throws and is caught, and whatever was assigned before the failure is kept. For params
        // {id: "a1", w: 320} with 320 sent as an int, the width cast fails, so the view loads with
        // the screen width and height 0.
        try {
            adId = (String) params.get("id");
            Object paramW = params.get("w");
            Object paramH = params.get("h");
            if (null != paramW) {
                w = (double) paramW;
            }
            if (null != paramH) {
                h = (double) paramH;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // The finally block also runs after a failed cast, so the ad still loads whenever an
            // id was read; an empty or missing id reports didError to Dart instead of loading.
            if (!TextUtils.isEmpty(adId)) {
                expressView.setAdWidth((float) w);
                expressView.setAdHeight((float) h);
                expressView.setAdHead("8");
                expressView.setAdType(adType);
                expressView.setAdId(adId);
                // Each callback builds its JSON payload by joining strings. Only the error message
                // goes through JSONObject.quote, which adds the quotes and escapes it.
                expressView.setAdEventListener(new AdEventListener() {
                    @Override
                    public void onShow(String scene) {
                        send("didShow", "{\"id\":\"" + adId + "\",\"scene\":\"" + scene + "\"}");
                    }

                    @Override
                    public void onDislike(AdDislikeInfo adDislikeInfo) {
                        send("didDislike", "{\"id\":\"" + adId + "\"}");
                    }

                    @Override
                    public void onHeightChanged(int height) {
                        // The height goes out as a quoted string, so 250 is sent as
                        // "height":"250".
                        send( "didHeight", "{\"id\":\"" + adId + "\",\"height\":\"" + height + "\"}");
                    }

                    @Override
                    public void onClick() {
                        send("didClick", "{\"id\":\"" + adId + "\"}");
                    }

                    @Override
                    public void onError(int code, String message, String detail) {
                        send("didError", "{\"id\":\"" + adId + "\",\"message\":" + JSONObject.quote(message) + "}");
                    }

                    @Override
                    public void onRewardVerify() {
                        send("didRewardVerify", "{\"id\":\"" + adId + "\"}");
                    }

                    @Override
                    public void onSuccess() {
                        send("didSuccess", "{\"id\":\"" + adId + "\"}");
                    }
                });
                expressView.load();
            } else {
                send("didError", "{\"id\":\"" + adId + "\",\"message\":\"广告位ID错误\"}");
            }
        }
    }

    /**
     * Calls to Dart are sent without a result callback, so any reply or failure on the Dart side
     * is ignored.
     */
    private void send(String name, String args) {
        if (channel != null) {
            channel.invokeMethod(name, args);
        }
    }

    @Override
    public View getView() {
        return expressView;
    }

    /**
     * Destroys the ad view and detaches the handler, so calls from Dart on this channel are no
     * longer delivered here.
     */
    @Override
    public void dispose() {
        if (expressView != null) {
            expressView.destroy();
        }
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
    }


    /**
     * Only "remove" does anything: it detaches the ad view from its parent, with ExpressView
     * passed as a ViewGroup, and tells Dart through didRemove with an empty argument. Every call,
     * known or not, is answered with success(null).
     */
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if ("remove".equals(call.method)) {
            if (expressView != null) {
                AppHelper.getInstance().removeGroupFromParent(expressView);
            }
            send("didRemove", "");
        }
        if (result != null) {
            result.success(null);
        }
    }

}
