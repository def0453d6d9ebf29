/*
 * A ViewModel factory that carries a CategoryRepo into CategoriesViewModel, which has no
 * no-argument constructor. It ignores the requested class and always builds that one model type.
 */
package app.veltevan.sharedviewmodels.factories;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.veltevan.repo.CategoryRepo;
import app.veltevan.sharedviewmodels.CategoriesViewModel;

public class CategoriesViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    CategoryRepo categoryRepo;

    public CategoriesViewModelFactory(CategoryRepo categoryRepo) {
        this.categoryRepo = categoryRepo;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The unchecked cast fails at the caller if a different ViewModel class is requested.
        return (T) new CategoriesViewModel(categoryRepo);
    }
}
