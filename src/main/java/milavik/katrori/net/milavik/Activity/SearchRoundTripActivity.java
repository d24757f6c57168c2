/*
 * Builds RoundTripTicket rows from offers that hold both an outbound and an inbound itinerary,
 * reusing SearchActivity's request, its recyclerView and its toTicket.
 */
package milavik.katrori.net.milavik.Activity;

import milavik.katrori.net.milavik.Adapter.SearchRoundTripAdapter;
import milavik.katrori.net.milavik.Model.RoundTripTicket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The same search as SearchActivity for a round trip: each offer pairs an outbound and an inbound
 * itinerary under one price.
 */
public class SearchRoundTripActivity extends SearchActivity {

    @Override
    protected void showOffers(JSONArray offers) throws JSONException {
        List<RoundTripTicket> tickets = new ArrayList<>();
        for (int i = 0; i < offers.length(); i++) {
            JSONObject offer = offers.getJSONObject(i);
            String price = offer.getString("price");
            // Each leg is wrapped in a one-element immutable list and given the whole price of the
            // offer, the same value the ticket itself holds.
            tickets.add(new RoundTripTicket(
                    Collections.singletonList(toTicket(offer.getJSONObject("outbound"), price)),
                    Collections.singletonList(toTicket(offer.getJSONObject("inbound"), price)),
                    price));
        }
        recyclerView.setAdapter(new SearchRoundTripAdapter(this, tickets));
    }
}
