/*
 * Runs as a dispatcher job service: when the job starts, it checks the Wi-Fi connection and does
 * online work only if Wi-Fi is connected, finishing within the start callback.
 */
package app.veltevan.modules.background.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import zw.co.c2.gloo.utils.GlooAppUtils;

public class ServiceUnlimitedNetwork extends JobService {
  @Override public boolean onStartJob(final JobParameters job) {
    whenOnline(getBaseContext());

    // False tells the dispatcher all work ended inside this call, so no later completion signal is
    // expected.
    return false; // Answers the question: "Is there still work going on?"
  }

  @Override public boolean onStopJob(JobParameters job) {
    // False means a stopped job is not rescheduled.
    return false; // Answers the question: "Should this job be retried?"
  }

  public void whenOnline(Context context) {
    GlooAppUtils.log("Unlimited task => online call");
    boolean isConnected = false;
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo networkInfoWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

    // A null result leaves isConnected false, so nothing runs.
    if (networkInfoWifi != null)
      isConnected = networkInfoWifi.isConnected();

    if (isConnected) {
      doOnlineStuff();
    }
  }

  private void doOnlineStuff() {

  }

  private void doOfflineStuff() {

  }
}
