/*
 * Connects a list-row holder's public view fields to the views of an inflated row, and later
 * disconnects them. The constructor looks up each id under the source view and assigns the result
 * to the matching field of the holder. unbind nulls every one of those fields, so the holder no
 * longer refers to the row's views. A binding may be unbound once only.
 */
package app.veltevan.modules.crazylistings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CrazyListingsAdapter$ListingViewHolder_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null afterward marks the binding as cleared.
   */
  private CrazyListingsAdapter.ListingViewHolder target;

  @UiThread
  public CrazyListingsAdapter$ListingViewHolder_ViewBinding(CrazyListingsAdapter.ListingViewHolder target,
      View source) {
    this.target = target;

    // An optional lookup leaves the field null when the layout has no view with that id, so one
    // holder can serve layouts that carry only some of these views.
    target.listingIv = Utils.findOptionalViewAsType(source, R.id.listingIv, "field 'listingIv'", ImageView.class);
    // The title is the single required lookup: ButterKnife throws if the id is absent, so every
    // layout bound through this holder must include it.
    target.listingTitleTv = Utils.findRequiredViewAsType(source, R.id.listingTitleTv, "field 'listingTitleTv'", TextView.class);
    target.locationTv = Utils.findOptionalViewAsType(source, R.id.locationTv, "field 'locationTv'", TextView.class);
    target.bidderIv = Utils.findOptionalViewAsType(source, R.id.bidderIv, "field 'bidderIv'", ImageView.class);
    target.bidderTv = Utils.findOptionalViewAsType(source, R.id.bidderTv, "field 'bidderTv'", TextView.class);
    target.currentBidLabel = Utils.findOptionalViewAsType(source, R.id.currentBidLabel, "field 'currentBidLabel'", TextView.class);
    // These fields are typed as View, so a plain findViewById is enough; it still yields null when
    // the id is missing.
    target.bidPriceView = source.findViewById(R.id.bidPriceView);
    target.counterView = source.findViewById(R.id.counterView);
    target.soldTv = Utils.findOptionalViewAsType(source, R.id.soldTv, "field 'soldTv'", TextView.class);
    target.closedTv = Utils.findOptionalViewAsType(source, R.id.closedTv, "field 'closedTv'", TextView.class);
    target.startTV = Utils.findOptionalViewAsType(source, R.id.startTV, "field 'startTV'", TextView.class);
    target.reserveTv = Utils.findOptionalViewAsType(source, R.id.reserveTv, "field 'reserveTv'", TextView.class);
    target.listingDescriptionTv = Utils.findOptionalViewAsType(source, R.id.listingDescriptionTv, "field 'listingDescriptionTv'", TextView.class);
    target.bidHistoryTv = Utils.findOptionalViewAsType(source, R.id.bidHistoryTv, "field 'bidHistoryTv'", TextView.class);
    target.biddingRow = source.findViewById(R.id.bidding_row);
    target.liveListingView = source.findViewById(R.id.liveListingView);
    target.sellStatusView = source.findViewById(R.id.sell_status_view);
    target.promotedIv = Utils.findOptionalViewAsType(source, R.id.promotedIv, "field 'promotedIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CrazyListingsAdapter.ListingViewHolder target = this.target;
    // A second unbind fails here instead of nulling an already-cleared holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding also drops its own reference to the holder.
    this.target = null;

    target.listingIv = null;
    target.listingTitleTv = null;
    target.locationTv = null;
    target.bidderIv = null;
    target.bidderTv = null;
    target.currentBidLabel = null;
    target.bidPriceView = null;
    target.counterView = null;
    target.soldTv = null;
    target.closedTv = null;
    target.startTV = null;
    target.reserveTv = null;
    target.listingDescriptionTv = null;
    target.bidHistoryTv = null;
    target.biddingRow = null;
    target.liveListingView = null;
    target.sellStatusView = null;
    target.promotedIv = null;
  }
}
