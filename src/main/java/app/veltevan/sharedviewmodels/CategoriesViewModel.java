/*
 * Passes category data from an injected CategoryRepo to the UI without holding any state of its
 * own. getAllCategories returns the repo's LiveData unchanged, and refreshCategories asks the repo
 * to reload. The constructor takes the repo, so a factory must supply it.
 */
package app.veltevan.sharedviewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.repo.CategoryRepo;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.Category;

import java.util.List;

public class CategoriesViewModel extends ViewModel {
    private CategoryRepo categoryRepo;

    public CategoriesViewModel(CategoryRepo categoryRepo) {
        this.categoryRepo = categoryRepo;
    }

    public LiveData<LiveResponse<List<Category>>> getAllCategories() {
        return categoryRepo.getAllCategories();
    }

    public void refreshCategories() {
        categoryRepo.refresh();
    }
}
