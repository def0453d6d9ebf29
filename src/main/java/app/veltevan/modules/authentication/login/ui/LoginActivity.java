/*
 * Runs the sign-in screen: the typed username and password are checked locally, then sent through
 * AuthViewModel, and its LiveData answer decides where the user goes next. An unpaid registration
 * opens RegisterActivity at its payment step. A paid one with Status other than 1 marks the
 * session verified and closes the screen, and Status 1 is reported as unverified. Failures appear
 * as toasts, and the failure text itself can route the user to the verification step of
 * RegisterActivity.
 */
package app.veltevan.modules.authentication.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.CustomSession;
import app.veltevan.core.MySession;
import app.veltevan.modules.authentication.registration.RegisterActivity;
import app.veltevan.modules.passwordreset.ChangePasswordActivity;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.LoginResponse;
import app.veltevan.sharedviewmodels.AuthViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.parceler.Parcels;

import zw.co.c2.gloo.utils.GlooScreenUtils;
import zw.co.c2.gloo.utils.validation.GlooValidator;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.usernameEt)
    EditText usernameEt;
    @BindView(R.id.passwordEt)
    EditText passwordEt;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.forgotPasswordTv)
    TextView forgotPasswordTv;

    private AuthViewModel authViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Fills the @BindView fields; every use of those views below depends on this running after
        // setContentView.
        ButterKnife.bind(this);

        authViewModel = ViewModelProviders.of(this).get(AuthViewModel.class);

        initUI();

        GlooScreenUtils.hideInitKeyBoard(this);
    }

    private void initUI() {

        // Observers tied to this activity's lifecycle copy any username or password the view model
        // publishes into the fields, so they can overwrite what the user typed.
        authViewModel.getLiveUsername().observe(this, username -> usernameEt.setText(username));

        authViewModel.getLivePassword().observe(this, s -> passwordEt.setText(s));

        // The keypad is closed after the request starts, whether or not validation passed.
        loginBtn.setOnClickListener(v -> {
            validateAndSend();
            GlooScreenUtils.closeKeypad(this);
        });

        forgotPasswordTv.setOnClickListener(v -> showForgotPassword());
    }

    private void validateAndSend() {
        if (isInputValid()) {
            sendAuth(usernameEt.getText().toString(), passwordEt.getText().toString());
        }
    }

    private void sendAuth(String username, String password) {
        showLoader("Working", "Logging you in...");
        // Any status other than SUCCESS is shown as a failure with the response message, and the
        // loader is hidden after either branch.
        authViewModel.sendAuth(username, password).observe(this, response -> {
            if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                showSuccess(response.getData());
            } else {
                showFailed(response.getMessage());
            }
            hideLoader();
        });
    }

    private boolean isInputValid() {
        // The validators return an error message, empty when the input is valid
        String usernameError = GlooValidator.isEmailOrPhoneNumber(usernameEt);
        // Stops at the first failing check, so the password is only validated once the username
        // passes.
        if (!TextUtils.isEmpty(usernameError))
            return false;

        String passwordError = GlooValidator.isDigits(passwordEt);
        if (!TextUtils.isEmpty(passwordError))
            return false;

        return true;
    }

    private void showFailed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Navigation depends on the message text. Only a message containing "not been verified"
        // opens RegisterActivity with the typed username, which selects the verify step there.
        if (message.contains("not been verified")) {
            // User not verified
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra(RegisterActivity.USERNAME_EXTRA, usernameEt.getText().toString());
            startActivity(intent);
        }
    }

    private void showSuccess(LoginResponse data) {
        // Every link of the chain is null-checked here because the check for a missing user comes
        // later; the image is cached only when a Zoom photo value is present.
        if (data.Auth != null && data.Auth.User != null && data.Auth.User.Photo != null
                && !TextUtils.isEmpty(data.Auth.User.Photo.Zoom)) {
            // Cache the profile image
            MySession.cacheProfileImage(this, data.Auth.User);
        }

        // Without the user nobody was signed in, so the login has failed.
        if (data.Auth == null || data.Auth.User == null) {
            showFailed("Could not sign you in, please try again");
            return;
        }

        // An unpaid registration wins over every status check: RegisterActivity receives the
        // parcelled user and the PAYMENT extra, whose value is never read there, only its
        // presence.
        if (!data.Auth.User.RegistrationPaid) {
            // Force the payment stage

            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra(RegisterActivity.SINGLE_USER_EXTRA, Parcels.wrap(data.Auth.User));
            intent.putExtra(RegisterActivity.PAYMENT, "---");
            startActivity(intent);
        } else {
            // Status 1 leads to showFailed with "Account has not been verified", which contains
            // the phrase showFailed looks for, so it also opens RegisterActivity with the typed
            // username, where a non-empty username leads to the verify step.
            if (data.Auth.User.Status != 1 && data.Auth.User != null) {
                // Set them through to whatever section is available
                new CustomSession(getApplicationContext()).setVerified(true);
                // finish only marks the activity to close, so checkTerms still runs on this
                // instance.
                finish();
                checkTerms();
            } else {
                new CustomSession(getApplicationContext()).setVerified(false);
                showFailed("Account has not been verified");
            }
        }

    }

    @Override
    public void onFragmentInteraction(String tag) {
    }

    public void showForgotPassword() {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    @Override
    protected void onAppLoggedIn() {
        finish();
    }

    @Override
    protected void onAppLoggedOut() {

    }
}
