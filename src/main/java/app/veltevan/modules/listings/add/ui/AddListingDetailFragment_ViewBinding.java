/*
 * Connects AddListingDetailFragment's five view fields to the views with matching ids in an
 * inflated layout, and clears them again on unbind. The constructor fills the fields, and unbind
 * nulls them and refuses a second call.
 */
package app.veltevan.modules.listings.add.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddListingDetailFragment_ViewBinding implements Unbinder {
  private AddListingDetailFragment target;

  @UiThread
  public AddListingDetailFragment_ViewBinding(AddListingDetailFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to be of the given class; the quoted field name
    // identifies the field when a lookup fails.
    target.titleET = Utils.findRequiredViewAsType(source, R.id.titleET, "field 'titleET'", EditText.class);
    target.descriptionET = Utils.findRequiredViewAsType(source, R.id.descriptionET, "field 'descriptionET'", EditText.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.locationView, "field 'locationView'", TextView.class);
    target.categoryView = Utils.findRequiredViewAsType(source, R.id.categoryView, "field 'categoryView'", TextView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddListingDetailFragment target = this.target;
    // target doubles as the bound flag: after the first unbind it is null and any further call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleET = null;
    target.descriptionET = null;
    target.locationView = null;
    target.categoryView = null;
    target.nextBtn = null;
  }
}
