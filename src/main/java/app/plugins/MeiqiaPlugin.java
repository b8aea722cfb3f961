/*
 * Bridges the "mq.plugin" channel to the MQ customer-service SDK for one FlutterActivity. Building
 * an instance, directly or through register, creates the channel, sets this object as its handler
 * and registers the generated plugins on the same engine. "initSDK" configures the SDK with an app
 * id and installs a lifecycle callback. That callback opens the SDK service when a conversation
 * activity starts and closes it when the activity stops. "show" opens the conversation screen with
 * a client info map. sendEvent and sendEventWithResult call Dart methods over the same channel.
 */
package app.plugins;

import android.os.Bundle;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;

public class MeiqiaPlugin implements MethodChannel.MethodCallHandler {

    private static final String CHANNEL = "mq.plugin";

    private final FlutterActivity activity;
    private final MethodChannel channel;

    public MeiqiaPlugin(FlutterActivity activity, FlutterEngine flutterEngine) {
        this.activity = activity;
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);

        // Also registers every generated Flutter plugin on this engine, so each construction has
        // that side effect.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
    }

    private void initMeiqia(String id) {
        // A null or empty id returns silently, leaving the SDK unconfigured even though initSDK
        // still replies true.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (activity == null) {
            return;
        }
        // The init success and failure callbacks are empty, so the outcome is not reported to
        // Dart.
        MQConfig.init(activity.getApplicationContext(), id, new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        // Only start and stop are handled: the SDK service is opened while a conversation screen
        // is started and closed once it stops; the other lifecycle events are ignored.
        MQConfig.setActivityLifecycleCallback(new MQActivityLifecycleCallback() {
            @Override
            public void onActivityCreated(MQConversationActivity mqConversationActivity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(MQConversationActivity mqConversationActivity) {
                if (mqConversationActivity != null) {
                    MQManager.getInstance(mqConversationActivity.getApplicationContext()).openMeiqiaService();
                }
            }

            @Override
            public void onActivityResumed(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onActivityPaused(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onActivityStopped(MQConversationActivity mqConversationActivity) {
                if (mqConversationActivity != null) {
                    MQManager.getInstance(mqConversationActivity.getApplicationContext()).closeMeiqiaService();
                }
            }

            @Override
            public void onActivitySaveInstanceState(MQConversationActivity mqConversationActivity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(MQConversationActivity mqConversationActivity) {

            }
        });
    }

    /**
     * Keeps no reference to the new instance; the channel holds it as its handler.
     */
    public static void register(FlutterActivity flutterActivity, FlutterEngine flutterEngine) {
        new MeiqiaPlugin(flutterActivity, flutterEngine);
    }

    private void showConversation(HashMap<String, String> clientInfo) {
        if (activity == null) {
            return;
        }
        // Builds the SDK's conversation intent with clientInfo as the visitor details, then starts
        // it from the Flutter activity.
        Intent intent = new MQIntentBuilder(activity.getContext())
                .updateClientInfo(clientInfo)
                .build();
        activity.startActivity(intent);
    }

    /**
     * Calls a Dart method without waiting for a reply; channel is final and assigned in the
     * constructor.
     */
    public void sendEvent(String method, Object arguments) {
        if (channel != null) {
            channel.invokeMethod(method, arguments);
        }
    }

    /**
     * Works like sendEvent, but Dart's reply, error or notImplemented is delivered to result.
     */
    public void sendEventWithResult(String method, Object arguments, MethodChannel.Result result) {
        if (channel != null) {
            channel.invokeMethod(method, arguments, result);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {

        if ("initSDK".equals(call.method)) {
            // Only the presence of "id" is checked, so an empty string still gets a true reply
            // while initMeiqia does nothing.
            if (call.argument("id") != null) {
                initMeiqia(call.argument("id"));
                if (result != null) {
                    result.success(true);
                }
            } else if (result != null) {
                // Replies with error code "0" and empty details when id is absent.
                result.error("0", "id is null", "");
            }
        } else if ("show".equals(call.method)) {
            Object info = call.argument("info");
            if (info != null) {
                // The standard codec decodes Dart maps as HashMap, so the cast works for any map,
                // but the String key and value types are not checked.
                showConversation((HashMap<String, String>) info);
                if (result != null) {
                    result.success(true);
                }
            } else if (result != null) {
                result.error("0", "info is null", "");
            }
        } else if (result != null) {
            // Unrecognized methods reply true rather than an error.
            result.success(true);
        }
    }
}
