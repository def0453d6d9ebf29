/*
 * Supplies the shared behaviour of the app's screens. On create it watches the server-time verdict
 * to show or hide a blocking date dialog, and watches the auth status to attach or detach an
 * observer that routes each required-action notification to the matching screen. Subclasses also
 * get toolbar title handling, a close icon wired to back on every resume, toasts, a one-at-a-time
 * terms check and a settings fetch into preferences. Each handled notification is reset to an
 * empty string so it isn't acted on again, and subscription-payment results are relayed to the
 * attached fragments.
 */
package app.veltevan.core;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.veltevan.R;
import app.veltevan.modules.authentication.registration.RegisterActivity;
import app.veltevan.modules.authentication.ui.AuthRequiredActivity;
import app.veltevan.modules.authentication.ui.TermsActivity;
import app.veltevan.modules.subscription.ui.SubscriptionPaymentRequiredActivity;
import app.veltevan.repo.database.AppDataBase;
import app.veltevan.repo.network.networkmodels.SettingsResponse;
import app.veltevan.repo.network.networkmodels.UserTermsResponse;
import app.veltevan.utils.NotificationCenter;

import com.facebook.Profile;
import com.facebook.login.LoginManager;

import java.util.HashMap;

import org.parceler.Parcels;

import zw.co.c2.gloo.auth.GlooAuthManager;
import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;
import zw.co.c2.gloo.utils.GlooAppUtils;
import zw.co.c2.gloo.widgets.GlooNativeSelectImageActivity;

public abstract class BaseActivity extends GlooNativeSelectImageActivity {

    /**
     * Date-warning dialog, created lazily by dateCheck and reused for every later message.
     */
    AlertDialog alertDialog;

    /**
     * When true, BaseFragment.showBackButton leaves the action-bar up indicator unchanged.
     */
    public boolean prohibitBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the framework title; visible titles go into the toolbar_title view through the
        // setTitle overrides below.
        super.setTitle("");

        // Both this and the auth observer below are bound to this activity's lifecycle, so
        // LiveData stops delivering to them once it is destroyed.
        dateCheck();

        // Any stored user, paid or unpaid, or a false auth value attaches authObserver; only a
        // null or true status with no stored user detaches it. Example: auth true, user present
        // with RegistrationPaid false, takes the second branch and observes.
        GlooAuthManager.authStatus.observe(this, isAuthenticated -> {
            if (isAuthenticated != null && !isAuthenticated) {
                NotificationCenter.getAuthReqiredNotifcation().observe(BaseActivity.this, authObserver);
            } else if (MySession.getMyUser() != null && !MySession.getMyUser().RegistrationPaid) {
                NotificationCenter.getAuthReqiredNotifcation().observe(BaseActivity.this, authObserver);
            } else if (MySession.getMyUser() != null && MySession.getMyUser().Status == 1) {
                NotificationCenter.getAuthReqiredNotifcation().observe(BaseActivity.this, authObserver);
            } else if (MySession.getMyUser() != null && MySession.getMyUser().RegistrationPaid) {
                NotificationCenter.getAuthReqiredNotifcation().observe(BaseActivity.this, authObserver);
            } else {
                NotificationCenter.getAuthReqiredNotifcation().removeObserver(authObserver);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Run on every resume, so the close icon is wired whenever the screen returns to the
        // front.
        setUpCloseScreen();
    }

    private void dateCheck() {
        // The dialog is built once and reused. A non-empty message shows it with that text, and
        // an empty one dismisses it.
        MyApplication.getInvalidTime().observe(this, s -> {
            if (!TextUtils.isEmpty(s)) {
                if (alertDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setTitle("Invalid Date");
                    builder.setMessage(s)
                            .setCancelable(false)
                            .setPositiveButton("OKAY",
                                    (dialog, id) -> startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0));
                    alertDialog = builder.create();
                    // Not cancelable at builder or dialog level, so back presses and outside taps
                    // leave it open.
                    alertDialog.setCancelable(false);
                }
                // A later message replaces the one the dialog was built with.
                alertDialog.setMessage(s);
                alertDialog.show();
            } else if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle("");
        TextView t = findViewById(R.id.toolbar_title);
        if (t != null) {
            t.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Passes the id to the framework first, then blanks it, so only the toolbar_title view
        // shows the resolved string.
        super.setTitle(titleId);
        super.setTitle("");
        TextView t = findViewById(R.id.toolbar_title);
        if (t != null) {
            t.setText(titleId);
        }
    }

    /**
     * Fills the layout's text view when present and does nothing otherwise.
     */
    protected void setIntro(String text) {
        if (findViewById(R.id.text) != null) {
            ((TextView) findViewById(R.id.text)).setText(text);
        }
    }

    /**
     * Makes a close_icon, if the layout has one, behave like the back button.
     */
    protected void setUpCloseScreen() {
        if (findViewById(R.id.close_icon) != null) {
            findViewById(R.id.close_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Routes each required-action message: authentication signs out through leaveApp before
     * opening the sign-in screen; payment and verification reopen registration with the current
     * user; terms opens the terms screen; subscription goes through showSubscriptionPrompt. Every
     * handled branch posts an empty string, which matches none of the cases, so each message is
     * acted on once.
     */
    Observer<String> authObserver = s -> {
        GlooAppUtils.log("Notification " + s);
        if ("authentication_required".equalsIgnoreCase(s)) {
            leaveApp();
            startActivity(new Intent(BaseActivity.this, AuthRequiredActivity.class));
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
            NotificationCenter.getAuthReqiredNotifcation().setValue("");
        } else if ("payment_required".equalsIgnoreCase(s)) {
            Intent i = new Intent(this, RegisterActivity.class);
            i.putExtra(RegisterActivity.SINGLE_USER_EXTRA, Parcels.wrap(MySession.getMyUser()));
            i.putExtra(RegisterActivity.PAYMENT, "---");
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
            NotificationCenter.getAuthReqiredNotifcation().setValue("");
        } else if ("verification_required".equalsIgnoreCase(s)) {
            Intent i = new Intent(BaseActivity.this, RegisterActivity.class);
            // Reads the user's telephone directly, so this branch expects a stored user.
            i.putExtra(RegisterActivity.USERNAME_EXTRA, MySession.getMyUser().Telephone);
            i.putExtra(RegisterActivity.SINGLE_USER_EXTRA, Parcels.wrap(MySession.getMyUser()));
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
            NotificationCenter.getAuthReqiredNotifcation().setValue("");
        } else if ("terms_acceptance_required".equalsIgnoreCase(s)) {
            startActivity(new Intent(BaseActivity.this, TermsActivity.class));
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
            NotificationCenter.getAuthReqiredNotifcation().setValue("");
        } else if ("subscription_payment_required".equalsIgnoreCase(s)) {
            showSubscriptionPrompt();
        }
    };

    /**
     * Signs the user out of every place this code keeps state: pending API calls are cancelled,
     * Facebook is logged out only when a profile exists, the unread count goes to 0, the local
     * database is emptied in an async transaction and the auth session ends.
     */
    protected static void leaveApp() {
        GlooAPI.cancelAll();
        if (Profile.getCurrentProfile() != null) {
            LoginManager.getInstance().logOut();
        }
        NotificationCenter.getNewNotificationCount().setValue(0);
        AppDataBase.get().executeTransactionAsync(rm -> rm.deleteAll());
        GlooAuthManager.logOut();
    }

    /**
     * Request code for the subscription prompt; onActivityResult uses it to choose which results
     * to relay.
     */
    public static final int SUBSCRIPTION_PAYMENT_FOR_ADD_LISTING_RESULT_CODE = 238604;

    /**
     * Opens the subscription-payment screen for a result and consumes the pending notification as
     * authObserver's other branches do.
     */
    public void showSubscriptionPrompt() {
        Log.d("BWS", "*showSubscriptionPrompt*");
        Intent i = new Intent(this, SubscriptionPaymentRequiredActivity.class);
        i.putExtra("SINGLE_USER_EXTRA", Parcels.wrap(MySession.getMyUser()));
        i.putExtra("PAYMENT", "---");
        startActivityForResult(i, SUBSCRIPTION_PAYMENT_FOR_ADD_LISTING_RESULT_CODE);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
        NotificationCenter.getAuthReqiredNotifcation().setValue("");
    }

    /**
     * The prompt is started by this activity, so its result comes back here; it is handed on to
     * the fragments shown, whose onActivityResult holds the re-check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is relayed; every fragment currently in the support fragment
        // manager receives it.
        if (requestCode == SUBSCRIPTION_PAYMENT_FOR_ADD_LISTING_RESULT_CODE) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Shows any value as a long toast through String.valueOf, so null appears as the text "null".
     */
    public <T> void alert(T data) {
        Toast.makeText(getApplicationContext(), String.valueOf(data), Toast.LENGTH_LONG).show();
    }

    /**
     * Guards checkTerms against overlapping terms requests.
     */
    private boolean checkingTerms = false;

    /**
     * The flag is cleared once the terms request ends, so a failed request is tried again on the
     * next call. It stays set when nothing needs fetching, so later calls return at once.
     */
    public void checkTerms() {
        // Returns at once while a request is pending, so repeated calls open at most one terms
        // screen per request.
        if (checkingTerms) {
            return;
        }
        checkingTerms = true;
        /*
         * Check if this person has not yet agreed
         */
        boolean isAuthenticated = MySession.getMyUser() != null;
        // Any subscription status other than the literal "None" counts as having one;
        // SubscriptionStatus must be non-null once a user is stored.
        boolean hasSubscription = isAuthenticated && !MySession.getMyUser().SubscriptionStatus.equals("None");
        boolean hasAgreedTerms = isAuthenticated && MyApplication.Preferences.getAgreedTerms();
        // Example: a signed-in user who agreed to terms but has status "None" still fetches the
        // terms; a user who is not signed in always fetches.
        if (!hasAgreedTerms || !hasSubscription) {
            HashMap<String, String> params = new HashMap<>();
            // Asks for the terms as HTML, which is handed to TermsActivity in the html extra.
            params.put("Html", "true");
            GlooAPI.get(UserTermsResponse.class, "users/terms", params, new AsyncResponse<UserTermsResponse>() {
                @Override
                public void taskSuccess(UserTermsResponse data) {
                    // Only success opens the terms screen; errors and failures just clear the
                    // flag.
                    Intent i = new Intent(getApplicationContext(), TermsActivity.class);
                    i.putExtra("html", data.Terms);
                    startActivity(i);
                    checkingTerms = false;
                }

                @Override
                public void taskError(String message) {
                    checkingTerms = false;
                }

                @Override
                public void taskFail(int statusCode, APIErrorResponse errorResponse) {
                    checkingTerms = false;
                }
            });
        }
    }

    /**
     * Copies subscription fee, free days, subscription days and boost fee into the shared
     * preferences on success; on error or failure the stored values stay as they were.
     */
    public void fetchSettings() {
        GlooAPI.get(SettingsResponse.class, "system/settings", new HashMap<String, String>(), new AsyncResponse<SettingsResponse>() {
            @Override
            public void taskSuccess(SettingsResponse data) {
                MyApplication.Preferences.setSubscriptionFee(data.SubscriptionFee);
                MyApplication.Preferences.setFreeDays(data.FreeDays);
                MyApplication.Preferences.setSubscriptionDays(data.SubscriptionDays);
                MyApplication.Preferences.setBoostFee(data.BoostFee);
            }

            @Override
            public void taskError(String message) {
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse errorResponse) {
            }
        });
    }
}
