/*
 * Binds EditProfileActivity's seven annotated views: each id is looked up under a root view and
 * assigned to the matching public field, and unbind sets them back to null. The one-argument
 * constructor uses the window's decor view as root, so the layout must already be set.
 */
package app.veltevan.modules.settings.editprofile.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when an id is missing or the view has
    // another type.
    target.firstNameEt = Utils.findRequiredViewAsType(source, R.id.first_nameEt, "field 'firstNameEt'", EditText.class);
    target.lastNameEt = Utils.findRequiredViewAsType(source, R.id.last_nameEt, "field 'lastNameEt'", EditText.class);
    target.emailAddressEt = Utils.findRequiredViewAsType(source, R.id.emailAddressEt, "field 'emailAddressEt'", EditText.class);
    // The id and field names differ here: R.id.phoneNumberEt is assigned to mobileNumberEt.
    target.mobileNumberEt = Utils.findRequiredViewAsType(source, R.id.phoneNumberEt, "field 'mobileNumberEt'", EditText.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatarIv, "field 'avatarIv'", ImageView.class);
    target.choosePhotoTv = Utils.findRequiredViewAsType(source, R.id.choose_photo_tv, "field 'choosePhotoTv'", TextView.class);
    target.submit_button = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit_button'", Button.class);
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameEt = null;
    target.lastNameEt = null;
    target.emailAddressEt = null;
    target.mobileNumberEt = null;
    target.avatarIv = null;
    target.choosePhotoTv = null;
    target.submit_button = null;
  }
}
