/*
 * Adapts a NotifyCallbacks int listener to a Flutter MethodChannel result, so each success
 * callback replies to Dart with the status.
 */
package app.permission;

import io.flutter.plugin.common.MethodChannel;

public final class IntResultNotifier implements NotifyCallbacks.IntResultNotifyListener {
    public final MethodChannel.Result result;

    public IntResultNotifier(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void onSuccess(int status) {
        result.success(status);
    }
}
