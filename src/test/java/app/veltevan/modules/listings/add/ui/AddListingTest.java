/*
 * Walks the add-listing wizard on ListingActivity, opened through ADD_EXTRA with storage and
 * location permissions already granted. Each step is driven by clicks, and idle() drains the main
 * looper afterwards so fragments, dialogs and adapters have settled before the next lookup.
 * pickPlace and pickPhoto deal with screens outside the wizard: they take the intent the click
 * started and hand a result back through receiveResult, as the system would. The tests then look
 * up the seller's listing in the shared Store to check what listings/add received, or to confirm
 * that nothing was stored.
 */
package app.veltevan.modules.listings.add.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import com.google.android.libraries.places.compat.ui.PlacePickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import app.veltevan.R;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.modules.subscription.ui.SubscriptionPaymentRequiredActivity;
import app.veltevan.support.Screen;
import app.veltevan.support.Sellers;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * Adding a listing through the wizard: details (the place picker, the categories picker), a
 * photo from the gallery, the time lines, listings/add, then the Boost-or-Close choice.
 */
@RunWith(RobolectricTestRunner.class)
public class AddListingTest {

    /** A 1x1 picture. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private static Store store;

    @BeforeClass
    public static void startBackend() {
        store = TestServer.start().store();
    }

    @Rule
    public final TestRule screens = Social.closing();

    @Test
    public void addsAThreeHourAuctionWithAPhotoThenOffersTheBoost() {
        // The added listing is later found by comparing its User with this seller reference.
        Store.User seller = Sellers.signIn("Rudo", true);
        ListingActivity activity = open();

        // Details, with the place picked on the Places stand-in.
        type(activity, R.id.titleET, "Green bicycle");
        type(activity, R.id.descriptionET, "Ladies bicycle, 21 gears");
        pickPlace(activity, "Borrowdale", "-17.75", "31.08");
        assertEquals("Borrowdale", text(activity, R.id.locationView));

        // The categories table starts empty: the picker fetches them once and shows them.
        activity.findViewById(R.id.categoryView).performClick();
        // The picker fetches the categories from the server, so the test waits until the recycler
        // has bound rows.
        TestServer.waitFor(() -> recycler(activity, R.id.categoriesRecycler).getChildCount() > 0);
        findRow(recycler(activity, R.id.categoriesRecycler), "Vehicles").performClick();
        // Picking a category closes the picker on a looper turn, and only then does categoryView
        // show the choice.
        idle();
        assertEquals("Vehicles", text(activity, R.id.categoryView));
        activity.findViewById(R.id.nextBtn).performClick();
        idle();

        // Media: one photo from the gallery, sent as base64.
        RecyclerView media = recycler(activity, R.id.mediaRecycler);
        pickPhoto(activity, media);
        // The media adapter holds the photo plus the add tile, so a count of 2 means one photo was
        // taken.
        TestServer.waitFor(() -> media.getAdapter().getItemCount() == 2);
        activity.findViewById(R.id.nextBtn).performClick();
        idle();

        // Time lines: start date, auction of 3 hours, prices, currency.
        activity.findViewById(R.id.startDateView).performClick();
        // The start date opens a date dialog and then a time dialog, and "done" on each accepts
        // its preset value.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.time_done).performClick();
        ((Spinner) activity.findViewById(R.id.durationSpinner)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.currencySpinner)).setSelection(2);
        // The reserve price is typed before the starting price; the server stores the US$ currency
        // from spinner position 2.
        type(activity, R.id.reservePriceEt, "40");
        type(activity, R.id.startingPriceEt, "15");
        activity.findViewById(R.id.submitBtn).performClick();
        // BOOST appears in the feedback view only after listings/add has succeeded.
        TestServer.waitFor(() -> Screen.texts(activity).contains("BOOST"));

        // get() throws if the seller has no listing, which fails the test.
        Store.Listing added = store.listings.values().stream().filter(l -> l.User == seller).findFirst().get();
        assertEquals("Green bicycle", added.Title);
        assertEquals("Vehicles", added.Category.Title);
        assertEquals("Borrowdale", added.Location);
        assertEquals(-17.75, added.Latitude, 0.001);
        assertEquals("US$", added.Currency);
        assertEquals(1, added.Photos.size());
        // An hour-based auction goes out in DurationMinutes.
        assertEquals(180, added.DurationMinutes);
        // With DurationMinutes set to 180, Duration stays 0.
        assertEquals(0, added.Duration);

        // BOOST opens the boost screen for the new listing, with the fee the server gave.
        activity.findViewById(R.id.gloo_feedback_btn1).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        Intent boost = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals(added.Id, boost.getLongExtra("ListingId", 0));
        // BoostFee is read with a default of 0, so any value other than 2.0 fails the test, and so
        // does a missing extra.
        assertEquals(2.0, boost.getDoubleExtra("BoostFee", 0), 0.001);
        // Starting the boost screen also finishes the wizard.
        assertTrue(activity.isFinishing());
    }

    /**
     * Each step keeps the user on it until its input is there, and a refusal from listings/add is
     * shown with submit enabled again.
     */
    @Test
    public void stepsHoldBackIncompleteInputAndShowTheServersRefusal() {
        Store.User seller = Sellers.signIn("Farai", true);
        ListingActivity activity = open();
        type(activity, R.id.titleET, "Old radio");
        type(activity, R.id.descriptionET, "Works");
        activity.findViewById(R.id.nextBtn).performClick();
        idle();
        // The location check stops the details step, even though title and description are filled
        // in.
        assertTrue(Screen.texts(activity).contains("Please select a location"));

        pickPlace(activity, "Avondale", "-17.8", "31.03");
        activity.findViewById(R.id.nextBtn).performClick();
        idle();
        // A second Next on the media step, with no photo yet, brings up the image warning.
        activity.findViewById(R.id.nextBtn).performClick();
        idle();
        assertTrue(Screen.texts(activity).contains("Please select at least one image"));
        pickPhoto(activity, recycler(activity, R.id.mediaRecycler));
        TestServer.waitFor(() -> recycler(activity, R.id.mediaRecycler).getAdapter().getItemCount() == 2);
        activity.findViewById(R.id.nextBtn).performClick();
        idle();

        activity.findViewById(R.id.submitBtn).performClick();
        idle();
        // Submit with no start date is stopped on the device, and the server never sees the
        // listing.
        assertTrue(Screen.texts(activity).contains("Please select a start date"));

        // No category was picked: the server refuses the listing.
        activity.findViewById(R.id.startDateView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.time_done).performClick();
        ((Spinner) activity.findViewById(R.id.durationSpinner)).setSelection(5);
        type(activity, R.id.reservePriceEt, "20");
        type(activity, R.id.startingPriceEt, "5");
        activity.findViewById(R.id.submitBtn).performClick();
        // Without a category the server refuses the listing, and its message is shown on the
        // time-lines step.
        TestServer.waitFor(() -> Screen.texts(activity).contains("Please choose a category"));
        assertTrue(activity.findViewById(R.id.submitBtn).isEnabled());
        // Nothing was stored for this seller.
        assertTrue(store.listings.values().stream().noneMatch(l -> l.User == seller));
    }

    /**
     * Without a paid subscription the wizard does not open: the subscription prompt does.
     */
    @Test
    public void anUnpaidSellerGetsTheSubscriptionPromptInsteadOfTheWizard() {
        Sellers.signIn("Tapiwa", false);
        ListingActivity activity = open();
        // The subscription check runs when the activity opens, so the first intent it starts is
        // the prompt.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscriptionPaymentRequiredActivity.class.getName(), next.getComponent().getClassName());
        // A null titleET shows the wizard's views were never inflated.
        assertNull(activity.findViewById(R.id.titleET));
    }

    private static ListingActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted on the application before the activity starts, so no runtime
        // request interrupts the wizard.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The ADD_EXTRA extra is what puts ListingActivity into the wizard.
        Intent intent = new Intent(app, ListingActivity.class).putExtra("ADD_EXTRA", "-");
        ListingActivity activity = Social.open(ListingActivity.class, intent);
        idle();
        return activity;
    }

    /** Picks a place on the Places stand-in and hands its result back, as the system would. */
    static void pickPlace(Activity activity, String name, String latitude, String longitude) {
        activity.findViewById(R.id.locationView).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        PlacePickerActivity picker = Social.open(PlacePickerActivity.class, pick);
        // The place form is read by child position: children 1 to 3 are name, latitude and
        // longitude, and child 4 submits, so a change in view order breaks this helper.
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(name);
        ((EditText) form.getChildAt(2)).setText(latitude);
        ((EditText) form.getChildAt(3)).setText(longitude);
        form.getChildAt(4).performClick();
        // Robolectric does not pass a result between activities on its own, so the picker's result
        // code and intent are handed to the wizard here.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Taps the add tile, chooses Gallery and hands back a picture picked there. */
    static void pickPhoto(Activity activity, RecyclerView media) {
        // The add tile is the recycler's last child.
        media.getChildAt(media.getChildCount() - 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The gallery intent is taken so its result can be sent back to the same request.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        File picture = new File(activity.getCacheDir(), "picked.png");
        // The picture is written to the cache directory, and its file Uri is returned as the pick
        // result's data.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(Base64.getDecoder().decode(PNG));
        } catch (Exception e) {
            // An I/O failure becomes an AssertionError and fails the test.
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
    }

    static View findRow(ViewGroup list, String title) {
        // Only the rows the RecyclerView has laid out are scanned, so a title that has not been
        // bound yet counts as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.visibleTexts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in the list");
    }

    static RecyclerView recycler(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        // idle runs the tasks due on the main looper now; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
