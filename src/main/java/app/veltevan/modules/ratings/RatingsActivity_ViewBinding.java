/*
 * Assigns `RatingsActivity`'s refresh layout and list view by id, and clears them again in
 * `unbind`.
 */
package app.veltevan.modules.ratings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RatingsActivity_ViewBinding implements Unbinder {
  private RatingsActivity target;

  public RatingsActivity_ViewBinding(RatingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RatingsActivity_ViewBinding(RatingsActivity target, View source) {
    this.target = target;

    target.refresher = Utils.findRequiredViewAsType(source, R.id.refresher, "field 'refresher'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bid_history_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RatingsActivity target = this.target;
    // Unbinding twice is rejected because the first call drops `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresher = null;
    target.recyclerView = null;
  }
}
