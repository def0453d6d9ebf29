/*
 * Stand-in for the AHBottomNavigation library's adapter (see AHBottomNavigation): reads a menu
 * resource and adds one tab per item, with the item's title and icon.
 */
package com.aurelhubert.ahbottomnavigation;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public class AHBottomNavigationAdapter {

    private final Activity activity;
    private final int menuRes;

    public AHBottomNavigationAdapter(Activity activity, int menuRes) {
        this.activity = activity;
        this.menuRes = menuRes;
    }

    public void setupWithBottomNavigation(AHBottomNavigation navigation) {
        Menu menu = new MenuBuilder(activity);
        activity.getMenuInflater().inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            navigation.addItem(item.getTitle(), item.getIcon());
        }
    }
}
