/*
 * Runs the subscription payment screen: the pay button starts an EcoCash payment through the
 * shared ProfileViewModel, and the returned transaction is then polled until it completes. After
 * that the profile is fetched again to check whether the subscription is now PAID. Each step is a
 * LiveData observed with this fragment as lifecycle owner, and each observer starts the next step.
 * The observers share transactionID and a Handler that re-posts polls. The view model is only set
 * in onActivityCreated, so the payment and profile calls check it for null first.
 */
package app.veltevan.modules.authentication.registration.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.core.MyApplication;
import app.veltevan.core.MySession;
import app.veltevan.modules.settings.SettingsActivity;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.User;
import app.veltevan.repo.model.enums.SubscriptionStatus;
import app.veltevan.repo.network.networkmodels.TransactionResponse;
import app.veltevan.repo.network.networkmodels.TransactionResponsePoll;
import app.veltevan.repo.network.networkmodels.UpdateProfileResponse;
import app.veltevan.sharedviewmodels.ProfileViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import zw.co.c2.gloo.utils.GlooAppUtils;

public class SubscriptionPaymentFragment extends BaseFragment {

	public static PaymentFragment newInstance() {
		return new PaymentFragment();
	}

	@BindView(R.id.payBTN)
	Button payBTN;
	@BindView(R.id.amountTv)
	TextView amountTv;
	@BindView(R.id.numberTv)
	TextView numberTv;
	@BindView(R.id.logout_btn)
	TextView logout_btn;

	/**
	 * Scoped to the hosting activity and null until onActivityCreated runs.
	 */
	private ProfileViewModel profileViewModel;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_payment_required, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		// Views must be bound before initUI, because the listeners set there dereference payBTN
		// and logout_btn.
		ButterKnife.bind(this, view);
		GlooAppUtils.log("Payment Frag view created");
		initUI();
		// The Handler is created here, so it exists before any poll response can call delayedPoll.
		handler = new Handler();
	}

	private void initUI() {
		payBTN.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				validateAndProceed();
			}
		});

		logout_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logging out only unregisters notifications and closes the hosting activity; it
				// does not navigate anywhere itself.
				SettingsActivity.unRegisterForNotifications();
				getActivity().finish();
			}
		});
	}

	private void validateAndProceed() {
		// isInputValid returns true in every case, so only the view model null check gates the
		// payment request.
		if (isInputValid()) {
			if (profileViewModel != null) {
				// The loader stays visible until an observer hides it or replaces its text at the
				// next step.
				showAnimatedLoader(R.raw.loader_gif, "Working", "Initiating Transaction");
				profileViewModel.initEcocashPayment().observe(SubscriptionPaymentFragment.this, paymentInitObserver);
			}
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Taking the view model from the activity's provider means fragments of the same activity
		// share one instance.
		profileViewModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);
		initUIValues();
		// Checks the profile at start-up as well; transactionID is still -1 here, so a failed
		// fetch at this point shows no retry button.
		updateMe();
	}

	private void updateMe() {
		if (null != profileViewModel) {
			profileViewModel.fetchProfile().observe(this, profileObserver);
		}
	}

	private Handler handler;
	/**
	 * -1 means no payment has been started on this screen; profileObserver uses it to decide
	 * whether a failed check should offer a retry.
	 */
	long transactionID = -1;

	private void delayedPoll() {
		// Clearing pending callbacks first keeps at most one poll queued, even if several poll
		// responses arrive close together.
		handler.removeCallbacksAndMessages(null);

		// Polls again one second after a pending result, and keeps doing so until the poll reports
		// a transaction or fails.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				profileViewModel.pollEcoCashPayment("" + transactionID).observe(SubscriptionPaymentFragment.this, paymentPollObserver);
			}
		}, 1000);
	}

	private void initUIValues() {
		User myUser = MySession.getMyUser();
		// For example, a fee of 5 gives "ZWL5.00".
		String fee = String.format("ZWL%.2f", MyApplication.Preferences.getSubscriptionFee());
		String days = String.format("%.0f", MyApplication.Preferences.getSubscriptionDays());
		if (myUser != null) {

			String feetext = "";
			// Only PENDING, INSUFFICIENT_FUNDS and PAYMENT_PENDING produce a message; any other
			// status sets the amount text to an empty string.
			if (myUser.SubscriptionStatus == SubscriptionStatus.PENDING.getValue()) {
				feetext = "You must update your subscription by paying a subscription fee of " + fee + " via Ecocash to access the app.";
			} else if (myUser.SubscriptionStatus == SubscriptionStatus.INSUFFICIENT_FUNDS.getValue() || myUser.SubscriptionStatus == SubscriptionStatus.PAYMENT_PENDING.getValue()) {
				feetext = "You must top up your wallet by paying a subscription fee of " + fee + " via Ecocash to access the app.";
			}
			amountTv.setText(feetext);
			numberTv.setText(myUser.Telephone);
		}


	}

	Observer<LiveResponse<TransactionResponse>> paymentInitObserver = new Observer<LiveResponse<TransactionResponse>>() {
		@Override
		public void onChanged(LiveResponse<TransactionResponse> response) {
			// Emissions from any other source are ignored, so only a server answer can move the
			// payment flow forward.
			if (response.getSource() == LiveResponse.Source.API) {
				if (response.getStatus() == LiveResponse.Status.SUCCESS) {
					if (response.getDataChannel() == LiveResponse.Channel.REFRESH) {
						showAnimatedLoader(R.raw.loader_gif, "Processing", "Check your EcoCash popup to continue");
						// Kept so that later polls and the retry decision in profileObserver refer
						// to this transaction.
						transactionID = response.getData().Transactions.Id;
						profileViewModel.pollEcoCashPayment("" + response.getData().Transactions.Id).observe(SubscriptionPaymentFragment.this, paymentPollObserver);
					}
				} else if (response.getStatus() == LiveResponse.Status.FAIL) {
					Snackbar.make(payBTN, response.getMessage(), Snackbar.LENGTH_LONG).show();
					hideLoader();
				} else if (response.getStatus() == LiveResponse.Status.ERROR) {
					Snackbar.make(payBTN, response.getMessage(), Snackbar.LENGTH_LONG).show();
					hideLoader();
				}
			}
		}
	};

	Observer<LiveResponse<TransactionResponsePoll>> paymentPollObserver = new Observer<LiveResponse<TransactionResponsePoll>>() {
		@Override
		public void onChanged(LiveResponse<TransactionResponsePoll> response) {
			if (response.getSource() == LiveResponse.Source.API) {
				if (response.getStatus() == LiveResponse.Status.SUCCESS) {
					if (response.getDataChannel() == LiveResponse.Channel.REFRESH) {
						// A null Transaction means the payment has not settled yet, so the same id
						// is polled again after the delay.
						if (response.getData().Transaction == null) {
							//still pending
							delayedPoll();
						} else {
							// check if the update was successful
							showAnimatedLoader(R.raw.loader_gif, "Processing", "Validating Transaction");
							// A settled transaction is confirmed by re-reading the profile instead
							// of trusting the poll result alone.
							updateMe();
						}
					}
				} else if (response.getStatus() == LiveResponse.Status.FAIL) {
					Snackbar.make(payBTN, response.getMessage(), Snackbar.LENGTH_LONG).show();
					hideLoader();
				} else if (response.getStatus() == LiveResponse.Status.ERROR) {
					Snackbar.make(payBTN, response.getMessage(), Snackbar.LENGTH_LONG).show();
					hideLoader();
				}
			}
		}
	};

	Observer<LiveResponse<UpdateProfileResponse>> profileObserver = new Observer<LiveResponse<UpdateProfileResponse>>() {
		@Override
		public void onChanged(LiveResponse<UpdateProfileResponse> response) {
			if (response.getSource() == LiveResponse.Source.API) {
				if (response.getStatus() == LiveResponse.Status.SUCCESS) {
					if (response.getDataChannel() == LiveResponse.Channel.REFRESH) {
						//validate
						if (response.getData().User.SubscriptionStatus == SubscriptionStatus.PAID.getValue()) {
							proceedToCreateNewListing();
						} else {
							initUIValues();
							hideLoader();
						}
					}
				} else if (response.getStatus() == LiveResponse.Status.FAIL) {
					// A failed profile fetch only offers a retry once a payment has been
					// initiated.
					if (transactionID != -1) {
						showRetryValidation();
					}
				} else if (response.getStatus() == LiveResponse.Status.ERROR) {
					if (transactionID != -1) {
						showRetryValidation();
					}
				}
			}
		}

		// Replaces the pay listener, so from now on the button only re-runs profile validation and
		// does not start a new payment.
		private void showRetryValidation() {
			payBTN.setText("RETRY");
			payBTN.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAnimatedLoader(R.raw.loader_gif, "Processing", "Validating Transaction");
					updateMe();
				}
			});
			Snackbar.make(payBTN, "Failed to validate account", Snackbar.LENGTH_LONG).show();
			hideLoader();
		}
	};

	private void proceedToPlaceBid() {

	}

	private void proceedToCreateNewListing() {

	}

	private boolean isInputValid() {
		boolean isValid = true;

		return isValid;
	}

	public static double SUBSCRIPTION_FEE_AMOUNT = 0;
}
