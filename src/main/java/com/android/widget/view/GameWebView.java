/*
 * Each instance owns a method channel named after its view id. Dart loads pages over that channel,
 * and the page's JS interface sends text back on the same channel. setBinaryMessenger must be
 * called before initJsChannel, which builds the channel from the messenger. destroy detaches the
 * handler before the WebView goes.
 */
package com.android.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Web view for a game page. Its JS channel carries the page's messages to Dart over the view's own
 * method channel, on which Dart also has pages loaded.
 */
public class GameWebView extends WebView {

    private BinaryMessenger binaryMessenger;
    /**
     * Null until initJsChannel runs. postMessage and destroy both use it.
     */
    private MethodChannel methodChannel;

    @SuppressLint("SetJavaScriptEnabled")
    public GameWebView(Context context) {
        super(context);
        // Scripts must run for the page to reach the interface that initJsChannel adds.
        getSettings().setJavaScriptEnabled(true);
    }

    public void setBinaryMessenger(BinaryMessenger binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
    }

    /**
     * Opens the method channel channel_viewId, on which Dart's loadUrl {url} loads a page, and
     * exposes jsChannelName.postMessage(text) to the page, which calls jsChannelName on Dart's side
     * with that text from the main thread.
     */
    public void initJsChannel(final String jsChannelName, int viewId, String channel) {
        // The channel name is channel, an underscore and the view id, so web.plugin with view 3
        // gives web.plugin_3, the name MainActivityTest calls.
        methodChannel = new MethodChannel(binaryMessenger, channel + "_" + viewId);
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if ("loadUrl".equals(call.method)) {
                    loadUrl(call.argument("url"));
                    result.success(null);
                } else {
                    result.notImplemented();
                }
            }
        });
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The page sees this object under jsChannelName, so the name Game gives
        // window.Game.postMessage.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(final String message) {
                // JavascriptInterface methods run on a WebView background thread, while a
                // MethodChannel must be used on the main thread, hence the post.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        methodChannel.invokeMethod(jsChannelName, message);
                    }
                });
            }
        }, jsChannelName);
    }

    /** Also stops the view's method channel, which holds this view. */
    @Override
    public void destroy() {
        // Null when initJsChannel never ran.
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
        }
        super.destroy();
    }
}
