/*
 * Starts app-wide services at launch and keeps the device clock checked against the server.
 * onCreate initialises the database, asks the server for its time, starts a one-minute countdown
 * that posts a tick each second and repeats the time check whenever it finishes, then creates the
 * preferences and adds the foreground/background observer. Each successful time check posts either
 * a warning message or an empty string to invalidTime, which BaseActivity turns into a blocking
 * date dialog or its dismissal.
 */
package app.veltevan.core;

import android.content.Context;
import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import app.veltevan.modules.controller.MainActivity;
import app.veltevan.repo.database.AppDataBase;
import app.veltevan.repo.network.networkmodels.DateTimeResponse;

import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

import zw.co.c2.gloo.core.GlooApplication;
import zw.co.c2.gloo.core.GlooConfiguration;
import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class MyApplication extends GlooApplication {

    private static MutableLiveData<Boolean> appTick;

    /*
     * Ticks every second while the ticker runs
     */
    public static MutableLiveData<Boolean> getAppTick() {
        // Created lazily so the getter never returns null, even after onTerminate clears the
        // field.
        if (appTick == null) {
            appTick = new MutableLiveData<>();
        }
        return appTick;
    }

    private static MutableLiveData<String> invalidTime;

    public static MutableLiveData<String> getInvalidTime() {
        if (invalidTime == null) {
            invalidTime = new MutableLiveData<>();
        }
        return invalidTime;
    }

    /**
     * Assigned in onCreate, so it is null until the application has been created.
     */
    public static SharedPreferences Preferences;

    CountDownTimer counter;
    /**
     * Each run lasts 60 s with a tick every 1 s; onFinish restarts the same timer, so the server
     * time is rechecked about once a minute.
     */
    private void startTicker() {
        counter = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                getAppTick().postValue(true);
            }

            public void onFinish() {
                checkForServerTime();
                counter.start();
            }

        };
        counter.start();
    }

    private void validateAppTime(String serverTimeStr) {
        DateTime serverTime = new DateTime(serverTimeStr);
        DateTime appDate = DateTime.now();
        // Whole minutes between the two. A 1 min 59 s gap gives 1 and no warning; a 2 min gap, or
        // an hour, gives a warning.
        int minutes = Minutes.minutesBetween(appDate, serverTime).getMinutes();
        if (Math.abs(minutes) >= 2) {
            getInvalidTime().postValue("Application time and server time differ by more than a minute. Please correct your phones date to use the app. The Server time is " + serverTime.toString("EEEE, dd MMMM yyyy HH:mm"));
        } else {
            // An empty string tells BaseActivity to dismiss the warning dialog.
            getInvalidTime().postValue("");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppDataBase.init(super.getApplicationContext());

        /*
         * Run Starters
         */
        checkForServerTime();

        startTicker();

        Preferences = new SharedPreferences(this);

        exceptionRecoveryClass = MainActivity.class;

        /*
         * Manages App State
         */
        AppLifecycleObserver appLifecycleObserver = new AppLifecycleObserver(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);
    }

    @Override
    protected GlooConfiguration getConfig() {
        return  new Config();
    }

    @Override
    public void onAppCustomCrash(Throwable e) {
    }

    @Override
    public void onTerminate() {

        super.onTerminate();

        /*
         * App Time Management
         */
        if (counter != null) {
            counter.cancel();
            counter = null;
        }

        // Nulls the LiveData holders; the getters create fresh ones on next use.
        appTick = null;
        invalidTime = null;

    }

    /**
     * Hands the server's time to validateAppTime; without an answer the last verdict stands.
     */
    private void checkForServerTime() {
        GlooAPI.get(DateTimeResponse.class, "system/time", new HashMap<String, String>(), new AsyncResponse<DateTimeResponse>() {
            @Override
            public void taskSuccess(DateTimeResponse data) {
                validateAppTime(data.Date);
            }

            @Override
            public void taskError(String message) {
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse errorResponse) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex support here because attachBaseContext runs before onCreate and any
        // code from secondary dex files.
        MultiDex.install(this);
    }
}
