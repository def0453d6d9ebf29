/*
 * First step: reads an email address or phone number, checks it with GlooValidator and asks the
 * shared view model to send a verification code. On success it tells the activity
 * "collect:username" to move on. The view model is fetched in onActivityCreated, which runs after
 * onViewCreated has bound the views and set the click listener. The username field mirrors the
 * view model's username value.
 */
package app.veltevan.modules.passwordreset.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.modules.passwordreset.ChangePasswordActivityViewModel;
import app.veltevan.repo.LiveResponse;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import zw.co.c2.gloo.networking.GenericResponse;
import zw.co.c2.gloo.utils.validation.GlooValidator;

public class CollectUsernameFragment extends BaseFragment {

    @BindView(R.id.usernameEt)
    EditText usernameEt;
    @BindView(R.id.next_btn)
    Button nextBtn;

    private ChangePasswordActivityViewModel changePasswordActivityViewModel;

    public static CollectUsernameFragment newInstance() {
        return new CollectUsernameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password_username, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        initUI();
    }

    private void initUI() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSend();
            }
        });
    }

    private void validateAndSend() {
        String username = usernameEt.getText().toString();
        // Stored before validation, so even rejected text is kept in the view model and written
        // back into the field by the observer in initUIValues.
        changePasswordActivityViewModel.getLiveUsername().setValue(username);

        if (isInputValid()) {
            sendRequestVerification(username);
        }
    }

    private void sendRequestVerification(String username) {
        showAnimatedLoader(R.raw.loader_gif,"Working", "Checking account...");
        // Each click starts a new request and adds a new observer tied to the fragment's own
        // lifecycle. The loader is hidden only after the answer is handled, whichever way it went.
        changePasswordActivityViewModel.sendVerification(username).observe(this, respo -> {
            if (respo.getStatus() == LiveResponse.Status.SUCCESS) {
                showSuccess(respo.getData());
            } else {
                showFailed(respo.getMessage());
            }

            hideLoader();
        });
    }

    private void showFailed(String message){
        Snackbar.make(usernameEt, message, Snackbar.LENGTH_LONG).show();
    }

    private void showSuccess(GenericResponse respo){
        gotoNExt();
    }

    /**
     * mListener is inherited from BaseFragment; when it is null the step change is skipped without
     * notice.
     */
    private void gotoNExt() {
        if (mListener != null) {
            mListener.onFragmentInteraction("collect:username");
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle){
        super.onActivityCreated(bundle);

        changePasswordActivityViewModel = ViewModelProviders.of(getActivity()).get(ChangePasswordActivityViewModel.class);
        initUIValues();
    }

    private void initUIValues() {
        // Fills the field with the username the activity received, if there was one. Tied to the
        // view, as this runs again each time the view is rebuilt.
        changePasswordActivityViewModel.getLiveUsername().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String username) {
                usernameEt.setText(username);
            }
        });
    }

    /**
     * Returns false on the first non-empty message from the validator. An empty or null message
     * means the text passed.
     */
    private boolean isInputValid() {
        String errMsg;

        errMsg = GlooValidator.isEmailOrPhoneNumber(usernameEt);
        if (!TextUtils.isEmpty(errMsg)) return false;

        return true;
    }
}
