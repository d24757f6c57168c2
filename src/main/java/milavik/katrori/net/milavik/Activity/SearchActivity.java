/*
 * Turns the answer of the server's flight search into OneWayTicket rows. loadList in BaseActivity
 * makes the request and calls showList only for a non-empty array with status 200. showOffers then
 * maps the outbound itinerary of each offer through toTicket and sets a SearchAdapter.
 * SearchRoundTripActivity overrides showOffers, reuses toTicket and shares the recyclerView field
 * set here.
 */
package milavik.katrori.net.milavik.Activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import milavik.katrori.net.milavik.Adapter.SearchAdapter;
import milavik.katrori.net.milavik.Class.BaseActivity;
import milavik.katrori.net.milavik.Model.OneWayTicket;
import milavik.katrori.net.milavik.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server's flight search for the query MainActivity passes in extra "url" and lists the
 * one-way offers it answers.
 */
public class SearchActivity extends BaseActivity {

    /**
     * It is set in onCreate before the request starts, so it is ready when the answer arrives.
     */
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = setUpList(R.string.title_activity_search);

        // The extra is appended as given, so it must already be an encoded query string.
        loadList("flights?" + getIntent().getStringExtra("url"), R.string.text_no_flights, new OnListListener() {
            @Override
            public void showList(JSONArray offers) throws JSONException {
                showOffers(offers);
            }
        });
    }

    /**
     * A missing key in any offer throws, and loadList then shows the server-error toast instead of
     * a partial list.
     */
    protected void showOffers(JSONArray offers) throws JSONException {
        List<OneWayTicket> tickets = new ArrayList<>();
        for (int i = 0; i < offers.length(); i++) {
            JSONObject offer = offers.getJSONObject(i);
            tickets.add(toTicket(offer.getJSONObject("outbound"), offer.getString("price")));
        }
        recyclerView.setAdapter(new SearchAdapter(this, tickets));
    }

    /**
     * The price is passed in because it sits on the offer, not on the itinerary; flights stays a
     * JSONArray.
     */
    protected static OneWayTicket toTicket(JSONObject itinerary, String price) throws JSONException {
        return new OneWayTicket(
                itinerary.getString("departure_airport_iata"),
                itinerary.getString("arrival_airport_iata"),
                itinerary.getString("departure_time"),
                itinerary.getString("arrival_time"),
                price,
                itinerary.getString("duration"),
                itinerary.getString("stops"),
                itinerary.getString("carrier"),
                itinerary.getJSONArray("flights"),
                itinerary.getString("departure_airport"),
                itinerary.getString("arrival_airport"),
                itinerary.getString("departure_date"),
                itinerary.getString("arrival_date"),
                itinerary.getString("carrier_iata"),
                itinerary.getString("flight_number"));
    }
}
