/*
 * Lists the flight segments of a round trip, one row per Flight, using the same oneway_list layout
 * as the one-way adapter plus a text field showing each segment's type. loadLocale reapplies the
 * saved language before each row is inflated, so layout strings and the month names from
 * formatDate follow the stored setting. onBindViewHolder fills codes, airport names, times,
 * reformatted dates, duration, carrier and type from the Flight at the bound position. The context
 * must be an Activity, since both locale methods cast it.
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

import milavik.katrori.net.milavik.Model.Flight;
import milavik.katrori.net.milavik.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RoundTripDetailsAdapter extends RecyclerView.Adapter<RoundTripDetailsAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Read by position in binding and sized by getItemCount; the caller's list is stored as given.
     */
    private List<Flight> flightList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView origin, destination, departs_at, departs_atData, arrives_at, arrives_atData, type;
        public TextView duration, company, airport, airportDestination;

        public MyViewHolder(View view) {
            super(view);
            origin = (TextView) view.findViewById(R.id.textViewOrigin);
            destination = (TextView) view.findViewById(R.id.textViewDestination);
            departs_at = (TextView) view.findViewById(R.id.textViewDeparts_at);
            departs_atData = (TextView) view.findViewById(R.id.textViewDeparts_atData);
            arrives_at = (TextView) view.findViewById(R.id.textViewArrives_at);
            arrives_atData = (TextView) view.findViewById(R.id.textViewArrives_atData);
            duration = (TextView) view.findViewById(R.id.textViewDuration);
            company = (TextView) view.findViewById(R.id.textViewCompany);
            airport = (TextView) view.findViewById(R.id.textViewAirport);
            airportDestination = (TextView) view.findViewById(R.id.textViewAirportDestination);
            // Looked up in oneway_list. Binding calls setText on it, so the layout must define
            // textViewType, or binding throws NullPointerException.
            type = (TextView) view.findViewById(R.id.textViewType);
        }
    }

    public RoundTripDetailsAdapter(Context mContext, List<Flight> flightList) {
        this.mContext = mContext;
        this.flightList = flightList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        loadLocale();
        // Inflating from the stored Activity context uses the resources whose configuration
        // loadLocale has just updated.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.oneway_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.origin.setText(flightList.get(position).getDeparture_airport_iata());
        holder.airport.setText(flightList.get(position).getDeparture_airport());
        holder.destination.setText(flightList.get(position).getArrival_airport_iata());
        holder.airportDestination.setText(flightList.get(position).getArrival_airport());
        holder.departs_at.setText(flightList.get(position).getDeparture_time());
        // Both date fields pass through formatDate, so a null or unreadable date stops binding of
        // the row.
        holder.departs_atData.setText(formatDate(flightList.get(position).getDeparture_date()));
        holder.arrives_at.setText(flightList.get(position).getArrival_time());
        holder.arrives_atData.setText(formatDate(flightList.get(position).getArrival_date()));
        holder.duration.setText(flightList.get(position).getDuration());
        holder.company.setText(flightList.get(position).getCarrier());
        holder.company.setText(flightList.get(position).getCarrier());
        // The segment type is shown exactly as the Flight stores it, without translation or
        // formatting.
        holder.type.setText(flightList.get(position).getmType());
    }

    @Override
    public int getItemCount() {
        return flightList.size();
    }

    /**
     * Replaces every hyphen with a slash so the legacy Date(String) parser reads a yyyy-MM-dd
     * value as yyyy/MM/dd, then prints a two-digit day, full month name and four-digit year.
     * Locale.getDefault here reflects the language set by setLocale. Null input throws at
     * replaceAll, and unreadable text throws IllegalArgumentException.
     */
    public String formatDate(String date) {
        Date dateTime = new Date(date.replaceAll("-", "/"));
        SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        return DATE_FORMAT.format(dateTime);
    }

    /**
     * Makes lang the process-wide default, pushes it into the base context's resource
     * configuration, and saves it under "My_Lang" in the private "Settings" preferences. apply
     * updates the in-memory preferences at once, so the next loadLocale reads the same value.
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
     * With nothing stored yet, the current default language is used and then saved by setLocale,
     * so later calls return that same language.
     */
    public void loadLocale() {
        SharedPreferences prefs = ((Activity)mContext).getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String lang = prefs.getString("My_Lang", Locale.getDefault().getLanguage());
        setLocale(lang);
    }
}
