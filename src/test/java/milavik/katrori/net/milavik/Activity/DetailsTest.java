/*
 * Robolectric tests that open the offer details screens and the booked ticket details screens
 * directly. Each gets an intent carrying Gson's JSON of real OneWayTicket, RoundTripTicket or
 * MyTickets objects, built from leg objects made here. They check how many rows each list shows
 * and in what order, which currency sign is shown, what Proceed hands to checkout, and that a
 * ticket missing its flights or passengers closes its screen.
 */
package milavik.katrori.net.milavik.Activity;

import static milavik.katrori.net.milavik.TestSupport.row;
import static milavik.katrori.net.milavik.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;

import milavik.katrori.net.milavik.Model.MyTickets;
import milavik.katrori.net.milavik.Model.OneWayTicket;
import milavik.katrori.net.milavik.Model.RoundTripTicket;
import milavik.katrori.net.milavik.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The offer and ticket details screens, opened with what the lists hand them: Gson's form of the
 * real models.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * One flight leg with the keys the detail rows read. Airport names are the IATA code plus "
     * airport", and type is "" for offers or "outbound"/"inbound" for booked tickets.
     */
    private static JSONObject leg(String from, String to, String date, String type) throws JSONException {
        return new JSONObject()
                .put("departure_airport_iata", from).put("arrival_airport_iata", to)
                .put("departure_airport", from + " airport").put("arrival_airport", to + " airport")
                .put("departure_time", "06:10").put("arrival_time", "08:00")
                .put("departure_date", date).put("arrival_date", date)
                .put("duration", "1h 50m").put("carrier", "Austrian Airlines").put("carrier_iata", "OS")
                .put("flight_number", "OS848").put("type", type);
    }

    /**
     * Origin and destination are taken from the first and last legs, and the stops count is the
     * legs minus one. For example, two legs give "1", and a single leg gives "0".
     */
    private static OneWayTicket ticket(JSONArray legs) throws JSONException {
        JSONObject first = legs.getJSONObject(0);
        JSONObject last = legs.getJSONObject(legs.length() - 1);
        return new OneWayTicket(first.getString("departure_airport_iata"), last.getString("arrival_airport_iata"), "06:10", "11:35",
                "496.00", "5h 25m", String.valueOf(legs.length() - 1), "Austrian Airlines", legs,
                first.getString("departure_airport"), last.getString("arrival_airport"), "2027-03-10", "2027-03-10", "OS", "OS848");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass points any plain intent at the screen under test, and setup runs the lifecycle
        // through to resumed so the lists are bound.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private static String price(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textViewTotalPrice)).getText().toString();
    }

    @Test
    public void oneWayDetailsListEveryLegWithTheEuroPriceAndProceedToCheckout() throws Exception {
        JSONArray legs = new JSONArray().put(leg("TIA", "VIE", "2027-03-10", "")).put(leg("VIE", "LHR", "2027-03-10", ""));
        String json = new Gson().toJson(ticket(legs));
        OneWayDetailsActivity details = open(OneWayDetailsActivity.class,
                new Intent().putExtra("onewayTicket", json).putExtra("totalPrice", "496.00"));

        RecyclerView rows = list(details, R.id.recyclerViewOneWay);
        // One row per leg, with no extra header or passenger rows for an offer.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(texts(row(rows, 1)).contains("VIE airport"));
        // The row's date text starts with the day, 10, followed by a space.
        assertTrue(texts(row(rows, 1)).contains("10 "));
        // No currency preference is stored in this test, and the price shows the euro sign.
        assertEquals("\u20ac\b496.00", price(details));

        details.findViewById(R.id.buttonProceedBook).performClick();
        Intent checkout = shadowOf(details).getNextStartedActivity();
        assertEquals(CheckOutActivity.class.getName(), checkout.getComponent().getClassName());
        // Proceed passes the same JSON on unchanged, so checkout sends the server exactly what the
        // list gave.
        assertEquals(json, checkout.getStringExtra("ticketForServer"));
        assertEquals("496.00", checkout.getStringExtra("totalPricePay"));
    }

    @Test
    public void roundTripDetailsListOutboundThenInboundLegsWithTheDollarPrice() throws Exception {
        // The currency preference must be in "myPrefs" before the screen opens for the dollar sign
        // to appear.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putString("currency", "USD").commit();
        OneWayTicket outbound = ticket(new JSONArray().put(leg("TIA", "FCO", "2027-03-10", "")));
        OneWayTicket inbound = ticket(new JSONArray().put(leg("FCO", "VIE", "2027-03-15", "")).put(leg("VIE", "TIA", "2027-03-15", "")));
        String json = new Gson().toJson(new RoundTripTicket(Collections.singletonList(outbound), Collections.singletonList(inbound), "300.00"));
        RoundTripDetailsActivity details = open(RoundTripDetailsActivity.class,
                new Intent().putExtra("roundTripTicket", json).putExtra("totalPrice", "300.00"));

        RecyclerView rows = list(details, R.id.recyclerViewRoundTrip);
        // One outbound leg plus two inbound legs give three rows, outbound first.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(texts(row(rows, 0)).startsWith("Outbound\nTIA"));
        assertTrue(texts(row(rows, 2)).startsWith("Inbound\nVIE"));
        assertEquals("$\b300.00", price(details));

        details.findViewById(R.id.buttonProceedBook).performClick();
        assertEquals(json, shadowOf(details).getNextStartedActivity().getStringExtra("ticketForServer"));
    }

    /**
     * A booked ticket with one passenger whose fields appear in the passenger row. The type string
     * and the inbound legs choose the one-way or round-trip form.
     */
    private static MyTickets booked(String type, JSONArray outbound, JSONArray inbound) throws JSONException {
        JSONArray passengers = new JSONArray().put(new JSONObject().put("first_name", "Ana").put("last_name", "Doe")
                .put("gender", "F").put("birthday", "1990-01-31").put("nationality", "Albanian")
                .put("passport_id", "BA123").put("passport_expiry_date", "2030-05-01"));
        return new MyTickets("TIA", "LHR", "06:10", "11:35", "496.00", "5h 25m", "1", "Austrian Airlines", "EUR", outbound,
                "LHR", "TIA", "12:20", "21:30", "9h 10m", "1", "Austrian Airlines", "EUR", inbound,
                new JSONObject(), new JSONObject(), type, passengers);
    }

    @Test
    public void oneWayTicketDetailsListLegsThenPassengers() throws Exception {
        JSONArray legs = new JSONArray().put(leg("TIA", "VIE", "2027-03-10", "outbound")).put(leg("VIE", "LHR", "2027-03-10", "outbound"));
        // A one-way booking has no inbound legs, so null is passed for them.
        OneWayTicketsDetailsActivity details = open(OneWayTicketsDetailsActivity.class, new Intent()
                .putExtra("onewayTicket", new Gson().toJson(booked("oneway", legs, null)))
                .putExtra("totalPrice", "496.00").putExtra("currency", "EUR"));

        RecyclerView rows = list(details, R.id.recyclerViewOneWayTickets);
        // Two legs then one passenger row make three rows.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(texts(row(rows, 1)).contains("LHR"));
        // The passenger row lists first name, last name, gender, then the birthday starting with
        // its day.
        assertTrue(texts(row(rows, 2)).startsWith("Ana\nDoe\nF\n31 "));
        // This screen takes its sign from the intent's "currency" extra, here EUR.
        assertEquals("\u20ac", ((TextView) details.findViewById(R.id.textViewCurrencySelect)).getText().toString());
    }

    @Test
    public void roundTripTicketDetailsListOutboundAndInboundLegsThenPassengers() throws Exception {
        JSONArray outbound = new JSONArray().put(leg("TIA", "VIE", "2027-03-10", "outbound"));
        JSONArray inbound = new JSONArray().put(leg("LHR", "VIE", "2027-03-15", "inbound")).put(leg("VIE", "TIA", "2027-03-15", "inbound"));
        RoundTripTicketsDetailsActivity details = open(RoundTripTicketsDetailsActivity.class, new Intent()
                .putExtra("roundTripTicket", new Gson().toJson(booked("roundtrip", outbound, inbound)))
                .putExtra("totalPrice", "992.00").putExtra("currency", "USD"));

        RecyclerView rows = list(details, R.id.recyclerViewRoundTripTickets);
        // One outbound leg, two inbound legs and one passenger give four rows in that order.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertTrue(texts(row(rows, 0)).startsWith("Outbound\nTIA"));
        assertTrue(texts(row(rows, 1)).startsWith("Inbound\nLHR"));
        assertTrue(texts(row(rows, 2)).startsWith("Inbound\nVIE"));
        assertTrue(texts(row(rows, 3)).startsWith("Ana\nDoe"));
        assertEquals("$", ((TextView) details.findViewById(R.id.textViewCurrencySelect)).getText().toString());
    }

    @Test
    public void aTicketThatCannotBeReadWholeClosesItsScreenWithTheMessage() throws Exception {
        // An empty JSON object has no flights at all.
        Activity noFlights = open(OneWayDetailsActivity.class, new Intent().putExtra("onewayTicket", "{}").putExtra("totalPrice", "496.00"));
        JSONArray legs = new JSONArray().put(leg("TIA", "VIE", "2027-03-10", "outbound"));
        JSONObject ticket = new JSONObject(new Gson().toJson(booked("roundtrip", legs, new JSONArray())));
        // Dropping the mPassenger entry from Gson's form leaves a round trip that has flights but
        // no passenger list.
        ticket.remove("mPassenger");
        Activity noPassengers = open(RoundTripTicketsDetailsActivity.class, new Intent()
                .putExtra("roundTripTicket", ticket.toString()).putExtra("totalPrice", "992.00").putExtra("currency", "USD"));

        for (Activity details : new Activity[] {noFlights, noPassengers}) {
            assertTrue(details.isFinishing());
        }
        // Toasts replace one another, so only the latest message is checked here; both screens
        // must already be finishing.
        assertEquals("This ticket could not be read", ShadowToast.getTextOfLatestToast());
    }
}
