/*
 * Runs a three-step PIN reset in one fragment container: enter a username, then a verification
 * code and new PIN, then a done screen. The activity and its fragments share one
 * ChangePasswordActivityViewModel, so values gathered in one step reach the next. Fragments report
 * progress to onFragmentInteraction with a string, and the activity then swaps in the next
 * fragment or finishes.
 */
package app.veltevan.modules.passwordreset;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.modules.passwordreset.ui.CollectUsernameFragment;
import app.veltevan.modules.passwordreset.ui.CollectVerificationFragment;
import app.veltevan.modules.passwordreset.ui.PINUdateDoneFragment;

public class ChangePasswordActivity extends BaseActivity {

    ChangePasswordActivityViewModel changePasswordActivityViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initUI();

        // Scoped to this activity, so each fragment that asks through getActivity() gets this same
        // instance.
        changePasswordActivityViewModel = ViewModelProviders.of(this).get(ChangePasswordActivityViewModel.class);
        // A recreated activity keeps its username, the code already sent and its current step.
        if (savedInstanceState != null) {
            return;
        }
        // getStringExtra gives null when the extra is absent; TextUtils.isEmpty treats null and ""
        // alike, so both lead to the username step.
        changePasswordActivityViewModel.getLiveUsername().setValue(getIntent().getStringExtra("username"));
        String username = changePasswordActivityViewModel.getLiveUsername().getValue();
        // A known username skips straight to the verification code step
        if (!TextUtils.isEmpty(username)) {
            // The returned LiveData is not observed here, so the request goes out with no result
            // shown. The code screen goes in with the back-stack flag off, since it is the first
            // screen.
            changePasswordActivityViewModel.sendVerification(username);
            showCollectVerificationCode(false);
        } else {
            showCollectUsername();
        }
    }

    @Override
    protected void onAppLoggedOut() {

    }

    private void initUI(){

    }

    private void showCollectUsername() {
        exchangeFragments(R.id.frag_container, CollectUsernameFragment.newInstance(), false);
    }

    private void showCollectVerificationCode(boolean addToBackstack) {
        exchangeFragments(R.id.frag_container, CollectVerificationFragment.newInstance(), addToBackstack);
    }

    private void showPINUpdated() {
        exchangeFragments(R.id.frag_container, PINUdateDoneFragment.newInstance(), true);
    }

    /**
     * "collect:username" adds the code step with the back-stack flag on, "pin:updated" adds the
     * done screen, "pin:update:done" closes the activity; any other name is ignored.
     */
    @Override
    public void onFragmentInteraction(String interactionName) {
        if ("collect:username".equals(interactionName)) {
            showCollectVerificationCode(true);
        } else if ("pin:updated".equals(interactionName)) {
            showPINUpdated();
        } else if ("pin:update:done".equals(interactionName)) {
            finish();
        }
    }
}
