package zw.co.c2.gloo.customexceptions;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import zw.co.c2.gloo.utils.GlooAppUtils;

/**
 * Turns an uncaught exception into the crash screen: GlooExceptionActivity is started in a new task
 * with the throwable as its "throwable" extra, and this process ends. A crash of the crash screen
 * itself, or one that cannot be shown, goes on to the handler that was current before this one.
 */
public class GlooExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Activity activity;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public GlooExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    public void setDefaultHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public Thread.UncaughtExceptionHandler getDefaultHandler() {
        return defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        GlooAppUtils.log("Uncaught exception: " + throwable);
        if (!(activity instanceof GlooExceptionActivity)) {
            try {
                Intent intent = new Intent(activity, GlooExceptionActivity.class);
                intent.putExtra("throwable", throwable);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                Process.killProcess(Process.myPid());
                return;
            } catch (Exception e) {
                GlooAppUtils.log("Crash screen could not be opened: " + e);
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
