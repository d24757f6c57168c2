/*
 * Shows a booked round-trip ticket as one single-column list of its outbound legs, its inbound
 * legs and its passengers. onCreate takes the ticket JSON string, its price and its currency code
 * from the launching Intent. It reads three "values" arrays from the ticket and builds one
 * FlightMyTickets row per kept flight leg and then one per passenger. The class fields serve as
 * scratch state shared by the three loops, so each row is built from whatever they hold at that
 * moment. loadLocale runs before everything else, and an unreadable ticket closes the screen with
 * a toast.
 */
package milavik.katrori.net.milavik.Activity;

import android.content.Context;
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

import milavik.katrori.net.milavik.Adapter.RoundTripTicketsAdapter;
import milavik.katrori.net.milavik.Model.FlightMyTickets;
import milavik.katrori.net.milavik.R;
import milavik.katrori.net.milavik.SessionManager.UserSessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoundTripTicketsDetailsActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    RoundTripTicketsAdapter mRoundTripTicketsAdapter;
    UserSessionManager session;
    /**
     * Details of the leg being parsed; passenger rows reuse whatever the last kept leg left here,
     * and these stay null if no leg was kept.
     */
    String origin_airport_iata;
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
     * Filled only by the passenger loop, which runs after both flight loops, so flight rows are
     * built while these are still null; each passenger replaces all seven before its row is added.
     */
    String first_name;
    String last_name;
    String gender;
    String birthday;
    String nationality;
    String passport;
    String dateOfExpiry;
    /**
     * Row label: the outbound or inbound text for flight rows and the literal "passenger" for
     * passenger rows, handed to the adapter inside each FlightMyTickets.
     */
    String type = "";
    String price;
    String currency;

    /**
     * The parsed ticket and its three arrays, set only in the first try block; the loops run only
     * after all three were found.
     */
    JSONObject ticketJsonObject;
    JSONArray flights_outbound;
    JSONArray flights_inbound;
    JSONArray passengers;
    List<FlightMyTickets> flightMyTicketsList;
    TextView totalPrice;
    TextView textViewCurrency;

    /**
     * Parses and shows the ticket in one pass; any JSONException shows a toast and finishes the
     * activity, and each return stops the method before it uses incomplete data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the layout and strings below come out in the saved
        // language.
        loadLocale();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_trip_tickets_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_round_trip_tickets_details));

        //Session
        session = new UserSessionManager(RoundTripTicketsDetailsActivity.this);

        //Get Views
        totalPrice = (TextView) findViewById(R.id.textViewTotalPrice);
        textViewCurrency = (TextView) findViewById(R.id.textViewCurrencySelect);

        //Total Price
        price = getIntent().getStringExtra("totalPrice");
        // The price is shown as received; the currency symbol sits in its own view.
        totalPrice.setText(price);

        //Currency
        currency = getIntent().getStringExtra("currency");
        // The raw currency code is shown first and replaced by a symbol only for "USD" and "EUR",
        // so "GBP" stays as the text "GBP".
        textViewCurrency.setText(currency);

        if(currency.equals("USD")){
            textViewCurrency.setText("$");
        }else if(currency.equals("EUR")){
            textViewCurrency.setText("\u20ac");
        }

        //Get View
        recyclerView = findViewById(R.id.recyclerViewRoundTripTickets);

        //Initialize
        flightMyTicketsList = new ArrayList<FlightMyTickets>();

        //Get Intent Values
        String ticket = getIntent().getStringExtra("roundTripTicket");

        //Get Flights and Passengers Arrays
        try {
            //Tickets
            ticketJsonObject = new JSONObject(ticket);
            //Outbound
            flights_outbound = ticketJsonObject.getJSONObject("mFlights_outbound").getJSONArray("values");
            //Inbound
            flights_inbound = ticketJsonObject.getJSONObject("mFlights_inbound").getJSONArray("values");
            //Passengers
            passengers = ticketJsonObject.getJSONObject("mPassenger").getJSONArray("values");
        } catch (JSONException e) {
            e.printStackTrace();
            // A ticket that can't be read whole is not shown, rather than shown with wrong details.
            Toast.makeText(this, R.string.text_ticket_unreadable, Toast.LENGTH_SHORT).show();
            finish();
            // Returning here keeps the loops from reading any of the three arrays while null; a
            // ticket missing any one of them is not shown.
            return;
        }

        //Get Flight Details
        for(int i=0; i < flights_outbound.length(); i++){
            // Each leg carries its own "type" field; a leg whose type is not exactly "outbound" is
            // skipped without a row, while a missing "type" key throws and closes the screen.
            try {
                //Outbound
                JSONObject jsonObject = flights_outbound.getJSONObject(i);
                //JSONSonjects
                if(jsonObject.getJSONObject("nameValuePairs").getString("type").equals("outbound")){
                    // Each getString throws on a missing key, so one incomplete kept leg closes
                    // the screen instead of giving a partial row.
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
                    type = getResources().getString(R.string.text_outbound);
                    //Data Put in Model Then Add in Arraylist
                    flightMyTicketsList.add(new FlightMyTickets(origin_airport, destination_airport, origin_airport_iata, destination_airport_iata, departs_at, arrives_at,
                            duration, company, type, departs_atData, arrives_atData, first_name, last_name, gender, birthday, nationality, passport, dateOfExpiry));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.text_ticket_unreadable, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // Mirrors the outbound loop but keeps only legs typed "inbound", so its rows follow every
        // outbound row.
        for(int i=0; i < flights_inbound.length(); i++){
            try {
                //Inbound
                JSONObject jsonObject = flights_inbound.getJSONObject(i);
                //JSONSonjects
                if(jsonObject.getJSONObject("nameValuePairs").getString("type").equals("inbound")){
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
                    type = getResources().getString(R.string.text_inbound);
                    //Data Put in Model Then Add in Arraylist
                    flightMyTicketsList.add(new FlightMyTickets(origin_airport, destination_airport, origin_airport_iata, destination_airport_iata, departs_at, arrives_at,
                            duration, company, type, departs_atData, arrives_atData, first_name, last_name, gender, birthday, nationality, passport, dateOfExpiry));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.text_ticket_unreadable, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // Runs last, so passenger rows come after every flight row; with two kept legs each way
        // and one passenger, rows 0 and 1 are outbound, 2 and 3 inbound and 4 the passenger.
        for(int i = 0; i < passengers.length(); i++){
            try {
                //Passengers
                JSONObject jsonObject = passengers.getJSONObject(i);
                //JSONSonjects
                first_name = jsonObject.getJSONObject("nameValuePairs").getString("first_name");
                last_name = jsonObject.getJSONObject("nameValuePairs").getString("last_name");
                gender = jsonObject.getJSONObject("nameValuePairs").getString("gender");
                birthday = jsonObject.getJSONObject("nameValuePairs").getString("birthday");
                nationality = jsonObject.getJSONObject("nameValuePairs").getString("nationality");
                passport = jsonObject.getJSONObject("nameValuePairs").getString("passport_id");
                dateOfExpiry = jsonObject.getJSONObject("nameValuePairs").getString("passport_expiry_date");
                // Each passenger read in full is labelled "passenger", and the flight fields
                // passed with it are those left from the last kept leg.
                type = "passenger";
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.text_ticket_unreadable, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Reached only after all seven passenger fields were read, because the catch returns
            // otherwise.
            flightMyTicketsList.add(new FlightMyTickets(origin_airport, destination_airport, origin_airport_iata, destination_airport_iata, departs_at, arrives_at,
                    duration, company, type, departs_atData, arrives_atData, first_name, last_name, gender, birthday, nationality, passport, dateOfExpiry));
        }

        //Set Adapter
        mRoundTripTicketsAdapter = new RoundTripTicketsAdapter(RoundTripTicketsDetailsActivity.this, flightMyTicketsList);
        //One Column List
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // One span in a vertical StaggeredGridLayoutManager gives a single column of rows.
        recyclerView.setAdapter(mRoundTripTicketsAdapter);
    }

    //Action Bar Click Functionality
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up finishes the activity with the fade pair, and the super result is returned for every
        // item, including Up.
        switch (item.getItemId()){

            case android.R.id.home:
                this.finish();
                overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes the given language the process-wide default and this context's resource locale, then
     * saves it under "My_Lang" in the "Settings" preferences for later screens.
     */
    private void setLocale(String lang) {

        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        // Writing the code back means the first run stores the device language, after which loads
        // read the stored value even if the device language changes.
        SharedPreferences.Editor editor = getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putString("My_Lang", lang);
        editor.apply();
    }

    public void loadLocale() {
        SharedPreferences prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // The device's language is used when no language has been saved. That value is passed to
        // setLocale unchanged.
        String language = prefs.getString("My_Lang", Locale.getDefault().getLanguage());
        setLocale(language);
    }
}
