// Stand-in for the Flutter embedding's BinaryMessenger: carries method calls by channel name between
// native code and the Dart side. Flutter's engine serves no registry here.
package io.flutter.plugin.common;

/**
 * Flutter's version carries encoded ByteBuffer messages, not MethodCall objects.
 */
public interface BinaryMessenger {

    /** Sends a call from native code to the Dart side; the reply, if any, goes to callback. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);

    /** The handler that answers the Dart side's calls on channel; null takes it away. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
