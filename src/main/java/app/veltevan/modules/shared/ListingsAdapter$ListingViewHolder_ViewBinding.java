/*
 * Fills the view fields of a ListingsAdapter.ListingViewHolder from a row view and clears them
 * again, acting as ButterKnife's Unbinder for that holder. The constructor looks up each field's
 * id in the source view and stores the result on the holder. unbind then sets every one of those
 * fields back to null and can succeed only once per binding.
 */
package app.veltevan.modules.shared;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ListingsAdapter$ListingViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null marks the bindings as already cleared.
   */
  private ListingsAdapter.ListingViewHolder target;

  /**
   * Only the title uses findRequiredViewAsType, which throws when the layout lacks that id. The
   * optional lookups and the plain findViewById calls leave the field null instead, which is why
   * ListingsAdapter checks nearly every view before using it.
   */
  public ListingsAdapter$ListingViewHolder_ViewBinding(ListingsAdapter.ListingViewHolder target,
      View source) {
    this.target = target;

    target.listingIv = Utils.findOptionalViewAsType(source, R.id.listingIv, "field 'listingIv'", ImageView.class);
    target.listingTitleTv = Utils.findRequiredViewAsType(source, R.id.listingTitleTv, "field 'listingTitleTv'", TextView.class);
    target.locationTv = Utils.findOptionalViewAsType(source, R.id.locationTv, "field 'locationTv'", TextView.class);
    target.bidderIv = Utils.findOptionalViewAsType(source, R.id.bidderIv, "field 'bidderIv'", ImageView.class);
    target.bidderTv = Utils.findOptionalViewAsType(source, R.id.bidderTv, "field 'bidderTv'", TextView.class);
    target.currentBidLabel = Utils.findOptionalViewAsType(source, R.id.currentBidLabel, "field 'currentBidLabel'", TextView.class);
    // Fields typed as plain View need no cast, so they are found with findViewById directly.
    target.bidPriceView = source.findViewById(R.id.bidPriceView);
    target.counterView = source.findViewById(R.id.counterView);
    target.actionTv = Utils.findOptionalViewAsType(source, R.id.actionTv, "field 'actionTv'", TextView.class);
    target.soldTv = Utils.findOptionalViewAsType(source, R.id.soldTv, "field 'soldTv'", TextView.class);
    // Field and id names differ here: buyItNowLabel, bidNowLabel and verifiedLabel read the ids
    // buyItNow, bidNow and verifiedListing.
    target.buyItNowLabel = Utils.findOptionalViewAsType(source, R.id.buyItNow, "field 'buyItNowLabel'", TextView.class);
    target.bidNowLabel = Utils.findOptionalViewAsType(source, R.id.bidNow, "field 'bidNowLabel'", TextView.class);
    target.verifiedLabel = Utils.findOptionalViewAsType(source, R.id.verifiedListing, "field 'verifiedLabel'", TextView.class);
    target.closedTv = Utils.findOptionalViewAsType(source, R.id.closedTv, "field 'closedTv'", TextView.class);
    target.startTV = Utils.findOptionalViewAsType(source, R.id.startTV, "field 'startTV'", TextView.class);
    target.reserveTv = Utils.findOptionalViewAsType(source, R.id.reserveTv, "field 'reserveTv'", TextView.class);
    target.listingDescriptionTv = Utils.findOptionalViewAsType(source, R.id.listingDescriptionTv, "field 'listingDescriptionTv'", TextView.class);
    target.bidHistoryTv = Utils.findOptionalViewAsType(source, R.id.bidHistoryTv, "field 'bidHistoryTv'", TextView.class);
    target.biddingRow = source.findViewById(R.id.bidding_row);
    target.liveListingView = source.findViewById(R.id.liveListingView);
    target.sellStatusView = source.findViewById(R.id.sell_status_view);
    target.promotedIv = Utils.findOptionalViewAsType(source, R.id.promotedIv, "field 'promotedIv'", ImageView.class);
    target.sponsoredIconIV = Utils.findOptionalViewAsType(source, R.id.sponsoredIconIV, "field 'sponsoredIconIV'", ImageView.class);
    target.boostedIconIV = Utils.findOptionalViewAsType(source, R.id.boostedIconIV, "field 'boostedIconIV'", ImageView.class);
    target.bidderRatingIv = Utils.findOptionalViewAsType(source, R.id.bidderRatingIv, "field 'bidderRatingIv'", ImageView.class);
    target.bidderRatingTv = Utils.findOptionalViewAsType(source, R.id.bidderRatingTv, "field 'bidderRatingTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ListingsAdapter.ListingViewHolder target = this.target;
    // A second unbind throws rather than quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object no longer holds the holder even while the fields
    // are being reset.
    this.target = null;

    // Each view reference is dropped so the holder no longer keeps the row's views reachable.
    target.listingIv = null;
    target.listingTitleTv = null;
    target.locationTv = null;
    target.bidderIv = null;
    target.bidderTv = null;
    target.currentBidLabel = null;
    target.bidPriceView = null;
    target.counterView = null;
    target.actionTv = null;
    target.soldTv = null;
    target.buyItNowLabel = null;
    target.bidNowLabel = null;
    target.verifiedLabel = null;
    target.closedTv = null;
    target.startTV = null;
    target.reserveTv = null;
    target.listingDescriptionTv = null;
    target.bidHistoryTv = null;
    target.biddingRow = null;
    target.liveListingView = null;
    target.sellStatusView = null;
    target.promotedIv = null;
    target.sponsoredIconIV = null;
    target.boostedIconIV = null;
    target.bidderRatingIv = null;
    target.bidderRatingTv = null;
  }
}
