/*
 * Builds one passenger form per counted traveller, checks that every field is filled, sends a user
 * who is not signed in to log in, and posts the booking to the server. onCreate reads the price
 * and ticket extras and the three stored counters. addForms inflates the forms and fills forms and
 * types in step, so index i of one list matches index i of the other. book reads the FIELDS of
 * each form in that order, turns the forms into Passengers, builds the JSON body and, on status
 * 201, opens TicketsActivity in place of this screen.
 */
package milavik.katrori.net.milavik.Activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import milavik.katrori.net.milavik.Class.BaseActivity;
import milavik.katrori.net.milavik.Class.ServerRequest;
import milavik.katrori.net.milavik.Model.ModelService;
import milavik.katrori.net.milavik.Model.Passengers;
import milavik.katrori.net.milavik.R;
import milavik.katrori.net.milavik.Register_and_Login.RegisterAndLoginActivity;
import milavik.katrori.net.milavik.SessionManager.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Books the offer chosen on a details screen (extras "totalPricePay" and "ticketForServer") for
 * the signed-in user, with one form per passenger that MainActivity's dialog counted.
 */
public class CheckOutActivity extends BaseActivity {

    /**
     * The ids read from each form, in the order book() indexes them: 0 title, 1 first name, 2 last
     * name, 3 birthday, 4 nationality, 5 gender, 6 passport, 7 expiry date.
     */
    private static final int[] FIELDS = {R.id.editTextTitle, R.id.editTextFirstName, R.id.editTextLastName,
            R.id.editTextBirthday, R.id.editTextNationality, R.id.editTextGender, R.id.editTextPassport, R.id.editTextExpiryDate};

    String price, ticket, currency;
    LinearLayout linearLayoutPassengers;
    /**
     * Parallel lists: forms.get(i) is a form and types.get(i) is its passenger type, filled with
     * adults first, then children, then infants.
     */
    List<View> forms = new ArrayList<>();
    List<String> types = new ArrayList<>();
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        setUpToolbar(R.string.title_activity_check_out);
        session = new UserSessionManager(this);

        price = getIntent().getStringExtra("totalPricePay");
        ticket = getIntent().getStringExtra("ticketForServer");
        currency = getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("currency", "");
        TextView totalPrice = (TextView) findViewById(R.id.textViewTotalPrice);
        // Any currency other than USD, including the empty default, shows the euro sign.
        totalPrice.setText(("USD".equals(currency) ? "$" : "\u20ac") + "\b" + price);

        linearLayoutPassengers = (LinearLayout) findViewById(R.id.linearLayoutPassengers);
        SharedPreferences counters = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        // The counts are stored as strings, and with nothing stored there is one adult form and no
        // child or infant forms; three adults and one child give four forms, numbered 1 to 3 under
        // the adult label and 1 under the child label.
        addForms("adult", R.string.text_adult, counters.getString("counterOfAdults", "1"));
        addForms("child", R.string.text_child, counters.getString("counterOfChildren", "0"));
        addForms("infant", R.string.text_infant, counters.getString("counterOfInfants", "0"));

        findViewById(R.id.buttonBook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                book();
            }
        });
    }

    private void addForms(String type, int labelId, String count) {
        // The loop counts from 1 so the label numbers start at 1, and a count of "0" adds no form.
        for (int i = 1; i <= Integer.parseInt(count); i++) {
            // The form is inflated without being attached (false) and then added, so its layout
            // params are built for linearLayoutPassengers.
            View form = getLayoutInflater().inflate(R.layout.passenger_form, linearLayoutPassengers, false);
            ((TextView) form.findViewById(R.id.textViewPassengerType)).setText(getResources().getString(labelId) + " " + i);
            pickDateInto((EditText) form.findViewById(R.id.editTextBirthday));
            pickDateInto((EditText) form.findViewById(R.id.editTextExpiryDate));
            linearLayoutPassengers.addView(form);
            forms.add(form);
            types.add(type);
        }
    }

    /**
     * The server takes dates as yyyy-MM-dd, so they are picked, not typed.
     */
    private void pickDateInto(final EditText field) {
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date each time, not on the date already in the
                // field.
                Calendar today = Calendar.getInstance();
                new DatePickerDialog(CheckOutActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        // DatePicker months count from 0, hence month + 1, and Locale.ROOT keeps
                        // the digits ASCII whatever the app language; month 0 and day 5 are
                        // written as -01-05.
                        field.setText(String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day));
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Validation comes first: an empty field in any form stops with a toast before the login
     * check, so a user is sent to log in only once every form is complete. After logging in they
     * must tap Book again, because nothing resumes this call.
     */
    private void book() {
        List<Passengers> passengers = new ArrayList<>();
        ModelService modelService = new ModelService();
        for (int i = 0; i < forms.size(); i++) {
            String[] values = new String[FIELDS.length];
            for (int f = 0; f < FIELDS.length; f++) {
                // Values are trimmed, so a field holding only spaces counts as empty.
                values[f] = ((EditText) forms.get(i).findViewById(FIELDS[f])).getText().toString().trim();
                if (values[f].isEmpty()) {
                    Toast.makeText(this, getResources().getString(R.string.text_fill_fields), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The call takes passport (6) and expiry (7) before gender (5), so its argument order
            // differs from the order of FIELDS.
            passengers.add(modelService.createPassengers(types.get(i), values[0], values[1], values[2],
                    values[3], values[4], values[6], values[7], values[5]));
        }
        if (!session.isUserLoggedIn()) {
            startActivity(new Intent(this, RegisterAndLoginActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return;
        }

        // Only the exact string "true" makes the booking a round trip; a missing value defaults to
        // one-way.
        String isRoundTrip = getSharedPreferences("sharedPreferencesRoundTrip", Context.MODE_PRIVATE).getString("isRoundTrip", "false");
        JSONObject booking = new JSONObject();
        try {
            booking.put("email", session.getUserEmail());
            booking.put("type", "true".equals(isRoundTrip) ? "roundtrip" : "oneway");
            booking.put("currency", currency);
            booking.put("total_price", price);
            // The ticket extra must be JSON object text; if it does not parse, the JSONException
            // becomes an IllegalStateException and nothing is sent.
            booking.put("ticket", new JSONObject(ticket));
            // Gson's output is parsed again so the passengers go in as a real JSON array, keyed by
            // the Passengers field names, rather than as one quoted string.
            booking.put("passengers", new JSONArray(new Gson().toJson(passengers)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ServerRequest.post(this, "tickets", booking, new ServerRequest.OnResponseListener() {
            @Override
            public void onResponse(int status, String body) {
                // Only 201 counts as booked. CLEAR_TOP removes whatever stands above an existing
                // TicketsActivity, and finish removes this form from the back stack.
                if (status == 201) {
                    Intent intent = new Intent(CheckOutActivity.this, TicketsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    // Status 0 means no answer was received (see ServerRequest); any other status
                    // means the server refused the booking.
                    Toast.makeText(CheckOutActivity.this, getResources().getString(status == 0 ? R.string.text_server_error : R.string.text_booking_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
