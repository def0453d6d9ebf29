/*
 * Connects the four login views to LoginActivity's fields by id, looking them up in a given view
 * tree, and clears those fields again on unbind.
 */
package app.veltevan.modules.authentication.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the activity's whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, so the
    // layout must contain all four.
    target.usernameEt = Utils.findRequiredViewAsType(source, R.id.usernameEt, "field 'usernameEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.passwordEt, "field 'passwordEt'", EditText.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.forgotPasswordTv = Utils.findRequiredViewAsType(source, R.id.forgotPasswordTv, "field 'forgotPasswordTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEt = null;
    target.passwordEt = null;
    target.loginBtn = null;
    target.forgotPasswordTv = null;
  }
}
