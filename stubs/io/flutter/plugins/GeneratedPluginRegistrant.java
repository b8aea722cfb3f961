// Stand-in for the registrant that the Flutter tool generates from the app's pub plugins. None of
// their Java ships here, so it registers none.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    /**
     * Ignores flutterEngine, whereas the generated method adds each plugin to
     * flutterEngine.getPlugins().
     */
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
