package app.ad.util;

import android.util.Log;

/**
 * Wraps android.util.Log behind one global switch, enabled by default.
 */
public class Logger {
    /**
     * the global flag.
     */
    private static boolean enabled = true;

    /**
     * logs at debug level
     */
    public static void debug(final String tag, final String message) {
        // When disabled this returns before Log; callers still build the message string.
        if (!enabled)
            return;
        Log.d(tag, message);
    }

    /**
     * logs at error level
     */
    public static void error(final String tag, final String message) {
        if (!enabled)
            return;
        Log.e(tag, message);
    }

    /**
     * logs at info level
     */
    public static void info(final String tag, final String message) {
        if (!enabled)
            return;
        Log.i(tag, message);
    }

    /**
     * enable or disable the LogCat
     */
    public static void setEnabled(final boolean enabled) {
        Logger.enabled = enabled;
    }

    /**
     * logs at warning level
     */
    public static void warn(final String tag, final String message) {
        if (!enabled)
            return;
        Log.w(tag, message);
    }
}
