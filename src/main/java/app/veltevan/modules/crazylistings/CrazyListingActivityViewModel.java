/*
 * Holds the listing on screen; the view model keeps it across activity recreation.
 */
package app.veltevan.modules.crazylistings;

import androidx.lifecycle.ViewModel;

import app.veltevan.repo.model.CrazyListing;

public class CrazyListingActivityViewModel extends ViewModel {

    // the listing currently shown
    public CrazyListing selectedListing;

}
