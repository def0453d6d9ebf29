/*
 * Adapter for the endless bid-history list, built on a paginated base class that owns the data
 * list and the paging. For each item it inflates one row layout and fills it with the bidder's
 * first name and last initial, the bid time, the amount prefixed by its currency, and a small
 * avatar. Row clicks go to an abstract hook that the owning activity supplies.
 */
package app.veltevan.modules.crazybiddinghistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.repo.model.CrazyBidHistory;
import app.veltevan.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.joda.time.DateTime;

import zw.co.c2.gloo.utils.GlooScreenUtils;
import zw.co.c2.gloo.widgets.paginatedlist.GlooEndlessRecyclerViewAdapter;

public abstract class CrazyBidHistoryAdapter extends GlooEndlessRecyclerViewAdapter<CrazyBidHistory> {

    public CrazyBidHistoryAdapter(Context context, RecyclerView recyclerView, int pageSize) {
        // Starts with an empty list; the page size and the final 0 are passed to the base class as
        // they are.
        super(context, recyclerView, new ArrayList<CrazyBidHistory>(), pageSize, 0);
    }

    @Override
    public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_crazy_bid_history, parent, false);
        return new BidHistoryViewHolder(view);

    }

    @Override
    public void myOnBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final BidHistoryViewHolder historyViewHolder = (BidHistoryViewHolder) holder;
        // position indexes the base class's data list directly, so myGetItemCount has to report
        // that same list's size.
        CrazyBidHistory history = data.get(position);

        // For example, a user with first name "Ann" and last name "Smith" is shown as "Ann S".
        historyViewHolder.bidHistoryTitleTv.setText( history.User.FirstName +  " " + history.User.LastName.charAt(0));
        // Formats the bid time as 12-hour time with AM/PM, then the day, the full month name and
        // the year, in the device's default time zone.
        historyViewHolder.bidHistorySubTitleTv.setText(new DateTime(history.Date).toString("hh:mm a dd MMMM yyyy"));
        historyViewHolder.bidHistoryAmountTv.setText( history.Currency + GlooScreenUtils.displayMoney(history.Amount));
        MyUtils.setSmallUserAvatar(history.User, historyViewHolder.bidHistoryIV);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the item using the position captured when the row was bound.
                onBidHistoryClicked(data.get(position));
            }
        });
    }

    @Override
    public int myGetItemCount() {
        return data.size();
    }

    public abstract void onBidHistoryClicked(CrazyBidHistory history);

    public class BidHistoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bidHistoryIV)
        public ImageView bidHistoryIV;
        @BindView(R.id.bidHistoryTitleTv)
        public TextView bidHistoryTitleTv;
        @BindView(R.id.bidHistorySubTitleTv)
        public TextView bidHistorySubTitleTv;
        @BindView(R.id.bidHistoryAmountTv)
        public TextView bidHistoryAmountTv;


        /**
         * Binds the four annotated fields from the row view; binding fails if any of the four ids
         * is missing from the row layout.
         */
        public BidHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
