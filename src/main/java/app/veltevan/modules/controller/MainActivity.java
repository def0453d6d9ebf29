package app.veltevan.modules.controller;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.Constants;
import app.veltevan.core.MySession;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.utils.NotificationCenter;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import zw.co.c2.gloo.core.GlooBaseFragment;

/**
 * Launcher and root screen: hosts the tabs, and is what push notifications and crash recovery
 * open. Tabs 0 and 1 work signed out, so this screen stays open after a logout.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The root screen has nothing to go back to.
        prohibitBackButton = true;

        if (savedInstanceState == null) {
            exchangeFragments(R.id.main_container, TabsFragment.newInstance(), false);
        }

        fetchSettings();
        if (MySession.getMyUser() != null) {
            NotificationCenter.refreshUnreadCount();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The tabs are set up by now (TabsFragment.showInitViews sends tab 0), so a push can move
        // to another tab after that.
        if (savedInstanceState == null) {
            showPushTarget(getIntent());
        }
    }

    /**
     * Reads the extras MyFirebaseMessagingService puts on the notification's intent.
     */
    private void showPushTarget(Intent intent) {
        if (intent.getBooleanExtra(Constants.GO_TO_LISTINGS, false)) {
            Intent i = new Intent(this, ListingActivity.class);
            i.putExtra(ListingActivity.LISTINGS_LIST_MODE_EXTRA, intent.getStringExtra(ListingActivity.LISTINGS_LIST_MODE_EXTRA));
            startActivity(i);
        } else if (intent.getBooleanExtra(Constants.GO_TO_LISTING, false)) {
            Intent i = new Intent(this, ListingActivity.class);
            i.putExtra(ListingActivity.SINGLE_LISTING_ID_EXTRA, intent.getLongExtra(ListingActivity.SINGLE_LISTING_ID_EXTRA, 0));
            startActivity(i);
        } else if (intent.getBooleanExtra("go_to_notifications", false)) {
            // Tab 3 is Alerts, chosen as a tap chooses it, so its sign-in and payment checks apply.
            ((AHBottomNavigation) findViewById(R.id.navigation)).setCurrentItem(3, true);
        }
    }

    /**
     * For fragments typed as plain Fragment (ProfileFragment's listings).
     */
    public void exchangeFragments(int container, Fragment fragment, boolean addToStack) {
        exchangeFragments(container, (GlooBaseFragment) fragment, addToStack);
    }

    @Override
    public void onFragmentInteraction(String tag) {

    }

    @Override
    protected void onAppLoggedOut() {

    }
}
