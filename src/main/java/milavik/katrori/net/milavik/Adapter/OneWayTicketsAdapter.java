/*
 * Renders a booked trip as one mixed list in which each FlightMyTickets entry is either a flight
 * segment or a passenger, chosen by its type string. getItemViewType maps the type to a layout
 * code. onCreateViewHolder reapplies the saved language and inflates the matching layout into a
 * FlightDetails or PassengerDetails holder. onBindViewHolder checks the holder's view type before
 * casting it and filling its fields. Flight dates and the passenger birthday go through
 * formatDate, whose month names follow the locale set by loadLocale. The context must be an
 * Activity, because the locale methods cast it.
 */
package milavik.katrori.net.milavik.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import milavik.katrori.net.milavik.Model.FlightMyTickets;
import milavik.katrori.net.milavik.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OneWayTicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds both kinds of row in display order; the same position drives the type check and the
     * binding, so the two always agree for an unchanged list.
     */
    private List<FlightMyTickets> flightList;
    /**
     * View type codes returned by getItemViewType: flight rows and passenger rows.
     */
    private static final int LAYOUT_ONE = 0;
    private static final int LAYOUT_TWO = 1;

    public OneWayTicketsAdapter(Context mContext, List<FlightMyTickets> flightList) {
        this.mContext = mContext;
        this.flightList = flightList;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "flight" selects the flight layout. Any other type, including a
        // differently cased one, is shown as a passenger, and a null type throws
        // NullPointerException.
        if (flightList.get(position).getmType().equals("flight"))
            return LAYOUT_ONE;
        else
            return LAYOUT_TWO;
    }

    @Override
    public int getItemCount() {
        return flightList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs before inflation for every new holder, so both layouts pick up the stored language.
        loadLocale();
        if (viewType == LAYOUT_ONE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.oneway_list, parent, false);
            return new FlightDetails(itemView);
        }
        // Any code other than LAYOUT_ONE falls through to the passenger layout, matching the else
        // branch in getItemViewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.passenger_list, parent, false);
        return new PassengerDetails(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView sets the holder's view type from getItemViewType when it creates the
        // holder, so the cast below always matches the class built for that type.
        if (holder.getItemViewType() == LAYOUT_ONE) {
            FlightDetails flightDetails = (FlightDetails) holder;
            flightDetails.origin.setText(flightList.get(position).getmOriginIata());
            flightDetails.airport.setText(flightList.get(position).getmOrigin());
            flightDetails.destination.setText(flightList.get(position).getmDestinationIata());
            flightDetails.airportDestination.setText(flightList.get(position).getmDestination());
            flightDetails.departs_at.setText(flightList.get(position).getmDeparts_at());
            flightDetails.departs_atData.setText(formatDate(flightList.get(position).getmDeparts_atData()));
            flightDetails.arrives_at.setText(flightList.get(position).getmArrives_at());
            flightDetails.arrives_atData.setText(formatDate(flightList.get(position).getmArrives_atData()));
            flightDetails.duration.setText(flightList.get(position).getmDuration());
            flightDetails.company.setText(flightList.get(position).getmCompany());
        }
        if (holder.getItemViewType() == LAYOUT_TWO) {
            PassengerDetails passengerDetails = (PassengerDetails) holder;
            passengerDetails.first_name.setText(flightList.get(position).getmFirst_name());
            passengerDetails.last_name.setText(flightList.get(position).getmLast_name());
            passengerDetails.gender.setText(flightList.get(position).getmGender());
            // The birthday is reformatted like flight dates and fails the same way on null or
            // unreadable text.
            passengerDetails.birthday.setText(formatDate(flightList.get(position).getmBirthday()));
            passengerDetails.nationality.setText(flightList.get(position).getmNationality());
            passengerDetails.passport.setText(flightList.get(position).getmPassport());
            // Shown exactly as stored, unlike the birthday above.
            passengerDetails.dateOfExpiry.setText(flightList.get(position).getmDateOfExpiry());
        }
    }

    /**
     * Holder for flight rows. It reads the same view ids from oneway_list as the two details
     * adapters, so renaming an id in that layout affects all three.
     */
    public class FlightDetails extends RecyclerView.ViewHolder {
        public TextView origin, destination, departs_at, departs_atData, arrives_at, arrives_atData;
        public TextView duration, company, airport, airportDestination;

        public FlightDetails(View view) {
            super(view);
            origin = (TextView) view.findViewById(R.id.textViewOrigin);
            destination = (TextView) view.findViewById(R.id.textViewDestination);
            departs_at = (TextView) view.findViewById(R.id.textViewDeparts_at);
            departs_atData = (TextView) view.findViewById(R.id.textViewDeparts_atData);
            arrives_at = (TextView) view.findViewById(R.id.textViewArrives_at);
            arrives_atData = (TextView) view.findViewById(R.id.textViewArrives_atData);
            airportDestination = (TextView) view.findViewById(R.id.textViewAirportDestination);
            duration = (TextView) view.findViewById(R.id.textViewDuration);
            company = (TextView) view.findViewById(R.id.textViewCompany);
            airport = (TextView) view.findViewById(R.id.textViewAirport);
        }
    }

    /**
     * Holder for passenger rows from passenger_list, bound from the same FlightMyTickets entries
     * as flight rows.
     */
    public class PassengerDetails extends RecyclerView.ViewHolder {
        public TextView first_name, last_name, gender, birthday, nationality, passport, dateOfExpiry;
        public TextView numberPassenger;

        public PassengerDetails(View view) {
            super(view);
            first_name = (TextView) view.findViewById(R.id.textViewFirstNamePassenger);
            last_name = (TextView) view.findViewById(R.id.textViewLastNamePassenger);
            gender = (TextView) view.findViewById(R.id.textViewGenderPassenger);
            birthday = (TextView) view.findViewById(R.id.textViewDatePassenger);
            nationality = (TextView) view.findViewById(R.id.textViewNationalityPassenger);
            passport = (TextView) view.findViewById(R.id.textViewPassportPassenger);
            dateOfExpiry = (TextView) view.findViewById(R.id.textViewDateExpiryPassenger);
        }
    }

    /**
     * Turns hyphens into slashes for the legacy Date(String) parser and prints a day, full month
     * name and year in the current default locale. Null input throws at replaceAll, and unreadable
     * text throws IllegalArgumentException.
     */
    public String formatDate(String date) {
        Date dateTime = new Date(date.replaceAll("-", "/"));
        SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        return DATE_FORMAT.format(dateTime);
    }

    /**
     * Sets the process default locale, updates the base context's resource configuration so later
     * inflation uses it, and stores lang under "My_Lang" in the private "Settings" preferences.
     */
    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        ((Activity)mContext).getBaseContext().getResources().updateConfiguration(config, ((Activity)mContext).getBaseContext().getResources().getDisplayMetrics());

        SharedPreferences.Editor editor = ((Activity)mContext).getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putString("My_Lang", lang);
        editor.apply();
    }

    /**
     * Falls back to the current default language when nothing is saved; setLocale then stores it,
     * so the first call fixes the value for later ones.
     */
    public void loadLocale() {
        SharedPreferences prefs = ((Activity)mContext).getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String languege = prefs.getString("My_Lang", Locale.getDefault().getLanguage());
        setLocale(languege);
    }
}
