/*
 * Adapts a PermissionCallbacks boolean listener to a Flutter MethodChannel result, so each
 * callback replies to Dart with the given status.
 */
package app.permission;

import io.flutter.plugin.common.MethodChannel;

public final class BoolResultForwarder implements PermissionCallbacks.BoolResultListener {
    public final MethodChannel.Result result;

    public BoolResultForwarder(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void onResult(boolean status) {
        result.success(status);
    }
}
