/*
 * Shows company listings as rows of a paging RecyclerView and fills each row from a
 * CompanyListing. Binding a row calls adaptListing, which sets the title, description and
 * thumbnail, then the bid area through adaptBidView and a countdown through adaptTimer, which is
 * redrawn on each app tick. The static helpers take nullable views and skip any that are null, so
 * layouts without some views can reuse them. Clicks are handed to the abstract onListingClicked,
 * which a subclass implements.
 */
package app.veltevan.modules.companies;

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
import app.veltevan.repo.model.CompanyListing;
import app.veltevan.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import zw.co.c2.gloo.widgets.paginatedlist.GlooEndlessRecyclerViewAdapter;

public abstract class CompanyListAdapter extends GlooEndlessRecyclerViewAdapter<CompanyListing> {
    /**
     * Used as the context for thumbnails and as the lifecycle owner for the timer observers.
     */
    BaseActivity activity;

    public CompanyListAdapter(BaseActivity activity, RecyclerView recyclerView, int pageSize) {
        // Starts with an empty list. Rows come from the inherited data list, which myGetItemCount
        // reports and myOnBindViewHolder indexes.
        super(activity, recyclerView, new ArrayList<CompanyListing>(), pageSize, 0);
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_company_listings, parent, false);
        // Every row uses one layout, so viewType is not consulted.
        return new ListingViewHolder(view);
    }

    @Override
    public void myOnBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CompanyListing listing = data.get(position);
        ListingViewHolder listingHolder = (ListingViewHolder) holder;
        // "dhms" shows all four timer fields: days, hours, minutes and seconds.
        adaptListing(activity, listingHolder, listing, "dhms");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list again at click time, using the position captured when the row was
                // bound.
                onListingClicked(v, data.get(position));
            }
        });
    }

    @Override
    public int myGetItemCount() {
        return data.size();
    }

    /**
     * Public and static, so any code holding a ListingViewHolder can fill it the same way.
     * timerFormat is passed on to adaptTimer unchanged.
     */
    public static void adaptListing(BaseActivity activity, ListingViewHolder holder, final CompanyListing listing, String timerFormat) {
        setText(holder.listingTitleTv, listing.Title);
        // For example, description "Red car" and id 42 give "Red car", then a blank line, then
        // "Reference Number: 42".
        setText(holder.listingDescriptionTv, listing.Description + "\n\nReference Number: " + listing.Id);
        if (holder.listingIv != null) {
            // Transition names exist only from API 21, so older devices skip this step and only
            // load the thumbnail.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                holder.listingIv.setTransitionName("image");
            }
            MyUtils.setSquareThumbnail(activity,listing, holder.listingIv);
        }
        adaptBidView(holder, listing);
        adaptSellView(holder, listing);
            // The timer is redrawn on every app tick while the activity's lifecycle is active.
            // LiveData drops this observer when the activity is destroyed. The row view keeps its
            // observer, so a rebind replaces the one of the previous binding.
            Observer<Boolean> previousTimer = (Observer<Boolean>) holder.itemView.getTag(R.id.counterView);
            // Removing the old observer matters because rows are recycled: otherwise an observer
            // from an earlier listing would keep writing its own dates into the same counter view.
            if (previousTimer != null) MyApplication.getAppTick().removeObserver(previousTimer);
            Observer<Boolean> timer = aBoolean -> {
                adaptTimer(holder.counterView, timerFormat, listing.StartDate, listing.EndDate);
            };
            // The row's tag under the counterView id is where the current observer is stored, so
            // the next rebind can find it.
            holder.itemView.setTag(R.id.counterView, timer);
            MyApplication.getAppTick().observe(activity, timer);
    }

    //region bid
    private static void adaptBidView(ListingViewHolder holder, CompanyListing listing) {
        // Switches the bid area between two states by whether the listing has a current bidder.
        // The label, price and bidding row are set in both branches, so a recycled row does not
        // keep the other state's look.
        if (holder.bidHistoryTv != null) {
            // Exactly one bid gives the singular "1 bid"; 0 and 2 give "0 bids" and "2 bids".
            if (listing.BidCount == 1) {
                setText(holder.bidHistoryTv, listing.BidCount + " bid");
            } else {
                setText(holder.bidHistoryTv, listing.BidCount + " bids");
            }
        }
        if (listing.CurrentBidder != null) {
            if (holder.biddingRow != null) {
                holder.biddingRow.setVisibility(View.VISIBLE);
            }
            if (holder.currentBidLabel != null) {
                setText(holder.currentBidLabel, "CURRENT BID");
                // Clears the drawable and italic style that the no-bids branch puts on this label.
                holder.currentBidLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.currentBidLabel.setTypeface(holder.currentBidLabel.getTypeface(), Typeface.NORMAL);
            }
            if (holder.bidderIv != null) {
                MyUtils.setSmallUserAvatar(listing.CurrentBidder, holder.bidderIv);
            }
            // First name plus the last-name initial, so "Jo" and "Smith" give "Jo S". LastName
            // must be non-null and non-empty, or charAt throws.
            String bidderName = listing.CurrentBidder.FirstName + " " + listing.CurrentBidder.LastName.charAt(0);
            setText(holder.bidderTv, bidderName);
            adaptPrice(holder.bidPriceView, listing.CurrentBid, listing.Currency);
            if (holder.bidHistoryTv != null) {
                if (listing.BidCount == 1) {
                    setText(holder.bidHistoryTv, listing.BidCount + " bid");
                } else {
                    setText(holder.bidHistoryTv, listing.BidCount + " bids");
                }
            }

        } else {
            setText(holder.currentBidLabel, "No bids");
            // A price of 0 makes adaptPrice hide the price view, so only the "No bids" label
            // shows.
            adaptPrice(holder.bidPriceView, 0, listing.Currency);

            if (holder.currentBidLabel != null) {
                holder.currentBidLabel.setCompoundDrawablesWithIntrinsicBounds(app.veltevan.R.drawable.no_bids_view_drawable, 0, 0, 0);
                holder.currentBidLabel.setTypeface(holder.currentBidLabel.getTypeface(), Typeface.ITALIC);
            }
            if (holder.biddingRow != null) {
                holder.biddingRow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null-safe setter: a layout without this view simply skips the text.
     */
    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }


    /**
     * Shows a countdown to endDate in counterView. timerViews picks which of days, hours, minutes
     * and seconds appear, by containing the letters d, h, m and s. The dates are strings parsed by
     * Joda's DateTime constructor, and calling this on each tick keeps the digits current.
     */
    public static void adaptTimer(View counterView, String timerViews, String startDate, String endDate) {
        if (counterView == null) return;
        if (timerViews.contains("d")) {
            counterView.findViewById(R.id.daysView).setVisibility(View.VISIBLE);
        } else {
            counterView.findViewById(R.id.daysView).setVisibility(View.GONE);
        }

        if (timerViews.contains("h")) {
            counterView.findViewById(R.id.hoursView).setVisibility(View.VISIBLE);
        } else {
            counterView.findViewById(R.id.hoursView).setVisibility(View.GONE);
        }

        if (timerViews.contains("m")) {
            counterView.findViewById(R.id.minutesView).setVisibility(View.VISIBLE);
        } else {
            counterView.findViewById(R.id.minutesView).setVisibility(View.GONE);
        }

        if (timerViews.contains("s")) {
            counterView.findViewById(R.id.secondsView).setVisibility(View.VISIBLE);
        } else {
            // Only the seconds field has its separator hidden as well, so a format such as "dhm"
            // leaves no colon before the hidden seconds.
            counterView.findViewById(R.id.secondsView).setVisibility(View.GONE);
            counterView.findViewById(R.id.secondsColon).setVisibility(View.GONE);
        }
        DateTime dateTimeNow = DateTime.now();
        DateTime dateTimeStartDate = new DateTime(startDate);

        DateTime dateTimeEndDate;
        dateTimeEndDate = new DateTime(endDate);

        // Reset to visible first because rows are recycled. The two checks below then hide the
        // counter unless startDate <= now <= endDate.
        counterView.setVisibility(View.VISIBLE);
        if (dateTimeNow.isBefore(dateTimeStartDate)) {
            counterView.setVisibility(View.GONE);
        }
        if (dateTimeNow.isAfter(dateTimeEndDate)) {
            counterView.setVisibility(View.GONE);
        }

        Period period;
        // The period runs from now to endDate. startDate only affects visibility. Day-time period
        // so that whole weeks and months are counted as days.
        period = new Period(dateTimeNow, dateTimeEndDate, PeriodType.dayTime());

        TextView daysUnits = counterView.findViewById(R.id.daysUnits);
        TextView daysTens = counterView.findViewById(R.id.daysTens);

        // Each field is split into two digit views: 12 days give tens "1" and units "2", and 105
        // days give "10" and "5". After endDate the values turn negative, but by then the counter
        // is already hidden.
        int days = period.getDays();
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
     * Fills a price view made of a whole-currency part and a two-digit cents part. A price of 0
     * hides the view, but the texts are still set.
     */
    public static void adaptPrice(View priceView, double price, String currency) {
        if (priceView == null) return;
        if (price == 0) {
            priceView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
        }
        // Both amount views are looked up without a null check, so any price view layout must
        // contain them.
        TextView bidDollars = priceView.findViewById(R.id.bidDollarAmountTV);
        TextView bidCents = priceView.findViewById(R.id.bidCentsAmountTV);

        // For example, 12.5 with currency "$" gives "$12" here and "50" for the cents below. The
        // cents are rounded, so 12.29 (stored as 12.2899...) gives "29".
        bidDollars.setText(currency + (int) price);
        bidCents.setText(String.format("%02d", Math.round(100.0 * (price % 1.0))));

    }
    //endregion

    //region sell
    private static void adaptSellView(final ListingViewHolder holder, final CompanyListing listing) {

    }
    //endregion

    public abstract void onListingClicked(View v, CompanyListing listing);

    public static class ListingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.listingIv)
        @Nullable
        public ImageView listingIv;
        @BindView(R.id.listingTitleTv)
        public TextView listingTitleTv;
        @BindView(R.id.locationTv)
        @Nullable
        public TextView locationTv;
        @BindView(R.id.bidderIv)
        @Nullable
        public ImageView bidderIv;
        @BindView(R.id.bidderTv)
        @Nullable
        public TextView bidderTv;
        @Nullable
        @BindView(R.id.currentBidLabel)
        public TextView currentBidLabel;
        @Nullable
        @BindView(R.id.bidPriceView)
        public View bidPriceView;
        @BindView(R.id.counterView)
        @Nullable
        public View counterView;
        @BindView(R.id.soldTv)
        @Nullable
        public TextView soldTv;
        @BindView(R.id.closedTv)
        @Nullable
        public TextView closedTv;
        @BindView(R.id.startTV)
        @Nullable
        public TextView startTV;
        @BindView(R.id.reserveTv)
        @Nullable
        public TextView reserveTv;
        @BindView(R.id.listingDescriptionTv)
        @Nullable
        public TextView listingDescriptionTv;
        @BindView(R.id.bidHistoryTv)
        @Nullable
        public TextView bidHistoryTv;
        @BindView(R.id.bidding_row)
        @Nullable
        public View biddingRow;
        @BindView(R.id.liveListingView)
        @Nullable
        public View liveListingView;
        @BindView(R.id.sell_status_view)
        @Nullable
        public View sellStatusView;
        @Nullable
        @BindView(R.id.promotedIv)
        public ImageView promotedIv;

        public ListingViewHolder(View view) {
            super(view);
            // Binding in the constructor means every field is set, or left null for optional ones,
            // before any adapt call reads it.
            ButterKnife.bind(this, view);
        }
    }
}
