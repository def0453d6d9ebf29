/*
 * Binds CollectUsernameFragment's username field and next button by view id and clears them again.
 * Each lookup casts the found view; the quoted text names the field in the error raised when a
 * view is missing or of the wrong type. unbind nulls its own target first, so a second call throws
 * IllegalStateException.
 */
package app.veltevan.modules.passwordreset.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CollectUsernameFragment_ViewBinding implements Unbinder {
  private CollectUsernameFragment target;

  public CollectUsernameFragment_ViewBinding(CollectUsernameFragment target, View source) {
    this.target = target;

    target.usernameEt = Utils.findRequiredViewAsType(source, R.id.usernameEt, "field 'usernameEt'", EditText.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", Button.class);
  }

  @Override
  public void unbind() {
    CollectUsernameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEt = null;
    target.nextBtn = null;
  }
}
