package app.veltevan.modules.background.core;

import android.content.Context;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;

public class InBackground {

  public static void init(){

  }

  /**
   * Schedules ServiceAnyNetwork once any network is reachable; a new dispatcher is built per call.
   */
  public static void runWhenOnAnyNetwork(Context context) {
    // Get a dispatcher using the Google Play driver
    FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

    Job myJob = dispatcher.newJobBuilder()
        // the JobService that will be called
        .setService(ServiceAnyNetwork.class)
        // uniquely identifies the job
        .setTag("network-any")
        .setConstraints(Constraint.ON_ANY_NETWORK)
        .build();

    // mustSchedule throws rather than returning a result code when the driver cannot schedule the
    // job.
    dispatcher.mustSchedule(myJob);
  }

  /**
   * Unmetered constraint only gates start; ServiceUnlimitedNetwork still rechecks Wi-Fi when it
   * runs.
   */
  public static void runWhenOnUnlimitedNetwork(Context context) {
    // Get a dispatcher using the Google Play driver
    FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

    Job myJob = dispatcher.newJobBuilder()
        // the JobService that will be called
        .setService(ServiceUnlimitedNetwork.class)
        // uniquely identifies the job
        .setTag("network-unlimited")
        .setConstraints(Constraint.ON_UNMETERED_NETWORK)
        .build();

    dispatcher.mustSchedule(myJob);
  }

  /**
   * Runs ServiceCharging only while the device is charging, under tag "power-plugged_in".
   */
  public static void runWhenOnDeviceIsCharging(Context context) {
    // Get a dispatcher using the Google Play driver
    FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

    Job myJob = dispatcher.newJobBuilder()
        // the JobService that will be called
        .setService(ServiceCharging.class)
        // uniquely identifies the job
        .setTag("power-plugged_in")
        .setConstraints(Constraint.DEVICE_CHARGING)
        .build();

    dispatcher.mustSchedule(myJob);
  }
}
