/*
 * Passes FAQ data from an injected FAQRepo to the UI with no state of its own. getAllFaqs returns
 * the repo's LiveData as is, and refreshFAQs delegates reloading to the repo.
 */
package app.veltevan.sharedviewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.repo.FAQRepo;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.FAQ;

import java.util.List;

public class FaqsViewModel extends ViewModel {
    private FAQRepo faqRepo;

    public FaqsViewModel(FAQRepo faqRepo) {
        this.faqRepo = faqRepo;
    }

    public LiveData<LiveResponse<List<FAQ>>> getAllFaqs() {
        return faqRepo.getAllFaqs();
    }

    public void refreshFAQs() {
        faqRepo.refresh();
    }
}
