/*
 * Answers the Dart channel "channel.plugin" once attachToEngine has created the channel and set
 * this object as its handler, after which each call is logged and dispatched by method name. Only
 * "loadChanel" returns data: a JSON string built from the config that AppHelper loads for the
 * "file" argument. Every other method gets a null success.
 */
package app.plugins;

import androidx.annotation.NonNull;

import app.ad.util.AppHelper;
import app.ad.util.Logger;

import app.ad.sdk.core.model.AdConfig;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class ChannelPluginHandler implements MethodChannel.MethodCallHandler {

    private static final String CHANNEL = "channel.plugin";
    private static final String TAG = "ChannelPlugin";

    private MethodChannel channel;

    public void attachToEngine(FlutterEngine flutterEngine) {
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);

    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Logger.debug(TAG, "onMethodCall:call-->method:" + call.method + ",arguments:" + call.arguments);

        if ("loadChanel".equals(call.method)) {
            if (result != null) {
                // The "file" argument is passed as received, so it is null when Dart leaves it
                // out.
                AdConfig config = AppHelper.getInstance().loadConfig(call.argument("file"));
                // The three config values are spliced into a fixed JSON template; for example,
                // values 1, 2 and 3 give {"site_id":"1","soft_id":"2","mid":"3"}.
                String channelJson = "{\"site_id\":\"" + config.getSiteId() + "\",\"soft_id\":\"" + config.getSoftId() + "\",\"mid\":\"" + config.getMid() + "\"}";
                Logger.debug(TAG, "onMethodCall2:invokeMethod-->channelJson:" + channelJson);
                result.success(channelJson);
            }
        } else {
            if (result != null) {
                // Unknown methods reply with a null success rather than notImplemented, so Dart
                // sees no error.
                result.success(null);
            }
        }
    }
}
