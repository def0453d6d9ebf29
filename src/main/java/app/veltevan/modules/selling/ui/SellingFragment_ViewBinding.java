/*
 * Binds SellingFragment's four view fields by id from a root view, and clears them again on
 * unbind. Each lookup is required, so a layout missing one of these ids fails at construction with
 * an error that names the field.
 */
package app.veltevan.modules.selling.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SellingFragment_ViewBinding implements Unbinder {
  private SellingFragment target;

  public SellingFragment_ViewBinding(SellingFragment target, View source) {
    this.target = target;

    target.myListingsPreviewContainer = Utils.findRequiredViewAsType(source, R.id.my_listing_preview_container, "field 'myListingsPreviewContainer'", LinearLayout.class);
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.transitionsContainer = Utils.findRequiredViewAsType(source, R.id.main, "field 'transitionsContainer'", ViewGroup.class);
    target.myListingsHeading = Utils.findRequiredView(source, R.id.my_listings_heading, "field 'myListingsHeading'");
  }

  @Override
  public void unbind() {
    SellingFragment target = this.target;
    // Because target is nulled before the fields, a second unbind call fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myListingsPreviewContainer = null;
    target.progress = null;
    target.transitionsContainer = null;
    target.myListingsHeading = null;
  }
}
