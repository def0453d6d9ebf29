/*
 * Fills ProfileFragment's @BindView fields from the inflated view and clears them again on unbind.
 * The constructor looks up each id with findRequiredView or findRequiredViewAsType, which throw
 * when a view is missing or of the wrong type, naming the field in the message. unbind nulls all
 * eight fields and can succeed only once.
 */
package app.veltevan.modules.profile.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.c_main_toolbar, "field 'toolbar'", Toolbar.class);
    target.refreshLoader = Utils.findRequiredView(source, R.id.refreshLoader, "field 'refreshLoader'");
    target.appbar = Utils.findRequiredViewAsType(source, R.id.main_appbar, "field 'appbar'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.main_collapsing, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.usernameTv = Utils.findRequiredViewAsType(source, R.id.usernameTV, "field 'usernameTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.photo_imageview = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'photo_imageview'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the old view hierarchy be released while the fragment instance
    // lives on.
    target.toolbar = null;
    target.refreshLoader = null;
    target.appbar = null;
    target.collapsingToolbarLayout = null;
    target.usernameTv = null;
    target.titleTv = null;
    target.photo_imageview = null;
    target.tabLayout = null;
  }
}
