/*
 * Base callback for network results. The final callTask methods forward to taskSuccess, taskFail
 * or taskError only while shouldCallback returns true. That check happens at delivery time, so a
 * subclass can silence replies that arrive after it has finished.
 */
package zw.co.c2.gloo.networking;

public abstract class AsyncResponse<T> {

    public final void callTaskSuccess(T t) {
        if (shouldCallback()) {
            taskSuccess(t);
        }
    }

    public final void callTaskFail(int code, APIErrorResponse apiError) {
        if (shouldCallback()) {
            taskFail(code, apiError);
        }
    }

    public final void callTaskError(String error) {
        if (shouldCallback()) {
            taskError(error);
        }
    }

    // Subclasses can return false to suppress the task callbacks
    public boolean shouldCallback() {
        return true;
    }

    public abstract void taskSuccess(T data);
    public abstract void taskFail(int code, APIErrorResponse apiError);
    public abstract void taskError(String err);
}
