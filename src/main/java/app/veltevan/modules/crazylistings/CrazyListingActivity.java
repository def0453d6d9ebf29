/*
 * Shows one listing passed in the intent, refreshes its details from the listings view model in a
 * loop, and lets the user place a bid or shift the listing's countdown by whole minutes. The loop
 * starts 2 s after each resume, and every details response schedules the next fetch 5 s later. The
 * activity view model's selected listing is the state they share: it is set from the intent,
 * replaced by each successful fetch, and read by the fetch, bid, history and time-adjust actions.
 * When a bid or time adjustment comes back with a transaction, a poll asks for its payment status
 * once per second until the poll observer gets a transaction, a failure or an error. Photos fill a
 * horizontal strip with an indicator row that follows the scroll, and messages from the shared
 * listings callback appear as snackbars.
 */
package app.veltevan.modules.crazylistings;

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
import app.veltevan.modules.crazybiddinghistory.CrazyBidHistoryActivity;
import app.veltevan.modules.shared.FullImageViewActivity;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.CrazyListing;
import app.veltevan.repo.model.Photo;
import app.veltevan.repo.network.networkmodels.AdjustTimeForCrazyListingResponse;
import app.veltevan.repo.network.networkmodels.CrazyListingDetailsResponse;
import app.veltevan.repo.network.networkmodels.PlaceBidForCrazyListingResponse;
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

public class CrazyListingActivity extends BaseActivity implements callBack {
    /**
     * Intent extra key whose value is a Parceler-wrapped CrazyListing, unwrapped in onCreate.
     */
    public static final String SINGLE_LISTING_EXTRA = "SINGLE_LISTING_EXTRA";
    CrazyListingsViewModel listingsViewModel;
    CrazyListingActivityViewModel listingActivityViewModel;

    /**
     * Set just before the full-size image opens; onStop reads and clears it through
     * isGoingFullScreen so the action bar stays hidden for that one stop.
     */
    private boolean isGoingFullscreen;

    @BindView(R.id.main)
    View mainView;
    @BindView(R.id.bidAmountEt)
    EditText bidAmountEt;
    @BindView(R.id.media_container)
    LinearLayout imageContainer;
    @BindView(R.id.indicatorContainer)
    LinearLayout indicatorContainer;
    @BindView(R.id.coordinator)
    View coordinator;
    @BindView(R.id.bidHistoryTv)
    TextView bidHistoryTv;
    @BindView(R.id.scroll_media_container)
    HorizontalScrollView scroll_media_container;
    @BindView(R.id.placeBidBtn)
    TextView placeBidBtn;
    @BindView(R.id.removeTv)
    TextView removeTv;
    @BindView(R.id.addTv)
    TextView addTv;
    @BindView(R.id.adjust_time_captionTv)
    TextView adjust_time_captionTv;
    @BindView(R.id.adjust_timeTv)
    TextView adjust_timeTv;
    @BindView(R.id.adjust_timeBtn)
    Button adjust_timeBtn;
    @BindView(R.id.bidProgress)
    View bidProgress;
    @BindView(R.id.adjust_timeBidProgress)
    View adjust_timeBidProgress;
    @BindView(R.id.btn_report)
    Button reportBtn;
    @BindView(R.id.crazy_feedbackTv)
    TextView crazy_feedbackTv;
    @BindView(R.id.crazy_feedbackIv)
    ImageView crazy_feedbackIv;
    @BindView(R.id.currencyHolder)
    public TextView currencyHolder;
    @BindView(R.id.sms_container)
    View sms_container;
    @BindView(R.id.whatsapp_container)
    View whatsapp_container;
    @BindView(R.id.call_container)
    View call_container;
    @BindView(R.id.contactNumberTv)
    TextView contactNumberTv;
    @BindView(R.id.contactNameTv)
    TextView contactNameTv;
    @BindView(R.id.contact_details)
    View contactDetails;
    @BindView(R.id.safetyTipsTv)
    TextView safetyTips;

    /**
     * Id of the latest payment transaction from a bid or a time adjustment, and -1 until one
     * arrives. Both poll loops read it when their runnable fires and send it as a decimal string,
     * so 42 becomes "42".
     */
    long transactionID = -1;
    /** The refresh loop runs on handler; each payment poll has a handler of its own. */
    private Handler handler;
    private Handler pollHandler;
    private Handler adjustTimePollHandler;
    /** The poll last observed by each payment observer; the next poll replaces it. */
    private LiveData<LiveResponse<TransactionResponsePoll>> paymentPoll;
    private LiveData<LiveResponse<TransactionResponsePoll>> adjustTimePaymentPoll;
    /** Follows the photo strip's scroll; replaced each time the photos are drawn again. */
    private ViewTreeObserver.OnScrollChangedListener indicatorScrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crazy_listing);
        ButterKnife.bind(this);

        //set action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Created on the main thread in onCreate, so every runnable posted to these handlers runs
        // on the UI thread and may touch views.
        handler = new Handler();
        pollHandler = new Handler();
        adjustTimePollHandler = new Handler();

        listingActivityViewModel = ViewModelProviders.of(this).get(CrazyListingActivityViewModel.class);
        listingsViewModel = ViewModelProviders.of(this).get(CrazyListingsViewModel.class);
        // When the extra is present, it replaces any listing the view model already held,
        // including one refreshed from the API before a configuration change.
        if (getIntent().hasExtra(SINGLE_LISTING_EXTRA)) {
            listingActivityViewModel.selectedListing = Parcels.unwrap(getIntent().getParcelableExtra(SINGLE_LISTING_EXTRA));
        }

        // init draws the listing from the intent at once, before any API response, and it wires
        // the clicks before the observers are attached.
        init();
        initObserves();

        // Registers this activity as the static receiver of ListingsViewModel's callBack, so its
        // messages reach onSuccess and onFail.
        ListingsViewModel._callBack = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the refresh loop 2 s after each resume; from then on the details observer keeps
        // the loop going.
        delayedGet(2_000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // isGoingFullScreen clears the flag as it reads it, so the bar stays hidden only for the
        // stop caused by opening the full image.
        if (getSupportActionBar() != null && !isGoingFullScreen()) {
            getSupportActionBar().show();
        }
    }

    /**
     * Returns the flag and resets it to false in the same call, so a true is reported once per
     * image opened.
     */
    boolean isGoingFullScreen() {
        boolean isGoingFullscreen = this.isGoingFullscreen;
        if (isGoingFullscreen) {
            this.isGoingFullscreen = false;
        }
        return isGoingFullscreen;
    }

    private void initObserves() {
        // The activity is the lifecycle owner, so these observers get values only while it is
        // started and are removed when it is destroyed.
        listingsViewModel.listingDetailsLiveResponseNode.observe(this, listingDetailsObsever);
        listingsViewModel.placeBidLiveResponseNode.observe(this, placeObserver);
        listingsViewModel.adjustTimeLiveResponseNode.observe(this, adjustTimeObserver);
    }

    Observer<LiveResponse<CrazyListingDetailsResponse>> listingDetailsObsever = new Observer<LiveResponse<CrazyListingDetailsResponse>>() {
        @Override
        public void onChanged(final LiveResponse<CrazyListingDetailsResponse> response) {
            // Only a successful API response on the INITIAL channel updates the page; every other
            // response still reaches the reschedule at the end.
            if (response.getSource() == LiveResponse.Source.API) {
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    //API
                    if (response.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        // Stores the server's copy, so the next fetch, bid, history link and time
                        // adjustment use the fresh listing.
                        listingActivityViewModel.selectedListing = response.getData().Listing;
                        adaptPage(response.getData());

                        // The feedback line and its icon show only for non-null, non-empty text;
                        // otherwise both are hidden again, so old feedback doesn't stay on screen.
                        if (response.getData().Feedback != null && !response.getData().Feedback.isEmpty()) {
                            crazy_feedbackTv.setText(response.getData().Feedback);
                            crazy_feedbackTv.setVisibility(View.VISIBLE);
                            crazy_feedbackIv.setVisibility(View.VISIBLE);
                        } else {
                            crazy_feedbackTv.setVisibility(View.GONE);
                            crazy_feedbackIv.setVisibility(View.GONE);
                        }
                    }
                } else if (response.getStatus() == LiveResponse.Status.FAIL) {

                } else if (response.getStatus() == LiveResponse.Status.ERROR) {

                }
            }

            // Runs for every response, whatever its source or status, so the page is fetched again
            // 5 s after each response. For example, a resume at t=0 fetches at 2 s, and a reply at
            // 3 s queues the next fetch for 8 s. delayedGet drops any queued fetch first, so a
            // second response in that window still leaves a single fetch pending.
            delayedGet(5_000);
        }
    };

    Observer<LiveResponse<PlaceBidForCrazyListingResponse>> placeObserver = new Observer<LiveResponse<PlaceBidForCrazyListingResponse>>() {
        @Override
        public void onChanged(final LiveResponse<PlaceBidForCrazyListingResponse> response) {
            if (response.getSource() == LiveResponse.Source.API) {
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    //API
                    if (response.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        // A transaction in the reply means the bid waits for payment: the form
                        // stays disabled and the first status poll fires 1 s later. Without a
                        // transaction the bid is complete.
                        if (response.getData().Transaction != null) {
                            Snackbar.make(bidAmountEt, "Please complete the payment via Ecocash", Snackbar.LENGTH_LONG).show();
                            transactionID = response.getData().Transaction.Id;
                            delayedPoll();
                        } else {
                            bidAmountEt.setText("");
                            Snackbar.make(bidAmountEt, "Bid has been successfully made", Snackbar.LENGTH_LONG).show();
                            // Re-enables the field and button that the click handler disabled.
                            enablePlaceBid();
                        }
                    }
                } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                    // On failure or error, the form is re-enabled and the server's message is
                    // shown, so the user can try again.
                    enablePlaceBid();
                    Snackbar.make(bidAmountEt, response.getMessage(), Snackbar.LENGTH_SHORT).show();
                } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                    enablePlaceBid();
                    Snackbar.make(bidAmountEt, response.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    };

    Observer<LiveResponse<AdjustTimeForCrazyListingResponse>> adjustTimeObserver = new Observer<LiveResponse<AdjustTimeForCrazyListingResponse>>() {
        @Override
        public void onChanged(final LiveResponse<AdjustTimeForCrazyListingResponse> response) {
            if (response.getSource() == LiveResponse.Source.API) {
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    //API
                    if (response.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        // Same pattern as the bid reply, but the transaction sits in Transactions.
                        // Its id goes into the same transactionID field the bid flow uses, and
                        // polling runs on the time-adjust handler.
                        if (response.getData().Transactions != null) {
                            Snackbar.make(bidAmountEt, "Please complete the payment via Ecocash", Snackbar.LENGTH_LONG).show();
                            transactionID = response.getData().Transactions.Id;
                            delayedAdjustTimePoll();
                        } else {
                            Snackbar.make(bidAmountEt, "Bid has been successfully made", Snackbar.LENGTH_LONG).show();
                            // With no transaction the adjustment needs no payment, so the button
                            // comes back right away; the minutes counter keeps its value here.
                            enableAdjustTime();
                        }
                    }
                } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                    enableAdjustTime();
                    Snackbar.make(bidAmountEt, response.getMessage(), Snackbar.LENGTH_SHORT).show();
                } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                    enableAdjustTime();
                    Snackbar.make(bidAmountEt, response.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * This clears the fetch already queued on the handler, then posts the next one there, so only
     * one refresh loop runs. The fetch reads selectedListing when it fires, so it uses the newest
     * listing at that moment.
     */
    private void delayedGet(long delay) {
        // Passing null clears every runnable on this handler. Only the fetch is posted to it, so
        // at most one fetch is ever waiting.
        handler.removeCallbacksAndMessages(null);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // selectedListing is read when the runnable fires, so the fetch uses whichever
                // listing the last response stored.
                getData(listingActivityViewModel.selectedListing.Id);
            }
        }, delay);
    }

    private void init() {
        adaptListing(listingActivityViewModel.selectedListing);
        // Clears any fetch on the handler; the loop itself only starts from onResume.
        handler.removeCallbacksAndMessages(null);

        placeBidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate has already confirmed that parseDouble accepts the text, so the parse
                // below does not throw; "12.5", for example, is sent as 12.5.
                if (validate()) {
                    double bid = Double.parseDouble(bidAmountEt.getText().toString());
                    listingsViewModel.placeBid(listingActivityViewModel.selectedListing.Id, bid);
                    // Locks the field and button until the reply observer, or the payment poll
                    // that follows it, re-enables them, which blocks a second submission
                    // meanwhile.
                    disablePlaceBid();
                }
            }
        });

        bidHistoryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CrazyListingActivity.this, CrazyBidHistoryActivity.class);
                intent.putExtra("LISTING_ID", listingActivityViewModel.selectedListing.Id);
                startActivity(intent);
            }
        });

        removeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is parsed as an int and moves one minute per tap in either
                // direction, so it can go below zero: tapping at "0" gives -1 and a caption to
                // reduce the countdown by 1 minute.
                int timer = Integer.valueOf(adjust_timeTv.getText().toString()) - 1;
                adjust_timeTv.setText(String.valueOf(timer));
                adjustTimerCaption(timer);
            }
        });

        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int timer = Integer.valueOf(adjust_timeTv.getText().toString()) + 1;
                adjust_timeTv.setText(String.valueOf(timer));
                adjustTimerCaption(timer);
            }
        });

        adjust_timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero is refused with a toast; a positive count extends the countdown and a
                // negative one shortens it, sent as whole minutes.
                int timer = Integer.valueOf(adjust_timeTv.getText().toString());
                if (timer != 0) {
                    listingsViewModel.adjustTime(listingActivityViewModel.selectedListing.Id, timer);
                    disableAdjustTime();
                } else {
                    Toast.makeText(CrazyListingActivity.this, "Please set a valid number of minutes", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The caption is hidden at zero and otherwise states the direction and size; for -3 it reads
     * "reduce ... by 3 minutes", since the sign is flipped for display.
     */
    private void adjustTimerCaption(int timer) {
        if (timer == 0) {
            adjust_time_captionTv.setVisibility(View.GONE);
        } else {
            adjust_time_captionTv.setVisibility(View.VISIBLE);
        }
        if (timer > 0) {
            adjust_time_captionTv.setText("This will extend the current count down timer by " + timer + " minutes.");
        } else if (timer < 0) {
            adjust_time_captionTv.setText("This will reduce the current count down timer by " + (timer * -1) + " minutes.");
        }
    }

    /**
     * Reverses disablePlaceBid; the reply observer and the payment poll observer both call it
     * whenever a bid flow ends.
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

    /**
     * Reverses disableAdjustTime; called whenever a time-adjust request or its payment poll ends.
     */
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
     * An empty field sets "Required", and text parseDouble rejects sets "Invalid Amount". Both
     * focus the field and return false; anything parseDouble accepts returns true.
     */
    private boolean validate() {
        if (bidAmountEt.length() > 0) {
            try {
                Double.parseDouble(bidAmountEt.getText().toString());
            } catch (Exception e) {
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

    /**
     * A null response leaves the page unchanged; only its Listing is drawn, and feedback is
     * handled in the observer.
     */
    private void adaptPage(CrazyListingDetailsResponse response) {
        if (response == null) {
            return;
        }


        adaptListing(response.Listing);
    }

    /**
     * A null listing leaves the page as it is. Otherwise the photo strip is rebuilt, then the
     * shared adapter binds the rest of the fields onto the main view.
     */
    private void adaptListing(CrazyListing listing) {
        if (listing == null) {
            return;
        }
        injectImages(listing.Photos);
        CrazyListingsAdapter.adaptListing(this, new CrazyListingsAdapter.ListingViewHolder(mainView), listing, "dhms");
    }

    private void getData(long listingID) {
        listingsViewModel.getListingDetails(listingID);
    }

    /**
     * Each poll calls pollEcoCashPayment again and observes the LiveData it returns in place of the
     * previous one. The observer calls back here while the transaction is still null, which gives
     * one poll per second until it resolves or fails.
     */
    private void delayedPoll() {
        // Clears any poll still queued, so each flow has at most one poll waiting at a time.
        pollHandler.removeCallbacksAndMessages(null);

        pollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Detaches the observer from the previous poll's LiveData, so a late value from an
                // earlier poll can't start another poll chain beside the current one.
                if (paymentPoll != null) paymentPoll.removeObserver(paymentPollObserver);
                paymentPoll = listingsViewModel.pollEcoCashPayment(transactionID + "");
                paymentPoll.observe(CrazyListingActivity.this, paymentPollObserver);
            }
        }, 1_000);
    }

    /**
     * Same loop as delayedPoll, with its own handler, LiveData and observer, so a bid payment and
     * a time-adjust payment can be polled at the same time without clearing each other.
     */
    private void delayedAdjustTimePoll() {
        adjustTimePollHandler.removeCallbacksAndMessages(null);

        adjustTimePollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adjustTimePaymentPoll != null) adjustTimePaymentPoll.removeObserver(adjustTimePaymentPollObserver);
                adjustTimePaymentPoll = listingsViewModel.pollEcoCashPayment(transactionID + "");
                adjustTimePaymentPoll.observe(CrazyListingActivity.this, adjustTimePaymentPollObserver);
            }
        }, 1_000);
    }

    Observer<LiveResponse<TransactionResponsePoll>> paymentPollObserver = new Observer<LiveResponse<TransactionResponsePoll>>() {
        @Override
        public void onChanged(final LiveResponse<TransactionResponsePoll> response) {
            if (response.getSource() == LiveResponse.Source.API) {
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    //API
                    if (response.getDataChannel() == LiveResponse.Channel.REFRESH) {
                        if (response.getData().Transaction == null) {
                            delayedPoll();
                        } else {
                            // A non-null transaction ends the loop, because nothing posts another
                            // poll: the field is cleared and the form unlocked.
                            bidAmountEt.setText("");
                            Snackbar.make(bidAmountEt, "Bid has been successfully made", Snackbar.LENGTH_LONG).show();
                            enablePlaceBid();
                        }
                    }
                } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                    // failed to poll
                    Snackbar.make(bidAmountEt, response.getMessage(), Snackbar.LENGTH_LONG).show();
                    // Failure or error also ends the loop, since no further poll is queued; the
                    // form comes back so the user can retry.
                    enablePlaceBid();
                } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                    Snackbar.make(bidAmountEt, response.getMessage(), Snackbar.LENGTH_LONG).show();
                    enablePlaceBid();
                }
            }
        }
    };

    Observer<LiveResponse<TransactionResponsePoll>> adjustTimePaymentPollObserver = new Observer<LiveResponse<TransactionResponsePoll>>() {
        @Override
        public void onChanged(final LiveResponse<TransactionResponsePoll> response) {
            if (response.getSource() == LiveResponse.Source.API) {
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    //API
                    if (response.getDataChannel() == LiveResponse.Channel.REFRESH) {
                        if (response.getData().Transaction == null) {
                            delayedAdjustTimePoll();
                        } else {
                            // Resets the counter to 0 once payment is confirmed, so the next
                            // adjustment starts from nothing.
                            adjust_timeTv.setText("0");
                            Snackbar.make(bidAmountEt, "Time has been successfully adjusted", Snackbar.LENGTH_LONG).show();
                            enableAdjustTime();
                        }
                    }
                } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                    // failed to poll
                    Snackbar.make(bidAmountEt, response.getMessage(), Snackbar.LENGTH_LONG).show();
                    enableAdjustTime();
                } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                    Snackbar.make(bidAmountEt, response.getMessage(), Snackbar.LENGTH_LONG).show();
                    enableAdjustTime();
                }
            }
        }
    };

    /**
     * A null or empty list returns before anything is removed, so the current strip stays.
     * Otherwise each photo gets one page and one indicator, rebuilt on every refresh.
     */
    private void injectImages(List<Photo> photos) {
        if (photos == null || photos.size() == 0) return;
        imageContainer.removeAllViews();
        indicatorContainer.removeAllViews();

        final ArrayList<View> indicatorViews = new ArrayList<>();

        // Makes sure only the first image gets the "image" transition name, so the shared-element
        // transition has a single match.
        boolean transitionFound = false;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (final Photo photo : photos) {
            View v = layoutInflater.inflate(R.layout.item_detail_media, imageContainer, false);

            View indicatorView = layoutInflater.inflate(R.layout.item_indicator, indicatorContainer, false);

            // Each page is set to the screen width; the scroll listener divides the offset by a
            // screen width to find the current page.
            v.getLayoutParams().width = MyUtils.getScreenWidth(this);
            final ImageView imageView = v.findViewById(R.id.imageview);

            // only the first image takes part in the shared element transition
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!transitionFound) {
                    imageView.setTransitionName("image");
                    transitionFound = true;
                }
            }

            // The same Zoom URL loads the strip image and is handed to the full-screen view when
            // the image is tapped.
            MyUtils.setImage(this, photo.Zoom, imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CrazyListingActivity.this, FullImageViewActivity.class);
                    intent.putExtra("image_url", photo.Zoom);
                    intent.putExtra("image_title", "");
                    // Animates from the tapped view under the name "image", which is the name the
                    // first image carries.
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(CrazyListingActivity.this, imageView, "image");

                    // Set before startActivity, so the onStop that follows sees it and keeps the
                    // action bar hidden.
                    isGoingFullscreen = true;
                    startActivity(intent, optionsCompat.toBundle());
                }
            });

            imageContainer.addView(v);
            indicatorContainer.addView(indicatorView);
            indicatorViews.add(indicatorView);
        }

        // Starts the enter transition if one was postponed, now that the first image carries the
        // transition name.
        supportStartPostponedEnterTransition();

        // The strip is redrawn on every refresh, so the old listener is removed first; otherwise
        // listeners would pile up, each one holding an old indicator list.
        if (indicatorScrollListener != null) {
            scroll_media_container.getViewTreeObserver().removeOnScrollChangedListener(indicatorScrollListener);
        }
        indicatorScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollX = scroll_media_container.getScrollX();

                int screenWidth = GlooScreenUtils.getScreenWidth(CrazyListingActivity.this);
                GlooAppUtils.log("indicator scrn wid " + screenWidth);
                GlooAppUtils.log("indicator scrll coord " + scrollX);

                // a page counts as current once a third of it is scrolled into view
                int itemPos = (scrollX + (screenWidth / 3)) / screenWidth;
                GlooAppUtils.log("indicator pos " + itemPos);

                // An index past the last page lights no indicator, since switchOnIndicator only
                // matches positions inside the list.
                switchOnIndicator(indicatorViews, itemPos);
            }
        };
        scroll_media_container.getViewTreeObserver().addOnScrollChangedListener(indicatorScrollListener);

        // Lights the first indicator after each redraw, whatever the strip's current offset, until
        // the next scroll event recomputes it.
        switchOnIndicator(indicatorViews, 0);
    }

    /**
     * Paints the indicator at the given position red and all the others grey; a position outside
     * the list leaves all of them grey.
     */
    private void switchOnIndicator(List<View> indicatorViews, int indicatorPos) {
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (indicatorPos == i) {
                indicatorViews.get(i).setBackgroundColor(Color.parseColor("#ce002b"));
            } else {
                indicatorViews.get(i).setBackgroundColor(Color.parseColor("#9d9d9d"));
            }
        }
    }

    @Override
    public void onFragmentInteraction(String pass) {
    }

    @Override
    public void onSuccess(String response) {
        Snackbar.make(coordinator, response, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onFail(String response) {
        Snackbar.make(coordinator, response, Snackbar.LENGTH_SHORT).show();
    }
}
