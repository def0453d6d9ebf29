/*
 * Exposes promoted listing categories from a repository to the UI: getAllCategories returns the
 * repository's LiveData as is, and refreshCategories asks the repository to reload.
 */
package app.veltevan.sharedviewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.PromotedListingsCategoryRepo;
import app.veltevan.repo.model.PromotedListingCategory;

import java.util.List;

public class PromotedListingCategoriesViewModel extends ViewModel {
    private PromotedListingsCategoryRepo categoryRepo;

    /**
     * There is no no-argument constructor, so ViewModelProvider needs a factory that supplies the
     * repository.
     */
    public PromotedListingCategoriesViewModel(PromotedListingsCategoryRepo categoryRepo) {
        this.categoryRepo = categoryRepo;
    }


    public LiveData<LiveResponse<List<PromotedListingCategory>>> getAllCategories() {
        return categoryRepo.getAllCategories();
    }

    public void refreshCategories() {
        categoryRepo.refresh();
    }
}
