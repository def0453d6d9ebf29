/*
 * Binds ContactActivity's five annotated views: the constructors look each id up under a root view
 * and assign it to the matching public field, and unbind sets them back to null. The one-argument
 * constructor uses the window's decor view as root, so the layout must already be set.
 */
package app.veltevan.modules.settings.contact.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  public ContactActivity_ViewBinding(ContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactActivity_ViewBinding(ContactActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.emailTv, "field 'emailTv'", TextView.class);
    target.mobileTv = Utils.findRequiredViewAsType(source, R.id.mobileTv, "field 'mobileTv'", TextView.class);
    target.messageEt = Utils.findRequiredViewAsType(source, R.id.messageEt, "field 'messageEt'", EditText.class);
    target.submit_button = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit_button'", Button.class);
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.emailTv = null;
    target.mobileTv = null;
    target.messageEt = null;
    target.submit_button = null;
  }
}
