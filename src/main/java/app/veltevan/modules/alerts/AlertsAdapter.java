/*
 * Shows pages of alerts as rows with badges, a thumbnail, a title and a subtitle, on top of the
 * endless list adapter that holds the data list and asks for more pages. Each bind first hides
 * both badges. It then picks the title, the subtitle wording and any badge from the alert's type
 * ID, and colours the row by read status. Taps and long presses go to two abstract callbacks, so
 * every user of the adapter must supply them; AlertsFragment uses them to open an alert and to
 * offer deletion. ButterKnife fills the row views when each AlertViewHolder is built.
 */
package app.veltevan.modules.alerts;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.core.MySession;
import app.veltevan.repo.model.Alert;
import app.veltevan.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import zw.co.c2.gloo.widgets.paginatedlist.GlooEndlessRecyclerViewAdapter;

public abstract class AlertsAdapter extends GlooEndlessRecyclerViewAdapter<Alert> {
    Context context;

    public AlertsAdapter(Context context, RecyclerView recyclerView, int pageSize) {
        // Starts with an empty list that is filled later through the base adapter's content
        // methods; pageSize is passed on for its paging.
        super(context, recyclerView, new ArrayList<Alert>(), pageSize, 0);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_alert, parent, false);
        return new AlertViewHolder(v);
    }

    @Override
    public void myOnBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // data is the base adapter's list, indexed directly by the row position.
        Alert alert = data.get(position);

        AlertViewHolder myHolder = (AlertViewHolder) holder;
        // Holders are reused across rows, so both badges are hidden first; otherwise a badge shown
        // for an earlier alert would stay on this one.
        myHolder.greenBadge.setVisibility(View.GONE);
        myHolder.redBadge.setVisibility(View.GONE);
        Spanned subtitle;
        String title;
        // Type IDs choose the text: 1 new bid, 2 outbid (red badge), 3 won (green), 4 lost (red),
        // 5 question or reply, 6 auction complete, 17 reserve not met; any other ID shows the
        // alert's own title.
        if (alert.Type.Id == 1) {
            //Someone responding to your listing
            subtitle = MyUtils.asAlertHtmlText(context, "New bid on your listing", "", "", alert.Listing.Title, alert.DateCreated);
            title = "New bid!";

        } else if (alert.Type.Id == 2) {
            myHolder.redBadge.setVisibility(View.VISIBLE);

            //You responding to someone else in a bid
            subtitle = MyUtils.asAlertHtmlText(context, "You were outbid on", "", " on ", alert.Listing.Title, alert.DateCreated);
            title = "You have been outbid!";
        } else if (alert.Type.Id == 3) {
            myHolder.greenBadge.setVisibility(View.VISIBLE);

            //You have won a bid
            subtitle = MyUtils.asAlertHtmlText(context, "You have won the bid on", "", " on ", alert.Listing.Title, alert.DateCreated);
            title = "You won the bid";

        } else if (alert.Type.Id == 4) {
            myHolder.redBadge.setVisibility(View.VISIBLE);
            //You have not won a bid
            subtitle = MyUtils.asAlertHtmlText(context, "You have lost the bid on", "", " on ", alert.Listing.Title, alert.DateCreated);
            title = "You lost the bid";

        } else if (alert.Type.Id == 5) {
            //Has someone placed a new question, or has someone responded to your own question
            if (MySession.getMyUser() != null && MySession.getMyUser().Id == alert.Listing.User.Id) {
                subtitle = MyUtils.asAlertHtmlText(context, "You have received a new question on", "", " on ", alert.Listing.Title, alert.DateCreated);
                title = "New question";

            } else {
                subtitle = MyUtils.asAlertHtmlText(context, "You have a new response on", "", " on ", alert.Listing.Title, alert.DateCreated);
                title = "Message";

            }
        }
        else if (alert.Type.Id == 6) {
            //Your auction has completed
            subtitle = MyUtils.asAlertHtmlText(context, "Your auction for", alert.Listing.Title, "has completed", "", alert.DateCreated);
            title = "Auction complete";

        } else if (alert.Type.Id == 17) {
            //Your reserve was not met
            subtitle = MyUtils.asAlertHtmlText(context, "The reserve was not met on", alert.Listing.Title, "", "", alert.DateCreated);
            title = "Reserve not met";

        } else {
            // Unknown types put only the listing title and date in the subtitle, with no fixed
            // wording.
            subtitle = MyUtils.asAlertHtmlText(context, "", alert.Listing.Title, "", "", alert.DateCreated);
            title = alert.Title;
        }
        myHolder.titleTv.setText(title);
        myHolder.subTitleTv.setText(subtitle);
        MyUtils.setSquareThumbnail(context, alert.Listing, myHolder.imageView);

        // Status ID 2 marks a read alert and gets the read colour; every other status shows white.
        if (alert.Status.Id == 2) {
            myHolder.itemView.setBackgroundResource(R.color.colorReadNotification);
        } else
            myHolder.itemView.setBackgroundColor(Color.WHITE);


        // Each bind sets new listeners, replacing those left on the reused row by its previous
        // alert.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAlertClicked(v, data.get(position));
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onAlertLongClicked(v, data.get(position));
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });


    }
    @Override
    public int myGetItemCount() {
        // Counts only the alerts loaded so far.
        return data.size();
    }

    /**
     * Callbacks for a tap and a long press on a row, given the row view and its alert.
     */
    public abstract void onAlertClicked(View v,Alert alert);
    public abstract void onAlertLongClicked(View v,Alert alert);

    public static class AlertViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.redBadge)
        public ImageView redBadge;
        @BindView(R.id.greenBadge)
        public ImageView greenBadge;
        @BindView(R.id.imageView)
        public ImageView imageView;
        @BindView(R.id.titleTv)
        public TextView titleTv;
        @BindView(R.id.subTitleTv)
        public TextView subTitleTv;

        public AlertViewHolder(View v) {
            super(v);
            // Fills the @BindView fields from v by ID, so they are set before any bind uses them.
            ButterKnife.bind(this, v);
        }
    }
}
