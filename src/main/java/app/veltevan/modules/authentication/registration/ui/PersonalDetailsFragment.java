/*
 * Collects the sign-up form. A tap on next copies each field into the activity-scoped
 * ProfileViewModel, then runs the checks. Only if they pass and a listener is attached does it ask
 * the host to move to the image step. The view model is fetched in onActivityCreated, after
 * onViewCreated wires the button, so a tap relies on that having run.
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
import app.veltevan.sharedviewmodels.ProfileViewModel;

import zw.co.c2.gloo.utils.validation.GlooValidator;

/**
 * First step of a plain sign-up: names, email, mobile number and the PIN typed twice. The values
 * wait in the shared ProfileViewModel; the photo step sends them.
 */
public class PersonalDetailsFragment extends BaseFragment {

    public static PersonalDetailsFragment newInstance() {
        return new PersonalDetailsFragment();
    }

    EditText firstNameEt;
    EditText lastNameEt;
    EditText emailAddressEt;
    EditText mobileNumberEt;
    EditText pinEt;
    EditText pinET2;
    Button nextBtn;
    private ProfileViewModel profileViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        firstNameEt = view.findViewById(R.id.first_nameEt);
        lastNameEt = view.findViewById(R.id.last_nameEt);
        emailAddressEt = view.findViewById(R.id.emailaddressEt);
        mobileNumberEt = view.findViewById(R.id.phoneNumberEt);
        pinEt = view.findViewById(R.id.pinEt);
        pinET2 = view.findViewById(R.id.pinET2);
        nextBtn = view.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(v -> validateAndProceed());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, not the fragment, so PhotoFragment gets this same instance and
        // reads the values stored here.
        profileViewModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);
    }

    private void validateAndProceed() {
        // Values are stored before validation, so a rejected form still leaves its text in the
        // view model. The second PIN field is never stored, only compared.
        profileViewModel.getLiveFirstName().setValue(firstNameEt.getText().toString());
        profileViewModel.getLiveLastName().setValue(lastNameEt.getText().toString());
        profileViewModel.getLiveEmail().setValue(emailAddressEt.getText().toString());
        profileViewModel.getLiveMobileNumber().setValue(mobileNumberEt.getText().toString());
        profileViewModel.getLivePIN().setValue(pinEt.getText().toString());

        // Navigation is a tag string whose meaning is left to the listener; a detached fragment
        // with a null listener simply stays put.
        if (isInputValid() && mListener != null) {
            mListener.onFragmentInteraction("navigate:collect_image");
        }
    }

    /**
     * Checks stop at the first failure: the names must be words, the email an email, the mobile
     * number non-empty, and the PIN digits typed the same twice.
     */
    private boolean isInputValid() {
        // A non-empty string from a validator counts as failure. The first failing check returns
        // at once, so later checks do not run.
        if (!TextUtils.isEmpty(GlooValidator.isWord(firstNameEt))) {
            return false;
        }
        if (!TextUtils.isEmpty(GlooValidator.isWord(lastNameEt))) {
            return false;
        }
        if (!TextUtils.isEmpty(GlooValidator.isEmail(emailAddressEt))) {
            return false;
        }
        if (!TextUtils.isEmpty(GlooValidator.isEmpty(mobileNumberEt))) {
            return false;
        }
        if (!TextUtils.isEmpty(GlooValidator.isDigits(pinEt))) {
            return false;
        }
        // Compared as exact text, so for example "1234" and "1234 " differ. This is the only
        // setError call made in this method.
        if (!pinEt.getText().toString().equals(pinET2.getText().toString())) {
            pinET2.setError("The PINs do not match");
            return false;
        }
        return true;
    }
}
