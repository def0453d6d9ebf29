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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.veltevan.repo.database.DaoPool;
import app.veltevan.repo.model.Category;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The category cache as the app joins it (DaoPool on the default Realm), on the Realm stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CategoryDAOTest {

    private static Category category(long id, String title) {
        Category category = new Category();
        category.Id = id;
        category.Title = title;
        return category;
    }

    @Test
    public void storedCategoriesArePublishedAndSameIdReplaces() {
        // What AppDataBase.init does: AppDataBase can't be built until MyApplication can.
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("app.realm").build());
        CategoryDAO dao = DaoPool.getInstance(Realm.getDefaultInstance()).categoryDAO;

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
