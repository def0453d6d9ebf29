package app.veltevan.modules.categories;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the fragment's list from the inflated layout. The lookup throws if the id is missing or
 * the view is not a RecyclerView.
 */
public class CategoriesPickerFragment_ViewBinding implements Unbinder {
  private CategoriesPickerFragment target;

  public CategoriesPickerFragment_ViewBinding(CategoriesPickerFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.categoriesRecycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoriesPickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
