/*
 * Holds the callback types that receive a result either as a boolean or as an int status.
 */
package app.permission;

public final class PermissionCallbacks {

    public interface BoolResultListener {
        void onResult(boolean status);
    }

    public interface IntResultListener {
        void onSuccess(int status);
    }
}
