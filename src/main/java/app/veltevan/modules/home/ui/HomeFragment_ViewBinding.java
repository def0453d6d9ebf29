/*
 * Connects a HomeFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each required view in source by id, casts it to the field's type and stores
 * it straight into the fragment's fields. Those fields must therefore be visible from this
 * package. A view that is missing or of the wrong type makes the lookup fail at construction.
 * unbind clears every field the constructor set and may run only once per binding.
 */
package app.veltevan.modules.home.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.promotionsBannerRecycler = Utils.findRequiredViewAsType(source, R.id.promotionsBannerRecycler, "field 'promotionsBannerRecycler'", RecyclerView.class);
    target.categoriesRecycler = Utils.findRequiredViewAsType(source, R.id.categoriesRecycler, "field 'categoriesRecycler'", RecyclerView.class);
    target.newItemsRecycler = Utils.findRequiredViewAsType(source, R.id.newItemsRecycler, "field 'newItemsRecycler'", RecyclerView.class);
    target.privateRecycler = Utils.findRequiredViewAsType(source, R.id.privateRecycler, "field 'privateRecycler'", RecyclerView.class);
    target.hotRecycler = Utils.findRequiredViewAsType(source, R.id.hotRecycler, "field 'hotRecycler'", RecyclerView.class);
    target.endingSoonRecycler = Utils.findRequiredViewAsType(source, R.id.endingSoonRecycler, "field 'endingSoonRecycler'", RecyclerView.class);
    target.refresher = Utils.findRequiredViewAsType(source, R.id.refresher, "field 'refresher'", SwipeRefreshLayout.class);
    target.sponsoredRecycler = Utils.findRequiredViewAsType(source, R.id.sponsoredRecycler, "field 'sponsoredRecycler'", RecyclerView.class);
    target.boostedItemsRecycler = Utils.findRequiredViewAsType(source, R.id.boostedItemsRecycler, "field 'boostedItemsRecycler'", RecyclerView.class);
    // This field is filled from the view with id main, not from an id that matches the field's
    // name.
    target.transitionsContainer = Utils.findRequiredViewAsType(source, R.id.main, "field 'transitionsContainer'", ViewGroup.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'searchEt'", EditText.class);
    target.crazy_bidsBT = Utils.findRequiredViewAsType(source, R.id.crazy_bidsBT, "field 'crazy_bidsBT'", Button.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws rather than silently clearing a fragment that is already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops holding the fragment.
    this.target = null;

    // Nulling the view fields lets the destroyed view hierarchy be released while the fragment
    // object itself lives on.
    target.nestedScrollView = null;
    target.promotionsBannerRecycler = null;
    target.categoriesRecycler = null;
    target.newItemsRecycler = null;
    target.privateRecycler = null;
    target.hotRecycler = null;
    target.endingSoonRecycler = null;
    target.refresher = null;
    target.sponsoredRecycler = null;
    target.boostedItemsRecycler = null;
    target.transitionsContainer = null;
    target.searchEt = null;
    target.crazy_bidsBT = null;
  }
}
