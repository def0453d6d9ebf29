/*
 * Shows one company listing passed in by the launching screen, keeps its details fresh, and lets
 * the user place a bid that is confirmed by polling a payment. onCreate restores the listing into
 * the activity view model, init draws it and wires the controls, and initObserves subscribes to
 * the shared view model's response nodes. onResume schedules the first fetch, and each details
 * response schedules the next one on the same handler, so one refresh loop keeps running. A bid
 * goes from validation to placeBid; on success placeObserver stores the returned id in
 * transactionID and starts delayedPoll, whose observer polls again every second until a
 * Transaction comes back or the poll fails. Photos are laid out one screen wide in a horizontal
 * strip, and a scroll listener moves a row of indicator dots to match.
 */
package app.veltevan.modules.companies;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.modules.shared.FullImageViewActivity;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.CompanyListing;
import app.veltevan.repo.model.Photo;
import app.veltevan.repo.network.networkmodels.AdjustTimeForCrazyListingResponse;
import app.veltevan.repo.network.networkmodels.CompanyListingResponse;
import app.veltevan.repo.network.networkmodels.PlaceBidResponse;
import app.veltevan.repo.network.networkmodels.TransactionResponsePoll;
import app.veltevan.repo.network.networkmodels.callBack;
import app.veltevan.sharedviewmodels.ListingsViewModel;
import app.veltevan.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import zw.co.c2.gloo.utils.GlooAppUtils;
import zw.co.c2.gloo.utils.GlooScreenUtils;

/**
 * Implements callBack so the shared listings view model can report messages here; onSuccess and
 * onFail show them as snackbars on the coordinator view.
 */
public class CompanyListingSingleActivity extends BaseActivity implements callBack {
    /**
     * The extra holds a CompanyListing wrapped with Parceler, which onCreate unwraps with
     * Parcels.unwrap.
     */
    public static final String SINGLE_LISTING_EXTRA = "SINGLE_LISTING_EXTRA";
    /**
     * ButterKnife fills all bound views in onCreate, so none of them may be touched before
     * ButterKnife.bind has run.
     */
    @BindView(R.id.bidAmountEt)
    EditText bidAmountEt;
    @BindView(R.id.adjust_timeTv)
    TextView adjust_timeTv;
    @BindView(R.id.placeBidBtn)
    TextView placeBidBtn;
    @BindView(R.id.adjust_timeBtn)
    Button adjust_timeBtn;
    @BindView(R.id.contactNumberTv)
    TextView contactNumberTv;
    @BindView(R.id.contactNameTv)
    TextView contactNameTv;
    @BindView(R.id.currencyHolder)
    public TextView currencyHolder;
    @BindView(R.id.safetyTipsTv)
    TextView safetyTips;
    @BindView(R.id.removeTv)
    TextView removeTv;
    @BindView(R.id.addTv)
    TextView addTv;
    @BindView(R.id.bidHistoryTv)
    TextView bidHistoryTv;
    @BindView(R.id.coordinator)
    View coordinator;
    @BindView(R.id.bidProgress)
    View bidProgress;
    @BindView(R.id.adjust_timeBidProgress)
    View adjust_timeBidProgress;
    @BindView(R.id.contact_details)
    View contactDetails;
    @BindView(R.id.whatsapp_container)
    View whatsapp_container;
    @BindView(R.id.sms_container)
    View sms_container;
    @BindView(R.id.call_container)
    View call_container;
    @BindView(R.id.media_container)
    LinearLayout imageContainer;
    @BindView(R.id.scroll_media_container)
    HorizontalScrollView scroll_media_container;
    @BindView(R.id.indicatorContainer)
    LinearLayout indicatorContainer;
    @BindView(R.id.main)
    View mainView;
    @BindView(R.id.adjust_time_captionTv)
    TextView adjust_time_captionTv;
    @BindView(R.id.crazy_feedbackTv)
    TextView crazy_feedbackTv;
    @BindView(R.id.crazy_feedbackIv)
    ImageView crazy_feedbackIv;
    @BindView(R.id.btn_report)
    Button reportBtn;
    /**
     * Stays -1 until a success response supplies an id. The bid flow and the time-adjust flow both
     * write this one field, and delayedPoll sends it as a string.
     */
    long transactionID = -1;

    /**
     * Set just before the full-image screen is started and consumed once in onStop, so the action
     * bar stays hidden while that screen is on top.
     */
    private boolean isGoingFullscreen;
    /** The refresh loop runs on handler; each payment poll has a handler of its own. */
    private Handler handler;
    private Handler pollHandler;
    private Handler adjustTimePollHandler;
    /** The poll last observed by the payment observer; the next poll replaces it. */
    private LiveData<LiveResponse<TransactionResponsePoll>> paymentPoll;
    /** Follows the photo strip's scroll; replaced each time the photos are drawn again. */
    private ViewTreeObserver.OnScrollChangedListener indicatorScrollListener;
    /**
     * Both view models come from ViewModelProviders.of(this), so they are scoped to this activity.
     * The list model carries the network requests and their LiveData, and the activity model
     * carries the listing being shown.
     */
    CompanyListViewModel listingsViewModel;
    CompanyListingActivityViewModel listingActivityViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, otherwise the bound ids would not
        // resolve.
        setContentView(R.layout.activity_company_single_listing);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A Handler built with no looper uses the current thread's looper, here the main thread,
        // so every delayed runnable runs on the UI thread where views may be changed.
        handler = new Handler();
        pollHandler = new Handler();
        adjustTimePollHandler = new Handler();
        listingActivityViewModel = ViewModelProviders.of(this).get(CompanyListingActivityViewModel.class);
        listingsViewModel = ViewModelProviders.of(this).get(CompanyListViewModel.class);

        // The listing has to be in place before init and the first delayed fetch, because both
        // read selectedListing and the fetch uses its Id.
        if (getIntent().hasExtra(SINGLE_LISTING_EXTRA)) {
            listingActivityViewModel.selectedListing =
                    Parcels.unwrap(getIntent().getParcelableExtra(SINGLE_LISTING_EXTRA));
        }

        // init draws the listing already held before initObserves subscribes, so the page shows
        // content before any network answer arrives.
        init();
        initObserves();

        // This is a static field, so the most recently created activity of this type is the one
        // that receives the callbacks.
        ListingsViewModel._callBack = this;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The bar is hidden on every start. onStop shows it again unless the activity is only
        // giving way to the full-image screen.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first fetch is delayed 2 s. delayedGet clears anything already pending, so repeated
        // resumes do not start a second refresh loop.
        delayedGet(2000);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Because && short-circuits, the fullscreen flag is consumed only when an action bar
        // exists. With no bar the flag stays set until a later stop.
        if (getSupportActionBar() != null && !isGoingFullScreen())
            getSupportActionBar().show();
    }

    /**
     * Returns the flag and clears it in the same call, so one launch of the full-image screen
     * keeps the action bar hidden for exactly one stop.
     */
    boolean isGoingFullScreen() {
        if (isGoingFullscreen) {
            isGoingFullscreen = false;
            return true;
        }
        return false;
    }

    //--subscribe to the observables
    private void initObserves() {
        // Both observers are tied to this activity's lifecycle. Details responses drive the
        // refresh loop and bid responses drive the payment flow.
        listingsViewModel.listingDetailsLiveResponseNode.observe(this, listingDetailsObsever);
        listingsViewModel.placeBidLiveResponseNode.observe(this, placeObserver);
    }

    /**
     * Clearing the handler first means at most one fetch is pending at any time, whether it was
     * scheduled by onResume (2 s) or by the details observer (5 s).
     */
    private void delayedGet(long delayMillis) {
        //remove any callbacks
        handler.removeCallbacksAndMessages(null);

        handler.postDelayed(new Runnable() {
            public void run() {
                getData(listingActivityViewModel.selectedListing.Id);
            }
        }, delayMillis);
    }

    /**
     * Draws the listing received from the intent at once, then wires the bid, history and
     * time-adjust controls.
     */
    private void init() {
        adaptListing(listingActivityViewModel.selectedListing);

        //clear any existing messages in the queue
        handler.removeCallbacksAndMessages(null);

        placeBidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // validate has already checked that the text parses, so this parse cannot
                    // throw here.
                    double amount = Double.parseDouble(bidAmountEt.getText().toString());
                    listingsViewModel.placeBid(listingActivityViewModel.selectedListing.Id,
                            amount);
                    // The controls stay disabled until placeObserver reports FAIL or ERROR, or the
                    // payment poll finishes.
                    disablePlaceBid();
                }
            }
        });

        bidHistoryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        removeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is kept only as the TextView's text and has no bounds, so it can go
                // negative. For example, 0 followed by one remove gives -1, and the caption then
                // says to reduce by 1 minutes.
                int ts = Integer.valueOf(adjust_timeTv.getText().toString());
                ts = ts - 1;
                adjust_timeTv.setText(String.valueOf(ts));
                adjustTimerCaption(ts);
            }
        });

        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ts = Integer.valueOf(adjust_timeTv.getText().toString());
                ts = ts + 1;
                adjust_timeTv.setText(String.valueOf(ts));
                adjustTimerCaption(ts);
            }
        });

        adjust_timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero counter shows a toast instead of going further.
                int ts = Integer.valueOf(adjust_timeTv.getText().toString());
                if (ts == 0) {
                    Toast.makeText(CompanyListingSingleActivity.this, "Please set a valid number of minutes", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * The caption is hidden at zero. Otherwise it names the direction and the absolute value; for
     * example, -3 is reported as reducing the timer by 3 minutes.
     */
    private void adjustTimerCaption(int ts) {
        if (ts == 0) {
            adjust_time_captionTv.setVisibility(View.GONE);
        } else {
            adjust_time_captionTv.setVisibility(View.VISIBLE);
        }

        if (ts > 0) {
            adjust_time_captionTv.setText("This will extend the current count " +
                    "down timer by " + ts + " minutes.");
        } else if (ts < 0) {
            ts = ts * -1;
            adjust_time_captionTv.setText("This will reduce the current count " +
                    "down timer by " + ts + " minutes.");
        }
    }

    /**
     * Undoes disablePlaceBid; it is called on every path that ends a bid attempt.
     */
    private void enablePlaceBid() {
        placeBidBtn.setEnabled(true);
        placeBidBtn.setText("PLACE BID");
        bidAmountEt.setEnabled(true);
        bidProgress.setVisibility(View.GONE);
    }

    private void disablePlaceBid() {
        placeBidBtn.setEnabled(false);
        placeBidBtn.setText("PLACING");
        bidAmountEt.setEnabled(false);
        bidProgress.setVisibility(View.VISIBLE);
    }

    private void enableAdjustTime() {
        adjust_timeBtn.setEnabled(true);
        adjust_timeBtn.setText("ADJUST TIME");
        adjust_timeBidProgress.setVisibility(View.GONE);
    }

    private void disableAdjustTime() {
        adjust_timeBtn.setEnabled(false);
        adjust_timeBtn.setText("SUBMITTING...");
        adjust_timeBidProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Empty input sets "Required". Text that Double.parseDouble rejects, such as "12..5", sets
     * "Invalid Amount". Anything it accepts passes, including negative values, "NaN", and "1e3",
     * which is read as 1000.
     */
    private boolean validate() {
        if (bidAmountEt.length() > 0) {
            try {
                Double.parseDouble(bidAmountEt.getText().toString());
            } catch (Exception ex) {
                bidAmountEt.setError("Invalid Amount");
                bidAmountEt.requestFocus();
                return false;
            }
        } else {
            bidAmountEt.setError("Required");
            bidAmountEt.requestFocus();
            return false;
        }

        return true;
    }

    // -----------adapting----------
    private void adaptPage(CompanyListingResponse listingDetailsResponse) {
        // A null response leaves the page as it was drawn before.
        if (listingDetailsResponse == null) {
            return;
        }

        adaptListing(listingDetailsResponse.Listing);
    }

    /**
     * A null listing is skipped. Otherwise the photo strip is rebuilt first, and then
     * CompanyListAdapter binds the other fields through a holder built on the main view, with the
     * format argument passed through unchanged.
     */
    private void adaptListing(CompanyListing listing) {
        if (listing == null) {
            return;
        }

        injectImages(listing.Photos);
        CompanyListAdapter.adaptListing(this,
                new CompanyListAdapter.ListingViewHolder(mainView),
                listing,
                "dhms");
    }

//    -------------operations------------

    private void getData(long listingId) {
        // The result is posted to listingDetailsLiveResponseNode and handled by
        // listingDetailsObsever, which also schedules the next fetch.
        listingsViewModel.getListingDetails(listingId);
    }

    /**
     * Runs on its own handler, so clearing it never cancels a pending listing refresh. One poll at
     * a time is queued, 1 s ahead.
     */
    private void delayedPoll() {
        //clear any existing messages in the queue
        pollHandler.removeCallbacksAndMessages(null);

        pollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each poll returns a LiveResponse that is observed in place of the previous one.
                // The payment observer starts the next poll while no Transaction has come back.
                if (paymentPoll != null) paymentPoll.removeObserver(paymentPollObserver);
                // The id becomes a string by concatenation; for example, 42 is sent as "42".
                paymentPoll = listingsViewModel.pollEcoCashPayment(transactionID + "");
                paymentPoll.observe(
                        CompanyListingSingleActivity.this,
                        paymentPollObserver);
            }
        }, 1000);
    }

    /**
     * Same scheduling as delayedPoll, but on a separate handler so the two flows do not cancel
     * each other's pending work.
     */
    private void delayedAdjustTimePoll() {
        //clear any existing messages in the queue
        adjustTimePollHandler.removeCallbacksAndMessages(null);

        adjustTimePollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }

    //------------------------ changing images -----------------

    private void injectImages(List<Photo> photos) {
        // A null or empty photo list keeps whatever strip is already on screen instead of clearing
        // it.
        if (photos == null || photos.size() == 0) {
            return;
        }

        // This runs on every refresh, about every 5 s, so both containers are emptied first to
        // avoid stacking duplicate photos and dots.
        imageContainer.removeAllViews();
        indicatorContainer.removeAllViews();

        boolean transitionNameSet = false;

        // Indicator views are stored in photo order, so index i in this list is the dot for the
        // i-th photo in the strip.
        final List<View> indicatorViews = new ArrayList<>();

        //transfer images;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (final Photo photo : photos) {
            // Inflated without attaching, so the layout params from the parent exist and can be
            // resized before addView.
            View root = layoutInflater.inflate(R.layout.item_detail_media, imageContainer, false);

            View indicator = layoutInflater.inflate(R.layout.item_indicator, indicatorContainer, false);

            // Each item is made one screen wide, so one photo fills the view. The indicator
            // position math depends on this width.
            root.getLayoutParams().width = MyUtils.getScreenWidth(this);
            ImageView imageView = root.findViewById(R.id.imageview);

            // only the first image takes part in the shared element transition
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only the first image gets the "image" transition name, so a shared element
                // transition has exactly one view to match.
                if (!transitionNameSet) {
                    imageView.setTransitionName("image");
                    transitionNameSet = true;
                }
            }

            MyUtils.setImage(this, photo.Zoom, imageView);


            // The listener captures this photo's Zoom URL and its own image view, so tapping opens
            // that same image full screen with a shared element animation.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CompanyListingSingleActivity.this,
                            FullImageViewActivity.class);
                    intent.putExtra("image_url", photo.Zoom);
                    intent.putExtra("image_title", "");

                    ActivityOptionsCompat options =
                            ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    CompanyListingSingleActivity.this, imageView, "image");

                    // The flag must be set before startActivity, because the onStop that follows
                    // reads it.
                    isGoingFullscreen = true;
                    startActivity(intent, options.toBundle());
                }
            });

            imageContainer.addView(root);
            indicatorContainer.addView(indicator);
            indicatorViews.add(indicator);
        }

        // Lets a postponed enter transition go ahead now that the images, including the one named
        // for the transition, are in the layout.
        supportStartPostponedEnterTransition();

        // The old listener is removed before a new one is added. Otherwise every refresh would add
        // another listener still holding a stale list of dots.
        if (indicatorScrollListener != null) {
            scroll_media_container.getViewTreeObserver().removeOnScrollChangedListener(indicatorScrollListener);
        }
        indicatorScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scroll_media_container.getScrollY(); // For ScrollView
                int scrollX = scroll_media_container.getScrollX(); // For HorizontalScrollView

                int scrn_wid = GlooScreenUtils.getScreenWidth(CompanyListingSingleActivity.this);
                GlooAppUtils.log("indicator scrn wid " + scrn_wid);
                GlooAppUtils.log("indicator scrll coord " + scrollX);
                // A dot switches once the strip is scrolled two thirds into the next photo. For
                // example, with a width of 1080, scrollX 700 gives (700+360)/1080 = 0, and scrollX
                // 720 gives 1080/1080 = 1.
                int indicator_pos = (scrollX + (scrn_wid / 3)) / scrn_wid;
                GlooAppUtils.log("indicator pos " + indicator_pos);

                switchOnIndicator(indicatorViews, indicator_pos);

            }
        };
        scroll_media_container.getViewTreeObserver().addOnScrollChangedListener(indicatorScrollListener);

        // The strip starts on the first photo, so the first dot is lit without waiting for a
        // scroll.
        switchOnIndicator(indicatorViews, 0);
    }

    /**
     * Exactly one dot is highlighted when the position is in range. A position past the end, such
     * as 3 with three photos, leaves every dot in the unselected color.
     */
    private void switchOnIndicator(List<View> views, int indicator_pos) {
        for (int i = 0; i < views.size(); ++i) {
            if (indicator_pos == i) {
                views.get(i).setBackgroundColor(Color.parseColor("#ce002b"));
            } else {
                views.get(i).setBackgroundColor(Color.parseColor("#9d9d9d"));
            }
        }
    }

    //----------------------------Polling---------
    Observer<LiveResponse<CompanyListingResponse>> listingDetailsObsever = new Observer<LiveResponse<CompanyListingResponse>>() {
        @Override
        public void onChanged(LiveResponse<CompanyListingResponse> listResponseLiveResponse) {
            // Only successful API responses on the INITIAL channel change the page. Every
            // response, of any kind, still reaches the reschedule at the end.
            if (listResponseLiveResponse.getSource() == LiveResponse.Source.API) {
                if (listResponseLiveResponse.getStatus() == LiveResponse.Status.SUCCESS) {
                    if (listResponseLiveResponse.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        // Replacing the stored listing means the next fetch uses the Id of the
                        // listing the server returned.
                        listingActivityViewModel.selectedListing = listResponseLiveResponse.getData().Listing;
                        adaptPage(listResponseLiveResponse.getData());

                        // A null or empty feedback hides both the text and its icon, so no empty
                        // feedback row is left on screen.
                        if (listResponseLiveResponse.getData().Feedback == null
                                || listResponseLiveResponse.getData().Feedback.isEmpty()) {
                            crazy_feedbackTv.setVisibility(View.GONE);
                            crazy_feedbackIv.setVisibility(View.GONE);
                        } else {
                            crazy_feedbackTv.setText(listResponseLiveResponse.getData().Feedback);
                            crazy_feedbackTv.setVisibility(View.VISIBLE);
                            crazy_feedbackIv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // keep refreshing the listing every 5 seconds
            delayedGet(5000);
        }
    };

    //----------------place bid------------------
    Observer<LiveResponse<PlaceBidResponse>> placeObserver = new Observer<LiveResponse<PlaceBidResponse>>() {
        @Override
        public void onChanged(LiveResponse<PlaceBidResponse> listResponseLiveResponse) {
            // Responses not sourced from the API are ignored, so the bid controls stay as they
            // are.
            if (listResponseLiveResponse.getSource() == LiveResponse.Source.API) {
                if (listResponseLiveResponse.getStatus() == LiveResponse.Status.SUCCESS) {
                    if (listResponseLiveResponse.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        Snackbar.make(bidAmountEt, "Please complete the payment via Ecocash",
                                Snackbar.LENGTH_LONG).show();
                        // The returned bid Id becomes the transaction to poll. The controls stay
                        // disabled while the payment is awaited.
                        transactionID = listResponseLiveResponse.getData().Bid.Id;
                        delayedPoll();
                    }
                } else if (listResponseLiveResponse.getStatus() == LiveResponse.Status.FAIL) {
                    // FAIL and ERROR are handled the same way: the controls come back and the
                    // server's message is shown.
                    enablePlaceBid();
                    Snackbar.make(bidAmountEt, listResponseLiveResponse.getMessage(),
                            Snackbar.LENGTH_SHORT).show();
                } else if (listResponseLiveResponse.getStatus() == LiveResponse.Status.ERROR) {
                    enablePlaceBid();
                    Snackbar.make(bidAmountEt, listResponseLiveResponse.getMessage(),
                            Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    };

    //-------------------------adjust time----------------------
    Observer<LiveResponse<AdjustTimeForCrazyListingResponse>> adjustTimeObserver = new Observer<LiveResponse<AdjustTimeForCrazyListingResponse>>() {
        @Override
        public void onChanged(LiveResponse<AdjustTimeForCrazyListingResponse> listResponseLiveResponse) {
            // Follows the same pattern as placeObserver but drives the adjust-time controls. On
            // success it overwrites the shared transactionID with the Transactions Id and
            // schedules delayedAdjustTimePoll.
            if (listResponseLiveResponse.getSource() == LiveResponse.Source.API) {
                if (listResponseLiveResponse.getStatus() == LiveResponse.Status.SUCCESS) {
                    if (listResponseLiveResponse.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        Snackbar.make(bidAmountEt, "Please complete the payment via Ecocash", Snackbar.LENGTH_LONG).show();
                        transactionID = listResponseLiveResponse.getData().Transactions.Id;
                        delayedAdjustTimePoll();
                    }
                } else if (listResponseLiveResponse.getStatus() == LiveResponse.Status.FAIL) {
                    enableAdjustTime();
                    Snackbar.make(bidAmountEt, listResponseLiveResponse.getMessage(), Snackbar.LENGTH_SHORT).show();
                } else if (listResponseLiveResponse.getStatus() == LiveResponse.Status.ERROR) {
                    enableAdjustTime();
                    Snackbar.make(bidAmountEt, listResponseLiveResponse.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    };

    //----------------Payment Observer---------------
    Observer<LiveResponse<TransactionResponsePoll>> paymentPollObserver = new Observer<LiveResponse<TransactionResponsePoll>>() {
        @Override
        public void onChanged(LiveResponse<TransactionResponsePoll> response) {
            if (response.getSource() == LiveResponse.Source.API) {
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    // Only REFRESH-channel results decide the outcome; a successful INITIAL result
                    // is ignored. A null Transaction means the payment is still pending, so
                    // another poll is queued 1 s later.
                    if (response.getDataChannel() == LiveResponse.Channel.REFRESH) {

                        if (response.getData().Transaction == null) {
                            delayedPoll();
                        } else {
                            // On a confirmed transaction the amount field is cleared and the
                            // controls come back for the next bid.
                            bidAmountEt.setText("");
                            Snackbar.make(bidAmountEt, "Bid has been successfully made",
                                    Snackbar.LENGTH_LONG).show();
                            enablePlaceBid();
                        }

                    }
                } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                    Snackbar.make(bidAmountEt, response.getMessage(),
                            Snackbar.LENGTH_LONG).show();
                    enablePlaceBid();
                } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                    Snackbar.make(bidAmountEt, response.getMessage(),
                            Snackbar.LENGTH_LONG).show();
                    enablePlaceBid();
                }
            }
        }
    };

    //----------------Adjust Time Payment Observer---------------
    Observer<LiveResponse<TransactionResponsePoll>> adjustTimePaymentPollObserver = new Observer<LiveResponse<TransactionResponsePoll>>() {
        @Override
        public void onChanged(LiveResponse<TransactionResponsePoll> response) {
            if (response.getSource() == LiveResponse.Source.API) {
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    // Same completion rule as the bid poll: polling repeats while Transaction is
                    // null, and a non-null one counts as success.
                    if (response.getDataChannel() == LiveResponse.Channel.REFRESH) {

                        if (response.getData().Transaction == null) {
                            delayedAdjustTimePoll();
                        } else {
                            // The counter text goes back to "0", which matches the zero check that
                            // the adjust button makes.
                            adjust_timeTv.setText("0");
                            Snackbar.make(bidAmountEt, "Time has been successfully adjusted",
                                    Snackbar.LENGTH_LONG).show();
                            enableAdjustTime();
                        }

                    }
                } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                    Snackbar.make(bidAmountEt, response.getMessage(),
                            Snackbar.LENGTH_LONG).show();
                    enableAdjustTime();
                } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                    Snackbar.make(bidAmountEt, response.getMessage(),
                            Snackbar.LENGTH_LONG).show();
                    enableAdjustTime();
                }
            }
        }
    };

    //---------------- call backs ---------------------------

    @Override
    public void onFragmentInteraction(String message) {

    }

    @Override
    public void onSuccess(String message) {
        // Messages from the shared view model are shown on the coordinator rather than on the bid
        // field.
        Snackbar.make(coordinator, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onFail(String message) {
        // Failures use the same short snackbar as successes, so the two differ only by their
        // message text.
        Snackbar.make(coordinator, message, Snackbar.LENGTH_SHORT).show();
    }
}
