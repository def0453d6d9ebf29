/*
 * Screen that asks the user to pay the subscription fee through EcoCash and closes itself once the
 * profile reports PAID. It starts by fetching the profile. Pressing pay starts a transaction, then
 * the screen polls that transaction every second until it completes, and then fetches the profile
 * again. Three observers chain these steps and share transactionID, ecoCashNumber and a Handler.
 * Each observer ignores responses that do not come from the API. When a profile fetch fails after
 * a payment, the pay button becomes a retry button that only re-fetches the profile.
 */
package app.veltevan.modules.subscription.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MyApplication;
import app.veltevan.core.MySession;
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

import static app.veltevan.repo.LiveResponse.Channel.REFRESH;
import static app.veltevan.repo.LiveResponse.Source.API;
import static app.veltevan.repo.LiveResponse.Status.ERROR;
import static app.veltevan.repo.LiveResponse.Status.FAIL;
import static app.veltevan.repo.LiveResponse.Status.SUCCESS;

public class SubscriptionPaymentRequiredActivity extends BaseActivity {

    public static double SUBSCRIPTION_FEE_AMOUNT;

    @BindView(R.id.amountTv)
    TextView amountTv;

    @BindView(R.id.numberTv)
    TextView numberTv;

    @BindView(R.id.editNumberBtn)
    Button editNumberBtn;

    @BindView(R.id.payBTN)
    Button payBTN;

    private Handler handler;

    private ProfileViewModel profileViewModel;

    /**
     * -1 means no payment has been started yet. profileObserver uses this to decide whether a
     * failed profile fetch should offer a retry.
     */
    long transactionID = -1;

    /**
     * Filled from the user's telephone in initUIValues and changeable through promptNumber. It is
     * the number sent when a payment is started.
     */
    String ecoCashNumber = "";

    Observer<LiveResponse<TransactionResponse>> paymentInitObserver = new Observer<LiveResponse<TransactionResponse>>() {
        @Override
        public void onChanged(LiveResponse<TransactionResponse> transactionResponseLiveResponse) {
            if (transactionResponseLiveResponse.getSource() == API) {

                if (transactionResponseLiveResponse.getStatus() == SUCCESS) {

                    // Only REFRESH-channel data starts polling, so other channels of a successful
                    // response are ignored.
                    if (transactionResponseLiveResponse.getDataChannel() == REFRESH) {
                        showAnimatedLoader(R.raw.loader_gif, "Processing", "Check your EcoCash popup to continue" );

                        // Stored so that delayedPoll can poll the same transaction again later.
                        transactionID = transactionResponseLiveResponse.getData().Transactions.Id ;
                        profileViewModel.pollEcoCashPayment("" + transactionResponseLiveResponse.getData().Transactions.Id).observe(SubscriptionPaymentRequiredActivity.this, paymentPollObserver);
                    }

                } else if (transactionResponseLiveResponse.getStatus() == FAIL) {

                    // After a failure the pay button keeps its listener, so pressing it again
                    // starts a new transaction.
                    Snackbar.make(payBTN, transactionResponseLiveResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                    hideLoader();

                } else if (transactionResponseLiveResponse.getStatus() == ERROR) {

                    Snackbar.make(payBTN, transactionResponseLiveResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                    hideLoader();

                }

            }
        }
    };

    Observer<LiveResponse<TransactionResponsePoll>> paymentPollObserver = new Observer<LiveResponse<TransactionResponsePoll>>() {
        @Override
        public void onChanged(LiveResponse<TransactionResponsePoll> transactionResponseLiveResponse) {
            if (transactionResponseLiveResponse.getSource() == API) {

                if (transactionResponseLiveResponse.getStatus() == SUCCESS) {

                    if (transactionResponseLiveResponse.getDataChannel() == REFRESH) {
                        // A null Transaction means the payment is not finished yet. Polling
                        // repeats every second until a Transaction arrives or a FAIL or ERROR
                        // response stops it.
                        if (transactionResponseLiveResponse.getData().Transaction == null) {
                            delayedPoll();

                        } else {
                            showAnimatedLoader(R.raw.loader_gif, "Transaction Complete", "Updating subscription status...");
                            // The payment is confirmed, but the screen waits for the refreshed
                            // profile to decide whether to close.
                            updateMe();
                        }
                    }

                } else if (transactionResponseLiveResponse.getStatus() == FAIL) {

                    Snackbar.make(payBTN, transactionResponseLiveResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                    hideLoader();

                } else if (transactionResponseLiveResponse.getStatus() == ERROR) {

                    Snackbar.make(payBTN, transactionResponseLiveResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                    hideLoader();

                }

            }
        }
    };

    Observer<LiveResponse<UpdateProfileResponse>> profileObserver = new Observer<LiveResponse<UpdateProfileResponse>>() {
        @Override
        public void onChanged(LiveResponse<UpdateProfileResponse> updateProfileResponseLiveResponse) {
            if (updateProfileResponseLiveResponse.getSource() == API) {

                if (updateProfileResponseLiveResponse.getStatus() == SUCCESS) {
                    if (updateProfileResponseLiveResponse.getDataChannel() == REFRESH) {

                        // Compares the profile's status string with PAID's value. A match closes
                        // this screen; any other status keeps it open with refreshed texts.
                        if(updateProfileResponseLiveResponse.getData().User.SubscriptionStatus.equals(SubscriptionStatus.PAID.getValue())){
                            finish();
                        } else{
                            initUIValues();
                            hideLoader();
                        }

                    }

                } else if (updateProfileResponseLiveResponse.getStatus() == FAIL) {

                    // A failed fetch only offers a retry after a payment has been attempted. A
                    // failure on the first fetch just falls through to initUIValues below.
                    if (transactionID != -1) {
                        showRetryValidation();
                    }

                } else if (updateProfileResponseLiveResponse.getStatus() == ERROR) {

                    if (transactionID != -1) {
                        showRetryValidation();
                    }

                }

            }

            // This runs on every emission, including non-API sources and failures, and it takes
            // its data from the session user rather than from the response.
            initUIValues();
        }

        // Swaps the pay button's action for one that re-fetches the profile only. The swap stays
        // for the rest of this screen's life, because nothing puts back validateAndProceed.
        private void showRetryValidation() {
            payBTN.setText("RETRY");

            payBTN.setOnClickListener(view -> {
                showAnimatedLoader(R.raw.loader_gif, "Processing", "Validating Transaction");

                updateMe();

            });

            Snackbar.make(payBTN, "Failed to validate account", Snackbar.LENGTH_LONG).show();
            hideLoader();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_payment_required);

        ButterKnife.bind(this);

        // Both buttons stay disabled until initUIValues has a user whose number can be charged.
        payBTN.setEnabled(false);
        editNumberBtn.setEnabled(false);

        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        initUI();

        // Created after initUI, but delayedPoll only runs in reply to a poll response, which
        // arrives after onCreate has returned.
        handler = new Handler();
    }

    private void initUI() {
        updateMe();

        payBTN.setOnClickListener(view -> validateAndProceed());
    }

    private void validateAndProceed() {
        if(isInputValid()){
            if(profileViewModel != null){
                showAnimatedLoader(R.raw.loader_gif, "Working", "Initiating Transaction");

                // The entered number goes to the view model, and paymentInitObserver takes over
                // once the transaction is created.
                profileViewModel.initEcocashSubscriptionPayment(ecoCashNumber).observe(this, paymentInitObserver);
            }
        }
    }

    /**
     * Accepts every input, so validateAndProceed starts a payment whenever the view model exists.
     */
    private boolean isInputValid() {

        return true;
    }

    private void proceedToCreateNewListing() {
    }

    private void proceedToPlaceBid() {
    }

    @Override
    public void onFragmentInteraction(String id) {

    }

    private void updateMe() {
        if (profileViewModel != null) {
            profileViewModel.fetchProfile().observe(SubscriptionPaymentRequiredActivity.this, profileObserver);
        }
    }

    private void delayedPoll() {
        // Clearing first keeps at most one poll waiting. For example, two responses in quick
        // succession leave a single poll one second later.
        handler.removeCallbacksAndMessages(null);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                profileViewModel.pollEcoCashPayment("" + transactionID).observe(SubscriptionPaymentRequiredActivity.this, paymentPollObserver);
            }
        }, 1000);

    }

    private void initUIValues() {
        User user = MySession.getMyUser();

        // For example, a fee of 5.5 and 30.0 days give "ZWL5.50" and "30".
        String amount = String.format("ZWL%.2f", MyApplication.Preferences.getSubscriptionFee());
        String days = String.format("%.0f", MyApplication.Preferences.getSubscriptionDays());

        if (user != null) {

            String amountNote;

            // PENDING, and INSUFFICIENT_FUNDS or PAYMENT_PENDING, each get their own wording. Any
            // other status gets the general registration note.
            if (user.SubscriptionStatus.equals(SubscriptionStatus.PENDING.getValue())) {
                amountNote = "You must update your subscription by paying a subscription fee of " + amount + " via Ecocash to access the app.";

            } else if (user.SubscriptionStatus.equals(SubscriptionStatus.INSUFFICIENT_FUNDS.getValue())
                    || user.SubscriptionStatus.equals(SubscriptionStatus.PAYMENT_PENDING.getValue())) {
                amountNote = "You must top up your wallet by paying a subscription fee of " + amount + " via Ecocash to access the app.";
            } else {
                amountNote = "To ensure that all users are genuine auctioneers and buyers, you will automatically be registered" +
                        " for Lifestyle Tips at a cost of " + amount + " per " + days + " days";
            }

            amountTv.setText(amountNote);

            numberTv.setText(user.Telephone);
            // This is overwritten on every profile emission, so a number typed into the dialog
            // goes back to the profile telephone after the next refresh.
            ecoCashNumber = user.Telephone;

            payBTN.setEnabled(true);
            editNumberBtn.setEnabled(true);
            editNumberBtn.setOnClickListener(view -> promptNumber());
        } else {
            // Without a session user there is no number to charge, so the screen closes.
            finish();
        }
    }

    private void promptNumber() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("EcoCash");
        alert.setMessage("Enter your EcoCash number");

        EditText input = new EditText(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);


        input.setLayoutParams(params);
        alert.setView(input);

        alert.setPositiveButton("Update", (dialog, whichButton) -> {
            String number = input.getText().toString();
            // Taken exactly as typed, with no check, so an empty entry is accepted and used for
            // the next payment.
            ecoCashNumber = number;

            numberTv.setText(ecoCashNumber);
        });

        alert.setNegativeButton("Cancel", (dialog, whichButton) -> dialog.cancel());

        alert.show();
    }
}
