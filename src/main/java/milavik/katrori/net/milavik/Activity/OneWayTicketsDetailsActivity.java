/*
 * Shows a booked one-way ticket as one list: its outbound legs first, then its passengers.
 * onCreate applies the stored language and shows the price and a currency symbol taken from the
 * intent. It then parses the ticket JSON's "mFlights_outbound" and "mPassenger" arrays. Both loops
 * add FlightMyTickets rows to the same list, told apart by type "flight" or "passenger", and the
 * list reaches a single-column RecyclerView only after every row has parsed. Leg and passenger
 * values live in shared fields that each loop overwrites, so every row also carries whatever the
 * other loop last left in them.
 */
package milavik.katrori.net.milavik.Activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import milavik.katrori.net.milavik.Adapter.OneWayTicketsAdapter;
import milavik.katrori.net.milavik.Model.FlightMyTickets;
import milavik.katrori.net.milavik.R;
import milavik.katrori.net.milavik.SessionManager.UserSessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneWayTicketsDetailsActivity extends AppCompatActivity {

    /**
     * Leg fields, overwritten for each outbound leg; the last leg's values are then copied into
     * every passenger row.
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

    /**
     * Set to "flight" or "passenger" just before each row is built, and passed to the adapter as
     * the row kind.
     */
    String type = "";

    JSONObject ticketJsonObject;
    JSONArray flights, passengers;
    TextView totalPrice, textViewCurrency;
    String price;
    RecyclerView recyclerView;
    OneWayTicketsAdapter mOneWayTicketsAdapter;
    List<FlightMyTickets> flightList;
    UserSessionManager session;
    String currency;

    /**
     * Passenger fields stay null until the passenger loop runs, so every flight row is built with
     * null values here.
     */
    String first_name,last_name,gender,birthday,nationality,passport,dateOfExpiry;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so the layout and title resolve in the
        // stored language.
        loadLocale();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_one_way_tickets_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(this.getResources().getString(R.string.title_activity_one_way_tickets_details));
        session = new UserSessionManager(this);


        totalPrice = (TextView) findViewById(R.id.textViewTotalPrice);
        textViewCurrency = (TextView) findViewById(R.id.textViewCurrencySelect);
        price = getIntent().getStringExtra("totalPrice");
        // The number is shown as given; the symbol goes in its own view.
        totalPrice.setText(price);
        // Unlike the booking screen, the currency comes from the intent extra "currency", not from
        // preferences.
        currency = getIntent().getStringExtra("currency");

        // The raw code is shown first and replaced only for USD and EUR, so "GBP" stays "GBP".
        textViewCurrency.setText(currency);
        if(currency.equals("USD")){
            textViewCurrency.setText("$");
        }
        else if (currency.equals("EUR")){
            textViewCurrency.setText("€");
        }


        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewOneWayTickets);
        flightList = new ArrayList<>();

        String ticket = getIntent().getStringExtra("onewayTicket");


        try {
            ticketJsonObject = new JSONObject(ticket);
            // Expects {"mFlights_outbound":{"values":[...]},"mPassenger":{"values":[...]}}; if
            // either part is missing, the exception ends the screen.
            flights = ticketJsonObject.getJSONObject("mFlights_outbound").getJSONArray("values");
            passengers = ticketJsonObject.getJSONObject("mPassenger").getJSONArray("values");


        } catch (JSONException e) {
            e.printStackTrace();
            // A ticket that can't be read whole is not shown, rather than shown with wrong details.
            Toast.makeText(this, R.string.text_ticket_unreadable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Flight rows come first in the list, in array order.
        for (int i = 0; i <flights.length(); i++) {
            try {

                // Every key is read with getString, so a single missing one finishes the activity
                // before the adapter is set and no partial list is shown.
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
                type = "flight";



            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.text_ticket_unreadable, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            FlightMyTickets flight = new FlightMyTickets(
                    origin_airport,            //origin
                    destination_airport,       //destination
                    origin_airport_iata,       // dep iata
                    destination_airport_iata,  // des iata
                    departs_at,                      // dep time
                    arrives_at,                      //arr time
                    duration,           //total_duration
                    company,                     //company
                    type,departs_atData,arrives_atData,first_name,last_name,gender,birthday,nationality,passport,dateOfExpiry
            );
            flightList.add(flight);
        }

        // Runs after all legs, so each passenger row reuses the last leg's fields. With two legs
        // and one passenger the list holds three rows: flight, flight, passenger. With no legs,
        // those fields stay null.
        for (int i = 0; i <passengers.length(); i++) {
            try {
                JSONObject passObj = passengers.getJSONObject(i);
                first_name = passObj.getJSONObject("nameValuePairs").getString("first_name");
                last_name = passObj.getJSONObject("nameValuePairs").getString("last_name");
                gender = passObj.getJSONObject("nameValuePairs").getString("gender");
                birthday = passObj.getJSONObject("nameValuePairs").getString("birthday");
                nationality = passObj.getJSONObject("nameValuePairs").getString("nationality");
                passport = passObj.getJSONObject("nameValuePairs").getString("passport_id");
                dateOfExpiry = passObj.getJSONObject("nameValuePairs").getString("passport_expiry_date");
                type = "passenger";

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.text_ticket_unreadable, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Same constructor and argument order as the flight rows; only the type and the
            // passenger fields differ.
            FlightMyTickets flightPass = new FlightMyTickets(
                    origin_airport,            //origin
                    destination_airport,       //destination
                    origin_airport_iata,       // dep iata
                    destination_airport_iata,  // des iata
                    departs_at,                      // dep time
                    arrives_at,                      //arr time
                    duration,           //total_duration
                    company,                     //company
                    type,departs_atData,arrives_atData,first_name,last_name,gender,birthday,nationality,passport,dateOfExpiry
            );
            flightList.add(flightPass);
        }

        // Built only after both loops succeed.
        mOneWayTicketsAdapter = new OneWayTicketsAdapter(this, flightList);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(mOneWayTicketsAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen with a fade; the item is still passed to super, whose
        // result is returned.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the default locale and the base context's configuration, then saves the code under
     * "My_Lang" in "Settings".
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
        // With nothing stored, uses the current default language, which setLocale then saves.
        String language = prefs.getString("My_Lang", Locale.getDefault().getLanguage());
        setLocale(language);
    }

}
