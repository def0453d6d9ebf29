/*
 * Shows `Rating` items in an endlessly paged RecyclerView. It inflates one row layout per item and
 * fills in avatar, name, star count, date and comment. Paging and list storage come from the base
 * adapter. The empty-list and load-more actions stay abstract for the hosting screen to provide.
 */
package app.veltevan.modules.ratings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.repo.model.Rating;
import app.veltevan.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.joda.time.DateTime;

import zw.co.c2.gloo.widgets.paginatedlist.GlooEndlessRecyclerViewAdapter;

public abstract class RatingsAdapter extends GlooEndlessRecyclerViewAdapter<Rating> {

    public RatingsAdapter(Context context, RecyclerView recyclerView, int pageSize) {
        // Starts with an empty list; rows appear once the host passes data to the base adapter's
        // content methods.
        super(context, recyclerView, new ArrayList<>(), pageSize, 0);
    }

    @Override
    public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rating,parent,false);
        return new RatingViewHolder(view);
    }

    @Override
    public void myOnBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        RatingViewHolder vh = (RatingViewHolder)viewHolder;
        // `data` is the base adapter's list, so `position` must be within its size as reported by
        // `myGetItemCount`.
        Rating r = data.get(position);

        MyUtils.setSmallUserAvatar(r.User, vh.avatarIv);

        // `User` must be non-null here, as its name is read directly.
        vh.nameTv.setText(r.User.shortName());
        // The star count is shown as plain text, e.g. 4 becomes "4".
        vh.ratingTv.setText(""+r.Stars);
        // Formats the creation time as 12-hour time with AM/PM, then day, full month name and
        // four-digit year.
        vh.dateTv.setText(new DateTime(r.DateCreated).toString("hh:mm a dd MMMM yyyy"));
        vh.commentsTv.setText(r.Comments);
    }

    @Override
    public int myGetItemCount() {
        return data.size();
    }

    public class RatingViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.avatarIv)
        public ImageView avatarIv;
        @BindView(R.id.nameTv)
        public TextView nameTv;
        @BindView(R.id.dateTv)
        public TextView dateTv;
        @BindView(R.id.ratingTv)
        public TextView ratingTv;
        @BindView(R.id.commentsTv)
        public TextView commentsTv;

        public RatingViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields above from this row's view.
            ButterKnife.bind(this,itemView);
        }
    }
}
