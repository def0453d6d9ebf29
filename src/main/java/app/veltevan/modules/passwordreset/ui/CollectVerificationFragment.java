/*
 * Second step: collects the verification code and a new PIN, then posts both with the stored
 * username through the shared view model. On success it sends "pin:updated" to the activity. The
 * username is not typed here; it comes from the view model, filled by the first step or from the
 * activity's intent. The code and PIN are copied into the view model before validation and
 * mirrored back into their fields, so they survive a rebuilt view. A resend button repeats the
 * code request for the same username.
 */
package app.veltevan.modules.passwordreset.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.modules.passwordreset.ChangePasswordActivityViewModel;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.RegisterResponse;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import zw.co.c2.gloo.utils.validation.GlooValidator;

public class CollectVerificationFragment extends BaseFragment {

    @BindView(R.id.otpEt)
    EditText otpEt;
    @BindView(R.id.resendBtn)
    Button resendBtn;
    @BindView(R.id.newPINEt)
    EditText newPINEt;
    @BindView(R.id.updateBtn)
    Button updateBtn;

    private ChangePasswordActivityViewModel changePasswordActivityViewModel;

    public static CollectVerificationFragment newInstance() {
        return new CollectVerificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password_otp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        initUI();
    }

    private void initUI() {
        updateBtn.setOnClickListener(view -> {
            validateAndSend();
        });

        resendBtn.setOnClickListener(view -> {
            // The view model is set only in onActivityCreated, so it is checked here; if it or its
            // username is null, the click does nothing.
            if (changePasswordActivityViewModel != null && changePasswordActivityViewModel.getLiveUsername().getValue() != null) {
                // Shown only when a request goes, since only its answer hides it.
                showLoader("Working", "Requesting new verification code...");
                String username = changePasswordActivityViewModel.getLiveUsername().getValue();
                // Observed against the view's lifecycle, so the observer is removed when the view
                // is destroyed. Each click adds one more request and one more observer.
                changePasswordActivityViewModel.sendVerification(username).observe(getViewLifecycleOwner(), respo -> {
                    hideLoader();
                    if (respo.getStatus() == LiveResponse.Status.SUCCESS) {
                        Toast.makeText(getContext(), "Verification code was sent", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Count not send verification code", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void validateAndSend() {
        // Read from the view model, not from a field, so it may be "" or null. isInputValid checks
        // only the code and PIN fields.
        String username = changePasswordActivityViewModel.getLiveUsername().getValue();
        String otp = otpEt.getText().toString();
        String newPIN = newPINEt.getText().toString();

        changePasswordActivityViewModel.getLiveOTP().setValue(otp);
        changePasswordActivityViewModel.getLiveNewPIN().setValue(newPIN);

        if (isInputValid()) {
            sendUpdatePIN(username, otp, newPIN);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle){
        super.onActivityCreated(bundle);

        changePasswordActivityViewModel = ViewModelProviders.of(getActivity()).get(ChangePasswordActivityViewModel.class);
        initUIValues();
    }

    private void initUIValues() {
        // Tied to the view lifecycle, so each rebuilt view gets the last stored code and PIN
        // written back. setValue in validateAndSend also rewrites both fields with the same text.
        changePasswordActivityViewModel.getLiveOTP().observe(getViewLifecycleOwner(), s -> otpEt.setText(s));
        changePasswordActivityViewModel.getLiveNewPIN().observe(getViewLifecycleOwner(), s -> newPINEt.setText(s));
    }

    private void sendUpdatePIN(String username, String otp, String newPIN) {
        showLoader("Working", "Changing PIN...");
        // sendReset takes the PIN before the code, so the order here differs from this method's
        // own parameters; for example, code 1234 and PIN 5678 go in as (username, "5678", "1234").
        // The loader is hidden after either outcome.
        changePasswordActivityViewModel.sendReset(username, newPIN, otp).observe(getViewLifecycleOwner(), respo -> {
            if (respo.getStatus() == LiveResponse.Status.SUCCESS) {
                showSuccess(respo.getData());
            } else {
                showFailed(respo.getMessage());
            }
            hideLoader();
        });
    }

    private void showFailed(String message){
        Snackbar.make(updateBtn, message, Snackbar.LENGTH_LONG).show();
    }

    private void showSuccess(RegisterResponse respo){
        if (mListener != null) {
            mListener.onFragmentInteraction("pin:updated");
        }
    }

    /**
     * Both fields must pass GlooValidator.isDigits. The first non-empty message ends the check, so
     * for a bad code the PIN field is not examined.
     */
    private boolean isInputValid() {
        String errMsg;

        errMsg = GlooValidator.isDigits(otpEt);
        if (!TextUtils.isEmpty(errMsg)) return false;

        errMsg = GlooValidator.isDigits(newPINEt);
        if (!TextUtils.isEmpty(errMsg)) return false;

        return true;
    }
}
