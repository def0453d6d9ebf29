/*
 * Base for tab pages. In onActivityCreated each subclass gets the MainActivityViewModel scoped to
 * the host activity, the same instance TabsFragment uses, so a page can read selectedTab or set
 * navigateToTab. onCreate turns on options-menu participation for every subclass.
 */
package app.veltevan.modules.controller;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import app.veltevan.core.BaseFragment;

public class BaseTabFrag extends BaseFragment {
    ///////////////////////////////////////////////////////////////////////////
    // General Vars
    ///////////////////////////////////////////////////////////////////////////
    protected MainActivityViewModel mainActivityViewModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //initialize viewmodels
        mainActivityViewModel = ViewModelProviders.of(mActivity).get(MainActivityViewModel.class);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
