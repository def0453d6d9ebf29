/*
 * Binds the views of one bid-history row to the fields of a BidHistoryViewHolder, and clears them
 * again on unbind. The constructor looks up each view by id in the inflated row. The five required
 * lookups fail when a view is missing or has the wrong type. The two rating lookups are optional
 * and leave their fields null when the layout lacks them, which is why the adapter null-checks
 * them.
 */
package app.veltevan.modules.biddinghistory;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BidHistoryAdapter$BidHistoryViewHolder_ViewBinding implements Unbinder {
  private BidHistoryAdapter.BidHistoryViewHolder target;

  public BidHistoryAdapter$BidHistoryViewHolder_ViewBinding(BidHistoryAdapter.BidHistoryViewHolder target,
      View source) {
    this.target = target;

    target.bidHistoryIV = Utils.findRequiredViewAsType(source, R.id.bidHistoryIV, "field 'bidHistoryIV'", ImageView.class);
    target.bidHistoryTitleTv = Utils.findRequiredViewAsType(source, R.id.bidHistoryTitleTv, "field 'bidHistoryTitleTv'", TextView.class);
    target.bidHistorySubTitleTv = Utils.findRequiredViewAsType(source, R.id.bidHistorySubTitleTv, "field 'bidHistorySubTitleTv'", TextView.class);
    target.bidHistoryMoneyTv = Utils.findRequiredViewAsType(source, R.id.bidHistoryMoneyTv, "field 'bidHistoryMoneyTv'", TextView.class);
    target.callBtn = Utils.findRequiredViewAsType(source, R.id.call_btn, "field 'callBtn'", Button.class);
    // The optional lookups return null instead of failing, so a row layout without rating views
    // still binds.
    target.bidderRatingIv = Utils.findOptionalViewAsType(source, R.id.bidderRatingIv, "field 'bidderRatingIv'", ImageView.class);
    target.bidderRatingTv = Utils.findOptionalViewAsType(source, R.id.bidderRatingTv, "field 'bidderRatingTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BidHistoryAdapter.BidHistoryViewHolder target = this.target;
    // The target is nulled on the first call, so a second unbind throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bidHistoryIV = null;
    target.bidHistoryTitleTv = null;
    target.bidHistorySubTitleTv = null;
    target.bidHistoryMoneyTv = null;
    target.callBtn = null;
    target.bidderRatingIv = null;
    target.bidderRatingTv = null;
  }
}
