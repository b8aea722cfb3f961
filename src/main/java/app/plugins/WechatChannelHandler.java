/*
 * Handles the "byte.plugin" channel once attachToEngine has registered it, and forwards three
 * methods to WechatSdk and WechatLoginHelper. "initSDK" builds a WechatConfig from the appid and
 * appChannel arguments and registers it. "register" and "login" pass a fixed platform or the uid
 * on. Every call, known or not, then replies with a null success, so Dart learns nothing of
 * failures.
 */
package app.plugins;

import android.content.Context;

import androidx.annotation.NonNull;

import app.stats.WechatCallback;
import app.stats.WechatConfig;
import app.stats.WechatSdk;
import app.stats.report.WechatLoginHelper;

import com.android.widget.FlutterApplication;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class WechatChannelHandler implements MethodChannel.MethodCallHandler {

    private static final String CHANNEL = "byte.plugin";
    private MethodChannel channel;

    private void initSdk(String appid, String appChannel) {
        Context context = FlutterApplication.getInstance().getContext();
        // Without an application context, initSdk returns silently and the channel still replies
        // with success.
        if (context == null) {
            return;
        }
        WechatConfig wechatConfig = new WechatConfig(appid, appChannel);
        // Platform 0, debug off and sandbox off are fixed here; only SDK logging is turned on.
        wechatConfig.setPlatform(0);
        // Errors reported through this callback are dropped.
        wechatConfig.setCallback(new WechatCallback() {
            @Override
            public void onError(String message, Throwable error) {
            }
        });
        wechatConfig.setDebug(false);
        wechatConfig.setSandbox(false);
        WechatSdk.setLogEnabled(true);
        WechatSdk.register(context, wechatConfig);
    }

    public void attachToEngine(FlutterEngine flutterEngine) {
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {

        if ("initSDK".equals(call.method)) {
            initSdk(call.argument("appid"), call.argument("appChannel"));
        } else if ("register".equals(call.method)) {
            WechatLoginHelper.registerPlatform("wechat", true);
        } else if ("login".equals(call.method)) {
            // The same uid is set on WechatSdk first and then used for the login report; a missing
            // uid passes null to both.
            WechatSdk.setUserId(call.argument("uid"));
            WechatLoginHelper.loginWithUid(call.argument("uid"), true);
        }

        if (result != null) {
            result.success(null);
        }
    }
}
