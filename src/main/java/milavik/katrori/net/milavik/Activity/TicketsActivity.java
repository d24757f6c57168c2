/*
 * Fetches the bookings for the email stored in the session and maps each record to a MyTickets
 * row. loadList sends the GET and hands the array to showTickets. A missing required key lands in
 * loadList's catch, which shows the server-error toast instead of the list.
 */
package milavik.katrori.net.milavik.Activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import milavik.katrori.net.milavik.Adapter.TicketsAdapter;
import milavik.katrori.net.milavik.Class.BaseActivity;
import milavik.katrori.net.milavik.Class.ServerRequest;
import milavik.katrori.net.milavik.Model.MyTickets;
import milavik.katrori.net.milavik.R;
import milavik.katrori.net.milavik.SessionManager.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signed-in user's bookings from the server, one-way and round-trip rows alike.
 */
public class TicketsActivity extends BaseActivity {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = setUpList(R.string.title_activity_tickets);

        String email = new UserSessionManager(this).getUserEmail();
        // The email is URL-encoded, so a plus sign goes out as %2B and @ as %40.
        loadList("tickets?email=" + ServerRequest.encode(email), R.string.text_no_tickets, new OnListListener() {
            @Override
            public void showList(JSONArray records) throws JSONException {
                showTickets(records);
            }
        });
    }

    private void showTickets(JSONArray records) throws JSONException {
        List<MyTickets> tickets = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            // Outbound fields use get and must be present. Inbound fields use opt, so a one-way
            // record without them still parses, with empty strings for the text and null for
            // flights_inbound.
            tickets.add(new MyTickets(
                    r.getString("origin_outbound"),
                    r.getString("destination_outbound"),
                    r.getString("departs_at_outbound"),
                    r.getString("arrives_at_outbound"),
                    r.getString("total_price"),
                    r.getString("duration_outbound"),
                    r.getString("stops_outbound"),
                    r.getString("company_outbound"),
                    r.getString("currency_outbound"),
                    r.getJSONArray("flights_outbound"),
                    r.optString("origin_inbound"),
                    r.optString("destination_inbound"),
                    r.optString("departs_at_inbound"),
                    r.optString("arrives_at_inbound"),
                    r.optString("duration_inbound"),
                    r.optString("stops_inbound"),
                    r.optString("company_inbound"),
                    r.optString("currency_inbound"),
                    r.optJSONArray("flights_inbound"),
                    r.getJSONObject("locations"),
                    r.getJSONObject("carriers"),
                    r.getString("type"),
                    r.getJSONArray("passenger")));
        }
        // The adapter is set only once every record has parsed, so the list shows all of them or
        // none.
        recyclerView.setAdapter(new TicketsAdapter(this, tickets));
    }
}
