/*
 * Final registration step: collects the registration fee through a mobile-money payment, then
 * decides from a fresh profile where the user goes next. On opening, it shows the fee and phone
 * number and fetches the profile at once, so a user who has already paid is sent on without
 * paying. Pressing pay starts the payment, and a successful start stores the transaction id and
 * begins polling. A poll that finds no transaction yet is repeated one second later through the
 * handler, and one that finds it triggers another profile fetch. The profile observer then routes
 * a paid user onward, or shows the server fee if the user is still unpaid. A failed profile check
 * after a payment turns the pay button into a retry.
 */
package app.veltevan.modules.authentication.registration.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.modules.authentication.registration.RegisterActivityViewModel;
import app.veltevan.modules.settings.SettingsActivity;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.TransactionResponse;
import app.veltevan.repo.network.networkmodels.TransactionResponsePoll;
import app.veltevan.repo.network.networkmodels.UpdateProfileResponse;
import app.veltevan.sharedviewmodels.ProfileViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import zw.co.c2.gloo.utils.GlooAppUtils;

public class PaymentFragment extends BaseFragment {

    public static PaymentFragment newInstance() {
        return new PaymentFragment();
    }

    @BindView(R.id.amountTv)
    TextView amountTv;
    @BindView(R.id.numberTv)
    TextView numberTv;
    @BindView(R.id.logout_btn)
    TextView logout_btn;
    @BindView(R.id.payBTN)
    Button payBTN;
    private ProfileViewModel profileViewModel;
    private RegisterActivityViewModel registerActivityViewModel;
    /**
     * Created in onViewCreated and used only to schedule delayed polls. onDestroy clears anything
     * still pending on it.
     */
    private Handler handler;
    /**
     * Static, so it is shared across instances. FacebookPersonalDetailsFragment sets it from the
     * registration response before navigating here. It stays 0 until set, so the fee text reads
     * $0.0 if this screen opens first.
     */
    public static double FEE_AMOUNT = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payment_required, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        GlooAppUtils.log("Payment Frag view created");
        initUI();
        // The handler is created after initUI, but before any click can run, so delayedPoll always
        // finds it.
        handler = new Handler();
    }

    private void initUI() {
        payBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PaymentFragment.this.validateAndProceed();
            }
        });
        logout_btn.setOnClickListener(l -> {
            // Notifications are unregistered, then the host activity is closed.
            SettingsActivity.unRegisterForNotifications();
            getActivity().finish();
        });
    }


    // update textBoxes and validate
    private void validateAndProceed() {
        if (isInputValid()) {
            // profileViewModel is null before onActivityCreated, so a tap that early does nothing.
            if (profileViewModel != null) {
                showAnimatedLoader(R.raw.loader_gif, "Working", "Initiating Transaction");
                // The loader stays up across the start request, the polls and the profile check.
                // It is hidden by the failure branches, an unpaid profile or the retry prompt.
                profileViewModel.initEcocashPayment().observe(this, paymentInitObserver);
            }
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
        // initUIValues needs registerActivityViewModel, so it follows the lookups. updateMe then
        // checks whether the user has already paid, before any payment is started.
        initUIValues();
        updateMe();
    }

    /*
     * @description fetch user updated data
     * */
    private void updateMe() {
        if (profileViewModel != null) {
            profileViewModel.fetchProfile().observe(this, profileObserver);
        }
    }

    /*
    * @description poll for payment status
    * */
    private void delayedPoll() {
        // Cancelling any pending poll first keeps at most one scheduled at a time, so repeated
        // empty results do not stack up polls.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each poll observes a new LiveData with the same observer. Empty results
                // therefore form a loop of one request per second until the transaction appears or
                // a request fails. The id is sent as text, e.g. 42 becomes "42".
                profileViewModel.pollEcoCashPayment("" + transactionID)
                        .observe(PaymentFragment.this, paymentPollObserver);
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A poll still waiting would keep this fragment and ask the server once more.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * @description set UIValues
     */
    private void initUIValues() {
        // With no current user, the layout's own text stays. FEE_AMOUNT is a double, so a fee of 5
        // reads "$5.0".
        if (registerActivityViewModel.currentUser != null) {
            amountTv.setText("You must pay an inital $" + FEE_AMOUNT + " fee via Ecocash to access" +
                    " the app.");
            numberTv.setText("" + registerActivityViewModel.currentUser.Telephone);
        }
    }

    /*
    * @description on success proceed
    * */
    private void proceed() {
        if (mListener != null) {
            mListener.onFragmentInteraction("navigate:paid");
        }
    }

    /*
    * @description go to verification page if account not yet verified
    * */
    private void proceedToVerify() {
        if (mListener != null) {
            mListener.onFragmentInteraction("navigate:verify");
        }
    }

    /*
    * @description check if all inputs are valid
    * */
    private boolean isInputValid() {
        return true;
    }

    /**
     * Stays -1 until a payment start succeeds. profileObserver uses it to tell the profile check
     * made on opening, whose failures are ignored, from the check made after a payment.
     */
    long transactionID = -1;

    /**
     * @description observe actions of the payment initialisation
     */
    Observer<LiveResponse<TransactionResponse>> paymentInitObserver = new Observer<LiveResponse<TransactionResponse>>() {
        @Override
        public void onChanged(final LiveResponse<TransactionResponse> response) {
            // Results from other sources are ignored. So are successes on other channels, which
            // leave the loader showing.
            if (response.getSource() == LiveResponse.Source.API) {//Api response
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    if (response.getDataChannel() == LiveResponse.Channel.REFRESH) {
                        showAnimatedLoader(R.raw.loader_gif, "Processing",
                                "Check your EcoCash popup to continue");
                        // The id is kept for the delayed polls. The first poll is sent at once,
                        // without the one-second wait.
                        transactionID = response.getData().Transactions.Id;
                        profileViewModel.pollEcoCashPayment("" + response.getData().Transactions.Id)
                                .observe(PaymentFragment.this, paymentPollObserver);
                    }
                } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                    // FAIL and ERROR are handled the same way: the server message is shown and the
                    // loader hidden. The pay button keeps its listener, so the user can tap it
                    // again.
                    Snackbar.make(payBTN, response.getMessage(), Snackbar.LENGTH_LONG).show();
                    hideLoader();
                } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                    Snackbar.make(payBTN, response.getMessage(), Snackbar.LENGTH_LONG).show();
                    hideLoader();
                }
            }
        }
    };
    /**
     * @description observe response of polling the payment status
     */
    Observer<LiveResponse<TransactionResponsePoll>> paymentPollObserver = new Observer<LiveResponse<TransactionResponsePoll>>() {
        @Override
        public void onChanged(final LiveResponse<TransactionResponsePoll> response) {
            if (response.getSource() == LiveResponse.Source.API) {//Api response
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    if (response.getDataChannel() == LiveResponse.Channel.REFRESH) {
                        // A null Transaction means the payment is not recorded yet, so another
                        // poll is scheduled.
                        if (response.getData().Transaction == null) {
                            PaymentFragment.this.delayedPoll();
                        } else {
                            // transaction found, validate it against the profile
                            showAnimatedLoader(R.raw.loader_gif, "Processing", "Validating Transaction");
                            // Paid status is read from the profile rather than from the poll
                            // result, so proceed and proceedToVerify are reached only through
                            // profileObserver.
                            updateMe();
                        }
                    }
                } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                    // A failed poll ends the loop, since nothing schedules another poll from this
                    // branch.
                    Snackbar.make(payBTN, response.getMessage(), Snackbar.LENGTH_LONG).show();
                    hideLoader();
                } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                    Snackbar.make(payBTN, response.getMessage(), Snackbar.LENGTH_LONG).show();
                    hideLoader();
                }
            }
        }
    };

    /**
     * @description observe for user profile updates
     */

    Observer<LiveResponse<UpdateProfileResponse>> profileObserver = new Observer<LiveResponse<UpdateProfileResponse>>() {
        @Override
        public void onChanged(final LiveResponse<UpdateProfileResponse> response) {
            if (response.getSource() == LiveResponse.Source.API) {
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    if (response.getDataChannel() == LiveResponse.Channel.REFRESH) {
                        // If user has paid its done, if not continue
                        if (response.getData().User.RegistrationPaid) {
                            // A paid user with Status 1 goes to verification, and any other Status
                            // goes to the paid screen. The loader is not hidden on either path.
                            if (response.getData().User.Status == 1){
                                proceedToVerify();
                            }else{
                                proceed();
                            }
                        } else {
                            // The fee text is replaced with the server's RegistrationFee, which
                            // can differ from the static FEE_AMOUNT shown at first.
                            amountTv.setText("You must pay an inital $" + response.getData()
                                    .RegistrationFee + " fee via Ecocash to access the app" +
                                    ".");
                            hideLoader();
                        }
                    }
                } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                    // Ignore if no transaction has been started yet
                    if (transactionID != -1) {
                        showRetryValidation();
                    }
                } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                    // Ignore if no transaction has been started yet
                    if (transactionID != -1) {
                        showRetryValidation();
                    }
                }
            }
        }

        private void showRetryValidation() {
            // Replaces the pay listener, so from now on the button only re-runs the profile check
            // and never starts a new payment while this view exists.
            payBTN.setText("RETRY");
            payBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showAnimatedLoader(R.raw.loader_gif, "Processing", "Validating Transaction");
                    updateMe();
                }
            });
            Snackbar
                    .make(payBTN, "Failed to validate account",
                            Snackbar.LENGTH_LONG).show();
            hideLoader();
        }
    };
}
