package app.veltevan.repo.database.daos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.veltevan.repo.database.AppDataBase;
import app.veltevan.repo.database.DaoPool;
import app.veltevan.repo.model.Category;

/**
 * The category cache as the app joins it (DaoPool on AppDataBase's Realm, which MyApplication
 * opens), on the Realm stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryDAOTest {

    private static Category category(long id, String title) {
        Category category = new Category();
        category.Id = id;
        category.Title = title;
        return category;
    }

    @Test
    public void storedCategoriesArePublishedAndSameIdReplaces() {
        CategoryDAO dao = DaoPool.getInstance(AppDataBase.get()).categoryDAO;

        dao.addAllCategories(Arrays.asList(category(1, "Cars"), category(2, "Phones")));
        LiveData<List<Category>> categories = dao.getAllCategories();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, categories.getValue().size());
        assertEquals("Phones", categories.getValue().get(1).Title);

        dao.addAllCategories(Collections.singletonList(category(1, "Vehicles")));
        shadowOf(Looper.getMainLooper()).idle();
        List<Category> stored = categories.getValue();
        assertEquals(2, stored.size());
        assertEquals(1, stored.get(0).Id);
        assertEquals("Vehicles", stored.get(0).Title);
    }
}
