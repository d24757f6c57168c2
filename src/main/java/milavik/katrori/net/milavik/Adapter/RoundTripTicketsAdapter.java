/*
 * Feeds a RecyclerView with a mixed list of ticket entries, showing each flight leg with one
 * layout and each passenger with another. getItemViewType picks the layout from the entry's type
 * text. onCreateViewHolder inflates the matching view and wraps it in FlightDetails or
 * PassengerDetails. onBindViewHolder then copies the entry's fields into that holder's text views,
 * passing date fields through formatDate. Before each inflation, loadLocale reapplies the saved
 * app language, which requires the context passed in to be an Activity.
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

public class RoundTripTicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<FlightMyTickets> flightMyTicketsList;

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder: flight legs use LAYOUT_ONE, every other entry uses LAYOUT_TWO.
     */
    private static final int LAYOUT_ONE = 0;
    private static final int LAYOUT_TWO = 1;

    /**
     * Holds the text views of one flight-leg row from oneway_list; they are looked up once here so
     * binding does not repeat findViewById on each reuse.
     */
    public class FlightDetails extends RecyclerView.ViewHolder {
        public TextView origin,destination, departs_at, departs_atData, arrives_at, arrives_atData, duration, company, airport, airportDestination, type;

        public FlightDetails(View view) {
            super(view);

            origin = (TextView) view.findViewById(R.id.textViewOrigin);
            destination = (TextView) view.findViewById(R.id.textViewDestination);
            departs_at = (TextView) view.findViewById(R.id.textViewDeparts_at);
            departs_atData= (TextView) view.findViewById(R.id.textViewDeparts_atData);
            arrives_at = (TextView) view.findViewById(R.id.textViewArrives_at);
            arrives_atData= (TextView) view.findViewById(R.id.textViewArrives_atData);
            duration = (TextView) view.findViewById(R.id.textViewDuration);
            company = (TextView) view.findViewById(R.id.textViewCompany);
            airport = (TextView) view.findViewById(R.id.textViewAirport);
            airportDestination = (TextView) view.findViewById(R.id.textViewAirportDestination);
            type = (TextView) view.findViewById(R.id.textViewType);

        }
    }


    /**
     * Holds the text views of one passenger row from passenger_list, found once when the holder is
     * created and reused on every bind.
     */
    public class PassengerDetails extends RecyclerView.ViewHolder {

        public TextView first_name, last_name, gender, birthday, nationality, passport, dateOfExpiry;
        public PassengerDetails(View view){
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
     * Keeps the caller's list itself, so later changes to it appear only after the caller notifies
     * the adapter.
     */
    public RoundTripTicketsAdapter(Context mContext, List<FlightMyTickets> flightMyTicketsList) {
        this.mContext = mContext;
        this.flightMyTicketsList = flightMyTicketsList;
    }


    @Override
    public int getItemViewType(int position) {
        // Entries whose type text exactly equals the outbound or inbound string resource, as
        // resolved now, are flight legs; anything else, such as a passenger entry, falls to
        // LAYOUT_TWO. A null type throws here, since equals is called on it.
        if (flightMyTicketsList.get(position).getmType().equals(mContext.getResources().getString(R.string.text_outbound))) {
            return LAYOUT_ONE;
        } else if (flightMyTicketsList.get(position).getmType().equals(mContext.getResources().getString(R.string.text_inbound))){
            return LAYOUT_ONE;
        } else  {
            return LAYOUT_TWO;
        }
    }



    @Override
    public int getItemCount() {
        return flightMyTicketsList.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType){

        // Reapplies the saved language before inflating, so the row layout loads its strings in
        // that language.
        loadLocale();

        if (viewType ==LAYOUT_ONE) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.oneway_list, parent, false);
            return new FlightDetails(view);

        } else {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.passenger_list, parent, false);
            return new PassengerDetails(view);

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){

        // Two separate ifs rather than if/else; at most one matches, since a holder carries a
        // single view type.
        if (holder.getItemViewType() == LAYOUT_ONE) {

            FlightDetails flightDetails  = (FlightDetails)holder;

            flightDetails.origin.setText(flightMyTicketsList.get(position).getmOriginIata());
            flightDetails.airport.setText(flightMyTicketsList.get(position).getmOrigin());
            flightDetails.destination.setText(flightMyTicketsList.get(position).getmDestinationIata());
            flightDetails.airportDestination.setText(flightMyTicketsList.get(position).getmDestination());
            flightDetails.departs_at.setText(flightMyTicketsList.get(position).getmDeparts_at());
            // Departure and arrival dates go through formatDate, while times, duration, company
            // and type are shown exactly as stored.
            flightDetails.departs_atData.setText(formatDate(flightMyTicketsList.get(position).getmDeparts_atData()));
            flightDetails.arrives_at.setText(flightMyTicketsList.get(position).getmArrives_at());
            flightDetails.arrives_atData.setText(formatDate(flightMyTicketsList.get(position).getmArrives_atData()));
            flightDetails.duration.setText(flightMyTicketsList.get(position).getmDuration());
            flightDetails.company.setText(flightMyTicketsList.get(position).getmCompany());
            flightDetails.type.setText(flightMyTicketsList.get(position).getmType());


        } if (holder.getItemViewType() == LAYOUT_TWO){

            PassengerDetails passengerDetails = (PassengerDetails)holder;

            passengerDetails.first_name.setText(flightMyTicketsList.get(position).getmFirst_name());
            passengerDetails.last_name.setText(flightMyTicketsList.get(position).getmLast_name());
            passengerDetails.gender.setText(flightMyTicketsList.get(position).getmGender());
            // The birthday goes through formatDate, so it must be text Date.parse can read; the
            // other passenger fields are shown as stored.
            passengerDetails.birthday.setText(formatDate(flightMyTicketsList.get(position).getmBirthday()));
            passengerDetails.nationality.setText(flightMyTicketsList.get(position).getmNationality());
            passengerDetails.passport.setText(flightMyTicketsList.get(position).getmPassport());
            passengerDetails.dateOfExpiry.setText(flightMyTicketsList.get(position).getmDateOfExpiry());

        }
    }

    /**
     * Turns a date string into day, full month name and four-digit year. Hyphens become slashes
     * first so the Date(String) constructor, which parses through Date.parse, accepts
     * hyphen-separated values; a year-month-day value with hyphens thus reads as year/month/day. A
     * null input throws at replaceAll, and text Date.parse cannot read throws
     * IllegalArgumentException.
     */
    public String formatDate(String date) {

        Locale currentLocale = Locale.getDefault();
        // Uses the current default locale, which setLocale changes, so month names follow the
        // chosen app language.
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMMM yyyy", currentLocale);

        String dtStart = date;
        dtStart = dtStart.replaceAll("-", "/");
        Date stringDate = new Date(dtStart);

        String dateFormat = fmtOut.format(stringDate);

        return dateFormat;

    }

    //Change language
    private void setLocale(String lang) {
        // Sets the process-wide default locale, pushes it into the base context's resource
        // configuration, then saves the code under My_Lang in the Settings preferences; apply
        // writes it asynchronously. The casts to Activity throw ClassCastException for any other
        // kind of context.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        ((Activity) mContext).getBaseContext().getResources().updateConfiguration(config, ((Activity) mContext).getBaseContext().getResources().getDisplayMetrics());
        SharedPreferences.Editor editor = ((Activity) mContext).getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putString("My_Lang", lang);
        editor.apply();
    }

    public void loadLocale() {
        // The stored language, else the device's, is passed through unchanged.
        SharedPreferences prefs = ((Activity) mContext).getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String language = prefs.getString("My_Lang", Locale.getDefault().getLanguage());
        setLocale(language);
    }

}
