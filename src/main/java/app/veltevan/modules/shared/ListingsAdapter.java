/*
 * Shows listings as rows of a paginated RecyclerView, and offers public static helpers that fill
 * any ListingViewHolder from a Listing. Binding a row calls adaptListing, which sets the texts and
 * thumbnail, then runs adaptBidView and adaptSellView in that order, then sets the
 * sponsored/boosted icons and verified label, and finally subscribes a countdown to the app tick.
 * Almost every view is optional, so each helper checks for null and skips views a layout lacks.
 * Subclasses decide what a click on a row does.
 */
package app.veltevan.modules.shared;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MyApplication;
import app.veltevan.modules.ratings.RatingsActivity;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.enums.ListingType;
import app.veltevan.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Period;

import zw.co.c2.gloo.widgets.paginatedlist.GlooEndlessRecyclerViewAdapter;

public abstract class ListingsAdapter extends GlooEndlessRecyclerViewAdapter<Listing> {

    /**
     * Used to load images, to start the ratings screen and to own the countdown observers. The
     * listings themselves live in the inherited data field.
     */
    BaseActivity activity;

    public ListingsAdapter(BaseActivity activity, RecyclerView recyclerView, int pageSize) {
        // The list starts empty. pageSize and the trailing 0 go straight to the base class and are
        // not read here.
        super(activity, recyclerView, new ArrayList<Listing>(), pageSize, 0);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Every row uses
        // row_listing, whatever viewType is.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_listing, parent, false);

        // The holder fills its view fields in its own constructor, so they are ready before the
        // first bind.
        return new ListingViewHolder(view);
    }

    @Override
    public void myOnBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ListingViewHolder holder = (ListingViewHolder) viewHolder;
        // The "dhms" format shows the days, hours, minutes and seconds groups of the countdown.
        adaptListing(activity, holder, data.get(position), "dhms");
        // The listener is set again on each bind, so a recycled row reports the listing it now
        // shows. It reads data at click time using the position captured here.
        holder.itemView.setOnClickListener(v -> onListingClicked(v, data.get(position)));
    }

    @Override
    public int myGetItemCount() {
        return data.size();
    }

    /**
     * Receives the clicked row view and its listing.
     */
    public abstract void onListingClicked(View v, Listing listing);

    /**
     * listing.SellingType is always read, in adaptBidView. Status, Type and User are read only
     * when the matching optional views exist, and then they must be non-null. Each letter of
     * timerFormat turns on one countdown unit.
     */
    public static void adaptListing(BaseActivity activity, ListingViewHolder listingViewHolder, Listing listing, String timerFormat) {
        setText(listingViewHolder.listingTitleTv, listing.Title);
        setText(listingViewHolder.locationTv, listing.Location);
        // With Description "Red bike" and Id 42, this shows "Red bike", a blank line, then
        // "Reference Number: 42".
        setText(listingViewHolder.listingDescriptionTv, listing.Description + "\n\nReference Number: " + listing.Id);
        // Both labels must exist; a layout with only one of them gets neither updated here.
        // adaptSellView repeats the same choice when it also has a verified label.
        if(listingViewHolder.bidNowLabel != null && listingViewHolder.buyItNowLabel != null){
            // status 2 is a live listing, selling type 1 is an auction
            if(listing.Status.Id != 2L){
                listingViewHolder.bidNowLabel.setVisibility(View.GONE);
                listingViewHolder.buyItNowLabel.setVisibility(View.GONE);
            }else{
                if(listing.SellingType.Id == 1L){
                    listingViewHolder.bidNowLabel.setVisibility(View.VISIBLE);
                    listingViewHolder.buyItNowLabel.setVisibility(View.GONE);
                }else{
                    listingViewHolder.bidNowLabel.setVisibility(View.GONE);
                    listingViewHolder.buyItNowLabel.setVisibility(View.VISIBLE);
                }
            }
        }

        if(listingViewHolder.listingIv != null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // The transition name "image" lets the thumbnail take part in a shared-element
                // transition. The method exists only from API 21, hence the version check.
                listingViewHolder.listingIv.setTransitionName("image");
            }
            // Sponsored listings always use the banner thumbnail. Boosted ones use it only when
            // BannerImage is set, and every other case falls back to the square thumbnail.
            if(listing.Type.Id == ListingType.SPONSORED.getValue() || (listing.Type.Id == ListingType.BOOSTED.getValue() &&  listing.BannerImage != null)){
                MyUtils.setBannerImageSquareThumbnail(activity, listing, listingViewHolder.listingIv);
            }else {
                MyUtils.setSquareThumbnail(activity, listing, listingViewHolder.listingIv);
            }
        }

        // Bid view runs before sell view so that statuses 4 and 5 can replace the "CURRENT BID" or
        // "No bids" label text with "LAST BID".
        adaptBidView(listingViewHolder, listing, activity);
        adaptSellView(listingViewHolder, listing);

        adaptSponsoredAndBoostedListingIconViews(listingViewHolder, listing);

        if(listingViewHolder.verifiedLabel != null){
            // Both branches set visibility so a recycled row does not keep the previous listing's
            // badge.
            if(listing.User.Verified){
                listingViewHolder.verifiedLabel.setVisibility(View.VISIBLE);
            }else{
                listingViewHolder.verifiedLabel.setVisibility(View.GONE);
            }
        }

        // Redraws the countdown on every app tick, with the activity as the observer's owner. The
        // row view keeps its observer, so a rebind replaces the one of the previous binding.
        Observer<Boolean> previousTimer = (Observer<Boolean>) listingViewHolder.itemView.getTag(R.id.counterView);
        // R.id.counterView serves here as a tag key on the row. Without removing the earlier
        // observer, a recycled row would collect one observer per past bind, each redrawing its
        // old listing's dates into the same counter.
        if (previousTimer != null) MyApplication.getAppTick().removeObserver(previousTimer);
        // The lambda captures this listing's dates and the format and ignores the tick value.
        // adaptTimer returns at once when the row has no counter view, but the observer is still
        // registered.
        Observer<Boolean> timer = tick -> adaptTimer(listingViewHolder.counterView, timerFormat, listing.StartDate, listing.EndDate);
        listingViewHolder.itemView.setTag(R.id.counterView, timer);
        // Passing the activity as owner ties the observer to the activity's lifecycle, not to the
        // row.
        MyApplication.getAppTick().observe(activity, timer);
    }

    /**
     * Picks one of three bid states. Selling type 2 hides the label and bidding row. A current
     * bidder fills the name, avatar, price, rating and bid count. No bidder shows an italic "No
     * bids" label with a drawable and hides the price.
     */
    private static void adaptBidView(ListingViewHolder holder, Listing listing, BaseActivity activity) {
        // selling type 2 has no bidding
        if(listing.SellingType.Id == 2L) {
            toggleBiddingRow(holder, false);
        }else{
            toggleBiddingRow(holder, true);

            if(listing.CurrentBidder != null) {
                if(holder.currentBidLabel != null){
                    setText(holder.currentBidLabel, "CURRENT BID");
                    // Clears the no-bids drawable and italic style that a recycled row may carry
                    // over from the no-bids branch.
                    holder.currentBidLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.currentBidLabel.setTypeface(holder.currentBidLabel.getTypeface(), Typeface.NORMAL);
                }

                if(holder.bidderIv != null){
                    MyUtils.setSmallUserAvatar(listing.CurrentBidder, holder.bidderIv);
                }

                // Shows the first name and the last-name initial: FirstName "A" and LastName "Bcd"
                // give "A B". LastName must be non-empty for charAt(0).
                String currentBidder = listing.CurrentBidder.FirstName + " " + listing.CurrentBidder.LastName.charAt(0);
                setText(holder.bidderTv, currentBidder);
                adaptPrice(holder.bidPriceView, listing.CurrentBid, listing.Currency);


                if(holder.bidderRatingIv != null && holder.bidderRatingTv != null){
                    // Zero ratings hide both rating views. Otherwise the text joins average and
                    // count, so 4.5 and 12 give "4.5 (12)".
                    if(listing.CurrentBidder.RatingCount == 0){
                        holder.bidderRatingIv.setVisibility(View.GONE);
                        holder.bidderRatingTv.setVisibility(View.GONE);
                    }else{
                        String userReviews = listing.CurrentBidder.AverageRating + " (" + listing.CurrentBidder.RatingCount + ")";
                        holder.bidderRatingTv.setText(userReviews);
                        holder.bidderRatingIv.setVisibility(View.VISIBLE);
                        holder.bidderRatingTv.setVisibility(View.VISIBLE);
                        // One listener serves both rating views and opens RatingsActivity with the
                        // bidder's Id under the "USER_ID" extra.
                        View.OnClickListener onClickListener = v -> {
                            Intent ratingsIntent = new Intent(activity, RatingsActivity.class);
                            ratingsIntent.putExtra("USER_ID", listing.CurrentBidder.Id);
                            activity.startActivity(ratingsIntent);
                        };
                        holder.bidderRatingIv.setOnClickListener(onClickListener);
                        holder.bidderRatingTv.setOnClickListener(onClickListener);
                    }
                }

                if(holder.bidHistoryTv != null){
                    // Only a count of exactly 1 is singular, so 0 shows "0 bids" and 3 shows "3
                    // bids".
                    if(listing.BidCount == 1){
                        setText(holder.bidHistoryTv, listing.BidCount + " bid");
                    }else {
                        setText(holder.bidHistoryTv, listing.BidCount + " bids");
                    }
                }
            }else{
                setText(holder.currentBidLabel, "No bids");
                // A price of 0.0 makes adaptPrice hide the price view.
                adaptPrice(holder.bidPriceView, 0.0, listing.Currency);

                if(holder.currentBidLabel != null){
                    holder.currentBidLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_bids_view_drawable, 0, 0, 0);
                    holder.currentBidLabel.setTypeface(holder.currentBidLabel.getTypeface(), Typeface.ITALIC);
                }

                // toggleBiddingRow has just shown the row; with no bidder it is hidden again while
                // the "No bids" label stays visible.
                if(holder.biddingRow != null){
                    holder.biddingRow.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Does nothing unless both the label and the row exist, leaving their visibility as it was.
     */
    private static void toggleBiddingRow(ListingViewHolder holder, boolean show){
        if(holder.currentBidLabel == null || holder.biddingRow == null)
            return;
        if(show) {
            holder.currentBidLabel.setVisibility(View.VISIBLE);
            holder.biddingRow.setVisibility(View.VISIBLE);
        }else {
            holder.currentBidLabel.setVisibility(View.GONE);
            holder.biddingRow.setVisibility(View.GONE);
        }

    }

    /**
     * Returns early unless all six status views exist, so such layouts skip status handling
     * entirely, including liveListingView. Every status view starts hidden so a recycled row does
     * not keep the previous listing's status.
     */
    private static void adaptSellView(ListingViewHolder sellViewHolder, Listing listing) {
        if(sellViewHolder.sellStatusView == null || sellViewHolder.soldTv == null ||
                sellViewHolder.closedTv == null || sellViewHolder.reserveTv == null ||
                sellViewHolder.startTV == null || sellViewHolder.actionTv == null)
            return;

        sellViewHolder.sellStatusView.setVisibility(View.GONE);
        sellViewHolder.actionTv.setVisibility(View.GONE);
        sellViewHolder.soldTv.setVisibility(View.GONE);
        sellViewHolder.closedTv.setVisibility(View.GONE);
        sellViewHolder.reserveTv.setVisibility(View.GONE);
        sellViewHolder.startTV.setVisibility(View.GONE);

        if(sellViewHolder.bidNowLabel != null && sellViewHolder.buyItNowLabel != null && sellViewHolder.verifiedLabel != null){
            if(listing.Status.Id != 2L){
                sellViewHolder.bidNowLabel.setVisibility(View.GONE);
                sellViewHolder.buyItNowLabel.setVisibility(View.GONE);
            }else{
                if(listing.SellingType.Id == 1L){
                    sellViewHolder.bidNowLabel.setVisibility(View.VISIBLE);
                    sellViewHolder.buyItNowLabel.setVisibility(View.GONE);
                }else{
                    sellViewHolder.bidNowLabel.setVisibility(View.GONE);
                    sellViewHolder.buyItNowLabel.setVisibility(View.VISIBLE);
                }

            }
            if(listing.User.Verified){
                sellViewHolder.verifiedLabel.setVisibility(View.VISIBLE);
            }else{
                sellViewHolder.verifiedLabel.setVisibility(View.GONE);
            }
        }
        // The live view is shown for every status except 1, whose branch hides it again.
        if(sellViewHolder.liveListingView != null){
            sellViewHolder.liveListingView.setVisibility(View.VISIBLE);
        }

        // Statuses outside 0 to 5 leave every status view hidden, with only the live view shown.
        if(listing.Status.Id == 0L){
            sellViewHolder.sellStatusView.setVisibility(View.GONE);
        }else if(listing.Status.Id == 1L){
            if(sellViewHolder.liveListingView != null){
                sellViewHolder.liveListingView.setVisibility(View.GONE);
            }
            // Status 1 shows the start as weekday, day-month-year and 24-hour time while it is
            // still ahead. Once the start has passed and the status is still 1, it asks the user
            // to check the date and time instead.
            DateTime startDate = new DateTime(listing.StartDate);
            if(DateTime.now().isBefore(startDate)){
                sellViewHolder.sellStatusView.setVisibility(View.VISIBLE);
                sellViewHolder.startTV.setVisibility(View.VISIBLE);
                sellViewHolder.startTV.setText("Auction starts " + new DateTime(listing.StartDate).toString("EEE, dd-MM-yyyy HH:mm"));
            }else {
                sellViewHolder.sellStatusView.setVisibility(View.VISIBLE);
                sellViewHolder.startTV.setVisibility(View.VISIBLE);
                sellViewHolder.startTV.setText("Please check your Date and Time");
            }
        }else if(listing.Status.Id == 2L) {
            // live listings show no status label
        }else if(listing.Status.Id == 3L){
            sellViewHolder.sellStatusView.setVisibility(View.VISIBLE);
            // Status 3 shows only closedTv; status 4 shows reserveTv and relabels the bid.
            sellViewHolder.closedTv.setVisibility(View.VISIBLE);
        }else if(listing.Status.Id == 4L){
            sellViewHolder.sellStatusView.setVisibility(View.VISIBLE);
            sellViewHolder.reserveTv.setVisibility(View.VISIBLE);
            setText(sellViewHolder.currentBidLabel, "LAST BID");
        }else if(listing.Status.Id == 5L){
            sellViewHolder.sellStatusView.setVisibility(View.VISIBLE);
            // A sold listing shows actionTv instead of soldTv only when the seller is verified and
            // FulfilmentType is 0.
            if(listing.User.Verified && listing.FulfilmentType == 0){
                sellViewHolder.actionTv.setVisibility(View.VISIBLE);
                sellViewHolder.soldTv.setVisibility(View.GONE);
            }else {
                sellViewHolder.soldTv.setVisibility(View.VISIBLE);
                sellViewHolder.actionTv.setVisibility(View.GONE);
            }
            setText(sellViewHolder.currentBidLabel, "LAST BID");
        }
    }

    /**
     * Lets optional views be set without a null check at every call. A null text is passed on to
     * the TextView.
     */
    public static void setText(@Nullable TextView textView, @Nullable String text){
        if(textView != null)
            textView.setText(text);
    }

    /**
     * Each letter of timerFormat shows one unit group: "dhms" shows all four, while "dhm" hides
     * the seconds and their colon. Outside the start–end window the counter is hidden, but its
     * digits are still written.
     */
    public static void adaptTimer(View counterView, String timerFormat, String startDateTimeString, String endDateTimeString) {
        if(counterView == null)
            return;

        if (timerFormat.contains("d")) {
            counterView.findViewById(R.id.daysView).setVisibility(View.VISIBLE);
        }else{
            counterView.findViewById(R.id.daysView).setVisibility(View.GONE);
        }

        if (timerFormat.contains("h")) {
            counterView.findViewById(R.id.hoursView).setVisibility(View.VISIBLE);
        }else{
            counterView.findViewById(R.id.hoursView).setVisibility(View.GONE);
        }

        if (timerFormat.contains("m")) {
            counterView.findViewById(R.id.minutesView).setVisibility(View.VISIBLE);
        }else{
            counterView.findViewById(R.id.minutesView).setVisibility(View.GONE);
        }

        if (timerFormat.contains("s")) {
            counterView.findViewById(R.id.secondsView).setVisibility(View.VISIBLE);
        }else{
            counterView.findViewById(R.id.secondsView).setVisibility(View.GONE);
            counterView.findViewById(R.id.secondsColon).setVisibility(View.GONE);
        }

        DateTime currentDate = DateTime.now();
        DateTime startDate = new DateTime(startDateTimeString);
        DateTime endDate = new DateTime(endDateTimeString);

        // Made visible first, so a counter hidden for an earlier listing reappears once the
        // current time lies between start and end.
        counterView.setVisibility(View.VISIBLE);
        if(currentDate.isBefore(startDate)) {
            counterView.setVisibility(View.GONE);
        }
        if(currentDate.isAfter(endDate))
            counterView.setVisibility(View.GONE);

        Period period = new Period(currentDate, endDate);

        // days are counted in total, the other units come from the period fields
        TextView daysUnits = counterView.findViewById(R.id.daysUnits);
        TextView daysTens = counterView.findViewById(R.id.daysTens);
        // With 2 days 5 h 30 m 10 s left, days is 2 (shown "0", "2"), hours 5, minutes 30 and
        // seconds 10, the hours coming from the period's own field. TimeUnit truncates, so 23 h 59
        // m left shows 0 days.
        long diff = endDate.getMillis() - currentDate.getMillis();
        long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        daysTens.setText(days / 10 + "");
        daysUnits.setText(days % 10 + "");

        TextView hoursUnits = counterView.findViewById(R.id.hoursUnits);
        TextView hoursTens = counterView.findViewById(R.id.hoursTens);
        int hours = period.getHours();
        hoursTens.setText(hours / 10 + "");
        hoursUnits.setText(hours % 10 + "");

        TextView minutesUnits = counterView.findViewById(R.id.minutesUnits);
        TextView minutesTens = counterView.findViewById(R.id.minutesTens);
        int minutes = period.getMinutes();
        minutesTens.setText(minutes / 10 + "");
        minutesUnits.setText(minutes % 10 + "");

        TextView secondsUnits = counterView.findViewById(R.id.secondsUnits);
        TextView secondsTens = counterView.findViewById(R.id.secondsTens);
        int seconds = period.getSeconds();
        secondsTens.setText(seconds / 10 + "");
        secondsUnits.setText(seconds % 10 + "");
    }

    /**
     * Splits the price into a whole part and two cent digits. 12.5 shows currency + "12" and "50".
     * The cents are rounded, so 12.29 (stored as 12.2899...) shows "29".
     */
    public static void adaptPrice(View bidPriceView, double price, String currency) {
        if(bidPriceView == null)
            return;
        // A zero price hides the view but still writes the currency with "0" and "00" into it.
        if(price == 0){
            bidPriceView.setVisibility(View.GONE);
        }else{
            bidPriceView.setVisibility(View.VISIBLE);
        }
        TextView dollarAmountTv = bidPriceView.findViewById(R.id.bidDollarAmountTV);
        TextView centsAmountTv = bidPriceView.findViewById(R.id.bidCentsAmountTV);
        // The cast truncates toward zero, and the currency is joined with no space between it and
        // the digits.
        dollarAmountTv.setText(currency + ((int)price));

        // price % 1 keeps only the fraction, and %02d pads it to two digits, so 12.05 shows "05".
        String cents = String.format("%02d", Math.round(100 * (price % 1)));
        centsAmountTv.setText(cents);
    }

    /**
     * Needs both icons. Both are reset first, then at most one is shown according to
     * listing.Type.Id.
     */
    private static void adaptSponsoredAndBoostedListingIconViews(ListingViewHolder listingViewHolder, Listing listing) {
        if(listingViewHolder.sponsoredIconIV == null || listingViewHolder.boostedIconIV == null)
            return;

        listingViewHolder.sponsoredIconIV.setVisibility(View.GONE);
        listingViewHolder.boostedIconIV.setVisibility(View.GONE);

        if(listing.Type.Id == ListingType.SPONSORED.getValue()){
            listingViewHolder.sponsoredIconIV.setVisibility(View.VISIBLE);
        }else if(listing.Type.Id == ListingType.BOOSTED.getValue()){
            listingViewHolder.boostedIconIV.setVisibility(View.VISIBLE);
        }
    }

    public static class ListingViewHolder extends RecyclerView.ViewHolder {

        @Nullable @BindView(R.id.listingIv) public ImageView listingIv;
        @BindView(R.id.listingTitleTv) public TextView listingTitleTv;
        @Nullable @BindView(R.id.locationTv) public TextView locationTv;

        @Nullable @BindView(R.id.bidderIv) public ImageView bidderIv;
        @Nullable @BindView(R.id.bidderTv) public TextView bidderTv;
        @Nullable @BindView(R.id.currentBidLabel) public TextView currentBidLabel;
        @Nullable @BindView(R.id.bidPriceView) public View bidPriceView;

        /**
         * Holds the digit views and unit groups that adaptTimer looks up by id on every tick.
         */
        @Nullable @BindView(R.id.counterView) public View counterView;

        @Nullable @BindView(R.id.actionTv) public TextView actionTv;
        @Nullable @BindView(R.id.soldTv) public TextView soldTv;

        @Nullable @BindView(R.id.buyItNow) public TextView buyItNowLabel;
        @Nullable @BindView(R.id.bidNow) public TextView bidNowLabel;
        @Nullable @BindView(R.id.verifiedListing) public TextView verifiedLabel;



        @Nullable @BindView(R.id.closedTv) public TextView closedTv;
        @Nullable @BindView(R.id.startTV) public TextView startTV;
        @Nullable @BindView(R.id.reserveTv) public TextView reserveTv;

        @Nullable @BindView(R.id.listingDescriptionTv) public TextView listingDescriptionTv;
        @Nullable @BindView(R.id.bidHistoryTv) public TextView bidHistoryTv;

        @Nullable @BindView(R.id.bidding_row) public View biddingRow;

        @Nullable @BindView(R.id.liveListingView) public View liveListingView;
        @Nullable @BindView(R.id.sell_status_view) public View sellStatusView;

        @Nullable @BindView(R.id.promotedIv) public ImageView promotedIv;
        @Nullable @BindView(R.id.sponsoredIconIV) public ImageView sponsoredIconIV;
        @Nullable @BindView(R.id.boostedIconIV) public ImageView boostedIconIV;
        @Nullable @BindView(R.id.bidderRatingIv) public ImageView bidderRatingIv;
        @Nullable @BindView(R.id.bidderRatingTv) public TextView bidderRatingTv;

        public ListingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
