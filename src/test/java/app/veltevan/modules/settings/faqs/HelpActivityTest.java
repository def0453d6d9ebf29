/*
 * Opens the help screen online so that the FAQs load and are stored, then closes it and opens it
 * again offline to check that they show from the store. A pull-to-refresh that fails then leaves
 * them up, with no retry prompt.
 */
package app.veltevan.modules.settings.faqs;

import static app.veltevan.support.Screen.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.veltevan.R;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;

/**
 * The FAQs: fetched from the server into the local store, and shown from there when the server
 * can't be had.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    @Test
    public void faqsAreKeptForWhenTheServerCantBeHad() {
        HelpActivity first = Social.open(HelpActivity.class, null);
        TestServer.waitFor(() -> texts(first).contains("How do I bid?"));
        // Closing the first screen means the second one starts fresh and, being offline, can only
        // get the FAQs from the store.
        Social.closeAll();

        Social.offline();
        HelpActivity help = Social.open(HelpActivity.class, null);
        TestServer.waitFor(() -> texts(help).contains("How do I bid?"));
        // Pulled down to refresh: the refresh fails and the kept FAQs stay.
        SwipeRefreshLayout refresher = help.findViewById(R.id.refresher);
        // setRefreshing only shows the spinner, so the listener held in SwipeRefreshLayout's
        // private field is read by reflection and called by hand, as a real pull would.
        refresher.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresher, "mListener")).onRefresh();
        // The spinner stops once the failed refresh returns.
        TestServer.waitFor(() -> !refresher.isRefreshing());
        assertTrue(texts(help).contains("How do I sell an item?"));
        assertFalse(texts(help).contains("Retry"));
    }
}
