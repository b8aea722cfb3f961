// Stand-in for the Flutter embedding's DartExecutor, with the Dart side played by whoever sets the
// DartHandler: each channel's calls reach the handler that native code set for it, and calls that
// native code sends reach the DartHandler.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {

    /** The Dart side: receives the calls native code sends; callback is null when no reply is awaited. */
    public interface DartHandler {
        void onMethodCall(String channel, MethodCall call, MethodChannel.Result callback);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private DartHandler dartHandler;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        if (dartHandler != null) {
            dartHandler.onMethodCall(channel, call, callback);
        } else if (callback != null) {
            callback.notImplemented();
        }
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * Flutter's DartExecutor has no such hook or invokeFromDart; there, Dart code itself sends and
     * answers these calls.
     */
    public void setDartHandler(DartHandler dartHandler) {
        this.dartHandler = dartHandler;
    }

    /** The Dart side's call on channel; a channel without a handler is not implemented. */
    public void invokeFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
