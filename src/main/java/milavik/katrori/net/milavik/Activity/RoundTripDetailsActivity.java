/*
 * Shows the flights of one round-trip offer and lets the user go on to checkout with it. onCreate
 * reads the ticket as a JSON string and the total price from the launching Intent, and the
 * currency from the "myPrefs" preferences. It then turns the first outbound and the first inbound
 * option into one list of Flight rows, outbound legs before inbound ones, for a single-column
 * RecyclerView. The proceed button forwards the unchanged ticket string and the price to
 * CheckOutActivity. loadLocale runs before the rest of onCreate, and any unreadable part of the
 * ticket closes the screen instead of showing it.
 */
package milavik.katrori.net.milavik.Activity;

import android.content.Context;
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

import milavik.katrori.net.milavik.Adapter.RoundTripDetailsAdapter;
import milavik.katrori.net.milavik.Model.Flight;
import milavik.katrori.net.milavik.R;
import milavik.katrori.net.milavik.SessionManager.UserSessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoundTripDetailsActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    UserSessionManager session;
    RoundTripDetailsAdapter mRoundTripDetailsAdapter;
    List<Flight> flightList;
    String origin_airport_iata;
    String destination_airport_iata;
    String origin_airport;
    String destination_airport;
    String departs_at;
    String arrives_at;
    /**
     * Date parts of departure and arrival, kept apart from the time parts in departs_at and
     * arrives_at; each leg's values replace the previous leg's before its Flight is built.
     */
    String departs_atData;
    String arrives_atData;
    String duration;
    String company;
    String carrierIata;
    String flightNumber;
    /**
     * Label of the leg group being parsed; every loop pass overwrites it with the outbound or
     * inbound text before building a Flight, so the empty start value never reaches a row.
     */
    String type = "";
    String ticket;
    String price;
    String currency;
    /**
     * The parsed ticket and, for each direction, its first offered option and that option's array
     * of legs; all are set once in the first try block before the loops read them.
     */
    JSONObject ticketJsonObject;
    JSONArray flights_outbound;
    JSONArray flights_inbound;
    JSONObject flights_outbound_object;
    JSONObject flights_inbound_object;
    TextView totalPrice;
    Button buttonProceedBook;

    /**
     * Builds the whole screen in one pass; a JSONException at any step shows a short toast and
     * finishes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so that the layout and strings below are
        // resolved in the saved language.
        loadLocale();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_trip_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_round_trip_details));

        //Session
        session = new UserSessionManager(RoundTripDetailsActivity.this);
        //Get The Currency from Sharred Preference
        SharedPreferences preferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // An empty string is the fallback when no currency was saved; it matches neither case
        // below and so keeps the euro sign.
        currency = preferences.getString("currency", "");


        //Get Views
        totalPrice = (TextView) findViewById(R.id.textViewTotalPrice);
        buttonProceedBook = (Button) findViewById(R.id.buttonProceedBook);

        //Total Price
        price = getIntent().getStringExtra("totalPrice");
        // The euro sign is written first as the default and only "USD" replaces it, so a saved
        // "GBP", or no saved value, still shows the euro sign before the price.
        totalPrice.setText("\u20ac" + "\b" + price);
        if("USD".equals(currency)){
            totalPrice.setText("$" + "\b" + price);
        }else if("EUR".equals(currency)){
            totalPrice.setText("\u20ac" + "\b" + price);
        }

        //Get View
        recyclerView = findViewById(R.id.recyclerViewRoundTrip);
        //Initialize
        flightList = new ArrayList<Flight>();

        //Get Intent Values
        ticket = getIntent().getStringExtra("roundTripTicket");

        //Button
        buttonProceedBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ticket string is passed on exactly as received, not rebuilt from the parsed
                // flights, together with the price under new key names.
                Intent intent = new Intent(RoundTripDetailsActivity.this, CheckOutActivity.class);
                // Starting CheckOut Activity and Pass Details
                intent.putExtra("totalPricePay", price);
                intent.putExtra("ticketForServer", ticket);
                startActivity(intent);
                // Fade animations replace the default transition into checkout; the same pair is
                // used when leaving through the Up button.
                overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
            }
        });
        //Get Flight Details
        try {
            //Tickets
            ticketJsonObject = new JSONObject(ticket);
            //Outbound
            flights_outbound_object = (JSONObject) ticketJsonObject.getJSONArray("outbound").get(0);
            // Only element 0 of the "outbound" array is shown, and its legs are the "values" array
            // inside its "flights" object; an empty array makes get(0) throw a JSONException,
            // which leads to the toast and finish below.
            flights_outbound = flights_outbound_object.getJSONObject("flights").getJSONArray("values");
            //Inbound
            flights_inbound_object = (JSONObject) ticketJsonObject.getJSONArray("inbound").get(0);
            // The inbound side is read the same way, so a ticket lacking either direction is not
            // shown at all.
            flights_inbound = flights_inbound_object.getJSONObject("flights").getJSONArray("values");

        } catch (JSONException e) {
            e.printStackTrace();
            // A ticket that can't be read whole is not shown, rather than shown with wrong details.
            Toast.makeText(this, R.string.text_ticket_unreadable, Toast.LENGTH_SHORT).show();
            finish();
            // Without this return the loops below would dereference flights_outbound or
            // flights_inbound while they are still null.
            return;
        }

        //Get Flight Details
        for(int i=0; i<flights_outbound.length(); i++){
            // Every field of a leg comes from its nested "nameValuePairs" object; getString throws
            // when a key is missing, so one incomplete leg closes the screen instead of adding a
            // partial row.
            try {
                //Outbound
                JSONObject jsonObject = flights_outbound.getJSONObject(i);
                //JSONSonjects
                origin_airport_iata = jsonObject.getJSONObject("nameValuePairs").getString("departure_airport_iata");
                destination_airport_iata = jsonObject.getJSONObject("nameValuePairs").getString("arrival_airport_iata");
                origin_airport = jsonObject.getJSONObject("nameValuePairs").getString("departure_airport");
                destination_airport = jsonObject.getJSONObject("nameValuePairs").getString("arrival_airport");
                departs_at = jsonObject.getJSONObject("nameValuePairs").getString("departure_time");
                departs_atData = jsonObject.getJSONObject("nameValuePairs").getString("departure_date");
                arrives_at = jsonObject.getJSONObject("nameValuePairs").getString("arrival_time");
                arrives_atData = jsonObject.getJSONObject("nameValuePairs").getString("arrival_date");
                duration = jsonObject.getJSONObject("nameValuePairs").getString("duration");
                company = jsonObject.getJSONObject("nameValuePairs").getString("carrier");
                carrierIata = jsonObject.getJSONObject("nameValuePairs").getString("carrier_iata");
                flightNumber = jsonObject.getJSONObject("nameValuePairs").getString("flight_number");
                type = getResources().getString(R.string.text_outbound);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.text_ticket_unreadable, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            //Data Put in Model Then Add in Arraylist
            Flight flight = new Flight(origin_airport, destination_airport, origin_airport_iata, destination_airport_iata, departs_at, arrives_at, duration, company, type, departs_atData, arrives_atData, carrierIata, flightNumber);
            // Outbound legs are added first, in array order, so a two-leg outbound with a one-leg
            // return gives rows 0 and 1 outbound and row 2 inbound.
            flightList.add(flight);
        }

        // Same parsing as the outbound loop, differing only in the source array and the label put
        // in type.
        for(int i=0; i<flights_inbound.length(); i++){
            try {
                //Inbound
                JSONObject jsonObject = flights_inbound.getJSONObject(i);
                //JSONSonjects
                origin_airport_iata = jsonObject.getJSONObject("nameValuePairs").getString("departure_airport_iata");
                destination_airport_iata = jsonObject.getJSONObject("nameValuePairs").getString("arrival_airport_iata");
                origin_airport = jsonObject.getJSONObject("nameValuePairs").getString("departure_airport");
                destination_airport = jsonObject.getJSONObject("nameValuePairs").getString("arrival_airport");
                departs_at = jsonObject.getJSONObject("nameValuePairs").getString("departure_time");
                departs_atData = jsonObject.getJSONObject("nameValuePairs").getString("departure_date");
                arrives_at = jsonObject.getJSONObject("nameValuePairs").getString("arrival_time");
                arrives_atData = jsonObject.getJSONObject("nameValuePairs").getString("arrival_date");
                duration = jsonObject.getJSONObject("nameValuePairs").getString("duration");
                company = jsonObject.getJSONObject("nameValuePairs").getString("carrier");
                carrierIata = jsonObject.getJSONObject("nameValuePairs").getString("carrier_iata");
                flightNumber = jsonObject.getJSONObject("nameValuePairs").getString("flight_number");
                type = getResources().getString(R.string.text_inbound);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.text_ticket_unreadable, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            //Data Put in Model Then Add in Arraylist
            Flight flight = new Flight(origin_airport, destination_airport, origin_airport_iata, destination_airport_iata, departs_at, arrives_at, duration, company, type, departs_atData, arrives_atData, carrierIata, flightNumber);
            flightList.add(flight);
        }


        //Set Adapter
        mRoundTripDetailsAdapter = new RoundTripDetailsAdapter(this, flightList);
        //One Column List
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // A StaggeredGridLayoutManager with one span lays the rows out as a single vertical
        // column.
        recyclerView.setAdapter(mRoundTripDetailsAdapter);
    }

    //Action Bar Click Functionality
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The result of the super call is returned for every item, including Up after it has
        // finished the activity.
        switch (item.getItemId()){

            case android.R.id.home:
                this.finish();
                overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the process-wide default locale and this context's resource configuration to the given
     * language code, then stores the code under "My_Lang" in "Settings" so later screens load the
     * same one.
     */
    private void setLocale(String lang) {

        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        // Because loadLocale falls back to the device language, the first run stores that language
        // here, and later runs read the stored value even if the device language changes.
        SharedPreferences.Editor editor = getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putString("My_Lang", lang);
        editor.apply();
    }

    /**
     * Whatever is stored under "My_Lang" is applied as is, with the device's language used when
     * nothing has been saved yet.
     */
    public void loadLocale() {
        SharedPreferences prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String language = prefs.getString("My_Lang", Locale.getDefault().getLanguage());
        setLocale(language);
    }
}
