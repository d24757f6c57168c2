/*
 * Robolectric tests of MainActivity's search form, driven by taps on its fields, dialogs and
 * airport picker screens. They check the passenger count limits, the return-date field, the
 * blank-field toast and the query each search starts. They also cover dates kept across a recreate
 * and Albanian text. The package-level helpers pickAirport, fillForm, latestDialog and close are
 * reused by the account and checkout tests to reach the search results.
 */
package milavik.katrori.net.milavik.Activity;

import static milavik.katrori.net.milavik.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import milavik.katrori.net.milavik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A new activity is built for each test in setUp, so counts and fields never carry over
     * between tests.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog latestDialog() {
        // The form's dialogs are support-library AlertDialogs, so the latest dialog is cast to
        // that type.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int buttonId, int times) {
        for (int i = 0; i < times; i++) {
            dialog.findViewById(buttonId).performClick();
        }
    }

    private static String count(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void close(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs the dialog's posted click and dismiss work, so the form
        // field is updated before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field, picks the airport at the position in the picker, and hands it back. */
    static void pickAirport(MainActivity main, int fieldId, Class<?> picker, int position) {
        main.findViewById(fieldId).performClick();
        // The tap starts the picker for a result. Robolectric also records that start in the plain
        // started-activity queue.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // That queued start is drained here, so a later getNextStartedActivity returns the search
        // screen and not this picker.
        shadowOf(main).getNextStartedActivity();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        // asSubclass requires the picker class to be FromActivity or a subclass of it, which
        // covers ToActivity as well.
        FromActivity list = (FromActivity) Robolectric.buildActivity(picker.asSubclass(FromActivity.class), started.intent).setup().get();
        row((RecyclerView) list.findViewById(R.id.recyclerView), position).performClick();
        assertTrue(list.isFinishing());
        // Hands the picker's result code and intent back to MainActivity, as the platform would
        // when the picker finishes.
        shadowOf(main).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Fills the whole form by taps: TIA to LHR on 10 March 2027 (back on the 15th), one adult. */
    static void fillForm(MainActivity main, boolean roundTrip) {
        if (roundTrip) {
            main.findViewById(R.id.buttonRoundTrip).performClick();
        }
        // Position 0 in the origin list is Tirana [TIA] and position 7 in the destination list is
        // Heathrow [LHR], as airportPickersFillOriginAndDestination checks.
        pickAirport(main, R.id.editTextOrigin, FromActivity.class, 0);
        pickAirport(main, R.id.editTextDestination, ToActivity.class, 7);
        main.findViewById(R.id.editTextDepartureDate).performClick();
        AlertDialog dates = latestDialog();
        ((DatePicker) dates.findViewById(R.id.datePickerDeparture)).updateDate(2027, 2, 10);
        ((DatePicker) dates.findViewById(R.id.datePickerReturn)).updateDate(2027, 2, 15);
        close(dates, DialogInterface.BUTTON_POSITIVE);
        main.findViewById(R.id.editTextPassengers).performClick();
        // Confirming the untouched passenger dialog writes the default of one adult into the
        // field.
        close(latestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void passengerDialogKeepsCountsInRangeAndOnlyOkWritesTheSum() {
        activity.findViewById(R.id.editTextPassengers).performClick();
        AlertDialog dialog = latestDialog();
        // Minus at one adult leaves the count at 1, so adults cannot go below one.
        press(dialog, R.id.buttonMinusAdults, 1);
        assertEquals("1", count(dialog, R.id.textViewAdults));
        // Ten taps cap adults and children at 9. Infants stay at 0 on minus and then reach 1, so
        // OK writes 9 + 9 + 1 = 19.
        press(dialog, R.id.buttonPlusAdults, 10);
        press(dialog, R.id.buttonPlusChildren, 10);
        press(dialog, R.id.buttonMinusInfants, 1);
        press(dialog, R.id.buttonPlusInfants, 1);
        assertEquals("9", count(dialog, R.id.textViewAdults));
        assertEquals("9", count(dialog, R.id.textViewChildren));
        assertEquals("1", count(dialog, R.id.textViewInfants));
        close(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("19 Passengers", text(R.id.editTextPassengers));

        activity.findViewById(R.id.editTextPassengers).performClick();
        dialog = latestDialog();
        assertEquals("9", count(dialog, R.id.textViewAdults));
        // The dialog reopens with the saved counts. Ten minus taps floor children at 0, and Cancel
        // keeps "19 Passengers".
        press(dialog, R.id.buttonMinusChildren, 10);
        assertEquals("0", count(dialog, R.id.textViewChildren));
        close(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("19 Passengers", text(R.id.editTextPassengers));
    }

    @Test
    public void tripTypeButtonsShowAndHideTheReturnDate() {
        View back = activity.findViewById(R.id.TextINputLayoutBack);
        // One way is the starting trip type, so the return date layout begins GONE.
        assertEquals(View.GONE, back.getVisibility());
        activity.findViewById(R.id.buttonRoundTrip).performClick();
        assertEquals(View.VISIBLE, back.getVisibility());
        activity.findViewById(R.id.buttonOneWay).performClick();
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void searchWithAFieldEmptyShowsTheToastAndStartsNothing() {
        pickAirport(activity, R.id.editTextOrigin, FromActivity.class, 0);
        activity.findViewById(R.id.buttonSearch).performClick();
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
        // Only the origin is filled, so search shows the toast and starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void airportPickersFillOriginAndDestination() {
        pickAirport(activity, R.id.editTextOrigin, FromActivity.class, 0);
        pickAirport(activity, R.id.editTextDestination, ToActivity.class, 7);
        assertEquals("Tirana International Airport [TIA]", text(R.id.editTextOrigin));
        assertEquals("London Heathrow Airport [LHR]", text(R.id.editTextDestination));
    }

    @Test
    public void oneWaySearchStartsSearchActivityWithTheQuery() {
        fillForm(activity, false);
        assertTrue(text(R.id.editTextDepartureDate).startsWith("10 "));
        activity.findViewById(R.id.editTextPassengers).performClick();
        // Both dialogs discard their changes, Cancel the two extra adults and Back the extra
        // child, so the query keeps adults=1.
        press(latestDialog(), R.id.buttonPlusAdults, 2);
        close(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        activity.findViewById(R.id.editTextPassengers).performClick();
        press(latestDialog(), R.id.buttonPlusChildren, 1);
        latestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.buttonSearch).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // currency= is empty because no currency has been chosen in this test.
        assertEquals("origin=TIA&destination=LHR&departureDate=2027-03-10&adults=1&currency=", search.getStringExtra("url"));
    }

    @Test
    public void datesPickedInTiranaSurviveARecreateAndReachTheQuery() {
        TimeZone zone = TimeZone.getDefault();
        // Runs with Tirana as the default time zone and restores the previous one afterwards,
        // since the setting is global to the JVM.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Tirane"));
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            fillForm(controller.get(), false);
            // recreate destroys and rebuilds the activity, so the dates and airports must survive
            // through the saved state to reach the query unchanged.
            MainActivity main = controller.recreate().get();
            main.findViewById(R.id.buttonSearch).performClick();
            assertEquals("origin=TIA&destination=LHR&departureDate=2027-03-10&adults=1&currency=",
                    shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * The device locale is set to Albanian with a Robolectric qualifier. No language is stored in
     * preferences, so the text follows the device.
     */
    @Test
    @Config(qualifiers = "sq")
    public void withNoLanguageChosenTheFormFollowsTheDeviceLanguage() {
        assertEquals("Kërko", text(R.id.buttonSearch));
    }

    @Test
    public void roundTripDatePickerKeepsTheReturnFromPrecedingTheDeparture() {
        activity.findViewById(R.id.buttonRoundTrip).performClick();
        activity.findViewById(R.id.editTextReturnDate).performClick();
        AlertDialog dates = latestDialog();
        assertEquals("OK", dates.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dates.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ((DatePicker) dates.findViewById(R.id.datePickerDeparture)).updateDate(2027, 2, 10);
        DatePicker back = (DatePicker) dates.findViewById(R.id.datePickerReturn);
        back.updateDate(2027, 2, 5);
        // A return date set before the departure is held at the departure day: 5 March becomes 10
        // March.
        assertEquals(10, back.getDayOfMonth());
        back.updateDate(2027, 2, 15);
        close(dates, DialogInterface.BUTTON_POSITIVE);
        assertTrue(text(R.id.editTextDepartureDate).startsWith("10 "));
        assertTrue(text(R.id.editTextReturnDate).startsWith("15 "));
    }

    @Test
    public void roundTripDirectSearchStartsSearchRoundTripActivityWithTheQuery() {
        fillForm(activity, true);
        // Round trip sends returnDate and starts SearchRoundTripActivity, and the Direct checkbox
        // adds nonStop=Direct at the end of the query.
        activity.findViewById(R.id.checkBoxDirect).performClick();
        activity.findViewById(R.id.buttonSearch).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchRoundTripActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("origin=TIA&destination=LHR&departureDate=2027-03-10&returnDate=2027-03-15&adults=1&currency=&nonStop=Direct",
                search.getStringExtra("url"));
    }
}
