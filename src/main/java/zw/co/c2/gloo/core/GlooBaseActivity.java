/*
 * Base activity shared by the app's screens. On creation it installs its own uncaught-exception
 * handler and subscribes to GlooAuthManager.authStatus, turning each emission into onAppLoggedIn
 * or onAppLoggedOut. Back presses go first to visible GlooBaseFragments, and each permission
 * result is published as one LiveData value. The feedback and loader helpers all route to the
 * common_feedback view through GlooScreenUtils, and fragments are swapped with exchangeFragments.
 * On destroy it cancels tagged network calls and unlinks its exception handler from the chain.
 */
package zw.co.c2.gloo.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import zw.co.c2.gloo.R;
import zw.co.c2.gloo.auth.GlooAuthManager;
import zw.co.c2.gloo.customexceptions.GlooExceptionHandler;
import zw.co.c2.gloo.networking.GlooAPI;
import zw.co.c2.gloo.utils.GlooScreenUtils;

@SuppressWarnings("WeakerAccess")
public abstract class GlooBaseActivity extends AppCompatActivity
        implements GlooDefaultFragmentInteractionListener {

    /**
     * Any tag placed here is cancelled through GlooAPI.cancelAll when the activity is destroyed.
     */
    protected ArrayList<String> netWorkCallTags = new ArrayList<>();
    protected GlooExceptionHandler exceptionHandler;
    /**
     * Receives one PermissionsData per permission-request result. Observers compare requestCode to
     * tell concurrent requests apart.
     */
    public MutableLiveData<PermissionsData> permissionGranted = new MutableLiveData<>();
    protected FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The current default handler is handed to ours before ours replaces it, so each new
        // activity installs its handler over whatever is current; onDestroy takes it out again.
        exceptionHandler = new GlooExceptionHandler(this);
        exceptionHandler.setDefaultHandler(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        initActivity();
    }

    /**
     * With this activity as LifecycleOwner, callbacks arrive only while it is at least started,
     * and the observer is removed on destroy. LiveData delivers the current value on subscription,
     * so an activity opened while logged out gets onAppLoggedOut and finishes right away.
     */
    private void initActivity() {

        //Auth State
        GlooAuthManager.authStatus.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loggedIn) {
                // A null value is treated the same as false.
                if (loggedIn != null && loggedIn) {
                    GlooBaseActivity.this.onAppLoggedIn();
                } else {
                    GlooBaseActivity.this.onAppLoggedOut();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy interceptor set up in GlooApplication
        // apply the default font to the views this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    protected void onAppLoggedIn() {
    }

    /**
     * By default a logout closes the screen. Screens that should stay visible after logout
     * override this.
     */
    protected void onAppLoggedOut() {
        finish();
    }

    /**
     * The screen underneath holds still while this one slides down. It only takes effect when
     * called right after finish, which is why close calls finish first.
     */
    public void closeTransition() {
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom);
    }

    public void backTransition() {
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }

    public void close() {
        finish();
        closeTransition();
    }

    public void goBack() {
        finish();
        backTransition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button is treated as a back press, so fragments get the first
            // chance to consume it. The return value still comes from the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted only if every entry is PERMISSION_GRANTED; for example, results {GRANTED,
        // DENIED} stop at the second entry with false. An empty array, which Android delivers when
        // a request is interrupted, leaves the value true.
        boolean isAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        permissionGranted.setValue(new PermissionsData(requestCode, isAllGranted));
    }

    @Override
    public void onBackPressed() {
        // Default back handling (pop the back stack or finish) runs only when no visible
        // GlooBaseFragment consumes the event.
        if (!tellFragments()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlooAPI.cancelAll(netWorkCallTags);
        // This activity's handler leaves the chain, so the global handler keeps no destroyed
        // activity.
        Thread.UncaughtExceptionHandler next = exceptionHandler.getDefaultHandler();
        // The global default is replaced only while it is still this handler; if a later
        // activity's handler sits on top, the loop below repairs the link instead.
        if (Thread.getDefaultUncaughtExceptionHandler() == exceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler(next);
        }
        // Handlers installed later may have captured this one as their next handler. Walking from
        // the current default and relinking any such entry to next keeps the chain whole; for
        // example, B -> A -> system with A destroyed becomes B -> system. The walk stops at the
        // first handler that is not a GlooExceptionHandler.
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        while (h instanceof GlooExceptionHandler) {
            GlooExceptionHandler handler = (GlooExceptionHandler) h;
            if (handler.getDefaultHandler() == exceptionHandler) {
                handler.setDefaultHandler(next);
            }
            h = handler.getDefaultHandler();
        }
    }

    /**
     * Returns true at the first fragment whose user-visible hint is set and whose onBackPressed
     * returns true. Fragments are visited in the fragment manager's order, and hidden ones are
     * skipped without being asked.
     */
    private boolean tellFragments() {
        boolean consumed = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof GlooBaseFragment) {
                // Pass the event on to whatever wants to handle it
                consumed = fragment.getUserVisibleHint() && ((GlooBaseFragment) fragment).onBackPressed();
                if (consumed) {
                    break;
                }
            }
        }
        return consumed;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its activity.
     */
    public class PermissionsData {
        public int requestCode;
        public boolean isGranted;

        public PermissionsData(int requestCode, boolean isGranted) {
            this.requestCode = requestCode;
            this.isGranted = isGranted;
        }
    }

    /**
     * Implemented by GlooBaseFragment; returning true means the back press was handled and the
     * activity must not act on it.
     */
    public interface OnBackPressed {
        boolean onBackPressed();
    }

    //----------------------------------------------------------------------------------------------

    public void showFeedback(int layoutType, String title, String msg) {
        // Each helper looks up common_feedback in the current content view at call time, so the
        // subclass's layout must contain that id.
        final View commonFeedback = findViewById(R.id.common_feedback);
        GlooScreenUtils.showFeedback(commonFeedback, layoutType, title, msg);
    }

    public void showFeedbackWithButton(int layoutType, String title, String msg,
                                       String btn1Txt,
                                       final View.OnClickListener btn1Listener) {
        final View commonFeedback = findViewById(R.id.common_feedback);
        GlooScreenUtils.showFeedbackWithButton(commonFeedback, layoutType, title, msg, btn1Txt, btn1Listener);
    }

    public void showLoaderWithButton(String title, String msg,
                                     String btn1Txt,
                                     final View.OnClickListener btn1Listener) {
        final View commonFeedback = findViewById(R.id.common_feedback);
        GlooScreenUtils.showLoaderWithButton(commonFeedback, title, msg, btn1Txt, btn1Listener);
    }

    public void showLoader(String title, String msg) {
        final View commonFeedback = findViewById(R.id.common_feedback);
        GlooScreenUtils.showLoader(commonFeedback, title, msg);
    }

    public void showAnimatedWithButton(int layoutType, String title, String msg,
                                       String btn1Txt,
                                       final View.OnClickListener btn1Listener) {
        final View commonFeedback = findViewById(R.id.common_feedback);
        GlooScreenUtils.showAnimatedLoaderWithButton(commonFeedback, layoutType, title, msg, btn1Txt, btn1Listener);
    }

    public void showAnimatedLoader(int layoutType, String title, String msg) {
        final View commonFeedback = findViewById(R.id.common_feedback);
        GlooScreenUtils.showAnimatedLoader(commonFeedback, layoutType, title, msg);
    }

    public DonutProgress showProgressLoaderWithButton(String title, String msg,
                                                      String btn1Txt,
                                                      final View.OnClickListener btn1Listener) {
        final View commonFeedback = findViewById(R.id.common_feedback);
        // The returned DonutProgress lets the caller update the progress it shows.
        return GlooScreenUtils.showProgressLoaderWithButton(commonFeedback, title, msg, btn1Txt, btn1Listener);
    }

    public DonutProgress showProgressLoader(String title, String msg) {
        final View commonFeedback = findViewById(R.id.common_feedback);
        return GlooScreenUtils.showProgressLoader(commonFeedback, title, msg);
    }

    public void showShimmerLoader(int layoutId) {
        final View commonFeedback = findViewById(R.id.common_feedback);
        GlooScreenUtils.showShimmerLoader(commonFeedback, this, layoutId);
    }

    public void hideLoader() {
        final View commonFeedback = findViewById(R.id.common_feedback);
        GlooScreenUtils.hideLoader(commonFeedback);
    }

    /**
     * Replaces the fragment with custom enter, exit, pop-enter and pop-exit animations and always
     * pushes the change onto the back stack. It does nothing while the activity is finishing.
     */
    public void exchangeFragments(int container, GlooBaseFragment fragment, int enter, int exit, int pop_enter, int pop_exit) {
        if (isFinishing()) {
            return;
        }

        FragmentManager aFragmentManager = getSupportFragmentManager();
        FragmentTransaction aFragmentTransaction =
                aFragmentManager.beginTransaction();
        if (fragment.isModal()) {
            aFragmentTransaction.setCustomAnimations(enter, exit, pop_enter, pop_exit);
        } else {
            aFragmentTransaction.setCustomAnimations(enter, exit, pop_enter, pop_exit);
        }
        // Animations apply only to operations added after them.
        aFragmentTransaction.replace(container, fragment);
        // Back-stack entries are named by getmTag, the fragment's full class name, so two
        // instances of the same class share a name.
        aFragmentTransaction.addToBackStack(fragment.getmTag());
        // commit only schedules the transaction on the main thread. Committing after the activity
        // has saved its state throws IllegalStateException.
        aFragmentTransaction.commit();
    }

    /**
     * Adds to the back stack by default.
     */
    public void exchangeFragments(int container, GlooBaseFragment fragment) {
        exchangeFragments(container, fragment, true);
    }

    /**
     * Replaces without animations. With addToStack false, pressing back will not return to the
     * replaced fragment.
     */
    public void exchangeFragments(int container, GlooBaseFragment fragment, boolean addToStack) {
        if (isFinishing()) {
            return;
        }

        FragmentManager aFragmentManager = getSupportFragmentManager();
        FragmentTransaction aFragmentTransaction =
                aFragmentManager.beginTransaction();
        aFragmentTransaction.replace(container, fragment);


        if (addToStack) {
            aFragmentTransaction.addToBackStack(fragment.getmTag());
        }

        fragment.isModal();
        aFragmentTransaction.commit();
        findViewById(container).invalidate();
    }

}
