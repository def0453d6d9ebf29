/*
 * Binds CollectVerificationFragment's code and PIN fields and its resend and update buttons by
 * view id, and clears them again. Each lookup fails with an error naming the quoted field when its
 * view is missing or of the wrong type. unbind nulls its own target before the four fields, so it
 * can run only once; a second call throws IllegalStateException.
 */
package app.veltevan.modules.passwordreset.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CollectVerificationFragment_ViewBinding implements Unbinder {
  private CollectVerificationFragment target;

  public CollectVerificationFragment_ViewBinding(CollectVerificationFragment target, View source) {
    this.target = target;

    target.otpEt = Utils.findRequiredViewAsType(source, R.id.otpEt, "field 'otpEt'", EditText.class);
    target.resendBtn = Utils.findRequiredViewAsType(source, R.id.resendBtn, "field 'resendBtn'", Button.class);
    target.newPINEt = Utils.findRequiredViewAsType(source, R.id.newPINEt, "field 'newPINEt'", EditText.class);
    target.updateBtn = Utils.findRequiredViewAsType(source, R.id.updateBtn, "field 'updateBtn'", Button.class);
  }

  @Override
  public void unbind() {
    CollectVerificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otpEt = null;
    target.resendBtn = null;
    target.newPINEt = null;
    target.updateBtn = null;
  }
}
