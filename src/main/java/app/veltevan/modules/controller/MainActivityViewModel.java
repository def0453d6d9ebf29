/*
 * Holds two shared tab indices: navigateToTab requests a page change, and selectedTab tracks the
 * highlighted bottom-nav item.
 */
package app.veltevan.modules.controller;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MainActivityViewModel extends ViewModel {
    //activity selected tab
    public MutableLiveData<Integer> selectedTab = new MutableLiveData<Integer>();
    public MutableLiveData<Integer> navigateToTab = new MutableLiveData<Integer>();

}
