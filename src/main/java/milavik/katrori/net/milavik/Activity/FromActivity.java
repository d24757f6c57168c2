/*
 * Reads the airport list bundled as a raw JSON resource and shows it in the shared list layout.
 * onCreate takes the title from getTitleId and the adapter from createAdapter, and ToActivity
 * overrides both to reuse the same loading for the destination.
 */
package milavik.katrori.net.milavik.Activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import milavik.katrori.net.milavik.Adapter.FromAdapter;
import milavik.katrori.net.milavik.Class.BaseActivity;
import milavik.katrori.net.milavik.Model.Airport;
import milavik.katrori.net.milavik.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Lists the app's airports (res/raw/airports.json); the adapter hands the tapped one back to
 * MainActivity and closes the screen.
 */
public class FromActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(getTitleId()).setAdapter(createAdapter(readAirports()));
    }

    protected int getTitleId() {
        return R.string.hint_origin;
    }

    protected RecyclerView.Adapter createAdapter(List<Airport> airports) {
        return new FromAdapter(this, airports);
    }

    private List<Airport> readAirports() {
        List<Airport> airports = new ArrayList<>();
        try (InputStream in = getResources().openRawResource(R.raw.airports)) {
            // The \A delimiter makes the Scanner return the whole stream as one token, which must
            // be a JSON array of objects that each have name and iata.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject airport = array.getJSONObject(i);
                airports.add(new Airport(airport.getString("name"), airport.getString("iata")));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return airports;
    }
}
