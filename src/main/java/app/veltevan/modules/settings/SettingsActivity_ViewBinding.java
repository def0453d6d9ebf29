/*
 * Binds SettingsActivity's settings rows, a divider and the build text by id, from a given view
 * or, through the one-argument constructor, from the activity window's decor view. Nine rows are
 * checked to be RelativeLayout and buildTv to be a TextView, while forgot_password_divider is
 * taken as a plain View. A missing id or a wrong view type fails at construction with an error
 * that names the field. unbind nulls every field, so the activity no longer holds the views.
 */
package app.veltevan.modules.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The decor view is used so the lookups cover the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.edit_details = Utils.findRequiredViewAsType(source, R.id.edit_details, "field 'edit_details'", RelativeLayout.class);
    target.forgot_password = Utils.findRequiredViewAsType(source, R.id.forgot_password, "field 'forgot_password'", RelativeLayout.class);
    target.forgot_password_divider = Utils.findRequiredView(source, R.id.forgot_password_divider, "field 'forgot_password_divider'");
    target.notification_settings = Utils.findRequiredViewAsType(source, R.id.notification_settings, "field 'notification_settings'", RelativeLayout.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", RelativeLayout.class);
    target.how_it_works = Utils.findRequiredViewAsType(source, R.id.how_it_works, "field 'how_it_works'", RelativeLayout.class);
    target.faqs = Utils.findRequiredViewAsType(source, R.id.faqs, "field 'faqs'", RelativeLayout.class);
    target.terms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'terms'", RelativeLayout.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'contact'", RelativeLayout.class);
    target.privacy_policy = Utils.findRequiredViewAsType(source, R.id.privacy_policy, "field 'privacy_policy'", RelativeLayout.class);
    target.buildTv = Utils.findRequiredViewAsType(source, R.id.build, "field 'buildTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is nulled before the fields, a second unbind call fails at the check above
    // with IllegalStateException.
    this.target = null;

    target.edit_details = null;
    target.forgot_password = null;
    target.forgot_password_divider = null;
    target.notification_settings = null;
    target.logout = null;
    target.how_it_works = null;
    target.faqs = null;
    target.terms = null;
    target.contact = null;
    target.privacy_policy = null;
    target.buildTv = null;
  }
}
