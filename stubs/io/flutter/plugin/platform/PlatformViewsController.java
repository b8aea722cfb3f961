// Stand-in for the Flutter embedding's PlatformViewsController and its registry: keeps the factory of
// each view type and makes the views that the Dart side asks for.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public PlatformViewsController getRegistry() {
        return this;
    }

    /** False when viewType already has a factory. */
    public boolean registerViewFactory(String viewType, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewType, factory) == null;
    }

    /** The Dart side's entry point: the view viewId of viewType, or null for an unknown type. */
    public PlatformView createView(Context context, String viewType, int viewId, Object args) {
        // Flutter has no public createView; its engine makes these views when Dart asks for them.
        PlatformViewFactory factory = factories.get(viewType);
        return factory == null ? null : factory.create(context, viewId, args);
    }
}
