/*
 * Builds one BannerPlatformView for each platform view Dart asks for. Each view wraps a fresh
 * ExpressView and gets the shared messenger, the view id, the creation params and the fixed ad
 * type that was chosen when this factory was registered.
 */
package app.ad.platform;

import android.content.Context;

import com.android.widget.advert.widget.ExpressView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Makes a BannerPlatformView of the given ad type for each view that Dart creates.
 */
public class BannerViewFactory extends PlatformViewFactory {

    private final BinaryMessenger messenger;
    private final String type;

    public BannerViewFactory(BinaryMessenger messenger, String type) {
        // StandardMessageCodec decodes the creation params that Dart sends, so a map from Dart
        // arrives here as a Map.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Any argument that isn't a Map, including null when Dart sent no params, becomes null
        // params.
        Map<String, Object> params = args instanceof Map ? (Map<String, Object>) args : null;
        return new BannerPlatformView(new ExpressView(context), messenger, viewId, params, type);
    }
}
