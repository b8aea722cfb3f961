// Stand-in for the Flutter embedding's StandardMessageCodec. Calls here pass Java objects, not bytes,
// so the codec has nothing to encode.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
