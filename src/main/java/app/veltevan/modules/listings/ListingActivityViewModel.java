/*
 * Keeps the selected listing across configuration changes.
 */
package app.veltevan.modules.listings;

import androidx.lifecycle.ViewModel;

import app.veltevan.repo.model.Listing;

public class ListingActivityViewModel extends ViewModel {
    public Listing selectedListing;
}
