/*
 * Wires the native side into the Flutter engine while the activity configures it. Each plugin
 * attaches its method channels, and two platform view types are registered whose factories differ
 * only in the ad type they pass on.
 */
package com.android.widget;

import androidx.annotation.NonNull;

import app.ad.platform.BannerViewFactory;
import app.constants.AppConstants;
import app.plugins.ChannelPluginHandler;
import app.plugins.ImeiPlugin;
import app.plugins.MeiqiaPlugin;
import app.plugins.WebViewPlugin;
import app.plugins.WechatChannelHandler;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

/**
 * The start: registers every plugin and platform view factory with the Flutter engine.
 */
public class MainActivity extends FlutterActivity {

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // The superclass call registers the generated plugins, and the plugins below are added on
        // top of them.
        super.configureFlutterEngine(flutterEngine);
        MeiqiaPlugin.register(this, flutterEngine);
        WebViewPlugin.register(flutterEngine);
        new ChannelPluginHandler().attachToEngine(flutterEngine);
        new ImeiPlugin().attachToEngine(flutterEngine);
        new WechatChannelHandler().attachToEngine(flutterEngine);
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        // Dart asks for these views by the strings top.banner.plugin and top.native.plugin. The
        // tests see each view's events on that string plus an underscore and the view id, for
        // example top.banner.plugin_1.
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("top.banner.plugin", new BannerViewFactory(messenger, AppConstants.bannerAdType));
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("top.native.plugin", new BannerViewFactory(messenger, AppConstants.nativeAdType));
    }
}
