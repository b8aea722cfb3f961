/*
 * Exposes GameWebView to Flutter as a platform view of type "web.plugin". register installs
 * WebViewFactory on the engine's registry, and Flutter calls create for each embedded view it
 * builds. Creation params are decoded by StandardMessageCodec. When they form a non-empty map, the
 * "jsChannelName" entry, the view id and the view type string set up a JavaScript channel over the
 * shared binary messenger. dispose destroys the web view when Flutter removes the platform view.
 */
package app.plugins;

import android.content.Context;
import android.view.View;

import com.android.widget.view.GameWebView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class WebViewPlugin {

    private static final String CHANNEL = "web.plugin";

    public static void register(FlutterEngine flutterEngine) {
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory(CHANNEL, new WebViewFactory(flutterEngine.getDartExecutor().getBinaryMessenger()));
    }

    public static class WebViewPlatformView implements PlatformView {
        private final GameWebView webView;

        @SuppressWarnings(value = {"unchecked", "ConstantConditions"})
        public WebViewPlatformView(Context context, int id, Map<String, Object> params, BinaryMessenger binaryMessenger) {
            webView = new GameWebView(context);
            webView.setBinaryMessenger(binaryMessenger);
            // A null or empty params map skips the JS channel, so that view has no bridge to Dart.
            if (params != null && params.size() > 0) {
                // The entry is cast to String without a check, and a missing key passes null.
                webView.initJsChannel((String)params.get("jsChannelName"), id, CHANNEL);
            }
        }

        @Override
        public View getView() {
             return webView;
        }

        @Override
        public void dispose() {
            webView.destroy();
        }
    }

    public static class WebViewFactory extends PlatformViewFactory {
        private final BinaryMessenger binaryMessenger;

        public WebViewFactory(BinaryMessenger binaryMessenger) {
            super(StandardMessageCodec.INSTANCE);
            this.binaryMessenger = binaryMessenger;
        }

        @SuppressWarnings(value = {"unchecked", "ConstantConditions"})
        @Override
        public PlatformView create(Context context, int id, Object args) {
            Map<String, Object> params = null;
            // Args that are not a map, including null, become null params instead of causing a
            // ClassCastException.
            if (args instanceof Map) {
                params = (Map<String, Object>)args;
            }
            return new WebViewPlatformView(context, id, params, binaryMessenger);
        }
    }
}
