/*
 * Shows the legs of a one-way ticket that arrives as a JSON string, and lets the user go on to
 * checkout. onCreate applies the stored language first. It then shows the total price with a
 * currency symbol taken from saved preferences, and parses the ticket's "flights"/"values" array
 * into one Flight per leg. The legs go to a single-column RecyclerView. When booking proceeds, the
 * price and the raw ticket string are passed unchanged to CheckOutActivity.
 */
package milavik.katrori.net.milavik.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import milavik.katrori.net.milavik.Adapter.OneWayDetailsAdapter;
import milavik.katrori.net.milavik.Model.Flight;
import milavik.katrori.net.milavik.R;
import milavik.katrori.net.milavik.SessionManager.UserSessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneWayDetailsActivity extends AppCompatActivity {

    /**
     * Per-leg parse state. These fields are overwritten for each leg; a key that fails to parse
     * closes the screen.
     */
    String origin_airport_iata ;
    String destination_airport_iata;
    String origin_airport;
    String destination_airport;
    String departs_at;
    String arrives_at;
    String departs_atData;
    String arrives_atData;
    String duration;
    String company;
    String carrierIata;
    String flightNumber;

    /**
     * Never changed in this class, so every Flight is built with an empty type.
     */
    String type = "";
    String ticket;

    JSONObject ticketJsonObject;
    JSONArray flights;
    TextView totalPrice;
    Button buttonProceedBook;
    /**
     * Taken from the string extra "totalPrice" and shown and forwarded as is; it is never parsed
     * as a number.
     */
    String price;
    RecyclerView recyclerView;
    OneWayDetailsAdapter mOneWayDetailsAdapter;
    List<Flight> flightList;
    UserSessionManager session;
    /**
     * Read from the "currency" key of the "myPrefs" preferences; it is an empty string when that
     * key was never written.
     */
    String currency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so that the title and layout resources
        // resolve in the stored language.
        loadLocale();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_one_way_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(this.getResources().getString(R.string.title_activity_one_way_details));
        session = new UserSessionManager(this);
        SharedPreferences share = getSharedPreferences("myPrefs", MODE_PRIVATE);
        currency = share.getString("currency", "");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        totalPrice = (TextView) findViewById(R.id.textViewTotalPrice);
        buttonProceedBook = (Button) findViewById(R.id.buttonProceedBook);
        price = getIntent().getStringExtra("totalPrice");

        // The euro symbol is the default and stays for an empty currency or any code other than
        // USD. A backspace character follows the symbol, so currency "USD" with price "120" gives
        // "$\b120".
        totalPrice.setText("€\b"+price);
        if("USD".equals(currency)){
            totalPrice.setText("$\b"+price);
        }
        else if ("EUR".equals(currency)){
            totalPrice.setText("€\b"+price);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewOneWay);
        flightList = new ArrayList<>();

        // Kept as the raw JSON string; the button sends this same string on, not a copy rebuilt
        // from the parsed legs.
        ticket = getIntent().getStringExtra("onewayTicket");


        // Registered before parsing; if the ticket then fails to parse, the activity finishes
        // anyway.
        buttonProceedBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OneWayDetailsActivity.this, CheckOutActivity.class);
                i.putExtra("totalPricePay", price);
                i.putExtra("ticketForServer", ticket);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });



        try {
            ticketJsonObject = new JSONObject(ticket);
            // Expects the shape {"flights":{"values":[...]}}; a missing key or a wrong type throws
            // and leads to the exit below.
            flights = ticketJsonObject.getJSONObject("flights").getJSONArray("values");

        } catch (JSONException e) {
            e.printStackTrace();
            // A ticket that can't be read whole is not shown, rather than shown with wrong details.
            Toast.makeText(this, R.string.text_ticket_unreadable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // An empty array yields no rows, and the adapter is still set with an empty list.
        for (int i = 0; i <flights.length(); i++) {
            try {

                // Each leg's fields sit under its own "nameValuePairs" object. getString throws on
                // any missing key, so one incomplete leg ends the screen before the adapter is set
                // and no partial list is shown.
                JSONObject flightObj = flights.getJSONObject(i);
                origin_airport_iata = flightObj.getJSONObject("nameValuePairs").getString("departure_airport_iata");
                destination_airport_iata = flightObj.getJSONObject("nameValuePairs").getString("arrival_airport_iata");
                origin_airport = flightObj.getJSONObject("nameValuePairs").getString("departure_airport");
                destination_airport = flightObj.getJSONObject("nameValuePairs").getString("arrival_airport");
                departs_at = flightObj.getJSONObject("nameValuePairs").getString("departure_time");
                departs_atData = flightObj.getJSONObject("nameValuePairs").getString("departure_date");
                arrives_at = flightObj.getJSONObject("nameValuePairs").getString("arrival_time");
                arrives_atData = flightObj.getJSONObject("nameValuePairs").getString("arrival_date");
                duration = flightObj.getJSONObject("nameValuePairs").getString("duration");
                company = flightObj.getJSONObject("nameValuePairs").getString("carrier");
                carrierIata = flightObj.getJSONObject("nameValuePairs").getString("carrier_iata");
                flightNumber = flightObj.getJSONObject("nameValuePairs").getString("flight_number");



            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.text_ticket_unreadable, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Arguments are positional. The last five are the type, the departure and arrival
            // dates, the carrier code and the flight number, in the order the Flight constructor
            // takes them.
            Flight flight = new Flight(
                    origin_airport,            //origin
                    destination_airport,       //destination
                    origin_airport_iata,       // dep iata
                    destination_airport_iata,  // des iata
                    departs_at,                      // dep time
                    arrives_at,                      //arr time
                    duration,           //total_duration
                    company,                     //company
                    type,departs_atData,arrives_atData,carrierIata,flightNumber
            );
            flightList.add(flight);
        }

        // Built once, after every leg has parsed; rows keep the array's order.
        mOneWayDetailsAdapter = new OneWayDetailsAdapter(this, flightList);
        // A one-span vertical staggered grid, so the rows stack as a plain list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(mOneWayDetailsAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen with the same fade used when opening checkout;
        // the item is still passed to super, and super's result is returned.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the process default locale and the base context's configuration, then stores the code
     * under "My_Lang" in "Settings". For example, "de" builds Locale("de").
     */
    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.putString("My_Lang", lang);
        editor.apply();
    }
    public void loadLocale() {
        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        // When nothing is stored, falls back to the current default language; setLocale then
        // writes it, so after the first run the key is present.
        String language = prefs.getString("My_Lang", Locale.getDefault().getLanguage());
        setLocale(language);
    }
}
