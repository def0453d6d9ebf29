/*
 * Binds AboutDialog's close icon, title and version text fields by id, from a given view or,
 * through the one-argument constructor, from the dialog window's decor view. A missing id fails
 * with an error that names the field. unbind nulls the fields once and throws
 * IllegalStateException if it is called again.
 */
package app.veltevan.modules.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutDialog_ViewBinding implements Unbinder {
  private AboutDialog target;

  public AboutDialog_ViewBinding(AboutDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutDialog_ViewBinding(AboutDialog target, View source) {
    this.target = target;

    target.navClose = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'navClose'", ImageView.class);
    target.customNavTitle = Utils.findRequiredViewAsType(source, R.id.custom_nav_title, "field 'customNavTitle'", TextView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navClose = null;
    target.customNavTitle = null;
    target.versionTv = null;
  }
}
