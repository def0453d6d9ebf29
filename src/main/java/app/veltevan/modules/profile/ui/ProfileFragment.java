/*
 * Shows the signed-in user's profile (name, a "Member since" line and avatar) in a collapsing app
 * bar, with three tabs that swap a listings list into the profile container. Views are bound in
 * onCreateView, and listeners are attached in onViewCreated. onActivityCreated gets the
 * activity-scoped ProfileViewModel and starts watching the shared selectedTab value. Loading must
 * follow that step, because updateMe skips the fetch while the view model is null. On each
 * non-null, non-zero tab value, the session's cached user is shown at once, and then
 * profileObserver replaces it with the fetched profile.
 */
package app.veltevan.modules.profile.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.MySession;
import app.veltevan.modules.controller.BaseTabFrag;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.modules.listings.ui.ListingsFragment;
import app.veltevan.modules.settings.SettingsActivity;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.User;
import app.veltevan.repo.network.networkmodels.UpdateProfileResponse;
import app.veltevan.sharedviewmodels.ProfileViewModel;
import app.veltevan.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import org.joda.time.DateTime;

import zw.co.c2.gloo.utils.GlooAppUtils;
import zw.co.c2.gloo.utils.GlooScreenUtils;

public class ProfileFragment extends BaseTabFrag implements Toolbar.OnMenuItemClickListener {
    @BindView(R.id.c_main_toolbar)
    Toolbar toolbar;
    @BindView(R.id.refreshLoader)
    View refreshLoader;
    @BindView(R.id.main_appbar)
    AppBarLayout appbar;
    @BindView(R.id.main_collapsing)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.usernameTV)
    TextView usernameTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.profile_pic)
    public ImageView photo_imageview;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;

    /**
     * Scoped to the host activity, so it is shared with that activity's other fragments; stays
     * null until onActivityCreated.
     */
    private ProfileViewModel profileViewModel;

    public ProfileFragment() {
    }

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle b)
    {
        super.onViewCreated(v, b);

        // Only logs how far the bar is from fully collapsed, e.g. offset -120 with a total scroll
        // range of 200 logs -80, and a fully collapsed bar logs 0.
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) ->
                GlooAppUtils.log("Screen change "+(Math.abs(offset)-appBarLayout.getTotalScrollRange())));
        // The menu is inflated straight onto the toolbar, not through the options-menu callbacks,
        // so clicks arrive through onMenuItemClick.
        toolbar.inflateMenu(R.menu.menu_my_profile);
        toolbar.setOnMenuItemClickListener(this);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 maps to bidding, 1 to watching and 2 to won; any other position
                // leaves the current list in place, and reselecting a tab does not reload it.
                int position = tab.getPosition();
                if (position == 0){
                    showListings(ListingsFragment.Mode.BIDDING);
                } else if (position == 1){
                    showListings(ListingsFragment.Mode.WATCHING);
                } else  if (position == 2){
                    showListings(ListingsFragment.Mode.WON);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds a new listings fragment for each call and swaps it into profile_frag_container; the
     * -1L, empty string, false and 0 arguments are the same for every mode.
     */
    private void showListings(ListingsFragment.Mode mode){
        Fragment f = ListingsFragment.newInstance(mode, -1L, "", false, 0);
        getMyActivity().exchangeFragments(R.id.profile_frag_container, f, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Passing the activity ties the view model to it, so the instance outlives this fragment's
        // view.
        profileViewModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);

        // LiveData also delivers the current value when the fragment becomes active, so initData
        // can run again on later changes; null and 0 are ignored, while e.g. 2 reloads the header
        // and resets the list to bidding.
        mainActivityViewModel.selectedTab.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                if (position != null){
                    if (position == 0){
                        return;
                    }
                    initData();
                }
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Does nothing without a session user. Otherwise it shows the cached user first, starts a
     * fetch whose result overwrites the header, and puts the bidding list in place without
     * changing the selected tab.
     */
    private void initData(){
        if (MySession.getMyUser() != null) {
            adaptProfile(MySession.getMyUser());
            updateMe();
            MyUtils.setMyAvatar(getActivity(), photo_imageview);
            showListings(ListingsFragment.Mode.BIDDING);
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    /**
     * The cast throws ClassCastException if the host is not a MainActivity; getActivity gives null
     * once detached.
     */
    private MainActivity getMyActivity(){
        return (MainActivity) getActivity();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the settings action is handled here, opening SettingsActivity with a slide-in
        // animation; other ids return the fragment's onOptionsItemSelected result.
        switch (item.getItemId()){
            case R.id.action_settings:
                GlooScreenUtils.startActivity(getActivity(), SettingsActivity.class, R.anim.slide_in_from_right);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns early when detached or when user is null. DateCreated is parsed by Joda's DateTime
     * and printed as day, full month name and four-digit year; an empty value leaves the previous
     * text in place.
     */
    private void adaptProfile(@Nullable User user)
    {
        if (getActivity() == null || user == null){
            return;
        }
        if (!TextUtils.isEmpty(user.DateCreated)){
            usernameTv.setText("Member since "+new DateTime(user.DateCreated).toString("dd MMMM yyyy"));
        }
        if (getActivity() != null) {
            // A one-space title keeps the collapsing bar's own title blank, so the name appears
            // only in titleTv.
            collapsingToolbarLayout.setTitle(" ");
            titleTv.setText(user.FirstName + " " + user.LastName);
            // The length counts the joining space, e.g. a 10-letter first name and a 12-letter
            // last name give 23 characters and 16sp, while 5 and 6 give 12 and 20sp; a null name
            // part is shown as "null".
            if (titleTv.getText().length() > 21) {
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
        }
    }

    /**
     * Hides the loader on every emission. Only a successful API response on the REFRESH channel
     * updates the header and caches the profile image; cached-source and failed responses change
     * nothing else.
     */
    Observer<LiveResponse<UpdateProfileResponse>> profileObserver = new Observer<LiveResponse<UpdateProfileResponse>>() {
        @Override
        public void onChanged(LiveResponse<UpdateProfileResponse> updateProfileResponseLiveResponse)
        {
            hideLoader();
            if (updateProfileResponseLiveResponse.getSource() == LiveResponse.Source.API) {
                if (updateProfileResponseLiveResponse.getStatus() == LiveResponse.Status.SUCCESS){
                    if (updateProfileResponseLiveResponse.getDataChannel() == LiveResponse.Channel.REFRESH)
                    {
                        adaptProfile(updateProfileResponseLiveResponse.getData().User);
                        MySession.cacheProfileImage(getActivity(), updateProfileResponseLiveResponse.getData().User);
                    }

                } else {
                    if (updateProfileResponseLiveResponse.getStatus() != LiveResponse.Status.FAIL) {
                        if (updateProfileResponseLiveResponse.getStatus() == LiveResponse.Status.ERROR) {

                        }
                    }
                }
            }
        }
    };

    /**
     * Each call subscribes profileObserver to a new LiveData from fetchProfile, tied to this
     * fragment's lifecycle.
     */
    private void updateMe(){
        if (profileViewModel != null){
            profileViewModel.fetchProfile().observe(this, profileObserver);
        }
    }

    @Override
    public String getmTag() {
        return "profile";
    }
}
