/*
 * Holds the listing and question chosen for the questions screen across configuration changes.
 */
package app.veltevan.modules.questions;

import androidx.lifecycle.ViewModel;

import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.Question;

public class QuestionsActivityViewModel extends ViewModel {

    public Listing selectedListing;
    public Question selectedQuestion;
}
