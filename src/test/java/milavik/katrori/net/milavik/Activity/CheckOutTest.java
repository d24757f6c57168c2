/*
 * Robolectric tests for checkout that run the whole path from the main form through search and
 * offer details to CheckOutActivity, for one adult and one child. They fill each passenger's form
 * through its views and date dialogs. The bookings stored for the test's email are then read back
 * from the test server to confirm what was posted.
 */
package milavik.katrori.net.milavik.Activity;

import static milavik.katrori.net.milavik.TestSupport.row;
import static milavik.katrori.net.milavik.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import milavik.katrori.net.milavik.R;
import milavik.katrori.net.milavik.Register_and_Login.RegisterAndLoginActivity;
import milavik.katrori.net.milavik.SessionManager.UserSessionManager;
import milavik.katrori.net.milavik.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CheckOutTest {

    private final String email = UUID.randomUUID() + "@example.com";

    @Before
    public void startServer() throws Exception {
        TestSupport.startServer();
        // Needs the server running, hence this order.
        TestSupport.register(email);
    }

    /** From the app's start: one adult and one child, TIA to LHR one way, the cheapest offer, Proceed. */
    private static CheckOutActivity checkout() throws Exception {
        // fillForm confirms one adult. The second passenger dialog then adds one child before OK,
        // giving two passenger forms at checkout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.fillForm(main, false);
        main.findViewById(R.id.editTextPassengers).performClick();
        MainActivityTest.latestDialog().findViewById(R.id.buttonPlusChildren).performClick();
        MainActivityTest.close(MainActivityTest.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        main.findViewById(R.id.buttonSearch).performClick();

        SearchActivity search = (SearchActivity) TestSupport.open(shadowOf(main).getNextStartedActivity());
        final RecyclerView offers = (RecyclerView) search.findViewById(R.id.recyclerView);
        // The offer list is filled asynchronously, so the first row exists only once an adapter is
        // set.
        waitUntil(() -> offers.getAdapter() != null);
        row(offers, 0).performClick();
        OneWayDetailsActivity details = (OneWayDetailsActivity) TestSupport.open(shadowOf(search).getNextStartedActivity());
        details.findViewById(R.id.buttonProceedBook).performClick();
        return (CheckOutActivity) TestSupport.open(shadowOf(details).getNextStartedActivity());
    }

    /**
     * Picks 31 January of the given year in the field's DatePickerDialog. Idling the main looper
     * lets the dialog's callbacks update the field before the next step.
     */
    private static void pickDate(View form, int fieldId, int year) {
        form.findViewById(fieldId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 is January. For example, year 2000 becomes
        // "2000-01-31" in the stored booking.
        dialog.updateDate(year, 0, 31);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills every passenger's form, the first name of each given. */
    private static void fill(CheckOutActivity checkout, String... firstNames) {
        LinearLayout forms = (LinearLayout) checkout.findViewById(R.id.linearLayoutPassengers);
        // The layout holds one child more than there are passengers. The loop reads forms from
        // index 1, skipping the first child: two names mean three children.
        assertEquals(firstNames.length + 1, forms.getChildCount());
        for (int i = 0; i < firstNames.length; i++) {
            View form = forms.getChildAt(i + 1);
            ((EditText) form.findViewById(R.id.editTextTitle)).setText("Ms");
            ((EditText) form.findViewById(R.id.editTextFirstName)).setText(firstNames[i]);
            ((EditText) form.findViewById(R.id.editTextLastName)).setText("Doe");
            ((EditText) form.findViewById(R.id.editTextNationality)).setText("Albanian");
            ((EditText) form.findViewById(R.id.editTextGender)).setText("F");
            ((EditText) form.findViewById(R.id.editTextPassport)).setText("BA12" + i);
            // Each passenger gets different values: birthdays in 1990 and 2000, passport ids
            // "BA120" and "BA121".
            pickDate(form, R.id.editTextBirthday, 1990 + 10 * i);
            pickDate(form, R.id.editTextExpiryDate, 2030);
        }
    }

    private String bookings() throws Exception {
        // Asks the test server for every booking stored under this test's email.
        return TestSupport.call("GET", "tickets?email=" + email, null);
    }

    @Test
    public void bookingTwoPassengersStoresItForTheSignedInUser() throws Exception {
        // A session must exist before Book, otherwise checkout opens the login screen instead of
        // posting.
        new UserSessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession("Ana", email);
        CheckOutActivity checkout = checkout();
        // The total for the adult and the child, with the euro sign and a backspace character
        // before the amount.
        assertEquals("\u20ac\b496.00", ((TextView) checkout.findViewById(R.id.textViewTotalPrice)).getText().toString());
        LinearLayout forms = (LinearLayout) checkout.findViewById(R.id.linearLayoutPassengers);
        // The form at index 2 belongs to the child, labelled "Child 1".
        assertEquals("Child 1", ((TextView) forms.getChildAt(2).findViewById(R.id.textViewPassengerType)).getText().toString());
        fill(checkout, "Ana", "Ben");
        checkout.findViewById(R.id.buttonBook).performClick();
        // Checkout finishes only after the booking is accepted, so the stored list can be read
        // afterwards.
        waitUntil(checkout::isFinishing);
        assertEquals(TicketsActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());

        JSONArray stored = new JSONArray(bookings());
        assertEquals(1, stored.length());
        JSONObject booking = stored.getJSONObject(0);
        assertEquals("oneway", booking.getString("type"));
        assertEquals("496.00", booking.getString("total_price"));
        assertEquals("LHR", booking.getString("destination_outbound"));
        JSONArray passengers = booking.getJSONArray("passenger");
        assertEquals(2, passengers.length());
        // The second stored passenger carries the second form's values, so passengers keep their
        // form order.
        assertEquals("Ben", passengers.getJSONObject(1).getString("first_name"));
        assertEquals("2000-01-31", passengers.getJSONObject(1).getString("birthday"));
        assertEquals("BA121", passengers.getJSONObject(1).getString("passport_id"));
    }

    @Test
    public void anEmptyFieldGivesTheToastAndPostsNothing() throws Exception {
        new UserSessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession("Ana", email);
        CheckOutActivity checkout = checkout();
        fill(checkout, "Ana", "");
        checkout.findViewById(R.id.buttonBook).performClick();
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
        // An empty JSON array shows that the blank first name stopped the booking before anything
        // reached the server.
        assertEquals("[]", bookings());
    }

    @Test
    public void withNobodySignedInBookOpensRegisterAndLogin() throws Exception {
        CheckOutActivity checkout = checkout();
        fill(checkout, "Ana", "Ben");
        checkout.findViewById(R.id.buttonBook).performClick();
        assertEquals(RegisterAndLoginActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
        // With no session, Book opens the login screen and leaves checkout open, so the filled
        // forms are not lost.
        assertFalse(checkout.isFinishing());
    }
}
