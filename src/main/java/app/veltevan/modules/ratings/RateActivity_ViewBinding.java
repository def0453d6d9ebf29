/*
 * Connects `RateActivity`'s annotated fields to their views. The constructor finds each view by
 * id, casts it to the field's type and assigns it. `unbind` later nulls those fields so the
 * activity no longer holds the views.
 */
package app.veltevan.modules.ratings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RateActivity_ViewBinding implements Unbinder {
  private RateActivity target;

  public RateActivity_ViewBinding(RateActivity target) {
    // Searches the activity's whole window, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RateActivity_ViewBinding(RateActivity target, View source) {
    this.target = target;

    // Fails when the id is missing or the view is of another type; the description string names
    // the field in that failure.
    target.star1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'star1'", ImageView.class);
    target.star2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'star2'", ImageView.class);
    target.star3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'star3'", ImageView.class);
    target.star4 = Utils.findRequiredViewAsType(source, R.id.star4, "field 'star4'", ImageView.class);
    target.star5 = Utils.findRequiredViewAsType(source, R.id.star5, "field 'star5'", ImageView.class);
    target.messageEt = Utils.findRequiredViewAsType(source, R.id.messageEt, "field 'messageEt'", EditText.class);
    target.submit_button = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit_button'", Button.class);
  }

  @Override
  public void unbind() {
    RateActivity target = this.target;
    // A second unbind is an error because the first one clears `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
    target.messageEt = null;
    target.submit_button = null;
  }
}
