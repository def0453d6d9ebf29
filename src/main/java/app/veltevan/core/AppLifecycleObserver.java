/*
 * Logs process-wide moves between foreground and background: once added to the process lifecycle,
 * ON_START calls onEnterForeground and ON_STOP calls onEnterBackground, each writing one debug
 * line under the tag "APP CYCLE HIT".
 */
package app.veltevan.core;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class AppLifecycleObserver implements LifecycleObserver {
    public static final String TAG = AppLifecycleObserver.class.getName();
    private final Context context;

    public AppLifecycleObserver(Context context) {
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        Log.d("APP CYCLE HIT", "onEnterForeground");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        Log.d("APP CYCLE HIT", "onEnterBackground");
    }
}
