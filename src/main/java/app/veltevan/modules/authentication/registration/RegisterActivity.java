/*
 * Hosts the multi-step registration flow inside frag_container, choosing the first step from the
 * intent extras and from the user held in RegisterActivityViewModel. Fragments then move the flow
 * on by passing string tags to onFragmentInteraction. A crop result from UCrop reaches them
 * through croppedPhoto. The view model is created before the extras are read so that a user kept
 * from an earlier instance is not replaced. LoginActivity reaches this screen either with a
 * parcelled user and PAYMENT or with only a username for verification.
 */
package app.veltevan.modules.authentication.registration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MySession;
import app.veltevan.modules.authentication.registration.ui.CollectAccountVerificationFragment;
import app.veltevan.modules.authentication.registration.ui.FacebookPersonalDetailsFragment;
import app.veltevan.modules.authentication.registration.ui.PaymentFragment;
import app.veltevan.modules.authentication.registration.ui.PersonalDetailsFragment;
import app.veltevan.modules.authentication.registration.ui.PhotoFragment;
import app.veltevan.modules.authentication.registration.ui.WelcomeFragment;
import app.veltevan.repo.model.User;
import app.veltevan.sharedviewmodels.ProfileViewModel;

import com.yalantis.ucrop.UCrop;

import org.parceler.Parcels;

import zw.co.c2.gloo.utils.GlooAppUtils;
import zw.co.c2.gloo.utils.GlooScreenUtils;

public class RegisterActivity extends BaseActivity {

    public static final String USERNAME_EXTRA = "USERNAME_EXTRA";
    public static final String SINGLE_USER_EXTRA = "SINGLE_USER_EXTRA";
    /**
     * Only the presence of PAYMENT and FACEBOOK_DETAILS is checked in initValues; their values are
     * not read.
     */
    public static final String PAYMENT = "PAYMENT";

    public static final String FACEBOOK_DETAILS = "FACEBOOK_DETAILS";
    public static final String FACEBOOK_ID = "FACEBOOK_ID";
    public static final String FACEBOOK_ACCESS = "FACEBOOK_ACCESS";
    public static final String FACEBOOK_AVATAR = "FACEBOOK_AVATAR";

    private RegisterActivityViewModel registerActivityViewModel;
    ProfileViewModel profileViewModel;

    /**
     * Set from onActivityResult with the cropped image Uri so fragments in this activity can
     * observe it.
     */
    public MutableLiveData<Uri> croppedPhoto = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        initUI();

        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        registerActivityViewModel = ViewModelProviders.of(this).get(RegisterActivityViewModel.class);


        User user = Parcels.unwrap(getIntent().getParcelableExtra(SINGLE_USER_EXTRA));
        // A user already held by the view model is kept, so after a recreation the intent user
        // does not replace it; a parcelled user also takes precedence over USERNAME_EXTRA below.
        if (user != null && registerActivityViewModel.currentUser == null) {
            registerActivityViewModel.currentUser = user;
        }

        String username = getIntent().getStringExtra(USERNAME_EXTRA);
        if (!TextUtils.isEmpty(username) && registerActivityViewModel.currentUser == null) {
            registerActivityViewModel.currentUser = new User();
            if (username.contains("@"))
                registerActivityViewModel.currentUser.EmailAddress = username;
            else
                registerActivityViewModel.currentUser.Telephone = username;
        }

        // These are copied on every onCreate and are null when the extras are absent.
        registerActivityViewModel.fbID = getIntent().getStringExtra(FACEBOOK_ID);
        registerActivityViewModel.fbAccess = getIntent().getStringExtra(FACEBOOK_ACCESS);
        registerActivityViewModel.fbAvatar = getIntent().getStringExtra(FACEBOOK_AVATAR);

        initValues();

        GlooScreenUtils.hideInitKeyBoard(this);
    }

    private void initValues() {
        GlooAppUtils.log("Reg init");

        // The branches are checked in order, so a user plus PAYMENT always lands on payment even
        // if other extras are present. The Facebook and verify steps need a user from
        // SINGLE_USER_EXTRA or USERNAME_EXTRA, and with a user but none of the extras no fragment
        // is placed here.
        if (registerActivityViewModel.currentUser == null) {
            showCollectPersonalDetails();
            GlooAppUtils.log("Reg personal details");
        } else if (getIntent().hasExtra(PAYMENT)) {
            // Go straight to payment
            showCollectPayment(false);
            GlooAppUtils.log("Reg payment");
        } else if (getIntent().hasExtra(FACEBOOK_DETAILS)) {
            GlooAppUtils.log("Reg facebook details");
            showCollectFacebookPersonalDetails();
        } else if (getIntent().hasExtra(USERNAME_EXTRA)) {
            GlooAppUtils.log("Reg verify");
            showVerify(false);
        }
    }

    private void showCollectFacebookPersonalDetails() {
        exchangeFragments(R.id.frag_container, FacebookPersonalDetailsFragment.newInstance(), false);
    }

    private void initUI() {

    }

    private void showCollectPersonalDetails() {
        exchangeFragments(R.id.frag_container, PersonalDetailsFragment.newInstance(), false);
    }

    private void showCollectPhoto() {
        exchangeFragments(R.id.frag_container, PhotoFragment.newInstance(), true);
    }

    private void showCollectPayment(boolean add) {
        exchangeFragments(R.id.frag_container, PaymentFragment.newInstance(), add);
    }

    private void showVerify(boolean add) {
        exchangeFragments(R.id.frag_container,
                CollectAccountVerificationFragment.newInstance(), add);
    }

    private void showWelcome() {
        exchangeFragments(R.id.frag_container, WelcomeFragment.newInstance(), false);
    }

    @Override
    public void onFragmentInteraction(String tag) {
        // Tags not listed here are ignored; navigate:verified and navigate:paid both end at the
        // welcome step, and register:done closes the activity before checkTerms runs on it.
        if ("navigate:collect_image".equals(tag)) {
            showCollectPhoto();
        } else if ("navigate:collect_payment".equals(tag)) {
            showCollectPayment(false);
        } else if ("navigate:verify".equals(tag)) {
            showVerify(true);
        } else if ("navigate:verified".equals(tag)) {
            showWelcome();
        } else if ("navigate:paid".equals(tag)) {
            showWelcome();
        } else if ("register:done".equals(tag)) {
            finish();
            checkTerms();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        GlooAppUtils.log("Register Result");
        // Only successful crop results update croppedPhoto; setValue requires the main thread,
        // which onActivityResult runs on.
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                GlooAppUtils.log("Crop data");
                Uri cropedUri = UCrop.getOutput(data);
                croppedPhoto.setValue(cropedUri);
            }
        }
    }

    @Override
    protected void onAppLoggedIn() {
        // Uses the same rule as login: the wizard ends, at its welcome step, only when
        // registration is paid and Status is not 1.
        if (MySession.getMyUser().RegistrationPaid &&
                MySession.getMyUser().Status != 1) {
            // Account has been paid for
            showWelcome();
        }
    }

    @Override
    protected void onAppLoggedOut() {

    }

}
