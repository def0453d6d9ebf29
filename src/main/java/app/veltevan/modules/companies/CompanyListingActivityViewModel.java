/*
 * Holds one CompanyListing as ViewModel state; it is null until a caller assigns it.
 */
package app.veltevan.modules.companies;

import androidx.lifecycle.ViewModel;

import app.veltevan.repo.model.CompanyListing;

public class CompanyListingActivityViewModel extends ViewModel {
    public CompanyListing selectedListing;
}
