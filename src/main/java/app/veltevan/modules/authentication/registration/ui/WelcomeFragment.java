/*
 * Shows a welcome screen with the user's avatar and first name, both taken from LiveData on the
 * activity-shared ProfileViewModel. The view model is obtained in onActivityCreated, and its
 * observers are registered there, after the views have been bound in onViewCreated. Pressing
 * continue sends "register:done" to the fragment's listener, if one is attached.
 */
package app.veltevan.modules.authentication.registration.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.sharedviewmodels.ProfileViewModel;
import app.veltevan.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WelcomeFragment extends BaseFragment {

	public static WelcomeFragment newInstance() {
		return new WelcomeFragment();
	}

	@BindView(R.id.continueBtn)
	Button continueBtn;
	@BindView(R.id.imageView)
	ImageView imageIV;
	@BindView(R.id.nameTV)
	TextView nameTv;
	private ProfileViewModel profileViewModel;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_welcome, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		ButterKnife.bind(this, view);
		// Views are bound before the click listener is set, because initUI uses continueBtn.
		initUI();
	}

	private void initUI() {
		continueBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateAndProceed();
			}
		});
	}

	private void validateAndProceed() {
		// isInputValid returns true in every case, so every click goes on to proceed.
		if (isInputValid()) {
			proceed();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity-scoped provider returns the same ProfileViewModel instance to other
		// fragments of this activity.
		profileViewModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);
		initUIValues();
	}

	private void initUIValues() {
		profileViewModel.getLiveImage().observe(this, new Observer<String>() {
			@Override
			public void onChanged(String s) {
				// The emitted string itself is not passed on; it only signals that an image
				// exists, and setMyAvatar loads the avatar into imageIV itself.
				if (!TextUtils.isEmpty(s)) {
					MyUtils.setMyAvatar(getActivity(), imageIV);
				}
			}
		});
		profileViewModel.getLiveFirstName().observe(this, new Observer<String>() {
			@Override
			public void onChanged(String s) {
				// Every first-name emission replaces the greeting, for example "Ann" gives
				// "Welcome Ann".
				nameTv.setText("Welcome " + s);
			}
		});
	}

	private void proceed() {
		// Without an attached listener the click does nothing.
		if (mListener != null) {
			mListener.onFragmentInteraction("register:done");
		}
	}

	private boolean isInputValid() {
		boolean isValid = true;
		return isValid;
	}
}
