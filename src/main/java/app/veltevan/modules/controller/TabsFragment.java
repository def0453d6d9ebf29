/*
 * Hosts five tab pages in a pager under a bottom navigation bar, and drives switching through the
 * activity-scoped MainActivityViewModel. A tap runs login, payment and verification checks. An
 * allowed tap sets navigateToTab, whose observer calls gotoTab to change page, toolbar and title
 * and then sets selectedTab, whose observer moves the bar's highlight. A refused tap re-posts the
 * current selectedTab, which moves the highlight back. Setup depends on order: onViewCreated binds
 * the views, then onActivityCreated fetches the view model and builds tabs and observers. onCreate
 * also asks the server for the current app version and shows a non-cancelable update dialog when
 * the server's number is higher.
 */
package app.veltevan.modules.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.core.CustomSession;
import app.veltevan.core.CustomViewPager;
import app.veltevan.core.MySession;
import app.veltevan.modules.alerts.ui.AlertsFragment;
import app.veltevan.modules.buying.ui.BuyingFragment;
import app.veltevan.modules.home.ui.HomeFragment;
import app.veltevan.modules.profile.ui.ProfileFragment;
import app.veltevan.modules.selling.ui.SellingFragment;
import app.veltevan.modules.version.FullScreenDialog;
import app.veltevan.repo.network.networkmodels.VersionResponse;
import app.veltevan.utils.NotificationCenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;
import zw.co.c2.gloo.utils.GlooAppUtils;
import zw.co.c2.gloo.utils.GlooScreenUtils;

public class TabsFragment extends BaseFragment {
    /**
     * Tab shown at startup. Position 0 is the home fragment in getItem.
     */
    public static final int DEFAULT_NAV_POSITION = 0;

    @BindView(R.id.navigation)
    AHBottomNavigation bottomNavigation;
    @BindView(R.id.pager)
    CustomViewPager mPager;

    /**
     * Each tab fragment is created once in setUpTabs. The same instance is handed to the pager and
     * read by gotoTab for its title.
     */
    HomeFragment homeFragment;
    BuyingFragment buyingFragment;
    SellingFragment sellingFragment;
    AlertsFragment alertsFragment;
    ProfileFragment profileFragment;

    private TabsPagerAdapter mPagerAdapter;
    AHBottomNavigationAdapter navigationAdapter;

    /**
     * Scoped to the activity, so BaseTabFrag subclasses receive this same instance and share its
     * tab values.
     */
    private MainActivityViewModel mainActivityViewModel; //control navigation state

    public static TabsFragment newInstance() {
        TabsFragment fragment = new TabsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Runs once per fragment creation, before any view exists, since the request and its
        // dialog only need the activity.
        checkVersion();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //initialize viewmodels
        mainActivityViewModel = ViewModelProviders.of(mActivity).get(MainActivityViewModel.class);
        // setUpTabs needs both the view model and the views bound in onViewCreated, so it runs
        // only after both are set.
        setUpTabs();
    }

    private void setUpTabs() {

        homeFragment = HomeFragment.newInstance();
        buyingFragment = BuyingFragment.newInstance();
        sellingFragment = SellingFragment.newInstance();
        alertsFragment = AlertsFragment.newInstance();
        profileFragment = ProfileFragment.newInstance();

        // Initiate tab pager
        mPagerAdapter = new TabsPagerAdapter(mActivity.getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setPagingEnabled(false);
        // With five pages, a limit of 4 keeps every other page alive from any position. From page
        // 0 that is pages 1 to 4; from page 2 it is pages 0, 1, 3 and 4.
        mPager.setOffscreenPageLimit(4);

        // Setup navigation
        navigationAdapter = new AHBottomNavigationAdapter(mActivity, R.menu.bottom_navigation_items);
        // Bar positions are the same integers used as pager positions and selectedTab values
        // throughout this class.
        navigationAdapter.setupWithBottomNavigation(bottomNavigation);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setAccentColor(Color.parseColor("#ce002b"));
        bottomNavigation.setInactiveColor(Color.parseColor("#515151"));
        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#ffffffff"));
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {

            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // wasSelected is true when the tapped tab is already current. Nothing is done
                // then, but the method still returns true.
                if(!wasSelected) {
                    GlooAppUtils.log("Tab selection");
                    // hasAuth lets positions 0 and 1 through with no user. For example, position 3
                    // with no user fails here and falls to the auth-required branch below.
                    if (hasAuth(position)) {
                        GlooAppUtils.log("Has auth");
                        //check if paid
                        if (MySession.getMyUser() != null && !MySession.getMyUser().RegistrationPaid && position >= 2) {
                            // Payment gate: it applies only to a logged-in user on positions 2 and
                            // up whose RegistrationPaid is false. Positions 0 and 1 never reach
                            // it.
                            alert(1);
                            GlooAppUtils.log("Has auth no payment");
                            NotificationCenter.sendPaymentRequiredNotification();
                            //reverse update to UI
                            mainActivityViewModel.selectedTab.postValue(mainActivityViewModel.selectedTab.getValue());
                        }
                        //check if status is verified
                        else if (MySession.getMyUser() != null && MySession.getMyUser().Status == 1 && position >= 2 && !new CustomSession(getContext()).getVerified()) {
                            // Reached only when the payment check passed. A user whose Status
                            // equals 1 also needs the verified flag from CustomSession to open
                            // positions 2 and up.
                            GlooAppUtils.log("Has auth not verified");
                            NotificationCenter.sendVerificationRequiredNotification();
                            //reverse update to UI
                            mainActivityViewModel.selectedTab.postValue(mainActivityViewModel.selectedTab.getValue());
                        } else {
                            GlooAppUtils.log("Has auth nav");
                            // This is the only path from a tap to a page change. setValue delivers
                            // to the navigateToTab observer, which calls gotoTab and sets the bar
                            // position.
                            mainActivityViewModel.navigateToTab.setValue(position);
                        }
                    } else {
                        GlooAppUtils.log("No auth");
                        NotificationCenter.sendAuthRequiredNotification();
                        // Re-posting the unchanged selectedTab makes its observer call
                        // setBottomNavPosition with the tab still showing, undoing the highlight
                        // the tap moved. postValue delivers on a later main-thread pass, after
                        // this listener has returned.
                        mainActivityViewModel.selectedTab.postValue(mainActivityViewModel.selectedTab.getValue());
                    }
                }


                // Every path returns true, refused taps included. Refusals are undone through
                // selectedTab instead of through the return value.
                return true;
            }
        });
        // Initialize observers
        //notification count
        NotificationCenter.getNewNotificationCount().observe(this, count ->{
            // This observer's owner is the fragment, not its view, so it can fire while
            // bottomNavigation is unset. A null count is skipped as well.
            if(bottomNavigation!=null && count!=null){
                if(count>0){
                    // The badge sits on position 3, the alerts tab in getItem. A count of 5 shows
                    // "5"; zero or less clears it with an empty string.
                    bottomNavigation.setNotification(count+"", 3);
                }else{
                    bottomNavigation.setNotification("", 3);
                }
            }

        });

        // Update views with initial content
        showInitViews();
    }

    private void showInitViews() {
        // Navigation view position
        setBottomNavPosition(DEFAULT_NAV_POSITION);
        // Show home fragment
        mainActivityViewModel.navigateToTab.setValue(DEFAULT_NAV_POSITION);
        mainActivityViewModel.selectedTab.setValue(DEFAULT_NAV_POSITION);

        // Tied to the view's lifecycle, so these observers stop with the view and are not stacked
        // when a new view is created.
        mainActivityViewModel.selectedTab.observe(getViewLifecycleOwner(), tab -> {
            if (tab != null) {
                setBottomNavPosition(tab);
            }
        });

        mainActivityViewModel.navigateToTab.observe(getViewLifecycleOwner(), tab -> {
            if (tab != null) {
                gotoTab(tab);
                setBottomNavPosition(tab);
            }
        });
    }

    public void setBottomNavPosition(int position) {
        // The second argument false keeps onTabSelected from firing. Programmatic moves therefore
        // skip the tab checks and cannot loop back into navigateToTab.
        bottomNavigation.setCurrentItem(position, false);
    }

    private MainActivity getMyActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public boolean onBackPressed() {

        // Returning false on the home tab leaves back handling to the caller. On any other tab,
        // back jumps straight to home through gotoTab, without the tap checks, which tab 0 would
        // pass anyway.
        if (mPager.getCurrentItem() == 0) {
            return false;
        } else {
            gotoTab(0);
            return true;
        }

    }


    private void gotoTab(int itemId) {
        // Refresh notifications
        if (MySession.getMyUser() != null) {
            // The unread count is refreshed on every tab change, but only for a logged-in user.
            NotificationCenter.refreshUnreadCount();
        }

        // Hide toolbar on home tab and profile tab
        if (itemId == 0 || itemId == 4) {
            hideToolbar();
        } else {
            showToolbar();
        }

        // Change navigation titles
        if (itemId == 0) {
            // Titles come from each fragment's title field. Any index outside 0 to 4 falls back to
            // the app name.
            setTitle(homeFragment.title);
        } else if (itemId == 1) {
            setTitle(buyingFragment.title);
        } else if (itemId == 2) {
            setTitle(sellingFragment.title);
        } else if (itemId == 3) {
            setTitle(alertsFragment.title);
        } else if (itemId == 4) {
            setTitle(profileFragment.title);
        } else {
            setTitle(getString(R.string.app_name));
        }

        // On tab selected
        GlooScreenUtils.closeKeypad(getMyActivity());

        // false switches the page without the smooth-scroll animation.
        mPager.setCurrentItem(itemId, false);
        // Setting selectedTab last lets its observer sync the bar. It also keeps the value that
        // refused taps re-post equal to the page actually showing.
        mainActivityViewModel.selectedTab.setValue(itemId);
    }

    private void showToolbar() {
        // getMyActivity casts to MainActivity, so these helpers expect that host. The getActivity
        // check makes them do nothing once the fragment is detached.
        if (getActivity() != null && getMyActivity().getSupportActionBar() != null) {
            getMyActivity().getSupportActionBar().show();
        }
    }

    private void hideToolbar() {
        if (getActivity() != null && getMyActivity().getSupportActionBar() != null) {
            getMyActivity().getSupportActionBar().hide();
        }
    }

    private boolean hasAuth(int position) {
        // Only positions 2 and up need a user. For example, position 1 with no user returns true,
        // and position 2 with no user returns false.
        if (position > 1 && MySession.getMyUser() == null) {
            return false;
        } else {
            return true;
        }
    }

    //////////////////////////////////////
    //version check //////////////////////////
    ///////////////////////////////////////
    private void checkVersion() {
        HashMap<String, String> params = new HashMap<>();
        params.put("os", "2");

        // GlooAPI.get returns a tag for the call. The response arrives later in the AsyncResponse
        // callbacks below.
        String callTag = GlooAPI.get(VersionResponse.class, "apps/current", params, new AsyncResponse<VersionResponse>() {
            @Override
            public void taskSuccess(VersionResponse response) {
                int localVersion = 109;
                // A fragment that has left its activity has no screen to show the dialog on.
                if (response != null && localVersion < response.App.Version && isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("playstore", response.App.StoreLink);
                    bundle.putString("cdn", response.App.APK);
                    // The dialog receives the store link and APK link under the keys "playstore"
                    // and "cdn", and setCancelable(false) keeps it from being dismissed by back or
                    // outside taps.
                    FullScreenDialog fullScreenDialog = new FullScreenDialog();
                    fullScreenDialog.setArguments(bundle);
                    fullScreenDialog.setCancelable(false);
                    // Allowing state loss, so an answer that comes while the app is in the
                    // background shows the dialog on return instead of throwing.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(fullScreenDialog, "FullScreenDialog").commitAllowingStateLoss();
                }

            }

            // Errors and failures are left silent, and the app carries on without the dialog.
            @Override
            public void taskError(String error) {

            }

            @Override
            public void taskFail(int responseCode, APIErrorResponse response) {

            }
        });

        // The tag is kept in BaseFragment's netWorkCallTags list alongside other calls made by
        // this fragment.
        this.netWorkCallTags.add(callTag);

    }

    /////////////////////////////////////////////////////////////////////////
    // Navigation Pager Adapter
    /////////////////////////////////////////////////////////////////////////
    private class TabsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Built in setUpTabs with the activity's fragment manager. It serves the five fragments
         * held by the enclosing class.
         */
        public TabsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the shared instances instead of new ones. Positions outside 0 to 4 would get
            // null, but getCount keeps the pager from asking for them.
            if (position == 0) {
                return homeFragment;
            }
            if (position == 1) {
                return buyingFragment;
            }
            if (position == 2) {
                return sellingFragment;
            }
            if (position == 3) {
                return alertsFragment;
            }
            if (position == 4) {
                return profileFragment;
            }
            return null;
        }

        @Override
        public Parcelable saveState() {
            // A null bundle from super is passed through unchanged. Otherwise only the "states"
            // entry is replaced, and any other entries super wrote are kept.
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
            }
            return bundle;
        }

        @Override
        public int getCount() {
            // Must match the five getItem branches, the offscreen limit of 4 and the bar positions
            // 0 to 4.
            return 5;
        }
    }
}
