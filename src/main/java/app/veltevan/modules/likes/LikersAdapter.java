/*
 * Adapts a paginated list of likers for a RecyclerView, building on the endless-scrolling base
 * adapter. Each row is inflated from row_liker and wrapped in a holder whose views ButterKnife
 * binds. adaptLiker then fills the row with the liker's title and small avatar. The adapter starts
 * empty, holds later pages in the base class's data, and leaves onLikerClicked for subclasses to
 * supply.
 */
package app.veltevan.modules.likes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.repo.model.Liker;
import app.veltevan.repo.model.Listing;
import app.veltevan.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import zw.co.c2.gloo.widgets.paginatedlist.GlooEndlessRecyclerViewAdapter;

public abstract class LikersAdapter extends GlooEndlessRecyclerViewAdapter<Liker> {
    /**
     * The listing the likers belong to; it is passed to adaptLiker on each bind.
     */
    Listing listing;

    public LikersAdapter(Context context, RecyclerView recyclerView, int pageSize, Listing listing) {
        // Starts from a fresh empty list, so rows appear only once content is handed to the
        // adapter.
        super(context, recyclerView, new ArrayList<Liker>(), pageSize,0);
        this.listing = listing;
    }

    @Override
    public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view
                = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_liker, parent, false);

        return new LikersViewHolder(view);
    }

    @Override
    public void myOnBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position indexes data directly, so myGetItemCount must keep returning data's size.
        Liker liker = data.get(position);
        adaptLiker((LikersViewHolder) holder, liker, listing);
    }

    @Override
    public int myGetItemCount() {
        return data.size();
    }

    public static class LikersViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.likerIV)
        public ImageView likerIV;
        @BindView(R.id.likerNameTv)
        public TextView likerNameTv;

        public LikersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static void adaptLiker(final LikersViewHolder holder, final Liker liker, Listing listing) {

        holder.likerNameTv.setText(liker.Title);
        MyUtils.setSmallUserAvatar(liker, holder.likerIV);
    }

    public abstract void onLikerClicked(Liker liker);
}
