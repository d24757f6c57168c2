package milavik.katrori.net.milavik.Activity;

import static milavik.katrori.net.milavik.TestSupport.row;
import static milavik.katrori.net.milavik.TestSupport.texts;
import static milavik.katrori.net.milavik.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import milavik.katrori.net.milavik.R;
import milavik.katrori.net.milavik.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void startServer() throws Exception {
        // startServer only creates a server when none is held, so calling it before every test
        // reuses the running one instead of binding the port again.
        TestSupport.startServer();
    }

    private static <T extends Activity> T search(Class<T> screen, String query) {
        // The screen gets its query as the raw string in the "url" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", query);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView offers(Activity search) throws Exception {
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerView);
        // The adapter appears only after the answer has been handled on the main looper, so
        // waitUntil keeps idling that looper and fails after ten seconds.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps the offer and opens the details screen it starts. */
    private static RecyclerView openDetails(Activity search, RecyclerView list, int listId) throws Exception {
        row(list, 0).performClick();
        // Robolectric records started activities instead of launching them, so the details intent
        // is taken from the shadow and built by TestSupport.open.
        Intent details = shadowOf(search).getNextStartedActivity();
        return (RecyclerView) TestSupport.open(details).findViewById(listId);
    }

    @Test
    public void oneWaySearchListsTheComputedOffersAndOpensTheirLegs() throws Exception {
        // The server multiplies the summed fares by adults plus children, so adults=2 doubles
        // them. An empty currency leaves the rate at 1, since only "USD" selects usd_rate.
        SearchActivity search = search(SearchActivity.class, "origin=TIA&destination=LHR&departureDate=2027-03-10&adults=2&currency=");
        RecyclerView list = offers(search);
        assertEquals(2, list.getAdapter().getItemCount());
        // The server sorts offers by price, lowest first, so row 0 is the cheapest.
        String cheapest = texts(row(list, 0));
        assertTrue(cheapest, cheapest.contains("\u20ac\b496.00") && cheapest.contains("1 Stop") && cheapest.contains("06:10"));
        assertTrue(texts(row(list, 1)).contains("\u20ac\b516.00"));

        RecyclerView legs = openDetails(search, list, R.id.recyclerViewOneWay);
        // Two rows match the one stop shown on the offer, and row 1 is the second leg.
        assertEquals(2, legs.getAdapter().getItemCount());
        assertTrue(texts(row(legs, 1)).contains("London Heathrow Airport"));
    }

    @Test
    public void roundTripSearchListsPairedOffersAndOpensTheirLegs() throws Exception {
        SearchRoundTripActivity search = search(SearchRoundTripActivity.class,
                "origin=TIA&destination=FCO&departureDate=2027-03-10&returnDate=2027-03-15&adults=1&currency=&nonStop=Direct");
        RecyclerView list = offers(search);
        assertEquals(1, list.getAdapter().getItemCount());
        String offer = texts(row(list, 0));
        assertTrue(offer, offer.contains("\u20ac\b158.00") && offer.contains("Direct") && offer.contains("10:30"));

        RecyclerView legs = openDetails(search, list, R.id.recyclerViewRoundTrip);
        assertEquals(2, legs.getAdapter().getItemCount());
        assertTrue(texts(row(legs, 1)).startsWith("Inbound\nFCO"));
    }

    @Test
    public void aRouteWithNoFlightsShowsTheMessage() throws Exception {
        SearchActivity search = search(SearchActivity.class, "origin=TIA&destination=ZRH&departureDate=2027-03-10&adults=1&currency=");
        final TextView message = (TextView) search.findViewById(R.id.textViewMessage);
        // No list fills here, so the wait is on the message's visibility instead of the adapter.
        waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("No flights found for this search", message.getText().toString());
    }

    @Test
    public void aServerThatDoesNotAnswerGivesTheToast() throws Exception {
        // Stopping the server makes the screen's request fail. The finally block starts it again
        // so that later tests find it running.
        TestSupport.stopServer();
        try {
            search(SearchActivity.class, "origin=TIA&destination=LHR&departureDate=2027-03-10&adults=1&currency=");
            // The toast only shows once the failure has been handled on the main looper.
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Could not reach the server", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.startServer();
        }
    }
}
