/*
 * Fills a liker row holder's name text and avatar image fields from its row view, and clears both
 * on unbind. A second unbind throws.
 */
package app.veltevan.modules.likes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LikersAdapter$LikersViewHolder_ViewBinding implements Unbinder {
  private LikersAdapter.LikersViewHolder target;

  public LikersAdapter$LikersViewHolder_ViewBinding(LikersAdapter.LikersViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or holds a view of another type.
    target.likerNameTv = Utils.findRequiredViewAsType(source, R.id.likerNameTv, "field 'likerNameTv'", TextView.class);
    target.likerIV = Utils.findRequiredViewAsType(source, R.id.likerIV, "field 'likerIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    LikersAdapter.LikersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes any later unbind hit the cleared-state check.
    this.target = null;

    target.likerNameTv = null;
    target.likerIV = null;
  }
}
