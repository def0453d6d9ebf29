/*
 * Gates a screen behind sign-in and offers three ways in: open registration, open the email login
 * screen, or sign in with the Facebook login button. After a Facebook success, the code waits for
 * the SDK profile if needed and fetches the user's email with a Graph request. It then asks
 * AuthViewModel whether the backend knows that Facebook account. An unknown user goes to
 * RegisterActivity prefilled from the profile, and a known user with unpaid registration goes to
 * RegisterActivity for payment. Any other outcome either finishes this screen or shows the error
 * and logs out of Facebook.
 */
package app.veltevan.modules.authentication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.Constants;
import app.veltevan.core.MySession;
import app.veltevan.modules.authentication.login.ui.LoginActivity;
import app.veltevan.modules.authentication.registration.RegisterActivity;
import app.veltevan.modules.background.ActionsCounterHelper;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.User;
import app.veltevan.repo.network.networkmodels.LoginResponse;
import app.veltevan.sharedviewmodels.AuthViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;

import org.json.JSONObject;
import org.parceler.Parcels;

import zw.co.c2.gloo.utils.GlooAppUtils;

public class AuthRequiredActivity extends BaseActivity {

    @BindView(R.id.login_button)
    LoginButton loginButton;
    @BindView(R.id.registerBTN)
    Button registerBTN;
    @BindView(R.id.loginOption)
    TextView loginOption;

    private AuthViewModel authViewModel;
    /**
     * Read permissions asked of Facebook; the email one is what lets the Graph request below
     * return an address.
     */
    private static final String EMAIL = "email";
    private static final String PUBLIC_PROFILE = "public_profile";
    private CallbackManager callbackManager;
    /**
     * Facebook id, token and 200x200 picture URI, filled when the Graph request completes and
     * forwarded as extras when an unknown user is sent to registration.
     */
    public String fbID;
    public String fbAccess;
    public String fbAvatar;
    private String email;
    /**
     * Captured in the Graph callback before the backend check starts, since showFailed and
     * showSuccess read its names and picture.
     */
    private Profile profile;

    /**
     * Kept in a field so the tracker's own callback can stop it after the first profile change.
     */
    private ProfileTracker mProfileTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_required);
        ButterKnife.bind(this);
        authViewModel = ViewModelProviders.of(this).get(AuthViewModel.class);
        initView();
        // Records that the sign-in prompt was shown, once for each creation of this activity.
        ActionsCounterHelper.sentHit(Constants.EVENT_ACCOUNT_PROMPT);
        setUpFacebook();
    }

    /**
     * Builds the callback manager, requests the email and public profile permissions, and
     * registers the login result handlers; the callback manager only sees results through
     * onActivityResult.
     */
    private void setUpFacebook() {
        // set up facebook
        callbackManager = CallbackManager.Factory.create();
        loginButton = findViewById(R.id.login_button);
        loginButton.setReadPermissions(Arrays.asList(EMAIL, PUBLIC_PROFILE));
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Right after login the SDK may not have loaded the profile yet; a ProfileTracker
                // starts tracking when constructed and fires when the profile arrives, then stops
                // itself so useProfile runs once.
                if (Profile.getCurrentProfile() == null) {
                    mProfileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                            mProfileTracker.stopTracking();
                            useProfile();
                        }
                    };
                } else {
                    useProfile();

                }
            }

            // Asks the Graph me endpoint for only the email field using the current token; the
            // reply's email and the SDK profile are stored and then the backend check is started.
            private void useProfile() {
                final AccessToken accessToken = AccessToken.getCurrentAccessToken();
                GraphRequest request;
                request = GraphRequest.newMeRequest(
                        accessToken,
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                // optString gives an empty string rather than throwing when the
                                // account shares no email.
                                email = object.optString("email");
                                profile = Profile.getCurrentProfile();

                                GlooAppUtils.log("FB sign in success");
                                checkFBUserREG(profile.getId(), accessToken.getToken());
                                fbID = profile.getId();
                                fbAccess = accessToken.getToken();
                                fbAvatar = profile.getProfilePictureUri(200, 200).toString();

                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancel and error both drop any loader and report through a snackbar anchored on
                // the register button; no backend call is made.
                hideLoader();
                Snackbar.make(registerBTN, "Facebook Login canceled", Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void onError(final FacebookException e) {
                hideLoader();
                Snackbar.make(registerBTN, "Facebook Login failed", Snackbar.LENGTH_LONG).show();
            }

        });

        // Clears any Facebook session left from an earlier visit, so the button starts from a
        // logged-out state.
        LoginManager.getInstance().logOut();

    }


    /**
     * Shows a loader and observes the backend check for as long as this activity lives; a SUCCESS
     * status goes to showSuccess with the login response, and any other status goes to showFailed
     * with the response message.
     */
    private void checkFBUserREG(String fbId, String fbAccess) {
        showAnimatedLoader(R.raw.loader_gif, "Working", "Checking for user");
        authViewModel.checkFbAuth(fbId, fbAccess).observe(this, item -> {
            if (item.getStatus() == LiveResponse.Status.SUCCESS) {
                showSuccess(item.getData());
            } else {
                showFailed(item.getMessage());
            }
        });
    }

    /**
     * The message "User does not exist", compared ignoring case, means registration is needed: the
     * loader stays up and this screen is replaced by RegisterActivity carrying a User built from
     * the Facebook names and the Graph email. Any other message, including the one showSuccess
     * passes, hides the loader, logs out of Facebook and shows the message.
     */
    private void showFailed(String message) {
        if ("User does not exist".equalsIgnoreCase(message)) {
            //Redirect to the registration process due to a finding that the user does not exist on the DB
            User user = new User();
            user.FirstName = profile.getFirstName();
            user.LastName = profile.getLastName();
            user.EmailAddress = email;

            //Cache Images
            MySession.cacheSocialProfileImage(AuthRequiredActivity.this, profile.getProfilePictureUri(200, 200).toString());

            Intent intent = new Intent(AuthRequiredActivity.this, RegisterActivity.class);
            intent.putExtra("SINGLE_USER_EXTRA", Parcels.wrap(user));
            intent.putExtra("FACEBOOK_DETAILS", "---");
            intent.putExtra("FACEBOOK_ID", fbID);
            intent.putExtra("FACEBOOK_ACCESS", fbAccess);
            intent.putExtra("FACEBOOK_AVATAR", fbAvatar);

            startActivity(intent);
            finish();

        } else {
            hideLoader();
            //Log out of Facebook when the check fails
            LoginManager.getInstance().logOut();
            Snackbar.make(registerBTN, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Caches the profile picture when a Facebook profile is known, then requires a signed-in user
     * in the response. A user whose RegistrationPaid is false is sent to RegisterActivity with a
     * PAYMENT extra; in both cases this activity finishes.
     */
    private void showSuccess(LoginResponse response) {
        GlooAppUtils.log("Success");

        if (profile != null) {
            MySession.cacheSocialProfileImage(AuthRequiredActivity.this, profile.getProfilePictureUri(200, 200).toString());
            GlooAppUtils.log("Image cached");
        }

        // Without the user nobody was signed in, so the check has failed.
        if (response.Auth == null || response.Auth.User == null) {
            showFailed("Could not sign you in, please try again");
            return;
        }

        if (!response.Auth.User.RegistrationPaid) {
            Intent intent = new Intent(AuthRequiredActivity.this, RegisterActivity.class);
            intent.putExtra("SINGLE_USER_EXTRA", Parcels.wrap(response.Auth.User));
            intent.putExtra("PAYMENT", "---");
            startActivity(intent);
            GlooAppUtils.log("User found");
        }

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the login button's activity result to the callback manager; without this, none
        // of onSuccess, onCancel or onError would run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initView() {
        // The register and login links open their screens on top of this one without finishing it.
        registerBTN.setOnClickListener(view -> {
            Intent intent = new Intent(AuthRequiredActivity.this, RegisterActivity.class);
            AuthRequiredActivity.this.startActivity(intent);
        });


        loginOption.setOnClickListener(view -> {
            Intent intent = new Intent(AuthRequiredActivity.this, LoginActivity.class);
            AuthRequiredActivity.this.startActivity(intent);
        });

    }


    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onAppLoggedIn() {
        // Closes the prompt once the app reports a login, using its own exit animation pair
        // instead of the default transition.
        finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onAppLoggedOut() {

    }

    @Override
    public void onFragmentInteraction(String nextFragmentKey) {

    }
}
