/*
 * Collects a buyer's delivery or collection details for a listing, shows the amount due in ZWL,
 * then creates a purchase and waits for it to complete. onCreate reads the listing from the
 * intent, and initUI fetches delivery charges and exchange rates, then fills the town spinner.
 * Picking a town sets selectedCharge, which both showPreview and sendRequest read. sendRequest
 * posts the purchase, opens the Paynow page in a WebView when that gateway is chosen, and stores
 * transactionId. delayedPoll and poll then reschedule each other on one Handler until a
 * transaction comes back, a request fails or the screen is destroyed. The delivery flag decides
 * which fields are required and whether a fee is added.
 */
package app.veltevan.modules.listings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MySession;
import app.veltevan.repo.model.Charge;
import app.veltevan.repo.network.networkmodels.DeliveryChargesResponse;
import app.veltevan.repo.network.networkmodels.ListingPaymentResponse;
import app.veltevan.repo.network.networkmodels.TransactionResponsePoll;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.List;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;
import zw.co.c2.gloo.utils.GlooScreenUtils;

/**
 * Implements OnItemSelectedListener so the town spinner reports each choice back to this activity,
 * which keeps it in selectedCharge.
 */
public class DeliveryDetailsActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.streetTv)
    EditText streetTv;
    @BindView(R.id.suburbTv)
    EditText suburbTv;
    @BindView(R.id.townTv)
    Spinner townTv;
    @BindView(R.id.nameTv)
    EditText nameTv;
    @BindView(R.id.telephoneTv)
    EditText telephoneTv;
    @BindView(R.id.altTelephoneTv)
    EditText altTelephoneTv;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    @BindView(R.id.payment_preview_view)
    ScrollView paymentPreviewView;
    @BindView(R.id.amount_due_tv)
    TextView amountDueTv;
    @BindView(R.id.ecocash_tv)
    EditText ecocashTv;
    @BindView(R.id.preview_pay_btn)
    Button previewPayBtn;
    @BindView(R.id.preview_cancel_btn)
    Button previewCancelBtn;
    @BindView(R.id.pay_ecocash)
    RadioButton payEcoCash;
    @BindView(R.id.pay_paynow)
    RadioButton payPayNow;
    @BindView(R.id.ecocash_fields)
    LinearLayout ecocashFields;
    @BindView(R.id.webview_modal)
    LinearLayout webviewModal;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.close_webview)
    ImageView closeWebview;
    @BindView(R.id.delivery_details)
    LinearLayout deliveryDetails;

    /**
     * Overwritten from the Currency extra in onCreate. showPreview matches it against dollar and
     * rand labels to pick a rate, and poll puts it in front of the price in the final message.
     */
    private String currency = "ZWL";
    
    private String listingTitle = "";
    private String sellerName = "";
    private String sellerTelephone = "";
    private double price = 0;
    /**
     * Multipliers from the charges response that turn a dollar or rand price into ZWL. They stay 1
     * until that response arrives.
     */
    private double usdRate = 1;
    private double randRate = 1;
    
    private long listingId = 0;
    /**
     * Set from the purchase response and sent with every poll. It stays 0 until sendRequest
     * succeeds.
     */
    private long transactionId = 0;
    
    /**
     * The town chosen in the spinner, or null while the placeholder row is shown. Delivery mode
     * needs it set before the preview or the request can read its Fee, Id and Title.
     */
    private Charge selectedCharge;
    
    /**
     * Used only to schedule polls, so clearing it in onDestroy stops the polling loop.
     */
    private Handler handler;

    /**
     * True when the buyer chose delivery. False means collection, which hides the address fields
     * and sends a fee of "0".
     */
    private boolean delivery = false;
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_delivery_details);
        ButterKnife.bind(this);
        
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Missing number and flag extras fall back to 0 or false, while missing string extras come
        // back as null.
        listingId = getIntent().getLongExtra("ListingId", 0);
        listingTitle = getIntent().getStringExtra("ListingTitle");
        price = getIntent().getDoubleExtra("Price", 0);
        currency = getIntent().getStringExtra("Currency");
        delivery = getIntent().getBooleanExtra("Delivery", false);
        sellerName = getIntent().getStringExtra("SellerName");
        sellerTelephone = getIntent().getStringExtra("SellerTelephone");

        // Built in onCreate on the main thread, so posted polls run on the UI thread and may touch
        // views.
        handler = new Handler();

        initUI();
        GlooScreenUtils.hideInitKeyBoard(this);
    }

    /**
     * Sets the screen up for delivery or collection, wires the buttons, and starts the charges
     * request. Its response fills both the rate fields and the town spinner. The loader shown here
     * stays up until one of the three callbacks hides it.
     */
    private void initUI() {
        if(delivery) {
            setTitle("Delivery Details");
            setIntro("Enter your delivery details below. Delivery is only available to the towns shown in the list.");
            deliveryDetails.setVisibility(View.VISIBLE);

            showAnimatedLoader(R.raw.loader_gif, "Working", "Fetching delivery charges...");
        } else {
            setTitle("Collection Details");
            setIntro("Enter your contact details below.");
            deliveryDetails.setVisibility(View.GONE);

            showAnimatedLoader(R.raw.loader_gif, "Working", "Fetching rates...");
        }

        // Prefills the EcoCash number with the signed-in user's telephone.
        ecocashTv.setText(MySession.getMyUser().Telephone);
        
        submitBtn.setOnClickListener(view -> {
            showPreview();
        });
        
        previewCancelBtn.setOnClickListener(view -> {
            closePreview();
        });
        
        previewPayBtn.setOnClickListener(view -> {
            sendRequest();
        });
        
        // Both radio buttons call the same toggle, which looks only at the EcoCash button, so
        // checking Paynow hides the EcoCash fields.
        payEcoCash.setOnClickListener(view -> toggleEcoCash());
        payPayNow.setOnClickListener(view -> toggleEcoCash());

        // Only hides the WebView. The waiting loader and the polling loop that sendRequest started
        // keep running.
        closeWebview.setOnClickListener(view -> {
            webviewModal.setVisibility(View.GONE);
        });
        
        //Populate the spinner
        HashMap<String, String> params = new HashMap<>();
        params.put("ListingId", String.valueOf(listingId));
        GlooAPI.get(DeliveryChargesResponse.class, "listing/delivery/charges", params, new AsyncResponse<DeliveryChargesResponse>() {
            @Override
            public void taskSuccess(DeliveryChargesResponse deliveryChargesResponse) {
                hideLoader();

                usdRate = deliveryChargesResponse.ZwlUsdRate;
                randRate = deliveryChargesResponse.ZwlRandRate;

                // An empty charge list ends the screen only in delivery mode. Collection needs no
                // towns and still goes on to initTowns.
                if(delivery && deliveryChargesResponse.List.size() == 0) {
                    showFeedbackWithButton(R.drawable.feedback_error, "Sorry", "There are no delivery locations available", "Close", view -> {
                        finish();
                    });

                    return;
                }

                initTowns(deliveryChargesResponse.List);
            }

            @Override
            public void taskFail(int i, APIErrorResponse apiErrorResponse) {
                hideLoader();

                // Any failure to load charges closes the screen once the user taps Close, since
                // the rates and towns would be missing.
                showFeedbackWithButton(R.drawable.feedback_error, "Error", apiErrorResponse.Message, "Close", view -> finish());
            }

            @Override
            public void taskError(String s) {
                hideLoader();

                showFeedbackWithButton(R.drawable.feedback_empty, "Sorry", s, "Close", view -> finish());
            }
        });
    }

    private void toggleEcoCash() {
        if(payEcoCash.isChecked()) {
            ecocashFields.setVisibility(View.VISIBLE);
        } else {
            ecocashFields.setVisibility(View.GONE);
        }
    }

    private void closePreview() {
        paymentPreviewView.setVisibility(View.GONE);
    }

    /**
     * Checks the required fields in order and stops at the first empty one with a snackbar. It
     * then converts the price to ZWL and adds the town fee. Example: price 10 in USD, usdRate 300
     * and a fee of 50 give 10 × 300 + 50 = 3050, shown as ZWL3050.00.
     */
    private void showPreview() {
        if(delivery) {
            if (!isValid(streetTv, "Street address")) {
                return;
            }

            if (!isValid(suburbTv, "Suburb")) {
                return;
            }

            if (selectedCharge == null) {
                Snackbar.make(submitBtn, "Town is required", Snackbar.LENGTH_LONG).show();
                return;
            }
        }

        if (!isValid(nameTv, "Contact name")) {
            return;
        }
        
        if (!isValid(telephoneTv, "Telephone number")) {
            return;
        }
        
        // The keypad is closed only after every check passes, so a failed check leaves it open for
        // correction.
        GlooScreenUtils.closeKeypad(DeliveryDetailsActivity.this);
        
        double amountDue = price;

        // Any currency label other than the dollar and rand ones is treated as ZWL and used
        // unchanged.
        if(currency.equals("US$") || currency.equals("USD")) {
            amountDue = price * usdRate;
        }
        
        if(currency.equals("R") || currency.equals("Rand")) {
            amountDue = price * randRate;
        }

        if(delivery) {
            // selectedCharge is non-null here, because the delivery branch above returns early
            // when it is null.
            amountDue += selectedCharge.Fee;
        }

        String amount = String.format("ZWL%.2f", amountDue);
        amountDueTv.setText(amount);
        paymentPreviewView.setVisibility(View.VISIBLE);
    }

    /**
     * Empty text shows "<name> is required" anchored to the submit button and returns false. Text
     * made only of whitespace counts as filled.
     */
    private boolean isValid(EditText editText, String name) {
        if (TextUtils.isEmpty(editText.getText())) {
            Snackbar.make(submitBtn, name + " is required", Snackbar.LENGTH_LONG).show();
            return false;
        }

        return true;
    }
    
    /**
     * Only the EcoCash gateway needs a number. With Paynow checked this passes even when the field
     * is empty.
     */
    private boolean isInputValid() {
        if (payEcoCash.isChecked() && TextUtils.isEmpty(ecocashTv.getText())) {
            Snackbar.make(submitBtn, "Please enter your EcoCash number", Snackbar.LENGTH_LONG).show();
            return false;
        }
        
        return true;
    }

    /**
     * Builds a nested purchase body from the form, posts it, and on success hands the returned
     * transaction id to the polling loop.
     */
    private void sendRequest() {
        if (!isInputValid()) {
            return;
        }

        showAnimatedLoader(R.raw.loader_gif, "Working", "Saving details...");

        HashMap<String, Object> addr = new HashMap<>();
        addr.put("ContactName", nameTv.getText().toString());
        addr.put("Telephone", telephoneTv.getText().toString());
        addr.put("AltTelephone", altTelephoneTv.getText().toString());

        if(delivery) {
            // The town goes to the server as its own map of id and title, nested inside the
            // address.
            HashMap<String, String> location = new HashMap<>();
            location.put("Id", String.valueOf(selectedCharge.Id));
            location.put("Title", selectedCharge.Title);

            addr.put("Street", streetTv.getText().toString());
            addr.put("Suburb", suburbTv.getText().toString());
            addr.put("Location", location);
            // The fee is sent as the text form of a double, for example "50.0".
            addr.put("Fee", String.valueOf(selectedCharge.Fee));
        } else {
            addr.put("Fee", "0");
        }
        
        HashMap<String, Object> params = new HashMap<>();
        params.put("ListingId", String.valueOf(listingId));
        params.put("EcoCashNumber", ecocashTv.getText().toString());
        params.put("Address", addr);
        // Gateway 1 means EcoCash and 2 means Paynow. Fulfilment 2 means delivery and 1 means
        // collection.
        params.put("Gateway", payEcoCash.isChecked() ? 1 : 2);
        params.put("Fulfilment", delivery ? 2 : 1);

        GlooAPI.postRaw(ListingPaymentResponse.class, "listing/purchase/create", params, new AsyncResponse<ListingPaymentResponse>() {
            @Override
            public void taskSuccess(ListingPaymentResponse paymentResponse) {
                // For Paynow, the returned browser URL opens in the in-app WebView, shown above
                // the waiting loader.
                if(payPayNow.isChecked()) {
                    webview.getSettings().setJavaScriptEnabled(true);
                    // Keeps links the payment page follows inside this WebView.
                    webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return false;
                        }
                    });
                    webview.loadUrl(paymentResponse.Transactions.PaynowBrowserUrl);
                    webviewModal.setVisibility(View.VISIBLE);
                }

                showAnimatedLoader(R.raw.loader_gif, "Waiting for payment", "Please check your phone to complete the payment...");
                // The id has to be stored before delayedPoll, because poll reads transactionId
                // when it runs.
                transactionId = paymentResponse.Transactions.Id;
                delayedPoll();
            }

            @Override
            public void taskFail(int i, APIErrorResponse apiErrorResponse) {
                hideLoader();
                showFeedbackWithButton(R.drawable.feedback_error, "Error", apiErrorResponse.Message, "Close", view -> finish());
            }

            @Override
            public void taskError(String s) {
                hideLoader();
                showFeedbackWithButton(R.drawable.feedback_empty, "Sorry", s, "Close", view -> finish());
            }
        });
    }

    /**
     * Each call schedules one poll after 1000 ms, on the handler onDestroy clears. Polling repeats
     * until the server returns a transaction, a request fails or the screen is destroyed.
     */
    private void delayedPoll() {
        // Dropping pending callbacks first means no more than one poll is queued at a time. The
        // isDestroyed check stops a late response from rescheduling after onDestroy.
        handler.removeCallbacksAndMessages(null);
        if (!isDestroyed()) handler.postDelayed(this::poll, 1000);
    }
    
    /**
     * Asks the server for the transaction. A null Transaction means it is still pending, so
     * another poll is scheduled. A non-null one ends the loop with a summary.
     */
    private void poll() {
        HashMap<String, String> params = new HashMap<>();
        params.put("TransactionId", String.valueOf(transactionId));
        GlooAPI.get(TransactionResponsePoll.class, "transactions/poll", params, new AsyncResponse<TransactionResponsePoll>() {
            @Override
            public void taskSuccess(TransactionResponsePoll transactionResponsePoll) {
                if(transactionResponsePoll.Transaction != null) {
                    webviewModal.setVisibility(View.GONE);
                    hideLoader();

                    // Uses the listing's own price and currency, not the ZWL amount from the
                    // preview, so any delivery fee is left out.
                    String priceFormat = currency + String.format("%.2f", price);
                    String message = "Congratulations for completing your purchase for " + listingTitle + " for amount " +
                                     priceFormat + ", the seller will contact you shortly or you can contact them directly: " +
                            sellerName + " - " + sellerTelephone;

                    showFeedbackWithButton(R.drawable.feedback_done, "Done", message, "Close", view -> {
                        finish();
                    });
                } else {
                    delayedPoll();
                }
            }

            @Override
            public void taskFail(int i, APIErrorResponse apiErrorResponse) {
                // Failures end polling, because neither error path calls delayedPoll again.
                hideLoader();
                showFeedbackWithButton(R.drawable.feedback_error, "Error", apiErrorResponse.Message, "Close", view -> finish());
            }

            @Override
            public void taskError(String s) {
                hideLoader();
                showFeedbackWithButton(R.drawable.feedback_empty, "Sorry", s, "Close", view -> finish());
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        // Back navigation goes through the base activity's goBack.
        goBack();
    }

    @Override
    protected void onDestroy() {
        // Removes any queued poll so that none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onFragmentInteraction(String s) {
        //Not used here
    }

    /**
     * Shows each Charge by its Title in black, in both the closed spinner and its dropdown, backed
     * by a fixed array.
     */
    public class ChargeAdapter extends ArrayAdapter<Charge> {
        private Context context;
        private Charge[] values;

        public ChargeAdapter(Context context, int textViewResourceId,
                                  Charge[] values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public int getCount(){
            return values.length;
        }

        @Override
        public Charge getItem(int position){
            return values[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The parent class inflates or reuses the row view, and only its text and colour are
            // replaced. This relies on the simple spinner layouts having a TextView as their root.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values[position].Title);

            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            TextView label =  (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values[position].Title);

            return label;
        }

        @Override
        public long getItemId(int position){
            return position;
        }
    }

    /**
     * Inserts a placeholder titled "Town" at index 0 of the list it is given, so the spinner opens
     * on it and real towns start at position 1. This changes the response list itself.
     */
    private void initTowns(List<Charge> towns) {
        Charge town = new Charge();
        town.Title = "Town";
        towns.add(0, town);

        ChargeAdapter adapter = new ChargeAdapter(this, android.R.layout.simple_spinner_item, towns.toArray(new Charge[0]));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        townTv.setAdapter(adapter);
        townTv.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder, so choosing it clears the selection and showPreview then
        // reports that a town is required.
        if (position > 0) {
            selectedCharge = ((Charge) parent.getItemAtPosition(position));
        } else {
            selectedCharge = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Handled like the placeholder, so no stale town stays selected.
        selectedCharge = null;
    }
}
