/*
 * Connects BoostActivity's three view fields to the views in its layout and clears them on unbind,
 * which may run once per instance.
 */
package app.veltevan.modules.listings.add.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BoostActivity_ViewBinding implements Unbinder {
  private BoostActivity target;

  public BoostActivity_ViewBinding(BoostActivity target) {
    // When only the activity is given, its window's decor view is the root, so the ids are looked
    // up across the whole content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public BoostActivity_ViewBinding(BoostActivity target, View source) {
    this.target = target;

    target.boostFeeTv = Utils.findRequiredViewAsType(source, R.id.boostFeeTv, "field 'boostFeeTv'", EditText.class);
    target.ecoCashNumberTv = Utils.findRequiredViewAsType(source, R.id.ecoCashNumberTv, "field 'ecoCashNumberTv'", EditText.class);
    target.submit_button = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit_button'", Button.class);
  }

  @Override
  public void unbind() {
    BoostActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.boostFeeTv = null;
    target.ecoCashNumberTv = null;
    target.submit_button = null;
  }
}
