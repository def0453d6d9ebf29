/*
 * Connects a ListingsFragment to its layout. The constructor finds the recycler view and the
 * swipe-refresh layout by id, throwing if either is missing or of another type, and unbind nulls
 * both fields.
 */
package app.veltevan.modules.listings.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ListingsFragment_ViewBinding implements Unbinder {
  private ListingsFragment target;

  @UiThread
  public ListingsFragment_ViewBinding(ListingsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listing_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresher = Utils.findRequiredViewAsType(source, R.id.refresher, "field 'refresher'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingsFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresher = null;
  }
}
