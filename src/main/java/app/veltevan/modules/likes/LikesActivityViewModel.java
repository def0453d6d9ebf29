/*
 * Holds the listing whose likers the screen shows, shared with the fragment.
 */
package app.veltevan.modules.likes;

import androidx.lifecycle.ViewModel;

import app.veltevan.repo.model.Listing;

public class LikesActivityViewModel extends ViewModel {

    public Listing selectedListing;
}
