package app.veltevan.modules.likes.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the fragment's list from the inflated layout. The lookup throws if the id is missing or
 * the view is not a RecyclerView.
 */
public class LikersFragment_ViewBinding implements Unbinder {
  private LikersFragment target;

  public LikersFragment_ViewBinding(LikersFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.likes_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LikersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
