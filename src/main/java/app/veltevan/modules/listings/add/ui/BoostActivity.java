/*
 * Takes a payment for boosting one listing: it shows the fee and a phone number, sends a boost
 * request, then polls the transaction until it completes. The listing id comes from the launching
 * intent and the transaction id from the boost response; sendRequest reads the first and poll
 * reads the second. Polling runs on a single Handler, which delayedPoll resets before each post
 * and onDestroy clears. Every failure and the final success end in a dialog whose button finishes
 * the activity.
 */
package app.veltevan.modules.listings.add.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MyApplication;
import app.veltevan.core.MySession;
import app.veltevan.repo.network.networkmodels.ListingPaymentResponse;
import app.veltevan.repo.network.networkmodels.TransactionResponsePoll;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;
import zw.co.c2.gloo.utils.GlooScreenUtils;

public class BoostActivity extends BaseActivity {

    @BindView(R.id.boostFeeTv)
    EditText boostFeeTv;

    @BindView(R.id.ecoCashNumberTv)
    EditText ecoCashNumberTv;

    @BindView(R.id.submit)
    public Button submit_button;

    /**
     * Stays 0 when the intent has no "ListingId" extra, and is then sent as is.
     */
    private long listingId = 0;
    /**
     * Set from the boost response before the first poll is scheduled; poll sends it as
     * TransactionId.
     */
    private long transactionId = 0;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_listing);
        ButterKnife.bind(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("Boost Listing");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listingId = getIntent().getLongExtra("ListingId", 0);

        // Created on the main thread in onCreate, so the posted polls run there.
        handler = new Handler();

        initUI();
        GlooScreenUtils.hideInitKeyBoard(this);
    }

    private void initUI() {
        // The fee shown is the "BoostFee" extra both callers put, else the stored preference. For
        // example, 1.5 is shown as "ZWL1.50", with the decimal separator of the default locale.
        double boostFee = getIntent().getDoubleExtra("BoostFee", MyApplication.Preferences.getBoostFee());
        String boostFeeText = String.format("ZWL%.2f", boostFee);
        boostFeeTv.setText(boostFeeText);

        // Prefilled from the session user's telephone; the field stays editable, and the edited
        // text is what gets sent.
        String msisdn = MySession.getMyUser().Telephone;
        ecoCashNumberTv.setText(msisdn);

        submit_button.setOnClickListener(v -> sendRequest());

        setIntro("Confirm your EcoCash number below to pay the boost fee.");
    }

    private boolean isInputValid() {

        //TODO verify correct format ecocash number

        if (TextUtils.isEmpty(ecoCashNumberTv.getText())) {
            Snackbar.make(submit_button, "Please enter your EcoCash number", Snackbar.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    private void sendRequest() {
        // Only an empty number is rejected; any other text is sent unchanged.
        if (!isInputValid()) {
            return;

        }

        showAnimatedLoader(R.raw.loader_gif, "Working", "Sending your request...");

        HashMap<String, String> params = new HashMap<>();
        params.put("ListingId", String.valueOf(listingId));
        params.put("EcoCashNumber", ecoCashNumberTv.getText().toString());

        // The three callbacks separate a success, a failed status that carries an error body, and
        // other errors.
        GlooAPI.get(ListingPaymentResponse.class, "listing/boost", params, new AsyncResponse<ListingPaymentResponse>() {
            @Override
            public void taskSuccess(ListingPaymentResponse response) {
                // The loader is replaced rather than hidden, so it stays up through every poll
                // until a result dialog appears.
                showAnimatedLoader(R.raw.loader_gif, "Waiting for payment", "Please check your phone to complete the payment...");
                transactionId = response.Transactions.Id;
                delayedPoll();
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse errorResponse) {
                hideLoader();
                showFeedbackWithButton(R.drawable.feedback_error,
                        "Error",
                        errorResponse.Message,
                        "Close", v -> finish());
            }

            @Override
            public void taskError(String message) {
                hideLoader();
                showFeedbackWithButton(R.drawable.feedback_empty,
                        "Sorry",
                        message,
                        "Close", v -> finish());
            }
        });
    }

    private void delayedPoll() {
        // Removing pending callbacks first keeps at most one poll queued.
        handler.removeCallbacksAndMessages(null);
        // The next poll runs 1000 ms later, on the handler onDestroy clears; none once the screen
        // is gone.
        if (!isDestroyed()) handler.postDelayed(this::poll, 1000);
    }

    /**
     * A non-null Transaction means payment completed. Null means still pending, so polling repeats
     * with no attempt limit until a call fails or succeeds, or the screen is destroyed.
     */
    private void poll() {
        HashMap<String, String> params = new HashMap<>();
        params.put("TransactionId", String.valueOf(transactionId));

        GlooAPI.get(TransactionResponsePoll.class, "transactions/ecocash/poll", params, new AsyncResponse<TransactionResponsePoll>() {
            @Override
            public void taskSuccess(TransactionResponsePoll response) {
                // For example, two responses without a Transaction followed by one with it mean
                // about two seconds of delay plus request time, then the done dialog.
                if (response.Transaction != null) {

                    hideLoader();

                    showFeedbackWithButton(R.drawable.feedback_done,
                            "Done",
                            "Your listing has been boosted!",
                            "Close", v -> finish());

                } else {
                    delayedPoll();
                }
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse errorResponse) {

                hideLoader();

                showFeedbackWithButton(R.drawable.feedback_error,
                        "Error",
                        errorResponse.Message,
                        "Close", v -> finish());
            }

            @Override
            public void taskError(String message) {

                hideLoader();

                showFeedbackWithButton(R.drawable.feedback_empty,
                        "Sorry",
                        message,
                        "Close", v -> finish());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the base class's goBack instead of the default handling.
        goBack();
    }

    @Override
    protected void onDestroy() {
        // Clearing here stops a queued poll from running after destruction; a later response is
        // stopped by the isDestroyed check in delayedPoll.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onFragmentInteraction(String title) {

    }
}
