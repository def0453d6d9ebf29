/*
 * A ViewModel factory that passes its FAQRepo into a new FaqsViewModel. The requested model class
 * is ignored, so asking for any other type fails on the cast.
 */
package app.veltevan.sharedviewmodels.factories;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.veltevan.repo.FAQRepo;
import app.veltevan.sharedviewmodels.FaqsViewModel;

public class FAQsViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    FAQRepo faqRepo;

    public FAQsViewModelFactory(FAQRepo faqRepo) {
        this.faqRepo = faqRepo;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new FaqsViewModel(faqRepo);
    }
}
