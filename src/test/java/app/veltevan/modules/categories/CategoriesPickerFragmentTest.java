/*
 * Tests that the add-listing wizard's category picker recovers from a failed download: with no
 * categories stored, it loads offline and shows "Disconnected", then after going online, the
 * feedback button loads the grid and hides the feedback view.
 */
package app.veltevan.modules.categories;

import static app.veltevan.support.Screen.texts;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.veltevan.R;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.repo.database.AppDataBase;
import app.veltevan.repo.database.DaoPool;
import app.veltevan.support.Sellers;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;

/**
 * The categories picker of the add-listing wizard when its download fails.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesPickerFragmentTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    @Test
    public void retryDownloadsTheCategoriesAgainAfterAFailure() {
        Sellers.signIn("Cleo", true);
        // As on a first start, no categories are stored (an earlier screen of this process may
        // have published some)
        DaoPool.getInstance(AppDataBase.get()).categoryDAO.addAllCategories(Collections.emptyList());
        ListingActivity activity = Social.open(ListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class).putExtra("ADD_EXTRA", "-"));
        // Offline before the tap, so the picker's first download fails.
        Social.offline();
        activity.findViewById(R.id.categoryView).performClick();
        TestServer.waitFor(() -> texts(activity).contains("Disconnected"));

        Social.online();
        // The feedback view's button that retries the download.
        activity.findViewById(R.id.gloo_feedback_btn1).performClick();
        RecyclerView grid = activity.findViewById(R.id.categoriesRecycler);
        TestServer.waitFor(() -> grid.getChildCount() > 0 && texts(activity).contains("Vehicles"));
        // The feedback view leaves the layout once the categories have loaded.
        TestServer.waitFor(() -> activity.findViewById(R.id.common_feedback).getVisibility() == View.GONE);
    }
}
