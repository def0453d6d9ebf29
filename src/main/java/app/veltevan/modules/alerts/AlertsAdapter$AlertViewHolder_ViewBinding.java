/*
 * Connects the five views of an alert row to the public fields of AlertsAdapter.AlertViewHolder
 * and releases them again. The constructor finds each view in source by ID and casts it to its
 * type, failing with an exception that names the field if one is missing. unbind clears the target
 * reference and then every field, and throws if called a second time.
 */
package app.veltevan.modules.alerts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AlertsAdapter$AlertViewHolder_ViewBinding implements Unbinder {
  private AlertsAdapter.AlertViewHolder target;

  public AlertsAdapter$AlertViewHolder_ViewBinding(AlertsAdapter.AlertViewHolder target,
      View source) {
    this.target = target;

    target.redBadge = Utils.findRequiredViewAsType(source, R.id.redBadge, "field 'redBadge'", ImageView.class);
    target.greenBadge = Utils.findRequiredViewAsType(source, R.id.greenBadge, "field 'greenBadge'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.subTitleTv, "field 'subTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AlertsAdapter.AlertViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so a repeat call fails at the check above.
    this.target = null;

    target.redBadge = null;
    target.greenBadge = null;
    target.imageView = null;
    target.titleTv = null;
    target.subTitleTv = null;
  }
}
