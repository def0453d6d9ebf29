/*
 * Connects a ListingViewHolder to the views of one row: the constructor looks up each view by id
 * in the row's root and stores it in the holder's public fields, and unbind clears those fields
 * again. Every lookup except the title is optional, so a layout may leave out any of those views
 * and the field is then null. The adapter's helpers check these fields before use. unbind may run
 * only once per binding.
 */
package app.veltevan.modules.companies;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CompanyListAdapter$ListingViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private CompanyListAdapter.ListingViewHolder target;

  public CompanyListAdapter$ListingViewHolder_ViewBinding(CompanyListAdapter.ListingViewHolder target,
      View source) {
    this.target = target;

    target.listingIv = Utils.findOptionalViewAsType(source, R.id.listingIv, "field 'listingIv'", ImageView.class);
    // The title is the only required view: findRequiredViewAsType throws if the id is missing,
    // while the optional lookups return null.
    target.listingTitleTv = Utils.findRequiredViewAsType(source, R.id.listingTitleTv, "field 'listingTitleTv'", TextView.class);
    target.locationTv = Utils.findOptionalViewAsType(source, R.id.locationTv, "field 'locationTv'", TextView.class);
    target.bidderIv = Utils.findOptionalViewAsType(source, R.id.bidderIv, "field 'bidderIv'", ImageView.class);
    target.bidderTv = Utils.findOptionalViewAsType(source, R.id.bidderTv, "field 'bidderTv'", TextView.class);
    target.currentBidLabel = Utils.findOptionalViewAsType(source, R.id.currentBidLabel, "field 'currentBidLabel'", TextView.class);
    // These four plain View fields use findViewById directly, so no type is checked and a missing
    // id leaves the field null.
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
  public void unbind() {
    CompanyListAdapter.ListingViewHolder target = this.target;
    // A second call finds target already null and fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the holder's references to the row's views.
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
