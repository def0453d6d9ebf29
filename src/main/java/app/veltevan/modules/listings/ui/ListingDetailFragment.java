/*
 * Shows one listing's detail screen inside ListingActivity. It draws the listing from the fragment
 * arguments, or from the activity-scoped view model, and then keeps polling the server for fresh
 * details. ListingActivityViewModel.selectedListing is the shared state: click handlers, the
 * scheduled fetch, bidding, payment and the owner menu read it, and both the details observer and
 * the like response replace it. adaptListing sets which bid, buy, fulfilment, contact, report,
 * rate and owner-menu controls are visible, from selling type, status and whether the signed-in
 * user is the seller or the current bidder. Bid, delete and details results arrive through
 * LiveData observers registered in onActivityCreated, while report results come back through the
 * callBack methods.
 */
package app.veltevan.modules.listings.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.BaseFragment;
import app.veltevan.core.MyApplication;
import app.veltevan.core.MySession;
import app.veltevan.modules.likes.LikesActivity;
import app.veltevan.modules.listings.DeliveryDetailsActivity;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.modules.listings.ListingActivityViewModel;
import app.veltevan.modules.listings.add.ui.BoostActivity;
import app.veltevan.modules.promotions.ui.PromoteActivity;
import app.veltevan.modules.questions.QuestionsActivity;
import app.veltevan.modules.questions.QuestionsAdapter;
import app.veltevan.modules.ratings.RateActivity;
import app.veltevan.modules.shared.FullImageViewActivity;
import app.veltevan.modules.shared.ListingsAdapter;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.Photo;
import app.veltevan.repo.model.Question;
import app.veltevan.repo.model.User;
import app.veltevan.repo.model.enums.ListingType;
import app.veltevan.repo.model.enums.SubscriptionStatus;
import app.veltevan.repo.network.delayed.AppActionsTask;
import app.veltevan.repo.network.delayed.BackGroundPost;
import app.veltevan.repo.network.networkmodels.LikeUnlikeListingResponse;
import app.veltevan.repo.network.networkmodels.ListingDetailsResponse;
import app.veltevan.repo.network.networkmodels.ListingResponse;
import app.veltevan.repo.network.networkmodels.PlaceBidResponse;
import app.veltevan.repo.network.networkmodels.callBack;
import app.veltevan.sharedviewmodels.ListingsViewModel;
import app.veltevan.utils.MyUtils;
import app.veltevan.utils.NotificationCenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.parceler.Parcels;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;
import zw.co.c2.gloo.utils.GlooAppUtils;
import zw.co.c2.gloo.utils.GlooScreenUtils;

/**
 * Implements callBack so that ListingsViewModel, which receives this instance in onViewCreated,
 * can report the outcome of a user report back to this screen.
 */
public class ListingDetailFragment extends BaseFragment implements callBack {

    /**
     * Argument key under which newInstance stores the Parceler-wrapped listing and from which
     * onActivityCreated unwraps it.
     */
    public static final String SINGLE_LISTING_EXTRA = "SINGLE_LISTING_EXTRA";

    @BindView(R.id.indicatorContainer)
    LinearLayout indicatorContainer;
    @BindView(R.id.priceTv)
    TextView priceTv;
    @BindView(R.id.btn_contact)
    Button contactBtn;
    @BindView(R.id.btn_confirm_receipt)
    Button confirmReceiptBtn;
    @BindView(R.id.btn_rate)
    Button rateBtn;
    @BindView(R.id.btn_report)
    Button reportBtn;
    @BindView(R.id.listing_detail_menu_view)
    View listingDetailMenuView;
    @BindView(R.id.listerTv)
    public TextView listerTv;
    @BindView(R.id.listerIv)
    public ImageView listerIv;
    @BindView(R.id.media_container)
    LinearLayout imageContainer;
    @BindView(R.id.scroll_media_container)
    HorizontalScrollView scroll_media_container;
    @BindView(R.id.btn_buy_now)
    Button buyNowBtn;

    @BindView(R.id.boostIv)
    public ImageView boost_image;

    @BindView(R.id.boostDescriptionTv)
    public TextView boostDescriptionTv;

    @BindView(R.id.contact_details)
    View contactDetails;

    @BindView(R.id.contactNameTv)
    TextView contactNameTv;

    @BindView(R.id.contactNumberTv)
    TextView contactNumberTv;

    @BindView(R.id.close_contact_btn)
    Button closeContactBtn;
    @BindView(R.id.safetyTipsTv)
    TextView safetyTips;
    @BindView(R.id.placeBidView)
    View placeBidView;

    @BindView(R.id.bidAmountEt)
    EditText bidAmountEt;

    @BindView(R.id.listerRatingIv)
    public ImageView listerRatingIv;

    @BindView(R.id.listerRatingTv)
    public TextView listerRatingTv;

    @BindView(R.id.bidHistoryTv)
    TextView bidHistoryTv;

    @BindView(R.id.bidProgress)
    View bidProgress;

    @BindView(R.id.coordinator)
    View coordinator;

    @BindView(R.id.currentBidLabel)
    TextView currentBidLabelTv;
    @BindView(R.id.currencyHolder)
    TextView currencyHolder;
    @BindView(R.id.btn_ask_question)
    View askQstnBtn;

    @BindView(R.id.main)
    View mainView;

    @BindView(R.id.placeBidBtn)
    TextView placeBidBtn;

    @BindView(R.id.bid_question)
    View questionView;

    @BindView(R.id.bid_questions_container)
    LinearLayout bidQuestionsContainer;

    @BindView(R.id.watch_action_tv)
    TextView watchActionTv;
    @BindView(R.id.questions_heading)
    View questionsHeading;

    @BindView(R.id.share_container)
    public RelativeLayout share_container;

    @BindView(R.id.invite_container)
    public RelativeLayout invite_container;

    @BindView(R.id.promote_container)
    public RelativeLayout promote_container;

    @BindView(R.id.like_container)
    public RelativeLayout like_container;

    @BindView(R.id.liked_imageview)
    public ImageView liked_imageview;
    @BindView(R.id.like_progressbar)
    public ProgressBar like_progressbar;

    @BindView(R.id.boosted)
    public TextView boosted;

    @BindView(R.id.btn_fulfil_deliver)
    Button deliverBtn;
    @BindView(R.id.btn_fulfil_collect)
    Button collectBtn;
    @BindView(R.id.fulfil_options)
    LinearLayout fulfilOptionsView;

    @BindView(R.id.call_container)
    View call_container;

    @BindView(R.id.sms_container)
    View sms_container;

    @BindView(R.id.whatsapp_container)
    View whatsapp_container;
    /**
     * Kept from onCreateView for findViewById lookups of views that are not bound with
     * ButterKnife, such as the like counter.
     */
    View rootView;
    /**
     * Holds the report dialog so onSuccess can dismiss it once the report has been accepted.
     */
    AlertDialog alertDialog;

    ListingActivityViewModel listingActivityViewModel;
    ListingsViewModel listingsViewModel;
    /**
     * Set just before launching the questions or full-image screens, so that onStop leaves the
     * action bar hidden while the user is only stepping into a child screen.
     */
    private boolean isGoingFullscreen;
    /**
     * Copied from each details response's PromptRating before adaptListing runs. When adaptListing
     * is called from the like response, it reuses the value from the last details response.
     */
    boolean shouldPromptRating = false;
    /**
     * One-shot flag so the bid field is prefilled with the starting price only once; later
     * five-second refreshes would otherwise overwrite whatever the user has typed.
     */
    boolean setStartingPrice = true;
    /**
     * Created in onCreate and used only for the delayed fetch. delayedGet clears it before
     * posting, so at most one fetch is pending at a time.
     */
    private Handler handler;

    /**
     * Number picked by adaptContactDetails and read when call, SMS or chat is tapped. It stays
     * empty when no counterpart applies to the signed-in user.
     */
    String contactNumber = "";

    /**
     * A null listing leaves the arguments empty, so onActivityCreated keeps whatever
     * selectedListing the shared view model already holds.
     */
    public static ListingDetailFragment newInstance(Listing listing) {
        ListingDetailFragment fragment = new ListingDetailFragment();
        Bundle args = new Bundle();
        if (listing != null)
            args.putParcelable(SINGLE_LISTING_EXTRA, Parcels.wrap(listing));
        fragment.isModal = false;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Postpones the activity's shared-element enter transition until the photos are laid out.
        // injectImages resumes it on both its empty and non-empty paths.
        getMyActivity().supportPostponeEnterTransition();
        handler = new Handler();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_listing_details, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getActivity() != null && getMyActivity().getSupportActionBar() != null) {
            getMyActivity().getSupportActionBar().hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume schedules a first fetch one second later. From then on, each details
        // response schedules the next one.
        delayedGet(1000L);
    }

    @Override
    public void onStop() {
        super.onStop();
        // isGoingFullScreen also clears the flag, so only the first stop after a fullscreen launch
        // keeps the bar hidden.
        if (getActivity() != null && getMyActivity().getSupportActionBar() != null && !isGoingFullScreen()) {//only show action bar when leaving this screen
            getMyActivity().getSupportActionBar().show();
        }
    }

    /**
     * Reads and clears the flag in one step. Each fullscreen launch therefore suppresses showing
     * the action bar for a single onStop.
     */
    boolean isGoingFullScreen() {
        boolean wasGoingFullsscreen = isGoingFullscreen;
        if (isGoingFullscreen)
            isGoingFullscreen = false;
        return wasGoingFullsscreen;
    }


    /**
     * Casts the host without checking it, so this fragment can only be hosted by ListingActivity.
     */
    private ListingActivity getMyActivity() {
        return ((ListingActivity) getActivity());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // These controls start hidden; adaptListing and buyItNow reveal them once the listing's
        // state calls for them.
        questionView.setVisibility(View.GONE);

        contactBtn.setVisibility(View.GONE);
        confirmReceiptBtn.setVisibility(View.GONE);
        rateBtn.setVisibility(View.GONE);
        reportBtn.setVisibility(View.GONE);

        fulfilOptionsView.setVisibility(View.GONE);

        askQstnBtn.setOnClickListener(v -> {
            // The flag must be set before starting the child screen, because onStop runs as soon
            // as that screen covers this one.
            isGoingFullscreen = true;
            QuestionsActivity.newInstance(getMyActivity(), null, listingActivityViewModel.selectedListing, QuestionsActivity.MODE_ASK);
        });

        bidHistoryTv.setOnClickListener(v -> {
            // Bid history navigation is handed to the host through the fragment listener as a
            // command string.
            if (mListener != null) mListener.onFragmentInteraction("navigate:bid_history");
        });

        placeBidBtn.setOnClickListener(v -> {
            processPlaceBidCommand();
        });

        buyNowBtn.setOnClickListener(v -> {
            buyItNow();
        });

        confirmReceiptBtn.setOnClickListener(v -> {
            // Sends the confirmation through the shared view model. No observer in this fragment
            // reacts to its result.
            listingsViewModel.confirmReceipt(listingActivityViewModel.selectedListing.Id);
        });

        closeContactBtn.setOnClickListener(v -> {
            hideContactDetails();
        });

        collectBtn.setOnClickListener((v) -> {
            gotoPayment(false);
        });

        deliverBtn.setOnClickListener((v) -> {
            gotoPayment(true);
        });

        contactBtn.setOnClickListener(v -> {
            showContactDetails();
        });


        // A static field, so the view model reports to whichever instance most recently created
        // its view.
        ListingsViewModel._callBack = this;

    }

    /**
     * Opens the delivery or collection flow with the listing and seller details. The price is the
     * current bid when SellingType.Id is 1, the type that shows the bid panel; otherwise it is the
     * reserve price, which the buy-now path displays.
     */
    private void gotoPayment(boolean delivery) {
        Intent intent = new Intent(requireActivity(), DeliveryDetailsActivity.class);
        intent.putExtra("ListingId", listingActivityViewModel.selectedListing.Id);
        intent.putExtra("ListingTitle", listingActivityViewModel.selectedListing.Title);
        intent.putExtra("SellerName", (listingActivityViewModel.selectedListing.User.FirstName + " " + listingActivityViewModel.selectedListing.User.LastName));
        intent.putExtra("SellerTelephone", (listingActivityViewModel.selectedListing.User.Telephone));
        intent.putExtra("Currency", (listingActivityViewModel.selectedListing.Currency));
        intent.putExtra("Delivery", delivery);
        if (listingActivityViewModel.selectedListing.SellingType.Id == 1) {
            intent.putExtra("Price", (listingActivityViewModel.selectedListing.CurrentBid));
        } else {
            intent.putExtra("Price", (listingActivityViewModel.selectedListing.ReservePrice));
        }
        startActivity(intent);
    }

    /**
     * Applies the same sign-in and paid-subscription gate as bidding. A verified seller swaps the
     * buy button for the deliver or collect choice; any other seller just opens the contact panel.
     * The swap survives later refreshes, because adaptListing hides bid and buy while the
     * fulfilment options are visible.
     */
    private void buyItNow() {
        //check if im eligible to bid, ie, must be auth and be subscribed
        User user = MySession.getMyUser();
        if (user == null) {
            NotificationCenter.sendAuthRequiredNotification();
            return;
        }
        if (!user.SubscriptionStatus.equals(SubscriptionStatus.PAID.getValue())) {
            NotificationCenter.sendSubscriptionPaymentRequiredNotification();
            return;
        }
        if (listingActivityViewModel.selectedListing.User.Verified) {
            buyNowBtn.setVisibility(View.GONE);
            fulfilOptionsView.setVisibility(View.VISIBLE);
        } else {
            showContactDetails();
        }
    }

    private void showContactDetails() {
        contactDetails.setVisibility(View.VISIBLE);
    }

    private void hideContactDetails() {
        contactDetails.setVisibility(View.GONE);

    }

    /**
     * Checks the amount first, then sign-in and subscription, and only then asks for confirmation;
     * nothing is sent unless Confirm is pressed. onActivityResult also calls this after a
     * subscription payment, which re-runs every check.
     */
    public void processPlaceBidCommand() {
        //check if valid
        if (validate()) {
            //check if im eligible to bid, ie, must be auth and be subscribed
            User user = MySession.getMyUser();
            if (user == null) {
                NotificationCenter.sendAuthRequiredNotification();
                return;
            }
            if (!user.SubscriptionStatus.equals(SubscriptionStatus.PAID.getValue())) {
                NotificationCenter.sendSubscriptionPaymentRequiredNotification();
                return;
            }

            // Safe to parse without a try, because validate has just parsed the same text
            // successfully.
            double amount = Double.parseDouble(bidAmountEt.getText().toString());

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Confirm Bid Amount");
            builder.setMessage("Please confirm you want to place a bid for: " + listingActivityViewModel.selectedListing.Currency + GlooScreenUtils.displayMoney(amount));
            builder.setPositiveButton("Confirm",
                    (dialog, which) -> {
                        listingsViewModel.placeBid(listingActivityViewModel.selectedListing.Id, amount);
                        // Locks the field and button while the request runs. placeObserver unlocks
                        // them on its next emission, whatever that emission carries.
                        disablePlaceBid();
                    });
            builder.setNegativeButton("Cancel",
                    (dialog, which) -> dialog.cancel());

            builder.show();


        }
    }

    /**
     * Restores the idle bid controls; called first in placeObserver for each bid result.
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
     * Rules in order: the field must not be empty, must parse as a double, must exceed CurrentBid
     * and, while BidCount is 0, must be at least StartingPrice. For example, with no bids,
     * CurrentBid 0 and StartingPrice 50, the value 40 passes the first check but fails the second,
     * and 50 is accepted. With CurrentBid 60, the value 60 is rejected and 60.5 is accepted. Any
     * parse failure shows "Invalid Amount".
     */
    private boolean validate() {
        if (bidAmountEt.length() > 0) {
            try {
                double amount = Double.parseDouble(bidAmountEt.getText().toString());
                if (amount <= listingActivityViewModel.selectedListing.CurrentBid) {
                    bidAmountEt.setError("Amount must be higher than the current bid");
                    bidAmountEt.requestFocus();
                    return false;
                }
                if (listingActivityViewModel.selectedListing.BidCount == 0 && amount < listingActivityViewModel.selectedListing.StartingPrice) {
                    bidAmountEt.setError("Amount cannot be less than the starting price of " +
                            listingActivityViewModel.selectedListing.Currency + listingActivityViewModel.selectedListing.StartingPrice);
                    bidAmountEt.requestFocus();
                    return false;
                }
                return true;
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
    }


    /**
     * Runs after onViewCreated, so the bound views exist when the listing is first drawn here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both view models are scoped to the activity, so they are shared with the other fragments
        // of ListingActivity.
        listingActivityViewModel = ViewModelProviders.of(requireActivity()).get(ListingActivityViewModel.class);
        listingsViewModel = ViewModelProviders.of(requireActivity()).get(ListingsViewModel.class);
        // A listing passed through the arguments replaces the one already held in the shared view
        // model.
        if (getArguments() != null && getArguments().getParcelable(SINGLE_LISTING_EXTRA) != null)
            listingActivityViewModel.selectedListing = Parcels.unwrap(getArguments().getParcelable(SINGLE_LISTING_EXTRA));

        // Drawn with allowSelling false, so bid, buy and price stay hidden until the server's
        // details arrive.
        adaptListing(listingActivityViewModel.selectedListing, false);

        // Drops any fetch still queued on the handler before the observers start scheduling their
        // own.
        handler.removeCallbacksAndMessages(null);

        initObserves();

    }

    private void initObserves() {
        // Bound to the view's lifecycle, so the observers detach when the view is destroyed and
        // are registered afresh for a new view.
        listingsViewModel.listingDetailsLiveResponseNode.observe(getViewLifecycleOwner(), listingDetailsObsever);
        listingsViewModel.deleteListingsLiveResponseNode.observe(getViewLifecycleOwner(), deleteObserver);
        listingsViewModel.placeBidLiveResponseNode.observe(getViewLifecycleOwner(), placeObserver);
    }


    /**
     * Replaces any pending fetch with one delay long. The listing id is read when the fetch runs,
     * not when it is scheduled, so it follows any replacement of selectedListing in between.
     */
    private void delayedGet(long delay) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> getData(listingActivityViewModel.selectedListing.Id), delay);
    }

    /**
     * shouldPromptRating has to be set before adaptListing runs, because adaptListing reads it to
     * show the rate button. An empty question list takes the null path, which hides the questions
     * section.
     */
    private void adaptPage(ListingDetailsResponse r) {
        if (r == null) return;
        shouldPromptRating = r.PromptRating;

        adaptListing(r.Listing, true);


        List<Question> questions = r.RecentQuestions;
        int totalQuestions = r.QuestionCount;
        if (questions.size() > 0) {
            adaptQuestions(r.Listing.User.Id, questions, totalQuestions);
        } else {
            adaptQuestions(r.Listing.User.Id, null, 0);
        }
    }

    /**
     * Called from onActivityCreated with allowSelling false, and with true from adaptPage and the
     * like response. Each call re-registers the click listeners so they capture the newest listing
     * object.
     */
    private void adaptListing(Listing l, boolean allowSelling) {
        if (l == null) return;

        injectImages(l.Photos);
        ListingsAdapter.adaptListing(getMyActivity(), new ListingsAdapter.ListingViewHolder(mainView), l, "dhms");

        adaptWatchingAction(l);
        adaptContactDetails(l);


        currencyHolder.setText(l.Currency);

        MyUtils.setSmallUserAvatar(l.User, listerIv);
        listerTv.setText(l.User.shortName());
        // Formats the rating to two decimals in the default locale followed by the count; for
        // example, AverageRating 4.5 with RatingCount 2 shows "4.50 (2)".
        if (l.User.RatingCount > 0) {
            listerRatingIv.setVisibility(View.VISIBLE);
            listerRatingTv.setVisibility(View.VISIBLE);

            String rating = String.format("%.2f", l.User.AverageRating);
            rating += " (" + l.User.RatingCount + ")";
            listerRatingTv.setText(rating);
        } else {
            listerRatingIv.setVisibility(View.GONE);
            listerRatingTv.setVisibility(View.GONE);
        }


        // Liking needs a signed-in user, so the control is hidden for guests.
        if (MySession.getMyUser() == null) {
            like_container.setVisibility(View.GONE);
        } else {
            like_container.setVisibility(View.VISIBLE);
        }

        TextView like_count_tv = rootView.findViewById(R.id.like_count);
        like_count_tv.setText(String.valueOf(l.LikeCount));

        if (l.Liked) {
            liked_imageview.setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.heart_on_60));
        } else {
            liked_imageview.setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.heart));
        }


        // With BidCount 0 and StartingPrice 25.0, the field shows "25.0" on the first draw only,
        // because the flag is cleared here.
        if (l.BidCount == 0 && l.StartingPrice > 0 && setStartingPrice) {
            setStartingPrice = false;
            bidAmountEt.setText("" + l.StartingPrice);
        }

        if (l.Type.Id == ListingType.BOOSTED.getValue()) {
            boosted.setVisibility(View.VISIBLE);
        } else {
            boosted.setVisibility(View.GONE);
        }

        // The boost image needs both the boosted type and a BoostItem, while the badge above needs
        // only the type.
        if (l.Type.Id == ListingType.BOOSTED.getValue() && l.BoostItem != null) {
            boost_image.setVisibility(View.VISIBLE);
            boostDescriptionTv.setVisibility(View.VISIBLE);
            MyUtils.setImage(getMyActivity(), l.BoostItem.Photo, boost_image);
        } else {
            boost_image.setVisibility(View.GONE);
            boostDescriptionTv.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.like_count_container).setOnClickListener((v) -> {
            LikesActivity.newInstance(getMyActivity(),
                    listingActivityViewModel.selectedListing);
        });


        like_container.setOnClickListener((v) -> {
            // The heart is hidden while the request runs. All three callbacks restore it and hide
            // the progress bar, so the button is never left stuck while the screen is shown.
            this.liked_imageview.setVisibility(View.INVISIBLE);
            like_progressbar.setVisibility(View.VISIBLE);

            HashMap<String, String> params = new HashMap<>();
            // The request carries only the listing id, so the heart drawn afterwards follows Liked
            // in the response rather than a local toggle.
            params.put("ListingId", String.valueOf(l.Id));

            GlooAppUtils.log("LIKING/UNLIKING POST : ..." + l.Title + " id: " + l.Id);

            GlooAPI.get(LikeUnlikeListingResponse.class, "listings/like", params, new AsyncResponse<LikeUnlikeListingResponse>() {
                @Override
                public void taskSuccess(LikeUnlikeListingResponse response) {

                    GlooAppUtils.log("RESPONSE LIKING/UNLIKING POST: " + response.Like.Listing.Liked);
                    // The screen may have been left while the request ran.
                    if (getActivity() == null) return;

                    liked_imageview.setImageDrawable(ListingDetailFragment.this.getActivity().getResources().getDrawable(response.Like.Listing.Liked ? R.drawable.heart_on_60 : R.drawable.heart));
                    liked_imageview.setVisibility(View.VISIBLE);
                    like_progressbar.setVisibility(View.GONE);

                    // The returned listing becomes the shared copy before the redraw, so the later
                    // handlers and fetches act on it.
                    listingActivityViewModel.selectedListing = response.Like.Listing;

                    adaptListing(response.Like.Listing, true);
                }

                @Override
                public void taskFail(int code, APIErrorResponse error) {
                    liked_imageview.setVisibility(View.VISIBLE);
                    like_progressbar.setVisibility(View.GONE);

                }

                @Override
                public void taskError(String error) {
                    liked_imageview.setVisibility(View.VISIBLE);
                    like_progressbar.setVisibility(View.GONE);
                }
            });

        });


        share_container.setOnClickListener((v) -> {
            // The shared text embeds the listing title; the chooser lets the user pick the target
            // app.
            String shareBody = "Hey friend. Check out this " + l.Title + ". Get the app here https://play.google.com/store/apps/details?id=app.veltevan&hl=en and start bidding.";

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Bid Buddie");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
        });

        invite_container.setOnClickListener((v) -> {

            String shareBody = "Hey! Join me by getting the Bid Buddie app here: https://play.google.com/store/apps/details?id=app.veltevan&hl=en";

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Bid Buddie Invitation");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
        });

        // Always false for guests, so the owner-only promote, menu and report paths are skipped
        // for them.
        boolean myListing = MySession.getMyUser() != null && MySession.getMyUser().Id == l.User.Id;
        if (myListing) {
            promote_container.setVisibility(View.VISIBLE);
            promote_container.setOnClickListener(v -> {
                boostListing();
            });
        } else {
            promote_container.setVisibility(View.GONE);
        }

        // Selling area: with allowSelling false everything is hidden. SellingType.Id 1 shows the
        // bid panel; any other type shows buy-now with the reserve price formatted to two
        // decimals, so currency "USD" with 12.5 reads "USD12.50".
        if (!allowSelling) {
            placeBidView.setVisibility(View.GONE);
            buyNowBtn.setVisibility(View.GONE);
            priceTv.setVisibility(View.GONE);
        } else if (l.SellingType.Id == 1) {
            placeBidView.setVisibility(View.VISIBLE);
            buyNowBtn.setVisibility(View.GONE);
            priceTv.setVisibility(View.GONE);
        } else {
            placeBidView.setVisibility(View.GONE);
            buyNowBtn.setVisibility(View.VISIBLE);
            String text = l.Currency + String.format("%.2f", l.ReservePrice);
            priceTv.setText(text);
            priceTv.setVisibility(View.VISIBLE);
            currentBidLabelTv.setText("PRICE");
            currentBidLabelTv.setVisibility(View.VISIBLE);
        }

        // Status 2 hides contact and confirm-receipt. Any other status hides bid, buy and
        // fulfilment, overriding the selling branch above.
        if (l.Status.Id == 2) {
            contactBtn.setVisibility(View.GONE);
            confirmReceiptBtn.setVisibility(View.GONE);
        } else {
            placeBidView.setVisibility(View.GONE);
            buyNowBtn.setVisibility(View.GONE);
            fulfilOptionsView.setVisibility(View.GONE);
        }
        // Keeps a deliver or collect choice opened by buyItNow from being covered by the bid or
        // buy controls on a later refresh.
        if (fulfilOptionsView.getVisibility() == View.VISIBLE) {
            placeBidView.setVisibility(View.GONE);
            buyNowBtn.setVisibility(View.GONE);
        }

        //show fulfilment or contact options to the winner, reporting to the seller
        if (l.Status.Id == 5 && MySession.getMyUser() != null) {
            // The current bidder gets the fulfilment choice only when the seller is verified and
            // FulfilmentType is 0; otherwise the current bidder gets the contact button.
            if (l.CurrentBidder != null && MySession.getMyUser().Id == l.CurrentBidder.Id) {
                if (l.User.Verified && l.FulfilmentType == 0) {
                    fulfilOptionsView.setVisibility(View.VISIBLE);
                } else {
                    contactBtn.setVisibility(View.VISIBLE);
                }

            } else if (MySession.getMyUser().Id == l.User.Id) {
                reportBtn.setVisibility(View.VISIBLE);
            }
        }

        //allow rating
        if (shouldPromptRating) {
            rateBtn.setVisibility(View.VISIBLE);
            // A seller rates the current bidder and a buyer rates the lister, so the name passed
            // to the rating screen follows that role.
            final boolean amISeller = myListing;
            rateBtn.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), RateActivity.class);
                intent.putExtra("ListingId", l.Id);
                if (amISeller) {
                    intent.putExtra("Name", l.CurrentBidder.FirstName);

                } else {
                    intent.putExtra("Name", l.User.FirstName);
                }

                startActivity(intent);
            });
        } else {
            rateBtn.setVisibility(View.GONE);
        }

        // The owner never sees bid, buy, watch or ask. The menu is menu_my_post_context for Status
        // 1, or for Status 2 with no bids, and menu_my_live_post_context otherwise. Status here is
        // read from selectedListing, not from l.
        if (myListing) {
            placeBidView.setVisibility(View.GONE);
            buyNowBtn.setVisibility(View.GONE);
            watchActionTv.setVisibility(View.GONE);
            askQstnBtn.setVisibility(View.GONE);

            if (listingActivityViewModel.selectedListing.Status.Id == 1) {
                listingDetailMenuView.setOnClickListener(new ContextClick(R.menu.menu_my_post_context));

            } else {
                if (listingActivityViewModel.selectedListing.Status.Id == 2 && listingActivityViewModel.selectedListing.BidCount == 0) {
                    listingDetailMenuView.setOnClickListener(new ContextClick(R.menu.menu_my_post_context));
                } else {

                    listingDetailMenuView.setOnClickListener(new ContextClick(R.menu.menu_my_live_post_context));
                }
            }
        } else {
            // Other users get a listener for their menu, but the menu view itself is hidden.
            listingDetailMenuView.setOnClickListener(new ContextClick(R.menu.menu_other_post_context));
            listingDetailMenuView.setVisibility(View.GONE);
        }


    }

    private void promoteListing() {
        PromoteActivity.newInstance(getMyActivity(), listingActivityViewModel.selectedListing);
    }

    /**
     * Refuses to boost a listing that already has a BoostItem. Otherwise it opens the boost screen
     * with the listing id and the boost fee read from the app preferences.
     */
    private void boostListing() {
        if (listingActivityViewModel.selectedListing.BoostItem != null) {
            Toast.makeText(mActivity, "This listing has already been boosted!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), BoostActivity.class);
            intent.putExtra("ListingId", listingActivityViewModel.selectedListing.Id);
            intent.putExtra("BoostFee", MyApplication.Preferences.getBoostFee());
            getActivity().startActivity(intent);
        } else {
            Toast.makeText(mActivity, "Something went wrong - please try again", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Guests return early, so no contact, tip, report or dialling listeners are attached for them.
     * SellingType.Id 2 shows the seller's details. Other types need status 5 and a current bidder,
     * and then the seller sees the winner while the winner sees the seller. Anyone else leaves
     * contactNumber unchanged.
     */
    private void adaptContactDetails(Listing l) {
        if (MySession.getMyUser() == null) return;

        if (l.SellingType.Id == 2) {
            String name = l.User.FirstName + "  " + l.User.LastName;
            contactNameTv.setText(name);
            contactNumberTv.setText(l.User.Telephone);
            contactNumber = l.User.Telephone;
        } else {
            if (l.Status.Id != 5 || l.CurrentBidder == null) return;

            //if I am the seller show winner details
            if (MySession.getMyUser().Id == l.User.Id) {
                String name = l.CurrentBidder.FirstName + "  " + l.CurrentBidder.LastName;
                contactNameTv.setText(name);
                contactNumberTv.setText(l.CurrentBidder.Telephone);
                contactNumber = l.CurrentBidder.Telephone;
            } else if (MySession.getMyUser().Id == l.CurrentBidder.Id) {
                String name = l.User.FirstName + "  " + l.User.LastName;
                contactNameTv.setText(name);
                contactNumberTv.setText(l.User.Telephone);
                contactNumber = l.User.Telephone;
            }
        }

        contactNameTv.setOnClickListener(view -> {
            makeCall(contactNumber);
        });

        contactNumberTv.setOnClickListener(view -> {
                    makeCall(contactNumber);
                }
        );

        String tips = "<br>1. <b>Research</b> <br> Find out what replicas look like and how to tell if an item is genuine.  " +
                "<br> <br> 2. <b>Personal Information</b>  <br> Don’t give out your banking details unless you’re 100% sure the buyer/seller can be trusted.  <br> <br>" +
                "3. <b>Payment</b>  <br> Don’t make a payment until you’ve met the seller in person and inspected the item. " +
                " <br> <br>4. <b>Confirmation</b> " +
                " <br> Make sure the payment has been processed before trading the item. " +
                " <br> <br>5. <b>Meeting</b>  " +
                "<br> Arrange to meet during the day in a busy, public location.";

        // Html.fromHtml turns the bold headings and line breaks in the tips string into styled
        // text.
        safetyTips.setText(Html.fromHtml(tips));

        // The whole listing is passed along so the dialog can choose whom to report when
        // submitted.
        reportBtn.setOnClickListener((v) -> showReportDialog(l.Id, l.User.Id, l));

        call_container.setOnClickListener((v) -> makeCall(contactNumber));

        sms_container.setOnClickListener((v) -> {
            // The smsto scheme opens a messaging app addressed to the number with an empty body.
            Uri uri = Uri.parse("smsto:" + contactNumber);
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
            smsIntent.putExtra("sms_body", "");
            startActivity(smsIntent);
        });


        whatsapp_container.setOnClickListener((v) -> {

            String phoneNumberWithCountryCode = contactNumber;

            // Only a ten-character number starting "07" is rewritten, and replaceFirst changes
            // just its leading "07"; for example, "07xxxxxxxx" becomes "+2637xxxxxxxx". Any other
            // number is sent unchanged in the chat link.
            if (contactNumber.length() == 10) {
                if (contactNumber.startsWith("07")) {
                    phoneNumberWithCountryCode = contactNumber.replaceFirst("07", "+2637");
                }
            }

            String url = "https://api.whatsapp.com/send?phone=" + phoneNumberWithCountryCode;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        });
    }

    /**
     * Request code passed to requestPermissions when the call permission is missing.
     */
    public int MY_PERMISSIONS_REQUEST_CALL_PHONE = 101;

    /**
     * ACTION_CALL needs CALL_PHONE. Without it the permission is requested and no call is placed
     * on this tap. Any exception, for example no app handling the intent, shows the alert instead.
     */
    public void makeCall(String contact_number) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);

            callIntent.setData(Uri.parse("tel:" + contact_number));
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            } else {
                startActivity(callIntent);
            }

        } catch (Exception e) {
            alert("Please ensure you have enable call permissions");
        }
    }


    /**
     * The dialog stays open after Report is pressed; onSuccess dismisses it once the view model
     * reports success. The lister reports the current bidder, and anyone else reports the lister.
     */
    private void showReportDialog(final long listingId, final long userId, Listing l) {

        View viewInflated = getLayoutInflater().inflate(R.layout.dialog_report_user, null);
        Button btn_report = viewInflated.findViewById(R.id.btn_report);
        TextView commentsET = viewInflated.findViewById(R.id.commentsET);
        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l.User.Id == MySession.getMyUser().Id) {
                    listingsViewModel.reportUser(listingId, l.CurrentBidder.Id, commentsET.getText().toString());
                } else {
                    listingsViewModel.reportUser(listingId, l.User.Id, commentsET.getText().toString());
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
            }
        });


        builder.setView(viewInflated);
        // Stored in the field so the callBack methods can reach the dialog that is currently open.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Toggles optimistically: it flips l.Watching and the label at once, then queues the request.
     * Only signed-in users with RegistrationPaid can toggle; the next refresh replaces l with the
     * server's value.
     */
    private void adaptWatchingAction(Listing l) {
        adaptWatchStatus(l.Watching);

        watchActionTv.setOnClickListener(view -> {
            if (MySession.getMyUser() != null) {
                if (!MySession.getMyUser().RegistrationPaid) {
                    NotificationCenter.sendPaymentRequiredNotification();
                    return;
                }
                if (l.Watching) {
                    l.Watching = false;
                    unWatchListing(l.Id);
                } else {
                    l.Watching = true;
                    watchListing(l.Id);
                }
            } else {
                NotificationCenter.sendAuthRequiredNotification();
            }
        });
    }

    /**
     * Null hides the section. Otherwise the heading shows the total count with a "View all" link,
     * and up to three rows are drawn. Rows are inflated against imageContainer only for layout
     * parameters, then added to bidQuestionsContainer. A null entry still adds a blank row.
     */
    private void adaptQuestions(long sellerId, List<Question> questions, int totalQuestions) {
        if (questions == null) {
            questionView.setVisibility(View.GONE);
            return;
        }

        MyUtils.adaptHeadingView(questionsHeading, "Questions", totalQuestions, "View all", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGoingFullscreen = true;
                QuestionsActivity.newInstance(getMyActivity(), null,
                        listingActivityViewModel.selectedListing, QuestionsActivity.MODE_QNS);
            }
        });


        // Shows the ask button instead of the list only when there are no questions and the viewer
        // is signed in and is not the seller.
        if (questions.size() == 0 && MySession.getMyUser() != null && MySession.getMyUser().Id != sellerId) {
            questionView.setVisibility(View.GONE);
            askQstnBtn.setVisibility(View.VISIBLE);
        } else {
            askQstnBtn.setVisibility(View.GONE);
            questionView.setVisibility(View.VISIBLE);
        }

        LayoutInflater inf = LayoutInflater.from(getActivity());

        final int maxQuestions = 3;
        // Clearing first stops the rows from stacking up on each five-second refresh.
        bidQuestionsContainer.removeAllViews();
        for (int i = 0; i < maxQuestions && i < questions.size(); i++) {
            Question question = questions.get(i);
            View questView = inf.inflate(R.layout.row_bid_question, imageContainer, false);
            QuestionsAdapter.QuestionViewHolder holder = new QuestionsAdapter.QuestionViewHolder(questView);
            if (question != null) {
                QuestionsAdapter.adaptQuestion(holder, question, listingActivityViewModel.selectedListing);
                holder.replyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isGoingFullscreen = true;
                        QuestionsActivity.newInstance(getMyActivity(), question,
                                listingActivityViewModel.selectedListing, QuestionsActivity.MODE_REPLY);
                    }
                });

            }
            bidQuestionsContainer.addView(questView);

        }

    }

    /////////////////////////////////////Watch implementation
    private void watchListing(final long listingId) {

        // The label changes before the request is queued. AppActionsTask sends it in the
        // background, and this method does not wait for the result.
        adaptWatchStatus(true);

        HashMap<String, String> params = new HashMap<>();
        params.put("ListingId", listingId + "");
        AppActionsTask.queue(new BackGroundPost("get", "listings/watching/add", params));
    }

    private void unWatchListing(final long listingId) {
        adaptWatchStatus(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("ListingId", listingId + "");
        AppActionsTask.queue(new BackGroundPost("get", "listings/watching/remove", params));
    }

    private void adaptWatchStatus(boolean isWatching) {
        if (isWatching) {
            watchActionTv.setText("Unwatch this listing");
            watchActionTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unwatch_view_drawable, 0);
        } else {
            watchActionTv.setText("Watch this listing");
            watchActionTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.watch_view_drawable, 0);
        }
    }

    /**
     * The response comes back through listingDetailsLiveResponseNode to listingDetailsObsever,
     * which redraws the page and schedules the next fetch.
     */
    private void getData(long listingId) {
        listingsViewModel.getListingDetails(listingId);
    }
    /////////////////////////////////////////Media Functionality

    private void injectImages(List<Photo> photos) {

        // No photos leaves any images already drawn in place; the postponed transition is still
        // started, as there is no image to wait for.
        if (photos == null || photos.size() == 0) {
            getMyActivity().supportStartPostponedEnterTransition();
            return;
        }

        // Rebuilds the gallery: each photo becomes a page one screen wide with its own indicator.
        // Only the first image gets the transition name "image", which matches both the postponed
        // enter transition and the scene transition to the full-image screen.
        imageContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        final List<View> indicators = new ArrayList<>();
        LayoutInflater inf = LayoutInflater.from(getActivity());

        boolean activityStartTriggered = false;
        for (final Photo photo : photos) {
            View child = inf.inflate(R.layout.item_detail_media, imageContainer, false);
            View indicator = inf.inflate(R.layout.item_indicator, indicatorContainer, false);
            int numberComfortablyViewable = 1;
            // With numberComfortablyViewable at 1, each page is exactly one screen wide, which the
            // indicator arithmetic below relies on.
            child.getLayoutParams().width = MyUtils.getScreenWidth(getActivity()) * numberComfortablyViewable;
            final ImageView imageView = child.findViewById(R.id.imageview);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!activityStartTriggered) {
                    imageView.setTransitionName("image");
                    activityStartTriggered = true;
                }
            }


            //load the image
            MyUtils.setImage(getMyActivity(), photo.Zoom, imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getMyActivity(), FullImageViewActivity.class);
                    intent.putExtra("image_url", photo.Zoom);
                    intent.putExtra("image_title", "");

                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(getMyActivity(), imageView, "image");
                    // Set so onStop keeps the action bar hidden while the full image is shown.
                    isGoingFullscreen = true;
                    startActivity(intent, options.toBundle());
                }
            });

            imageContainer.addView(child);
            indicatorContainer.addView(indicator);
            indicators.add(indicator);
        }


        //start the postponed enter transition
        getMyActivity().supportStartPostponedEnterTransition();

        //set indicator scroll lsitener
        scroll_media_container.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int Xcoord = scroll_media_container.getScrollX();

                int width = GlooScreenUtils.getScreenWidth(getActivity());

                GlooAppUtils.log("indicator scrn wid " + width);
                GlooAppUtils.log("indicator scrll coord " + Xcoord);
                // The page switches once it is scrolled a third of the way in. With a width of
                // 1080, scrollX 700 gives (700+360)/1080 = 0, and scrollX 720 gives 1080/1080 = 1.
                int pos = (Xcoord + width / 3) / width;
                GlooAppUtils.log("indicator pos " + pos);

                switchOnIndicator(indicators, pos);


            }
        });
        // Highlights the first page before any scroll happens.
        switchOnIndicator(indicators, 0);
    }

    /**
     * Colours the indicator at indexOn as active and every other one as inactive. An index outside
     * the list leaves none active.
     */
    private void switchOnIndicator(List<View> indicators, int indexOn) {
        for (int i = 0; i < indicators.size(); i++) {
            if (indexOn == i) {
                indicators.get(i).setBackgroundColor(Color.parseColor("#ce002b"));
            } else indicators.get(i).setBackgroundColor(Color.parseColor("#9d9d9d"));
        }
    }

    ///////////////////////////////////Back behaviors//////////////////////////////////
    @Override
    public boolean onBackPressed() {
        //test if user has scrolled more than two thirds of the width of the screen
        int width = GlooScreenUtils.getScreenWidth(getMyActivity());
        // Integer division happens before the multiplication: a width of 1080 gives 360*2 = 720,
        // so scrolling past 720 pixels makes back return to the first photo and consume the press.
        // Otherwise false lets the activity handle back.
        if (scroll_media_container.getScrollX() > width / 3 * 2) {

            scroll_media_container.smoothScrollTo(0, 0);
            return true;

        }
        return false;
    }

//////////////////Report Listener

    @Override
    public void onSuccess(String message) {
        // Shows the message and closes the report dialog if it is still open.
        Snackbar.make(coordinator, message, Snackbar.LENGTH_SHORT).show();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onFail(String error) {
        // Only shows the message; the report dialog stays open so the user can retry.
        Snackbar.make(coordinator, error, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Click listener that pops up the given menu resource over the tapped view. The handler
     * returns true for every item, including ids it does not handle.
     */
    public class ContextClick implements View.OnClickListener {
        int mMenuId;

        public ContextClick(int menuId) {
            mMenuId = menuId;

        }

        @Override
        public void onClick(View v) {
            PopupMenu popup = new PopupMenu(mActivity, v);
            popup.inflate(mMenuId);
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.action_edit:
                        if (mListener != null) {
                            // Editing is handed to the host activity through the fragment
                            // listener.
                            mListener.onFragmentInteraction("navigate:listing_edit");
                        }

                        break;
                    case R.id.action_delete:

                        // Deletion needs confirmation; its result arrives through deleteObserver.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setTitle("Delete Listing");
                        builder.setMessage("Are you sure you want to delete this listing?")
                                .setCancelable(false)
                                .setPositiveButton("Yes",
                                        (dialog, whichButton) -> listingsViewModel.deleteListing(listingActivityViewModel.selectedListing.Id))
                                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
                        AlertDialog alert = builder.create();
                        alert.show();
                        // Built as non-cancelable so the builder ignores outside taps, then made
                        // cancelable once shown.
                        alert.setCancelable(true);
                        alert.show();
                        break;
                    case R.id.action_promote:

                        // The promote item goes through the same boost check as the promote
                        // button.
                        boostListing();

                        break;

                    case R.id.action_flag:

                        AlertDialog.Builder flag = new AlertDialog.Builder(mActivity);
                        flag.setTitle("Flag");
                        flag.setMessage("Are you sure you want to flag this listing?")
                                .setCancelable(false)
                                .setPositiveButton("Yes",
                                        (dialog, whichButton) -> {
                                        })
                                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
                        AlertDialog alert2 = flag.create();
                        alert2.show();
                        alert2.setCancelable(true);
                        alert2.show();
                        break;
                }
                return true;
            });
            popup.show();
        }

    }


    ///////////////////////////////////All observers//////////////////////////////////

    Observer<LiveResponse<ListingDetailsResponse>> listingDetailsObsever = new Observer<LiveResponse<ListingDetailsResponse>>() {
        // Polling keeps running by default: a non-API source, a failure, an error or another
        // channel still schedules the next fetch five seconds later. Only a successful initial API
        // response whose listing has SellingType.Id 2 stops it. For example, SellingType 1
        // refreshes every five seconds; SellingType 2 stops after the first success until the next
        // resume.
        @Override
        public void onChanged(LiveResponse<ListingDetailsResponse> apiResponse) {
            boolean postDelayed = true;
            if (apiResponse.getSource() == LiveResponse.Source.API) {
                if (apiResponse.getStatus() == LiveResponse.Status.SUCCESS) {
                    if (apiResponse.getDataChannel() == LiveResponse.Channel.INITIAL) {

                        // Stored before redrawing, so handlers and the next scheduled fetch use
                        // the server's latest copy of the listing; a null response keeps the old one.
                        if (apiResponse.getData() != null) {
                            listingActivityViewModel.selectedListing = apiResponse.getData().Listing;
                        }

                        // adaptPage returns at once on null data, so a null response still
                        // reschedules the fetch without redrawing.
                        adaptPage(apiResponse.getData());

                        if (apiResponse.getData() != null && apiResponse.getData().Listing != null && apiResponse.getData().Listing.SellingType.Id == 2) {
                            postDelayed = false;
                        }
                    }
                } else if (apiResponse.getStatus() == LiveResponse.Status.FAIL) {

                } else if (apiResponse.getStatus() == LiveResponse.Status.ERROR) {
                }
            }
            if (postDelayed) {
                //set auto refresh

                delayedGet(5000L);
            }
        }
    };

    /**
     * Unlocks the bid controls before checking the result, so any emission, cached or not, frees
     * them. On success the field is cleared; a failure or error shows the server's message.
     */
    Observer<LiveResponse<PlaceBidResponse>> placeObserver = new Observer<LiveResponse<PlaceBidResponse>>() {
        @Override
        public void onChanged(LiveResponse<PlaceBidResponse> apiResponse) {
            enablePlaceBid();

            if (apiResponse.getSource() == LiveResponse.Source.API) {
                if (apiResponse.getStatus() == LiveResponse.Status.SUCCESS) {
                    if (apiResponse.getDataChannel() == LiveResponse.Channel.INITIAL) {

                        bidAmountEt.setText("");
                        Snackbar.make(bidAmountEt, "Bid placed", Snackbar.LENGTH_SHORT).show();
                    }
                } else if (apiResponse.getStatus() == LiveResponse.Status.FAIL) {

                    Snackbar.make(bidAmountEt, apiResponse.getMessage(), Snackbar.LENGTH_SHORT).show();
                } else if (apiResponse.getStatus() == LiveResponse.Status.ERROR) {
                    Snackbar.make(bidAmountEt, apiResponse.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * A successful initial delete shows a toast and leaves the screen through the activity's back
     * handling. A failure or error shows the message in a snackbar.
     */
    Observer<LiveResponse<ListingResponse>> deleteObserver = new Observer<LiveResponse<ListingResponse>>() {
        @Override
        public void onChanged(LiveResponse<ListingResponse> apiResponse) {

            if (apiResponse.getSource() == LiveResponse.Source.API) {
                if (apiResponse.getStatus() == LiveResponse.Status.SUCCESS) {
                    if (apiResponse.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        GlooScreenUtils.popToast(getMyActivity(), "Listing deleted");
                        getMyActivity().onBackPressed();
                    }
                } else if (apiResponse.getStatus() == LiveResponse.Status.FAIL) {

                    Snackbar.make(bidAmountEt, apiResponse.getMessage(), Snackbar.LENGTH_SHORT).show();
                } else if (apiResponse.getStatus() == LiveResponse.Status.ERROR) {
                    Snackbar.make(bidAmountEt, apiResponse.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * On the subscription-payment request code the bid is attempted again, which repeats
     * validation, the eligibility checks and the confirmation dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BaseActivity.SUBSCRIPTION_PAYMENT_FOR_ADD_LISTING_RESULT_CODE) {
            //user has paid. try placing the bid
            processPlaceBidCommand();
        }
    }
}
