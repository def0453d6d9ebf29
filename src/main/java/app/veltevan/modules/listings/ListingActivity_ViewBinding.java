/*
 * Looks up the activity's tab layout and its container by id and assigns them to its fields,
 * failing if either view is absent; unbind sets both fields back to null.
 */
package app.veltevan.modules.listings;

import android.view.View;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class ListingActivity_ViewBinding implements Unbinder {
    private ListingActivity target;

    public ListingActivity_ViewBinding(ListingActivity target) {
        // Without an explicit root, views are searched in the window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ListingActivity_ViewBinding(ListingActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.tabLayoutContainer = Utils.findRequiredView(source, R.id.tabLayoutContainer, "field 'tabLayoutContainer'");
    }

    @Override
    public void unbind() {
        ListingActivity target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.tabLayoutContainer = null;
    }
}
