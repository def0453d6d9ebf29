/*
 * Builds a RecyclerView in a bare Robolectric activity, with a CategoryAdapter whose categoryClick
 * records each tapped title, then changes its content through refreshContent and addNewContent.
 * After each change the main looper is idled so rows are laid out before row() looks one up by the
 * text of its titleTv. One test checks that a tap, after more rows have been added, reports the
 * category now shown in that row. The other checks that a row rebound to a category with an empty
 * icon holds no drawable.
 */
package app.veltevan.modules.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.veltevan.R;
import app.veltevan.repo.model.Category;

/**
 * The category grid's rows: the icon each shows and the category a tap on it gives.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryAdapterTest {

    /**
     * A non-empty icon value, used where a row must show a drawable; category(title, "") gives a
     * category with no icon.
     */
    private static final String ICON = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";

    /**
     * Titles passed to categoryClick, in tap order; JUnit builds a new instance for each test, so
     * each test starts with this list empty.
     */
    private final List<String> tapped = new ArrayList<>();
    private RecyclerView list;
    private CategoryAdapter adapter;

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The anonymous subclass overrides categoryClick so taps can be observed without any
        // screen behind the adapter.
        adapter = new CategoryAdapter(R.layout.item_category) {
            @Override
            public void categoryClick(Category category) {
                tapped.add(category.realmGet$Title());
            }
        };
        list.setAdapter(adapter);
        // Setting the list as the content view attaches it, so layout after an idle creates the
        // child rows that getChildAt reaches.
        activity.setContentView(list);
    }

    @Test
    public void aTapAfterRowsArePutInFrontGivesTheRowsOwnCategory() {
        // The assertion expects exactly one tap, titled Phones, so after the second change the
        // click must resolve to the category now bound to that row.
        adapter.refreshContent(Arrays.asList(category("Vehicles", ""), category("Phones", "")));
        // Idling runs the posted adapter updates and layout so the child rows exist before they
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();
        adapter.addNewContent(Collections.singletonList(category("Antiques", "")));
        shadowOf(Looper.getMainLooper()).idle();

        row("Phones").performClick();
        assertEquals(Arrays.asList("Phones"), tapped);
    }

    @Test
    public void aRowWithoutAnIconShowsNoneLeftFromAnEarlierCategory() {
        adapter.refreshContent(Collections.singletonList(category("Vehicles", ICON)));
        shadowOf(Looper.getMainLooper()).idle();
        // With ICON the first row's image view has a drawable, so the next refresh checks that a
        // drawable is cleared, not merely never set.
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.imageView)).getDrawable());

        // Replacing the single Vehicles row with Phones can rebind the same view; an empty icon
        // must then leave the image view with no drawable.
        adapter.refreshContent(Collections.singletonList(category("Phones", "")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ImageView) row("Phones").findViewById(R.id.imageView)).getDrawable());
    }

    /**
     * Scans only laid-out children, so a row outside the laid-out area is not found; throws an
     * AssertionError naming the title when no titleTv matches.
     */
    private View row(String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.titleTv)).getText().toString())) return row;
        }
        throw new AssertionError("No row " + title);
    }

    /**
     * Fills the fields through the realmSet$ accessors, the same ones whose realmGet$Title the
     * click handler reads.
     */
    private static Category category(String title, String icon) {
        Category category = new Category();
        category.realmSet$Title(title);
        category.realmSet$Icon(icon);
        return category;
    }
}
