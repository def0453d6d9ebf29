/*
 * Lets a user promote one listing: they pick a start date and a promotion category, the screen
 * sends a promote request, and it then polls the payment until a transaction appears. The listing
 * arrives as a Parceler extra from newInstance. Categories come from the default Realm; when that
 * table is empty, a view model fetch fills it and the spinner is built again. Submitting checks
 * the inputs, calls the promote view model's sendRequest, stores the returned transaction id and
 * starts a one-second poll loop on a Handler. Each poll result either schedules the next poll,
 * shows success, or shows the failure message in a snackbar.
 */
package app.veltevan.modules.promotions.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.modules.promotions.PromoteActivityViewModel;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.PromotedListingCategory;
import app.veltevan.repo.network.networkmodels.TransactionResponsePoll;
import app.veltevan.sharedviewmodels.PromotedListingCategoriesViewModel;
import app.veltevan.utils.DateTimePickerDialog;
import app.veltevan.utils.Injector;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.parceler.Parcels;

import zw.co.c2.gloo.utils.GlooAppUtils;
import zw.co.c2.gloo.utils.GlooScreenUtils;

public class PromoteActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate. Tapping it opens the date-time picker, and it then
     * shows the chosen moment in the device's zone.
     */
    @BindView(R.id.startDateView)
    TextView startDateView;
    /**
     * Lists the Realm categories. Its selected position chooses the category id that is sent and
     * the fee shown on success.
     */
    @BindView(R.id.categorySpinner)
    Spinner categorySpinner;

    /**
     * Besides submitting, this view is the anchor for every snackbar on this screen.
     */
    @BindView(R.id.submit)
    public Button submit_button;

    /**
     * Unwrapped from the LISTING_EXTRA parcel; its Id is the listing id sent with the promote
     * request.
     */
    private Listing selectedListing;
    private PromoteActivityViewModel promoteActivityViewModel;
    /**
     * Stays null until Realm has at least one category, and isInputValid treats null as no
     * category available.
     */
    ArrayAdapter<PromotedListingCategory> spinnerAdapter;

    /**
     * UTC text of the picked moment as DateTime.toString prints it. It stays empty until the
     * picker calls back, which blocks submission.
     */
    String startDate = "";
    /**
     * Set from the promote response's Transaction.Id and passed as a string to every poll; -1
     * until a request succeeds.
     */
    long transactionID = -1;

    /**
     * Created in onCreate on the main thread, so the delayed poll runnables and their observe
     * calls run there.
     */
    private Handler handler;

    /**
     * Wraps l with Parceler under the same key that onCreate unwraps.
     */
    public static void newInstance(Activity activity, Listing l) {
        Intent intent = new Intent(activity, PromoteActivity.class);
        intent.putExtra("LISTING_EXTRA", Parcels.wrap(l));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("Promote");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        selectedListing = Parcels.unwrap(getIntent().getParcelableExtra("LISTING_EXTRA"));
        handler = new Handler();
        // Runs before the promote view model is fetched. Its listeners only use that view model on
        // a tap, which comes after onCreate has finished.
        initUI();

        promoteActivityViewModel = ViewModelProviders.of(this).get(PromoteActivityViewModel.class);
        initUIValues();

        GlooScreenUtils.hideInitKeyBoard(this);
    }

    private void initUI() {
        // Joda builds the moment from the picker's fields in the device's default time zone.
        final DateTimePickerDialog d = new DateTimePickerDialog(PromoteActivity.this, (year, month, day, hour, min) -> {
            DateTime dt = new DateTime(year, month, day, hour, min);

            // Same instant expressed in UTC, so a local 14:30 at UTC+2 is stored as 12:30 with a Z
            // suffix.
            startDate = new DateTime(dt, DateTimeZone.UTC).toString();

            // The user sees local time with full weekday and month names, while the UTC text is
            // what the request carries.
            startDateView.setText(dt.toString("EEEE, dd MMMM yyyy HH:mm"));
        });
        startDateView.setOnClickListener(view -> {
            // The keypad is closed so it does not sit over the picker.
            d.show();
            GlooScreenUtils.closeKeypad(PromoteActivity.this);
        });

        submit_button.setOnClickListener((e) -> {
            validateAndProceed();
        });

        setIntro("Select your start date and category to promote this listing.");

        setupSpinner();
    }

    /**
     * Builds the spinner from categories already stored in the default Realm. When none are
     * stored, it starts a fetch, and the fetch observer calls this method again once rows arrive.
     */
    private void setupSpinner() {

        // Reads every stored category with no filter or sort, so the spinner order is the Realm
        // result order.
        RealmResults<PromotedListingCategory> plc = Realm.getDefaultInstance()
                .where(PromotedListingCategory.class).findAll();

        if (plc.size() > 0) {
            // Rows bind to text1, so ArrayAdapter shows each category through its toString.
            spinnerAdapter = new ArrayAdapter<PromotedListingCategory>(this,
                    android.R.layout.simple_spinner_item, android.R.id.text1);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySpinner.setAdapter(spinnerAdapter);

            for (PromotedListingCategory c : plc) {
                spinnerAdapter.add(c);
            }
            spinnerAdapter.notifyDataSetChanged();

            // Each selection rewrites the caption from that row. For example, fee 5 and duration 1
            // give "Fee: $5 - Duration: 1hour", and duration 3 gives "3hours".
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    ((TextView) findViewById(R.id.category_caption)).setText("Fee: $" + spinnerAdapter.getItem(position).realmGet$Fee() + " - Duration: "
                            + spinnerAdapter.getItem(position).realmGet$Duration() + (spinnerAdapter.getItem(position).realmGet$Duration() == 1 ? "hour" : "hours"));

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            GlooAppUtils.log("NO PROMOTED LISTINGS CATEGORIES... PLEASE FETCH FROM API");
            // The observer registered there calls setupSpinner again once the fetch yields rows.
            getPromotedListingsCategories();
        }
    }

    private void validateAndProceed() {
        if (isInputValid())
            sendRequest();
    }

    private void initUIValues() {
        promoteActivityViewModel.getLiveMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                TextUtils.isEmpty(s);
            }
        });
    }

    /**
     * Only reached after isInputValid passes, so the adapter exists and the date is set. It sends
     * the listing id, the category id at the spinner's current position and the UTC start date.
     */
    private void sendRequest() {
        showAnimatedLoader(R.raw.loader_gif, "Working", "Sending your request...");
        promoteActivityViewModel.sendRequest(selectedListing.Id, spinnerAdapter.getItem(categorySpinner.getSelectedItemPosition()).realmGet$Id(),
                startDate).observe(this, i -> {
            // On SUCCESS the transaction id is kept, the loader text switches to waiting for
            // payment, and the first poll is scheduled one second later. Any other status hides
            // the loader and shows the response message.
            if (i.getStatus() == LiveResponse.Status.SUCCESS) {
                transactionID = i.getData().Transaction.Id;

                showAnimatedLoader(R.raw.loader_gif, "Waiting for Payment", "Please complete the payment...");
                delayedPoll();
            } else {
                hideLoader();
                showFailed(i.getMessage());
            }
        });
    }

    private void showFailed(String s) {
        Snackbar.make(submit_button, s, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The fee is read from the spinner's current position, and the Close button finishes the
     * screen.
     */
    private void showSuccess() {
        hideLoader();
        showFeedbackWithButton(R.drawable.feedback_done, "Done", "Your $" + spinnerAdapter.getItem(categorySpinner.getSelectedItemPosition()).realmGet$Fee() + " payment has been successfully made.", "Close", view -> finish());
    }

    private void delayedPoll() {
        // Clearing every pending message first leaves at most one poll queued, even if this is
        // called again before the last one ran.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Converts transactionID to text for the poll. Each poll's result reaches
                // paymentPollObserver, which decides whether to call delayedPoll again.
                promoteActivityViewModel.pollEcoCashPayment("" + transactionID).observe(PromoteActivity.this, paymentPollObserver);
            }
        }, 1000);
    }

    /**
     * Only results whose source is API count. A SUCCESS on the REFRESH channel with a null
     * Transaction schedules the next poll, and one with a Transaction ends the loop in success.
     * FAIL and ERROR show the message and hide the loader, and nothing schedules a further poll.
     * Other sources, statuses and channels are ignored.
     */
    Observer<LiveResponse<TransactionResponsePoll>> paymentPollObserver = new Observer<LiveResponse<TransactionResponsePoll>>() {
        @Override
        public void onChanged(LiveResponse<TransactionResponsePoll> extraPayRequestResponse_) {
            if (extraPayRequestResponse_.getSource() == LiveResponse.Source.API) {
                if (extraPayRequestResponse_.getStatus() == LiveResponse.Status.SUCCESS) {

                    if (extraPayRequestResponse_.getDataChannel() == LiveResponse.Channel.REFRESH) {
                        // keep polling until the transaction shows up
                        if (extraPayRequestResponse_.getData().Transaction == null) {
                            delayedPoll();
                        } else {
                            hideLoader();
                            showSuccess();
                        }
                    }
                } else if (extraPayRequestResponse_.getStatus() == LiveResponse.Status.FAIL) {
                    Snackbar.make(submit_button, extraPayRequestResponse_.getMessage(), Snackbar.LENGTH_LONG).show();
                    hideLoader();
                } else if (extraPayRequestResponse_.getStatus() == LiveResponse.Status.ERROR) {
                    Snackbar.make(submit_button, extraPayRequestResponse_.getMessage(), Snackbar.LENGTH_LONG).show();
                    hideLoader();
                }
            }
        }
    };

    /**
     * The start date is checked, and that the categories are there; the category always comes
     * from the spinner's current position.
     */
    private boolean isInputValid() {

        if (TextUtils.isEmpty(startDate)) {
            Snackbar.make(submit_button, "Please select a start date", Snackbar.LENGTH_LONG).show();
            return false;
        }
        // Null here means Realm had no categories and the fetch has not yet filled the table.
        if (spinnerAdapter == null) {
            Snackbar.make(submit_button, "Please select a category", Snackbar.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Requests a network refresh, then builds the spinner once the database has rows; a failed
     * fetch hides the loader.
     */
    private void getPromotedListingsCategories() {

        // Built with the Injector factory and scoped to this activity, so calling this method
        // again gets the same view model instance.
        PromotedListingCategoriesViewModel mViewModel = ViewModelProviders.of(this, Injector.providePromotedListingCategoriesViewModelFactory()).get(PromotedListingCategoriesViewModel.class);

        // The refresh is requested before observing, and its rows reach the observer through
        // getAllCategories.
        mViewModel.refreshCategories();

        // This loader is hidden on an API FAIL or ERROR, or once rows arrive.
        showAnimatedLoader(R.raw.loader_gif, "Working", "Fetching categories");

        mViewModel.getAllCategories().observe(this, new Observer<LiveResponse<List<PromotedListingCategory>>>() {
            @Override
            public void onChanged(LiveResponse<List<PromotedListingCategory>> plc) {
                // The DATABASE and API branches below only log, except that an API FAIL or ERROR
                // also hides the loader.
                if (plc.getSource() == LiveResponse.Source.DATABASE) {
                    if (plc.getStatus() == LiveResponse.Status.SUCCESS) {
                        if (plc.getDataChannel() == LiveResponse.Channel.INITIAL) {

                            if (plc.getData().size() > 0) {
                                GlooAppUtils.log("DATABASE PROMOTED LISTINGS CAT SUCCESS 0 = " + plc.getData().get(0).realmGet$Title());
                            } else {
                                GlooAppUtils.log("DATABASE PROMOTED LISTINGS CAT SUCCESS BUT EMPTY ");
                            }
                        }
                    } else if (plc.getStatus() == LiveResponse.Status.FAIL) {
                        GlooAppUtils.log("DATABASE PROMOTED LISTINGS CAT FAIL");
                    }
                } else if (plc.getSource() == LiveResponse.Source.API) {
                    if (plc.getStatus() == LiveResponse.Status.WORKING) {
                        GlooAppUtils.log("API PROMOTED LISTINGS CAT WORKING");
                    } else if (plc.getStatus() == LiveResponse.Status.SUCCESS) {
                        if (plc.getData() != null && plc.getData().size() > 0) {
                            GlooAppUtils.log("API PROMOTED LISTINGS CAT SUCCESS 0 = " + plc.getData().get(0).realmGet$Title());
                        }
                    } else if (plc.getStatus() == LiveResponse.Status.FAIL) {
                        GlooAppUtils.log("API PROMOTED LISTINGS CAT FAIL");
                        hideLoader();
                    } else if (plc.getStatus() == LiveResponse.Status.ERROR) {
                        GlooAppUtils.log("API PROMOTED LISTINGS CAT ERROR");
                        hideLoader();
                    }
                }

                // The spinner fills as soon as Realm has rows. An empty table waits for the fetch
                // already sent, since setupSpinner would request it again.
                if (plc.getData() != null && plc.getData().size() > 0) {
                    hideLoader();
                    setupSpinner();
                }
            }
        });
    }

    /**
     * Ignores every route.
     */
    @Override
    public void onFragmentInteraction(String route) {

    }

    /**
     * A poll still waiting on the handler is dropped with the screen.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Hands back navigation to goBack instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

}
