/*
 * Fills the row view fields of a `RatingsAdapter.RatingViewHolder` from its item view. It looks
 * each one up by id and type. `unbind` sets them back to null once and throws on a repeat call.
 */
package app.veltevan.modules.ratings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RatingsAdapter$RatingViewHolder_ViewBinding implements Unbinder {
  private RatingsAdapter.RatingViewHolder target;

  public RatingsAdapter$RatingViewHolder_ViewBinding(RatingsAdapter.RatingViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the row layout lacks the id or holds a view of another type.
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatarIv, "field 'avatarIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
    target.ratingTv = Utils.findRequiredViewAsType(source, R.id.ratingTv, "field 'ratingTv'", TextView.class);
    target.commentsTv = Utils.findRequiredViewAsType(source, R.id.commentsTv, "field 'commentsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RatingsAdapter.RatingViewHolder target = this.target;
    // `target` is cleared first so a second call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIv = null;
    target.nameTv = null;
    target.dateTv = null;
    target.ratingTv = null;
    target.commentsTv = null;
  }
}
