/*
 * Collects a flight search on the home screen and hands it to a results screen as a query string.
 * Origin and destination come back from two picker screens through onActivityResult, both dates
 * come from one range picker, and passenger counts come from a dialog that stores them in shared
 * preferences so that a cancelled edit can be rolled back. The one-way and round-trip buttons set
 * isRoundTrip. That flag decides what the picker is told, whether validate and searchFlights use
 * the return date, and which results screen opens. The bottom bar routes the tickets and profile
 * tabs by the session's login state, and the saved language is applied before any layout is
 * inflated.
 */
package milavik.katrori.net.milavik.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import milavik.katrori.net.milavik.Class.DateRangePicker;
import milavik.katrori.net.milavik.R;
import milavik.katrori.net.milavik.Register_and_Login.RegisterAndLoginActivity;
import milavik.katrori.net.milavik.SessionManager.UserSessionManager;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Request codes that let onActivityResult tell which picker screen replied, the origin one or
     * the destination one.
     */
    private static final int FROM_ACTIVITY = 1;
    private static final int TO_ACTIVITY = 2;
    /**
     * Extra key under which the built query string travels to either results screen; the two keys
     * below name the extras read back from the airport picker screens.
     */
    private static final String PASS_DATA_AMADEUS_URL = "url";
    private static final String SELECTED_FROM_AIRPORT = "selectedFromAirport";
    private static final String SELECTED_TO_AIRPORT = "selectedToAirport";

    /**
     * Hidden by the one-way button and shown by the round-trip button.
     */
    TextInputLayout TextINputLayoutBack;
    private Button buttonSearch, buttonOneWay, buttonRoundTrip;
    private EditText editTextOrigin, editTextDestination, editTextPassengers;
    private CheckBox checkBoxDirect;
    private EditText editTextDepartureDate, editTextReturnDate;
    /**
     * Dates reported by the range picker; they stay null until a choice is made and are the source
     * for the query dates, while the text fields hold only a display form.
     */
    private Date departureDateSelected, returnDateSelected;
    private String departureDate, returnDate, origin, destination, passengers, nonStop;
    /**
     * Working passenger counts that the dialog edits live; adults start at one and the others at
     * zero, the same values onCreate stores.
     */
    private int counterAdults = 1, counterChildren, counterInfants;
    TextView textViewAdults, textViewChildren, textViewInfants;
    /**
     * Total shown in the passengers field, summed only when the dialog is confirmed.
     */
    int counterPassengers = 1;
    /**
     * False means one-way, so the return date is not required until the round-trip button is
     * pressed.
     */
    private boolean isRoundTrip = false;
    /**
     * Starts false, so nonStop is left out of the query until the box is clicked.
     */
    private boolean isDirect ;
    String currency;
    /**
     * Used only to test login state when the tickets or profile tab is tapped.
     */
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved language must be applied before super.onCreate and setContentView so that the
        // inflated layout and later getString calls use it.
        loadLocale();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState != null) {
            // A recreated screen gets back the picked dates behind the date fields' restored text.
            departureDateSelected = (Date) savedInstanceState.getSerializable("departureDateSelected");
            returnDateSelected = (Date) savedInstanceState.getSerializable("returnDateSelected");
        }

        session = new UserSessionManager(MainActivity.this);

        BottomNavigationViewEx navigation = (BottomNavigationViewEx) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Turning off the library's animation and shifting modes keeps each tab at a fixed layout;
        // the first item starts checked.
        navigation.enableAnimation(false);
        navigation.enableShiftingMode(false);
        navigation.enableItemShiftingMode(false);
        navigation.getMenu().getItem(0).setChecked(true);

        editTextOrigin = (EditText) findViewById(R.id.editTextOrigin);
        editTextDestination = (EditText) findViewById(R.id.editTextDestination);
        editTextDepartureDate = (EditText) findViewById(R.id.editTextDepartureDate);
        editTextReturnDate = (EditText) findViewById(R.id.editTextReturnDate);
        editTextPassengers = (EditText) findViewById(R.id.editTextPassengers);
        TextINputLayoutBack = (TextInputLayout) findViewById(R.id.TextINputLayoutBack);

        buttonOneWay = (Button) findViewById(R.id.buttonOneWay);
        buttonRoundTrip = (Button) findViewById(R.id.buttonRoundTrip);
        buttonSearch = (Button) findViewById(R.id.buttonSearch);
        checkBoxDirect = (CheckBox) findViewById(R.id.checkBoxDirect);

        // Get stored currency
        SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
        currency = sharedPreferences.getString("currency", "");

        // Each creation of this screen resets the stored counts to one adult and no children or
        // infants, so the dialog opens from that default; commit writes synchronously, before any
        // click can read them back.
        SharedPreferences sharedPreferencesAdults = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesAdults.edit();
        editor.putString("counterOfAdults", String.valueOf(counterAdults));
        editor.putString("counterOfChildren", String.valueOf(0));
        editor.putString("counterOfInfants", String.valueOf(0));
        editor.commit();


        // Both date fields open the same range picker, and its callback replaces both stored dates
        // and fills both fields, so tapping either field can change both dates. The current trip
        // mode is passed to the picker before it is shown.
        editTextDepartureDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateRangePicker calendarPicker = new DateRangePicker(MainActivity.this, new DateRangePicker.OnCalenderClickListener() {
                    @Override
                    public void onDateSelected(Date startDate, Date endDate) {
                        departureDateSelected = startDate;
                        returnDateSelected = endDate;

                        // formatDate parses the Date.toString form, so each Date is turned into
                        // that string first and then reformatted for display.
                        editTextDepartureDate.setText(formatDate(departureDateSelected.toString()));
                        editTextReturnDate.setText(formatDate(returnDateSelected.toString()));

                    }
                });

                calendarPicker.setRoundTrip(isRoundTrip);
                calendarPicker.show();

                calendarPicker.setBtnPositiveText(getResources().getString(R.string.text_ok));
                calendarPicker.setBtnNegativeText(getResources().getString(R.string.text_cancel));

            }
        });

        // Same picker and callback as the departure field, so either field leads to the same
        // result.
        editTextReturnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateRangePicker calendarPicker = new DateRangePicker(MainActivity.this, new DateRangePicker.OnCalenderClickListener() {
                    @Override
                    public void onDateSelected(Date startDate, Date endDate) {

                        departureDateSelected = startDate;
                        returnDateSelected = endDate;

                        editTextDepartureDate.setText(formatDate(departureDateSelected.toString()));
                        editTextReturnDate.setText(formatDate(returnDateSelected.toString()));

                    }
                });

                calendarPicker.setRoundTrip(isRoundTrip);
                calendarPicker.show();

                calendarPicker.setBtnPositiveText(getResources().getString(R.string.text_ok));
                calendarPicker.setBtnNegativeText(getResources().getString(R.string.text_cancel));
            }
        });

        editTextOrigin.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // The airport is chosen on a separate screen; the request code routes its reply to
                // the origin field in onActivityResult.
                Intent intent = new Intent(MainActivity.this, FromActivity.class);
                startActivityForResult(intent,FROM_ACTIVITY);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        editTextDestination.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // The request code routes this reply to the destination field.
                Intent intent = new Intent(MainActivity.this, ToActivity.class);
                startActivityForResult(intent,TO_ACTIVITY);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        editTextPassengers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog view is built fresh on each tap, and the three count labels are held
                // in fields so the plus and minus handlers can update them.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_passengers, null);
                Button buttonPlusAdults = (Button) dialogView.findViewById(R.id.buttonPlusAdults);
                Button buttonMinusAdults = (Button) dialogView.findViewById(R.id.buttonMinusAdults);
                Button buttonPlusChildren = (Button) dialogView.findViewById(R.id.buttonPlusChildren);
                Button buttonMinusChildren = (Button) dialogView.findViewById(R.id.buttonMinusChildren);
                Button buttonPlusInfants = (Button) dialogView.findViewById(R.id.buttonPlusInfants);
                Button buttonMinusInfants = (Button) dialogView.findViewById(R.id.buttonMinusInfants);
                textViewAdults = (TextView) dialogView.findViewById(R.id.textViewAdults);
                textViewChildren = (TextView) dialogView.findViewById(R.id.textViewChildren);
                textViewInfants = (TextView) dialogView.findViewById(R.id.textViewInfants);

                // Counts load from the last confirmed values in preferences, so an edit that was
                // cancelled earlier does not reappear.
                SharedPreferences sharedPreferencesAdults = MainActivity.this.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
                String adults = sharedPreferencesAdults.getString("counterOfAdults", "1");
                String children = sharedPreferencesAdults.getString("counterOfChildren", "0");
                String infants = sharedPreferencesAdults.getString("counterOfInfants", "0");

                counterAdults = Integer.parseInt(adults);
                counterChildren = Integer.parseInt(children);
                counterInfants = Integer.parseInt(infants);


                textViewAdults.setText("" + counterAdults);
                textViewChildren.setText("" + counterChildren);
                textViewInfants.setText("" + counterInfants);

                // Adults stay between 1 and 9: minus at 1 and plus at 9 do nothing.
                buttonMinusAdults.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (counterAdults > 1) {
                            counterAdults--;
                            textViewAdults.setText("" + counterAdults);
                        }
                    }
                });
                buttonPlusAdults.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (counterAdults < 9) {
                            counterAdults++;
                            textViewAdults.setText("" + counterAdults);
                        }
                    }
                });

                // Children and infants each stay between 0 and 9 under the same kind of guards.
                buttonMinusChildren.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (counterChildren > 0) {
                            counterChildren--;
                            textViewChildren.setText("" + counterChildren);
                        }
                    }
                });

                buttonPlusChildren.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (counterChildren < 9) {
                            counterChildren++;
                            textViewChildren.setText("" + counterChildren);
                        }
                    }
                });

                buttonMinusInfants.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (counterInfants > 0) {
                            counterInfants--;
                            textViewInfants.setText("" + counterInfants);
                        }
                    }
                });

                buttonPlusInfants.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (counterInfants < 9) {
                            counterInfants++;
                            textViewInfants.setText("" + counterInfants);
                        }
                    }
                });

                // The cancel handler is empty because rolling back is done in the dismiss
                // listener, which runs however the dialog closes.
                builder.setView(dialogView)
                        .setNegativeButton(getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // However the dialog closes (OK, Cancel, Back or a tap outside),
                                // the search keeps the stored counts that the label shows.
                                counterAdults = Integer.parseInt(sharedPreferencesAdults.getString("counterOfAdults", "1"));
                                counterChildren = Integer.parseInt(sharedPreferencesAdults.getString("counterOfChildren", "0"));
                                counterInfants = Integer.parseInt(sharedPreferencesAdults.getString("counterOfInfants", "0"));
                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Confirmed counts are committed before the dialog dismisses, so
                                // the dismiss listener reads back these same values and keeps
                                // them. The label shows the total: 2 adults, 1 child and 0 infants
                                // give 3 followed by the localized suffix.
                                SharedPreferences sharedPreferencesAdults = MainActivity.this.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferencesAdults.edit();
                                editor.putString("counterOfAdults", String.valueOf(counterAdults));
                                editor.putString("counterOfChildren", String.valueOf(counterChildren));
                                editor.putString("counterOfInfants", String.valueOf(counterInfants));
                                editor.commit();

                                counterPassengers = counterAdults + counterChildren + counterInfants;
                                editTextPassengers.setText(counterPassengers + getResources().getString(R.string.text_passengerss));


                            }
                        });

                builder.create().show();
            }
        });

        // Switches to one-way, hides TextINputLayoutBack and moves the selected style to this
        // button. A return date picked earlier stays in memory, but validate and searchFlights
        // ignore it while isRoundTrip is false.
        buttonOneWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRoundTrip = false;
                buttonOneWay.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.button_home_xml));
                buttonRoundTrip.setBackgroundResource(R.drawable.button_home1_xml);

                buttonOneWay.setTextColor(Color.WHITE);
                buttonRoundTrip.setTextColor(Color.BLACK);

                TextINputLayoutBack.setVisibility(View.GONE);
            }
        });

        // Switches to round trip and shows TextINputLayoutBack; from now on validate also requires
        // the return date field.
        buttonRoundTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRoundTrip = true;
                buttonOneWay.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.button_home1_xml));
                buttonRoundTrip.setBackgroundResource(R.drawable.button_home_xml);

                buttonRoundTrip.setTextColor(Color.WHITE);
                buttonOneWay.setTextColor(Color.BLACK);

                TextINputLayoutBack.setVisibility(View.VISIBLE);

            }
        });

        // isDirect mirrors the box after each click and decides whether nonStop is added to the
        // query.
        checkBoxDirect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBoxDirect.isChecked()) {
                    isDirect= true;

                } else isDirect= false;
            }
        });

        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a passing validate leads to a search; otherwise a toast asks for the
                // missing fields.
                if (validate()) {
                 searchFlights();
                } else
                    Toast.makeText(MainActivity.this,getResources().getString(R.string.text_fill_fields), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each required field must hold more than one character, so a single character counts as
     * empty. In round-trip mode the return date field must pass the same check, and in one-way
     * mode it is ignored. With origin, destination, departure and passengers filled but the return
     * field empty, the result is true for one-way and false for round trip.
     */
    public boolean validate(){
        if ((editTextOrigin.getText().length()>1) && (editTextDestination.getText().length()>1) && (editTextDepartureDate.getText().length()>1) && (editTextPassengers.getText().length()>1))
        {
            if (isRoundTrip){
                if (editTextReturnDate.getText().length()>1)
                    return true;
                else return false;
            }
            return true;
        } else return false;
    }

    private void searchFlights(){


        // The airport text must contain its code in brackets. Splitting "Some City [ABC]" on the
        // opening bracket gives "Some City " and "ABC]", and removing the closing bracket leaves
        // ABC. Text with no bracket has no second piece, and the index throws.
        origin= editTextOrigin.getText().toString().trim().split("\\[")[1].replace("]","");
        destination= editTextDestination.getText().toString().trim().split("\\[")[1].replace("]","");
        // departureDateSelected is set by the date picker and kept across a recreate, and validate
        // checks only the text length, so this depends on the picker having run. The return date
        // is converted only for round trips, when the picker also supplied an end date.
        departureDate= formatDateForAPI(departureDateSelected.toString());
        if (isRoundTrip)
        returnDate= formatDateForAPI(returnDateSelected.toString());
        passengers=editTextPassengers.getText().toString().trim();
        // Read again here, since the profile tab may have changed it while this screen was open.
        currency = getSharedPreferences("myPrefs", MODE_PRIVATE).getString("currency", "");
        nonStop = checkBoxDirect.getText().toString().trim();

        // Query string handed to the search screen
        String url= "origin="+origin;
        url+="&destination="+destination;
        url+="&departureDate="+departureDate;
        if (isRoundTrip)
            url+="&returnDate="+returnDate;
        url += "&adults="+counterAdults;
        if (counterChildren != 0)
        url+="&children="+counterChildren;
        if (counterInfants != 0)
        url+="&infants="+counterInfants;
        url+="&currency="+currency;

        if (isDirect)
            url+="&nonStop="+nonStop;

        // Round trips and one-way searches open different results screens with the same query
        // extra. With CLEAR_TOP, if the target screen is already in the task, the screens above it
        // are closed.
        if (isRoundTrip){
        Intent intent = new Intent(MainActivity.this, SearchRoundTripActivity.class);
        intent.putExtra(PASS_DATA_AMADEUS_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            Intent intent = new Intent(MainActivity.this, SearchActivity.class);
            intent.putExtra(PASS_DATA_AMADEUS_URL, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        // Stores the mode of the last search as the text true or false; commit writes it
        // synchronously, so it is saved by the time this click handler returns.
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPreferencesRoundTrip", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("isRoundTrip", String.valueOf(isRoundTrip));
        editor.commit();
    }

    /**
     * The picked dates are held by no view, so they are saved here under the keys onCreate reads
     * back; either one may be null if the picker has not run.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("departureDateSelected", departureDateSelected);
        outState.putSerializable("returnDateSelected", returnDateSelected);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){

            if (requestCode == FROM_ACTIVITY) {
                editTextOrigin.setText(data.getStringExtra(SELECTED_FROM_AIRPORT));
            }
            if (requestCode == TO_ACTIVITY) {
                editTextDestination.setText(data.getStringExtra(SELECTED_TO_AIRPORT));
            }
        }
    }

    /**
     * Returning true marks the tapped item as selected. The flights tab does nothing. The tickets
     * tab opens the tickets screen for a logged-in user and the register-and-login screen
     * otherwise, and the profile tab opens the profile screen or ProfileLogoutActivity by the same
     * test.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_flights:
                    return true;
                case R.id.navigation_tickets:
                    if (session.isUserLoggedIn()){
                        Intent i1 = new Intent(MainActivity.this, TicketsActivity.class);
                        startActivity(i1);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        return true;
                    }
                    else
                    {
                        Intent i1 = new Intent(MainActivity.this, RegisterAndLoginActivity.class);
                        startActivity(i1);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        return true;
                    }
                case R.id.navigation_profile:
                    if (session.isUserLoggedIn()){
                        Intent i2 = new Intent(MainActivity.this, ProfileActivity.class);
                        startActivity(i2);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        return true;
                    }
                    else
                    {
                        Intent i2 = new Intent(MainActivity.this, ProfileLogoutActivity.class);
                        startActivity(i2);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        return true;
                    }
            }
            // An item id not handled above returns false, which leaves the current selection
            // unchanged.
            return false;
        }
    };


    /**
     * Parses the Date.toString form with Locale.US, since that form uses English day and month
     * names, then formats the day and full month name in the default locale that loadLocale set.
     * The output pattern ends with a space, which stays in the result. parse with a ParsePosition
     * returns null instead of throwing when the text does not match.
     */
    public String formatDate(String theDate) {
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM ", Locale.getDefault());
        Date d = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(theDate, new ParsePosition(0));
        return df.format(d);

    }

    /**
     * Same parsing as formatDate, but the output is the numeric year-month-day form the query
     * uses. No locale is passed, so formatting uses the default locale that loadLocale set.
     */
    public String formatDateForAPI(String theDate) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd" );
        Date d = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(theDate, new ParsePosition(0));
        return df.format(d);

    }


    /**
     * Changes the process-wide default locale and this context's resource configuration, then
     * saves the language under My_Lang so that the next loadLocale finds it. apply writes in the
     * background, unlike the commit calls elsewhere in this class.
     */
    private void setLocale(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.putString("My_Lang", language);
        editor.apply();
    }

    /**
     * Reads the saved language from "Settings"; an absent key yields the device's language, the
     * default passed to getString.
     */
    public void loadLocale() {
        SharedPreferences preferences =getSharedPreferences("Settings", MODE_PRIVATE);
        String l = preferences.getString("My_Lang", Locale.getDefault().getLanguage());
        setLocale(l);
    }
}
