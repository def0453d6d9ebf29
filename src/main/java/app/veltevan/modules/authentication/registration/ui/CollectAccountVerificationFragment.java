/*
 * Collects the one-time code the user received, checks it is digits, and sends it with the user's
 * account identifier to the server through the shared profile view model. The account identifier
 * is the email address held by the registration view model, or the telephone number when the email
 * is empty, and the same rule picks where a new code is sent. Views are bound in onViewCreated and
 * the view models fetched in onActivityCreated, so the click handlers, which run later on a tap,
 * find both ready. A successful check marks the session verified, refreshes the profile and asks
 * the host to navigate. A failure marks the session unverified and shows the server message.
 */
package app.veltevan.modules.authentication.registration.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.core.CustomSession;
import app.veltevan.core.MySession;
import app.veltevan.modules.authentication.registration.RegisterActivityViewModel;
import app.veltevan.modules.settings.SettingsActivity;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.UpdateProfileResponse;
import app.veltevan.repo.network.networkmodels.VerifyAccountResponse;
import app.veltevan.sharedviewmodels.ProfileViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import zw.co.c2.gloo.utils.GlooScreenUtils;
import zw.co.c2.gloo.utils.validation.GlooValidator;

public class CollectAccountVerificationFragment extends BaseFragment {

    public static CollectAccountVerificationFragment newInstance() {
        return new CollectAccountVerificationFragment();
    }

    @BindView(R.id.otpEt)
    EditText otpEt;
    @BindView(R.id.resendBtn)
    Button resendBtn;
    @BindView(R.id.logoutTv)
    TextView logoutTv;
    @BindView(R.id.updateBtn)
    Button updateBtn;
    /**
     * Both view models are scoped to the host activity, so the typed code and the user held by the
     * registration step are shared with the other registration screens that look them up the same
     * way.
     */
    private ProfileViewModel profileViewModel;
    private RegisterActivityViewModel registerActivityViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_register_opt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        initUI();
    }

    private void initUI() {
        // The code is sent first and the keyboard closed afterwards, so the keyboard also closes
        // when validation rejects the input.
        updateBtn.setOnClickListener(v -> {
            validateAndSend();
            GlooScreenUtils.closeKeypad(getActivity());
        });
        resendBtn.setOnClickListener(v -> {
            // The loader is shown before the request and hidden on the first result, whether it
            // succeeds or not.
            showLoader("Working", "Requesting new verification code...");
            String account = registerActivityViewModel.currentUser.EmailAddress;
            // TextUtils.isEmpty treats both null and "" as empty. For example, a user whose
            // EmailAddress is null or blank gets the code sent to Telephone instead.
            if (TextUtils.isEmpty(account)) {
                account = registerActivityViewModel.currentUser.Telephone;
            }
            // The result is observed with the view's lifecycle owner, so it is dropped if the view
            // is destroyed before it arrives.
            profileViewModel.sendVerificationCode(account).observe(getViewLifecycleOwner(), r -> {
                hideLoader();
                if (r.getStatus() == LiveResponse.Status.SUCCESS) {
                    Toast.makeText(getContext(), "Verification code was sent",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Count not send verification code",
                            Toast.LENGTH_SHORT).show();
                }
            });
        });
        logoutTv.setOnClickListener(l -> {
            // Notifications are unregistered before the host activity is closed, rather than only
            // this fragment being removed.
            SettingsActivity.unRegisterForNotifications();
            getActivity().finish();
        });
    }

    // update textBoxes and validate
    private void validateAndSend() {
        String otp = otpEt.getText().toString();

        // The code is stored before validation, so it is kept in the shared view model even when
        // rejected, and the observer set in initUIValues writes it back into the field.
        profileViewModel.getLiveOTP().setValue(otp);

        // Nothing is sent unless isInputValid passes.
        if (isInputValid()) {
            sendVerification(otp);
        }
    }

    /**
     * @description get viewModels and initUIValues
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // requireActivity throws if the fragment is detached, instead of passing null to the
        // provider.
        profileViewModel = ViewModelProviders.of(requireActivity()).get(ProfileViewModel.class);
        registerActivityViewModel = ViewModelProviders.of(requireActivity())
                .get(RegisterActivityViewModel.class);
        // This must follow the lookups above, because initUIValues reads profileViewModel.
        initUIValues();
    }

    /*
     * @description fetch user updated data
     * */
    private void updateMe() {
        // profileViewModel is null until onActivityCreated has run, so an earlier call does
        // nothing.
        if (profileViewModel != null) {
            profileViewModel.fetchProfile().observe(getViewLifecycleOwner(), profileObserver);
        }
    }

    /**
     * @description set UI values to the views
     */
    private void initUIValues() {
        // Only non-empty codes are written back, so an empty stored value never clears what the
        // user is typing.
        profileViewModel.getLiveOTP().observe(getViewLifecycleOwner(), otp -> {
            if (!TextUtils.isEmpty(otp)) {
                otpEt.setText(otp);
            }
        });
    }

    /*
     * @description attempt to send the verification code to the server
     * */
    private void sendVerification(String otp) {
        showLoader("Working", "Verifying PIN...");

        // This uses the same email-then-telephone choice as the resend handler. Both must stay in
        // step so the code is checked against the account it was sent to.
        String account = registerActivityViewModel.currentUser.EmailAddress;
        if (TextUtils.isEmpty(account)) {
            account = registerActivityViewModel.currentUser.Telephone;
        }

        profileViewModel.sendVerification(account, otp).observe(this, r -> {
            // The result is handled before the loader is hidden, so on success the navigation
            // request is made while the loader is still showing.
            if (r.getStatus() == LiveResponse.Status.SUCCESS) {
                showSuccess(r.getData());
            } else {
                showFailed(r.getMessage());
            }
            hideLoader();
        });
    }

    /**
     * @param message error message
     * @description display failed message
     */
    private void showFailed(String message) {
        CustomSession customSession = new CustomSession(getContext());
        // A rejected code clears the stored verified flag, so a session marked verified earlier
        // loses that state.
        customSession.setVerified(false);
        Snackbar.make(updateBtn, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * @param response server response success data
     * @description navigate to next page
     */
    private void showSuccess(VerifyAccountResponse response) {
        // The profile image is cached even when no listener is attached.
        MySession.cacheProfileImage(getActivity(), response.User);
        // Without a listener, the verified flag is not set and no navigation happens, so the user
        // stays on this screen after a successful check.
        if (mListener != null) {
            updateMe();

            CustomSession customSession = new CustomSession(getContext());
            customSession.setVerified(true);
            mListener.onFragmentInteraction("navigate:verified");
        }
    }

    /**
     * @return boolean
     * @description check if all values entered are valid
     */
    private boolean isInputValid() {
        // A non-empty result from GlooValidator.isDigits is treated as an error text and rejects
        // the input. An empty result accepts it.
        if (!TextUtils.isEmpty(GlooValidator.isDigits(otpEt))) {
            return false;
        }
        return true;
    }

    /**
     * @description observe for user profile updates
     */

    Observer<LiveResponse<UpdateProfileResponse>> profileObserver = response -> {
        // Only API responses that succeeded on the REFRESH channel reach the inner checks. Cached,
        // failed or other-channel results are ignored.
        if (response.getSource() == LiveResponse.Source.API) {
            if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                if (response.getDataChannel() == LiveResponse.Channel.REFRESH) {
                    if (response.getData().User.RegistrationPaid) {
                        int status = response.getData().User.Status;
                    }
                }
            }
        }
    };
}
