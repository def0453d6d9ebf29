/*
 * Binds BuyingFragment's category grid and search field by view id, and throws at bind time if
 * either view is missing or has another type. unbind nulls both fields and the target, so a second
 * call throws IllegalStateException.
 */
package app.veltevan.modules.buying.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BuyingFragment_ViewBinding implements Unbinder {
  private BuyingFragment target;

  @UiThread
  public BuyingFragment_ViewBinding(BuyingFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.categoriesRecycler, "field 'recyclerView'", RecyclerView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'searchEt'", EditText.class);
  }

  @Override
  public void unbind() {
    BuyingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchEt = null;
  }
}
