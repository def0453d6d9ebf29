/*
 * Binds PINUdateDoneFragment's done button by view id, failing with an error naming the field if
 * the view is missing or of the wrong type. It clears the field in unbind, which throws
 * IllegalStateException on a second call.
 */
package app.veltevan.modules.passwordreset.ui;

import android.view.View;
import android.widget.Button;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PINUdateDoneFragment_ViewBinding implements Unbinder {
  private PINUdateDoneFragment target;

  public PINUdateDoneFragment_ViewBinding(PINUdateDoneFragment target, View source) {
    this.target = target;

    target.doneBTN = Utils.findRequiredViewAsType(source, R.id.doneBTN, "field 'doneBTN'", Button.class);
  }

  @Override
  public void unbind() {
    PINUdateDoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneBTN = null;
  }
}
