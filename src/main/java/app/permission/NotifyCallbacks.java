/*
 * Holds one callback type, which receives an int status.
 */
package app.permission;

public final class NotifyCallbacks {

    public interface IntResultNotifyListener {
        void onSuccess(int status);
    }
}
