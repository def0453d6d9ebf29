/*
 * Reaches CategoryDAO the way the app does, through DaoPool over AppDataBase, and checks what its
 * LiveData publishes after the main looper is idled. assertReopeningSendsEachChangeOnce is shared
 * with FAQsDAOTest. It observes one LiveData from a repository and counts deliveries for one
 * change. It then calls the repository's getter again and expects the next change to be delivered
 * the same number of times.
 */
package app.veltevan.repo.database.daos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.veltevan.repo.CategoryRepo;
import app.veltevan.repo.database.AppDataBase;
import app.veltevan.repo.database.DaoPool;
import app.veltevan.repo.model.Category;

/**
 * The category cache as the app joins it (DaoPool on AppDataBase's Realm, which MyApplication
 * opens), on the Realm stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryDAOTest {

    /**
     * Sets only Id and Title; other fields keep their defaults.
     */
    private static Category category(long id, String title) {
        Category category = new Category();
        category.Id = id;
        category.Title = title;
        return category;
    }

    @Test
    public void storedCategoriesArePublishedAndSameIdReplaces() {
        CategoryDAO dao = DaoPool.getInstance(AppDataBase.get()).categoryDAO;

        // The values appear only after the idle, so the results are published through the main
        // looper.
        dao.addAllCategories(Arrays.asList(category(1, "Cars"), category(2, "Phones")));
        LiveData<List<Category>> categories = dao.getAllCategories();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, categories.getValue().size());
        // Index 1 is the second category added.
        assertEquals("Phones", categories.getValue().get(1).Title);

        // Adding id 1 again replaces Cars with Vehicles: there are still two entries, and id 1 is
        // still first.
        dao.addAllCategories(Collections.singletonList(category(1, "Vehicles")));
        shadowOf(Looper.getMainLooper()).idle();
        List<Category> stored = categories.getValue();
        assertEquals(2, stored.size());
        assertEquals(1, stored.get(0).Id);
        assertEquals("Vehicles", stored.get(0).Title);
    }

    @Test
    public void openingTheListAgainSendsEachChangeOnce() {
        CategoryDAO dao = DaoPool.getInstance(AppDataBase.get()).categoryDAO;
        CategoryRepo repo = CategoryRepo.getInstance(dao);
        assertReopeningSendsEachChangeOnce(repo::getAllCategories,
                () -> dao.addAllCategories(Collections.singletonList(category(3, "Books"))),
                () -> dao.addAllCategories(Collections.singletonList(category(4, "Toys"))));
    }

    /**
     * A change after the repository's list is opened a second time is sent as often as one after
     * the first opening.
     */
    static <T> void assertReopeningSendsEachChangeOnce(Supplier<LiveData<T>> open, Runnable firstChange,
                                                       Runnable secondChange) {
        // An AtomicInteger lets the lambda observer count deliveries.
        AtomicInteger sent = new AtomicInteger();
        Observer<T> counter = response -> sent.incrementAndGet();
        LiveData<T> live = open.get();
        live.observeForever(counter);
        try {
            // The first idle delivers the initial value; sent is then reset so only the change is
            // counted.
            shadowOf(Looper.getMainLooper()).idle();
            sent.set(0);
            firstChange.run();
            shadowOf(Looper.getMainLooper()).idle();
            // once is the number of deliveries for one change, for example 1; comparing with it
            // instead of a fixed number lets either repository use this helper.
            int once = sent.getAndSet(0);

            // The LiveData returned here is not observed; only deliveries to the first one are
            // counted after it.
            open.get();
            shadowOf(Looper.getMainLooper()).idle();
            sent.set(0);
            secondChange.run();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(once, sent.get());
        } finally {
            // Removing the forever observer in finally keeps it from counting in later tests.
            live.removeObserver(counter);
        }
    }
}
