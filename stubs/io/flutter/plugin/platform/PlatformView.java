// Stand-in for the Flutter embedding's PlatformView: an Android view that Dart places in its tree.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
