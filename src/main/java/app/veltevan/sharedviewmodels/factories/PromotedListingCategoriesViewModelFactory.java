/*
 * A ViewModel factory that hands a PromotedListingsCategoryRepo to
 * PromotedListingCategoriesViewModel. Whatever class the provider asks for, create returns that
 * one model type.
 */
package app.veltevan.sharedviewmodels.factories;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.veltevan.repo.PromotedListingsCategoryRepo;
import app.veltevan.sharedviewmodels.PromotedListingCategoriesViewModel;

public class PromotedListingCategoriesViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    PromotedListingsCategoryRepo categoryRepo;

    public PromotedListingCategoriesViewModelFactory(PromotedListingsCategoryRepo categoryRepo) {
        this.categoryRepo = categoryRepo;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // A request for another ViewModel class fails on this unchecked cast.
        return (T) new PromotedListingCategoriesViewModel(categoryRepo);
    }
}
