/*
 * Binds ListingActivityCompany's tab bar and its container from the window's decor view, and nulls
 * both again in unbind(), which throws if called a second time. Both lookups are required, so a
 * layout missing either id makes construction throw.
 */
package app.veltevan.modules.companies;

import android.view.View;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class ListingActivityCompany_ViewBinding implements Unbinder {
  private ListingActivityCompany target;

  public ListingActivityCompany_ViewBinding(ListingActivityCompany target) {
    this(target, target.getWindow().getDecorView());
  }

  public ListingActivityCompany_ViewBinding(ListingActivityCompany target, View source) {
    this.target = target;

    // tabLayout must be a TabLayout; tabLayoutContainer accepts any view type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tabLayoutContainer = Utils.findRequiredView(source, R.id.tabLayoutContainer, "field 'tabLayoutContainer'");
  }

  @Override
  public void unbind() {
    ListingActivityCompany target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tabLayoutContainer = null;
  }
}
