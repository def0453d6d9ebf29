/*
 * Fills the four views of one bid-history row holder from the row's root view by id: the avatar
 * image and the title, subtitle and amount texts. unbind nulls them again. Every lookup is
 * required, so the row layout must contain all four ids with matching view types, or binding
 * fails.
 */
package app.veltevan.modules.crazybiddinghistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CrazyBidHistoryAdapter$BidHistoryViewHolder_ViewBinding implements Unbinder {
  private CrazyBidHistoryAdapter.BidHistoryViewHolder target;

  @UiThread
  public CrazyBidHistoryAdapter$BidHistoryViewHolder_ViewBinding(
      CrazyBidHistoryAdapter.BidHistoryViewHolder target, View source) {
    // Kept so that unbind knows which holder to clear; it is nulled afterwards so a repeated call
    // can be detected.
    this.target = target;

    target.bidHistoryIV = Utils.findRequiredViewAsType(source, R.id.bidHistoryIV, "field 'bidHistoryIV'", ImageView.class);
    target.bidHistoryTitleTv = Utils.findRequiredViewAsType(source, R.id.bidHistoryTitleTv, "field 'bidHistoryTitleTv'", TextView.class);
    target.bidHistorySubTitleTv = Utils.findRequiredViewAsType(source, R.id.bidHistorySubTitleTv, "field 'bidHistorySubTitleTv'", TextView.class);
    target.bidHistoryAmountTv = Utils.findRequiredViewAsType(source, R.id.bidHistoryAmountTv, "field 'bidHistoryAmountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CrazyBidHistoryAdapter.BidHistoryViewHolder target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bidHistoryIV = null;
    target.bidHistoryTitleTv = null;
    target.bidHistorySubTitleTv = null;
    target.bidHistoryAmountTv = null;
  }
}
