package milavik.katrori.net.milavik.Activity;

import static milavik.katrori.net.milavik.TestSupport.row;
import static milavik.katrori.net.milavik.TestSupport.texts;
import static milavik.katrori.net.milavik.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import milavik.katrori.net.milavik.Model.ModelService;
import milavik.katrori.net.milavik.Model.OneWayTicket;
import milavik.katrori.net.milavik.Model.RoundTripTicket;
import milavik.katrori.net.milavik.R;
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

import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    /**
     * JUnit makes a new instance for each test, so each test registers a new address. The server
     * answers 409 to a repeated email and keys bookings by email, so this keeps one test's
     * bookings out of another's.
     */
    private final String email = UUID.randomUUID() + "@example.com";

    @Before
    public void signIn() throws Exception {
        TestSupport.startServer();
        TestSupport.register(email);
        // Signs in by writing the session directly rather than going through the login screen.
        new UserSessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession("Ana", email);
    }

    /** The first offer the stand-in finds, in USD, as SearchActivity turns it into tickets. */
    private static JSONObject offer(String query) throws Exception {
        // The server sorts offers by price, so index 0 is the cheapest. currency=USD multiplies
        // every price by the schedule's usd_rate.
        return new JSONArray(TestSupport.call("GET", "flights?" + query + "&adults=1&currency=USD", null)).getJSONObject(0);
    }

    private static OneWayTicket ticket(JSONObject offer, String way) throws Exception {
        // Builds a ticket from one itinerary, "outbound" or "inbound", together with the whole
        // offer's price string.
        return SearchActivity.toTicket(offer.getJSONObject(way), offer.getString("price"));
    }

    private void book(String type, Object ticket, String price) throws Exception {
        String passengers = new Gson().toJson(Collections.singletonList(new ModelService().createPassengers(
                "adult", "Ms", "Ana", "Doe", "1990-01-31", "Albanian", "BA123", "2030-05-01", "F")));
        // The body carries what the server's book route reads. The email must already be
        // registered or the answer is 401. type "roundtrip" makes the server take element 0 of the
        // ticket's outbound and inbound lists. Any other type treats the ticket as a single
        // itinerary.
        JSONObject booking = new JSONObject().put("email", email).put("type", type).put("currency", "USD").put("total_price", price)
                .put("ticket", new JSONObject(new Gson().toJson(ticket))).put("passengers", new JSONArray(passengers));
        // The server puts each new booking at the front of the user's list, so the last one made
        // is listed first.
        TestSupport.call("POST", "tickets", booking.toString());
    }

    private static TicketsActivity ticketsTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tickets);
        // Selecting the tickets item makes MainActivity start another screen. That intent is taken
        // from the shadow and opened.
        return (TicketsActivity) TestSupport.open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bookedTripsAreListedAndTheRoundTripOpensItsLegsThenPassengers() throws Exception {
        JSONObject oneWay = offer("origin=TIA&destination=LHR&departureDate=2027-03-10");
        book("oneway", ticket(oneWay, "outbound"), oneWay.getString("price"));
        JSONObject roundTrip = offer("origin=TIA&destination=FCO&departureDate=2027-03-10&returnDate=2027-03-15");
        book("roundtrip", new RoundTripTicket(Collections.singletonList(ticket(roundTrip, "outbound")),
                Collections.singletonList(ticket(roundTrip, "inbound")), roundTrip.getString("price")), roundTrip.getString("price"));

        TicketsActivity tickets = ticketsTab();
        final RecyclerView list = (RecyclerView) tickets.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is the round trip because it was booked second.
        String newest = texts(row(list, 0));
        assertTrue(newest, newest.startsWith("TIA\n07:30\nFCO\n09:05\n") && newest.contains("FCO\n10:30\nTIA\n") && newest.endsWith("$\n170.64\n"));
        String oldest = texts(row(list, 1));
        assertTrue(oldest, oldest.startsWith("TIA\n06:10\nLHR\n11:35\n") && oldest.endsWith("$\b\n267.84\n"));

        row(list, 0).performClick();
        RoundTripTicketsDetailsActivity details = (RoundTripTicketsDetailsActivity) TestSupport.open(shadowOf(tickets).getNextStartedActivity());
        RecyclerView rows = (RecyclerView) details.findViewById(R.id.recyclerViewRoundTripTickets);
        // Three rows: the outbound trip, the inbound trip and the single passenger booked above.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(texts(row(rows, 0)).startsWith("Outbound\nTIA\nTirana International Airport"));
        assertTrue(texts(row(rows, 1)).startsWith("Inbound\nFCO\nRome Fiumicino Airport"));
        assertTrue(texts(row(rows, 2)).startsWith("Ana\nDoe\nF\n"));
    }

    @Test
    public void aUserWithNoBookingsSeesTheMessage() throws Exception {
        // The fresh user has no bookings, so the server returns an empty array for this email.
        final TextView message = (TextView) ticketsTab().findViewById(R.id.textViewMessage);
        waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("You have no bookings yet", message.getText().toString());
    }
}
