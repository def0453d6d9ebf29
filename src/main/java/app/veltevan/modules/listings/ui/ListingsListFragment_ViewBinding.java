/*
 * Binds the fragment's recyclerView and refresher to views found by id under the given root, and
 * clears both again on unbind.
 */
package app.veltevan.modules.listings.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ListingsListFragment_ViewBinding implements Unbinder {
  private ListingsListFragment target;

  public ListingsListFragment_ViewBinding(ListingsListFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type, so a layout lacking either id fails at
    // bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listing_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresher = Utils.findRequiredViewAsType(source, R.id.refresher, "field 'refresher'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ListingsListFragment target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresher = null;
  }
}
