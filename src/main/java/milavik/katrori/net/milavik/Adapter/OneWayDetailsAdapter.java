/*
 * Shows one row per flight segment with origin and destination codes and airport names, departure
 * and arrival times and dates, duration and carrier. Before each row is inflated, loadLocale
 * reapplies the saved language, so the layout's strings and the month names produced by formatDate
 * follow that setting. onBindViewHolder reads every field from the Flight at the bound position
 * and passes the two date fields through formatDate. The stored context must be an Activity, since
 * both locale methods cast it.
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

public class OneWayDetailsAdapter extends RecyclerView.Adapter<OneWayDetailsAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Read by position in binding and sized by getItemCount; the caller's list is kept as given,
     * not copied.
     */
    private List<Flight> flightList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView origin, destination, departs_at, departs_atData, arrives_at, arrives_atData;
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
        }
    }

    public OneWayDetailsAdapter(Context mContext, List<Flight> flightList) {
        this.mContext = mContext;
        this.flightList = flightList;
    }

    @Override
    public OneWayDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        loadLocale();
        // Inflating from the stored Activity context uses the resources whose configuration
        // loadLocale has just updated.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.oneway_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OneWayDetailsAdapter.MyViewHolder holder, int position) {
        holder.origin.setText(flightList.get(position).getDeparture_airport_iata());
        holder.airport.setText(flightList.get(position).getDeparture_airport());
        holder.destination.setText(flightList.get(position).getArrival_airport_iata());
        holder.airportDestination.setText(flightList.get(position).getArrival_airport());
        holder.departs_at.setText(flightList.get(position).getDeparture_time());
        // Times are shown as stored, while dates are reformatted, so a date the parser can't read
        // stops binding of this row.
        holder.departs_atData.setText(formatDate(flightList.get(position).getDeparture_date()));
        holder.arrives_at.setText(flightList.get(position).getArrival_time());
        holder.arrives_atData.setText(formatDate(flightList.get(position).getArrival_date()));
        holder.duration.setText(flightList.get(position).getDuration());
        holder.company.setText(flightList.get(position).getCarrier());
    }

    @Override
    public int getItemCount() {
        return flightList.size();
    }

    /**
     * Replaces every hyphen with a slash so the legacy Date(String) parser, which accepts
     * slash-separated numeric dates, reads a yyyy-MM-dd value as yyyy/MM/dd. The result is printed
     * as a two-digit day, the full month name and a four-digit year. A null input fails at
     * replaceAll, and text the parser can't read throws IllegalArgumentException.
     */
    public String formatDate(String date) {
        Date dateTime = new Date(date.replaceAll("-", "/"));
        // Locale.getDefault returns whatever setLocale last set, so month names appear in the
        // saved language.
        SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        return DATE_FORMAT.format(dateTime);
    }

    /**
     * Makes lang the process-wide default, pushes it into the base context's resource
     * configuration, and saves it under "My_Lang" in the private "Settings" preferences. apply
     * writes to disk in the background but updates the in-memory preferences at once, so an
     * immediate loadLocale sees the new value.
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
     * so the value stays stable from then on.
     */
    public void loadLocale() {
        SharedPreferences prefs = ((Activity)mContext).getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String languege = prefs.getString("My_Lang", Locale.getDefault().getLanguage());
        setLocale(languege);
    }
}
