/*
 * Drives MainActivity's home tab under Robolectric against a TestServer whose Store is seeded once
 * per class with a single listing, "Brass floor lamp". Every test starts with reset process state
 * and no signed-in user, opens MainActivity through open(), which waits for that title to render,
 * and then taps views on the tab. Each tap is checked by the Intent it started, read back with
 * Browsing.started, or by the page the CustomViewPager moves to. The Social.closing rule provides
 * the screens field's rule, and startSelling is shared by the two "Start selling" tests.
 */
package app.veltevan.modules.home.ui;

import static app.veltevan.support.Browsing.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import app.veltevan.R;
import app.veltevan.core.CustomViewPager;
import app.veltevan.core.MySession;
import app.veltevan.modules.authentication.registration.RegisterActivity;
import app.veltevan.modules.authentication.ui.AuthRequiredActivity;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.repo.database.AppDataBase;
import app.veltevan.repo.model.Category;
import app.veltevan.repo.model.PromotedListingCategory;
import app.veltevan.sharedviewmodels.ProfileViewModel;
import app.veltevan.support.Accounts;
import app.veltevan.support.Screen;
import app.veltevan.support.Sellers;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;
import zw.co.c2.gloo.auth.GlooAuthManager;

/**
 * The home tab: the feed's sections and promotion from home/v2/list, the links that open their
 * lists, the promotion categories it keeps, and the "Start selling" card with its prompts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void seed() {
        // The seeded listing is given to the user that store.findUser returns for 0771000001, and
        // open() depends on its title showing up in the feed.
        Store store = TestServer.start().store();
        Store.Listing l = new Store.Listing();
        l.Title = "Brass floor lamp";
        l.StartingPrice = 10;
        l.Duration = 1;
        store.addListing(store.findUser("0771000001"), l);
    }

    @Before
    public void signedOut() {
        // Reset comes before logOut, so each test, including the signed-out "Start selling" case,
        // begins with no session.
        Accounts.freshProcess();
        GlooAuthManager.logOut();
    }

    @Rule
    public final TestRule screens = Social.closing();

    private MainActivity open() {
        MainActivity activity = Social.open(MainActivity.class, null);
        // Once the seeded title is on screen, the feed has loaded and been bound, so headers,
        // promotion banners and the info card exist before any test looks them up.
        TestServer.waitFor(() -> Screen.texts(activity).contains("Brass floor lamp"));
        return activity;
    }

    /**
     * The assertions read LISTINGS_LIST_MODE_EXTRA on the intent returned here to tell which list
     * a tap would open.
     */
    private static Intent next(MainActivity activity) {
        return started(activity, ListingActivity.class);
    }

    @Test
    public void theSectionsAndThePromotionOpenTheirLists() {
        MainActivity activity = open();
        assertTrue(Screen.visibleTexts(activity.findViewById(R.id.main)).containsAll(
                Arrays.asList("SNIPE", "NEW", "SPONSORED", "View all")));

        // The SNIPE section's header action opens the list in ENDING_SOON mode, not in a mode
        // named after the section.
        activity.findViewById(R.id.snipe_header).findViewById(R.id.heading_action).performClick();
        assertEquals("ENDING_SOON", next(activity).getStringExtra("LISTINGS_LIST_MODE_EXTRA"));

        RecyclerView promos = activity.findViewById(R.id.promotionsBannerRecycler);
        // The first banner is the Electronics promotion. It opens in CATEGORY mode, with the
        // Category parcelled through Parceler under CATEGORY_ARG.
        promos.getChildAt(0).performClick();
        Intent promo = next(activity);
        assertEquals("CATEGORY", promo.getStringExtra("LISTINGS_LIST_MODE_EXTRA"));
        assertEquals("Electronics", ((Category) Parcels.unwrap(promo.getParcelableExtra("CATEGORY_ARG"))).realmGet$Title());

        activity.findViewById(R.id.browse_auctions_tv).performClick();
        assertEquals("AUCTIONS", next(activity).getStringExtra("LISTINGS_LIST_MODE_EXTRA"));

        EditText search = activity.findViewById(R.id.searchEt);
        search.setText("lamp");
        // Firing IME_ACTION_SEARCH on the field submits the query the way the keyboard's search
        // key would, and the text travels as QUERY_ARG.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = next(activity);
        assertEquals("SEARCH", results.getStringExtra("LISTINGS_LIST_MODE_EXTRA"));
        assertEquals("lamp", results.getStringExtra("QUERY_ARG"));

        activity.findViewById(R.id.browse_all_tv).performClick();
        // "Browse all" switches the pager to page 1 rather than starting an activity, so the test
        // waits on the pager index instead of an intent.
        TestServer.waitFor(() -> ((CustomViewPager) activity.findViewById(R.id.pager)).getCurrentItem() == 1);

        // The promotion categories are kept for the promote screen's choices.
        TestServer.waitFor(() -> AppDataBase.get().where(PromotedListingCategory.class).findAll().size() == 2);
    }

    /** A feed without a title for its sponsored listings shows them under "Sponsored". */
    @Test
    public void sponsoredListingsWithoutATitleShowUnderSponsored() throws ReflectiveOperationException {
        Store store = TestServer.start().store();
        // The Store's private sponsoredTitle is nulled by reflection so the feed goes out without
        // a title. The finally block puts the saved value back because the Store is shared with
        // the other tests in the class.
        Field title = Store.class.getDeclaredField("sponsoredTitle");
        title.setAccessible(true);
        Object kept = title.get(store);
        title.set(store, null);
        try {
            MainActivity activity = open();
            assertTrue(Screen.visibleTexts(activity.findViewById(R.id.main)).contains("SPONSORED"));
        } finally {
            title.set(store, kept);
        }
    }

    @Test
    public void startSellingAsksASignedOutUserToSignIn() {
        MainActivity activity = open();
        startSelling(activity);
        // Only the call to started matters here; the Intent it returns is not used.
        started(activity, AuthRequiredActivity.class);
    }

    @Test
    public void startSellingAsksForTheRegistrationFeeThenOpensTheListingsTab() {
        // Registers an unpaid user through ProfileViewModel. The phone number ends in
        // System.nanoTime() % 1000000, for example 0782 followed by 345678, so the number differs
        // from run to run.
        new ProfileViewModel().sendRegistration("Nyasha", "Unpaid", "0782" + System.nanoTime() % 1000000, "", "1234", "");
        // A non-null session user means registration has completed, and only then is the home tab
        // opened.
        TestServer.waitFor(() -> MySession.getMyUser() != null);
        MainActivity activity = open();
        startSelling(activity);
        Intent payment = started(activity, RegisterActivity.class);
        assertTrue(payment.hasExtra("PAYMENT"));
        // Closing every screen lets the paid seller's run begin with a new MainActivity.
        Social.closeAll();

        // Registration paid: the card opens the Listings tab.
        Sellers.signIn("Farai", false);
        MainActivity paid = open();
        startSelling(paid);
        // For a paid seller, the card moves the pager to page 2 instead of starting an activity.
        TestServer.waitFor(() -> ((CustomViewPager) paid.findViewById(R.id.pager)).getCurrentItem() == 2);
    }

    private static void startSelling(MainActivity activity) {
        View card = activity.findViewById(R.id.infoView1);
        // The card's prompt is checked before its action is clicked, so a different card in
        // infoView1 fails the test here.
        assertTrue(Screen.visibleTexts(card).contains("Want to earn some extra money?"));
        card.findViewById(R.id.info_action).performClick();
        TestServer.waitFor(() -> true);
    }
}
