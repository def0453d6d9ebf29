/*
 * Second registration step for a user who arrived through a social sign-in. The name and email are
 * filled in from the user already held in the registration view model, and the names cannot be
 * edited. On the next button, the four field values are copied into the shared profile view model,
 * validated, and sent along with the fbID, fbAccess and fbAvatar values kept by the registration
 * view model. A successful response replaces the stored user, sets the static fee read by
 * PaymentFragment and asks the host to move on to payment. A failure shows the server message.
 */
package app.veltevan.modules.authentication.registration.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.modules.authentication.registration.RegisterActivityViewModel;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.RegisterResponse;
import app.veltevan.sharedviewmodels.ProfileViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import zw.co.c2.gloo.utils.validation.GlooValidator;

public class FacebookPersonalDetailsFragment extends BaseFragment {

    public static FacebookPersonalDetailsFragment newInstance() {
        return new FacebookPersonalDetailsFragment();
    }

    @BindView(R.id.first_nameEt)
    EditText firstNameEt;
    @BindView(R.id.last_nameEt)
    EditText lastNameEt;
    @BindView(R.id.emailaddressEt)
    EditText emailAddressEt;
    @BindView(R.id.phoneNumberEt)
    EditText mobileNumberEt;
    @BindView(R.id.pinEt)
    EditText pinEt;
    @BindView(R.id.pinET2)
    EditText pinET2;
    @BindView(R.id.next_btn)
    Button nextBtn;
    /**
     * Both view models are activity-scoped and are only set in onActivityCreated, which runs after
     * onViewCreated. The click handler reads them later, on a tap.
     */
    private ProfileViewModel profileViewModel;
    private RegisterActivityViewModel registerActivityViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_personal_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        initUI();
    }

    private void initUI() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                FacebookPersonalDetailsFragment.this.validateAndProceed();
            }
        });
        // The names are fixed to what initUIValues fills in. The PIN fields are hidden because
        // this path neither reads nor validates them.
        firstNameEt.setEnabled(false);
        lastNameEt.setEnabled(false);
        pinEt.setVisibility(View.GONE);
        pinET2.setVisibility(View.GONE);
    }

    // update textBoxes and validate
    private void validateAndProceed() {
        String firstname = firstNameEt.getText().toString();
        String lastname = lastNameEt.getText().toString();
        String email = emailAddressEt.getText().toString();
        String mobilenumber = mobileNumberEt.getText().toString();

        // The values are stored in the shared view model before validation, so they are kept even
        // when a check fails.
        profileViewModel.getLiveFirstName().setValue(firstname);
        profileViewModel.getLiveLastName().setValue(lastname);
        profileViewModel.getLiveEmail().setValue(email);
        profileViewModel.getLiveMobileNumber().setValue(mobilenumber);

        if (isInputValid()) {
            // The social identifiers come from the registration view model, not from the form.
            sendRegistration(firstname, lastname, mobilenumber, email, registerActivityViewModel.fbID,
                    registerActivityViewModel.fbAccess, registerActivityViewModel.fbAvatar);
        }
    }

    /**
     * @description get viewModels and initUIValues
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerActivityViewModel = ViewModelProviders.of(getActivity())
                .get(RegisterActivityViewModel.class);
        profileViewModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);
        // initUIValues must run after registerActivityViewModel is assigned above.
        initUIValues();
    }

    /**
     * @description set UIValues
     */
    private void initUIValues() {
        // With no current user, the fields keep their layout defaults. The mobile number is never
        // filled in here, so the user always types it.
        if (registerActivityViewModel.currentUser != null) {
            firstNameEt.setText(registerActivityViewModel.currentUser.FirstName);
            lastNameEt.setText(registerActivityViewModel.currentUser.LastName);
            emailAddressEt.setText(registerActivityViewModel.currentUser.EmailAddress);
        }
    }

    /*
     * @description attempt to send user details to the server
     * */
    private void sendRegistration(String firstname, String lastname, String mobileNumber,
            String email, String facebookId, String facebookAccess, String avatar) {
        // The loader stays up until the first result arrives, and is hidden only after showSuccess
        // or showFailed has run.
        showAnimatedLoader(R.raw.loader_gif, "Working", "Signing you up...");
        profileViewModel
                .sendFacebookRegistration(firstname, lastname, mobileNumber, email, facebookId,
                        facebookAccess, avatar)
                .observe(this, r -> {
                    if (r.getStatus() == LiveResponse.Status.SUCCESS) {
                        showSuccess(r.getData());
                    } else {
                        showFailed(r.getMessage());
                    }
                    hideLoader();
                });
    }

    /**
     * @param message server error message
     * @description when an error has occurred
     */
    private void showFailed(String message) {
        Snackbar.make(nextBtn, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * @param response server response object
     * @description navigate to next fragment if success
     */
    private void showSuccess(RegisterResponse response) {
        // The server's user replaces the stored one, so later steps read the registered record.
        // For example, the payment screen takes its phone number from it.
        registerActivityViewModel.currentUser = response.User;
        // This must be set before navigating, because PaymentFragment reads this static value when
        // it fills in its fee text.
        PaymentFragment.FEE_AMOUNT = response.RegistrationFee;
        proceed();
    }

    /*
     * @description navigate to next stage
     * */
    private void proceed() {
        // Without an attached listener, the registration succeeds on the server but the screen
        // does not move on.
        if (mListener != null) {
            mListener.onFragmentInteraction("navigate:collect_payment");
        }
    }

    /**
     * @return boolean
     * @description check if all values entered are valid
     */
    private boolean isInputValid() {
        // The checks run in order and return at the first failure, where a non-empty text from
        // GlooValidator means invalid. For example, with a bad last name and a bad email, only the
        // first two checks run.
        if (!TextUtils.isEmpty(GlooValidator.isWord(firstNameEt))) {
            return false;
        }
        if (!TextUtils.isEmpty(GlooValidator.isWord(lastNameEt))) {
            return false;
        }

        if (!TextUtils.isEmpty(GlooValidator.isEmail(emailAddressEt))) {
            return false;
        }

        // The mobile number is checked with GlooValidator.isEmpty instead of a format validator
        // like the other fields.
        if (!TextUtils.isEmpty(GlooValidator.isEmpty(mobileNumberEt))) {
            return false;
        }

        return true;
    }
}
