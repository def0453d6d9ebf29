/*
 * Shows a paginated list of bids on a listing, one row per BidHistory, on top of the
 * endless-scroll base adapter that holds the data list. Each row shows the bidder's first name and
 * last initial, the currency and formatted amount, the bid time and an avatar. When the layout has
 * rating views, it also shows a rating that opens RatingsActivity for that user. The call button
 * and the row click are enabled only for bidders who have a phone number and sit in the first five
 * positions; what a click does is left to subclasses through onBidHistoryClicked.
 */
package app.veltevan.modules.biddinghistory;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.modules.ratings.RatingsActivity;
import app.veltevan.repo.model.BidHistory;
import app.veltevan.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.joda.time.DateTime;

import zw.co.c2.gloo.utils.GlooScreenUtils;
import zw.co.c2.gloo.widgets.paginatedlist.GlooEndlessRecyclerViewAdapter;

public abstract class BidHistoryAdapter extends GlooEndlessRecyclerViewAdapter<BidHistory> {

    /**
     * Kept so the rating click listeners can start RatingsActivity.
     */
    Context context;
    public BidHistoryAdapter(Context context, RecyclerView recyclerView, int pageSize) {
        super(context,recyclerView, new ArrayList<BidHistory>(), pageSize,0);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_bid_history, parent, false);
        return new BidHistoryViewHolder(view);
    }

    @Override
    public void myOnBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BidHistoryViewHolder bidHolder = (BidHistoryViewHolder) holder;

        final BidHistory history = data.get(position);

        // LastName must be non-empty, since charAt(0) reads its first character; for example,
        // "Anna" and "Smith" give "Anna S".
        final String title = history.User.FirstName + " " + history.User.LastName.charAt(0);
        bidHolder.bidHistoryTitleTv.setText(title);

        // The currency string is joined directly to the formatted amount, with no separator.
        String money = history.Currency + GlooScreenUtils.displayMoney(history.Amount);
        bidHolder.bidHistoryMoneyTv.setText(money);


        DateTime date = new DateTime(history.DateCreated);
        // The pattern gives the 12-hour hour and minute with an AM/PM marker, then the day, the
        // full month name and the four-digit year.
        bidHolder.bidHistorySubTitleTv.setText(date.toString("hh:mm a dd MMMM yyyy"));

        MyUtils.setSmallUserAvatar(history.User, bidHolder.bidHistoryIV);

        // It is made visible on every bind, then possibly hidden again below, because recycled
        // holders may arrive with it hidden.
        bidHolder.callBtn.setVisibility(View.VISIBLE);
        // The rating views are optional bindings and are null when the row layout lacks them; in
        // that case the whole rating block is skipped.
        if (bidHolder.bidderRatingIv != null && bidHolder.bidderRatingTv != null) {
            // Hiding both views on a zero count keeps a recycled row from still showing an earlier
            // bidder's rating.
            if (history.User.RatingCount == 0) {
                bidHolder.bidderRatingIv.setVisibility(View.GONE);
                bidHolder.bidderRatingTv.setVisibility(View.GONE);
            } else {
                String rating = history.User.AverageRating + " (" + history.User.RatingCount + ")";
                bidHolder.bidderRatingTv.setText(rating);
                bidHolder.bidderRatingIv.setVisibility(View.VISIBLE);
                bidHolder.bidderRatingTv.setVisibility(View.VISIBLE);

                // A single listener, shared by the icon and the text, opens the ratings screen for
                // this bidder's user id.
                View.OnClickListener ratingOnClick = view -> {
                    Intent intent = new Intent(context, RatingsActivity.class);
                    intent.putExtra("USER_ID", history.User.Id);
                    context.startActivity(intent);
                };

                bidHolder.bidderRatingIv.setOnClickListener(ratingOnClick);
                bidHolder.bidderRatingTv.setOnClickListener(ratingOnClick);
            }
        }

        // Only the first five bidders with a phone number can be called
        if (history.User.Telephone != null && !history.User.Telephone.isEmpty()) {
            // The position is the adapter position at bind time, so rows 0 to 4 qualify; a bidder
            // at position 5 gets no call button.
            if(position < 5){
                bidHolder.callBtn.setVisibility(View.VISIBLE);
                // When clicked, the lambda reads data again at the position captured during
                // binding, instead of using the bound history object.
                holder.itemView.setOnClickListener(v->{
                    onBidHistoryClicked(data.get(position));
                });

            } else{
                bidHolder.callBtn.setVisibility(View.GONE);
                // Clearing the listener matters because a recycled row may still carry one from an
                // earlier bind at a qualifying position.
                holder.itemView.setOnClickListener(null);
            }

        }
        else {
            bidHolder.callBtn.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int myGetItemCount() {
        return data.size();
    }


    public class BidHistoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bidHistoryIV)
        public ImageView bidHistoryIV;

        @BindView(R.id.bidHistoryTitleTv)
        public TextView bidHistoryTitleTv;

        @BindView(R.id.bidHistorySubTitleTv)
        public TextView bidHistorySubTitleTv;

        @BindView(R.id.bidHistoryMoneyTv)
        public TextView bidHistoryMoneyTv;

        @BindView(R.id.call_btn)
        public Button callBtn;

        @Nullable
        @BindView(R.id.bidderRatingIv)
        public ImageView bidderRatingIv;

        @Nullable
        @BindView(R.id.bidderRatingTv)
        public TextView bidderRatingTv;

        public BidHistoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * This is called only for rows that passed the phone-number and position check in
     * myOnBindViewHolder.
     */
    public abstract void onBidHistoryClicked(BidHistory history);
}
