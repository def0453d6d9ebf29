/*
 * Finds the fragment's bottom navigation bar and pager in the given view and stores them in its
 * fields. unbind nulls both and the target, throwing if called a second time. Only a root-view
 * constructor exists, so the fragment must pass its inflated view.
 */
package app.veltevan.modules.controller;

import android.view.View;

import app.veltevan.R;
import app.veltevan.core.CustomViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

public class TabsFragment_ViewBinding implements Unbinder {
    private TabsFragment target;

    public TabsFragment_ViewBinding(TabsFragment target, View source) {
        this.target = target;

        target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'bottomNavigation'", AHBottomNavigation.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", CustomViewPager.class);
    }

    @Override
    public void unbind() {
        TabsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomNavigation = null;
        target.mPager = null;
    }
}
