/*
 * Binds the activity's refresher and bid-history list fields to views found by id, either under
 * the window's decor view or under a given root, and clears them on unbind. Both views are
 * required, so a layout without either id fails at bind time.
 */
package app.veltevan.modules.crazybiddinghistory;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CrazyBidHistoryActivity_ViewBinding implements Unbinder {
  private CrazyBidHistoryActivity target;

  @UiThread
  public CrazyBidHistoryActivity_ViewBinding(CrazyBidHistoryActivity target) {
    // With no root given, the lookup starts at the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CrazyBidHistoryActivity_ViewBinding(CrazyBidHistoryActivity target, View source) {
    // Kept so that unbind knows which activity to clear; it is set to null afterwards so a
    // repeated call can be detected.
    this.target = target;

    target.refresher = Utils.findRequiredViewAsType(source, R.id.refresher, "field 'refresher'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bid_history_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CrazyBidHistoryActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresher = null;
    target.recyclerView = null;
  }
}
