/*
 * Lists airports in a RecyclerView and, when a card is tapped, returns the chosen airport to the
 * launching Activity as its result and closes it. The constructor stores the host context and the
 * list. onCreateViewHolder first reapplies the saved language through loadLocale and setLocale,
 * then inflates a row whose holder wires the click. onBindViewHolder copies each airport's name
 * and IATA code into its row. The context must be an Activity, because the click handler and both
 * locale methods cast it.
 */
package milavik.katrori.net.milavik.Adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import milavik.katrori.net.milavik.Model.Airport;
import milavik.katrori.net.milavik.R;

import java.util.List;
import java.util.Locale;

public class FromAdapter extends RecyclerView.Adapter<FromAdapter.MyViewHolder> {

    /**
     * Read by position during binding, counting and clicking; the caller's list is stored as
     * given, so later changes show only after the adapter is notified.
     */
    private List<Airport> airportList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, value;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.textViewFromTo);
            value = (TextView) view.findViewById(R.id.textViewValue);
            cardView = (CardView) view.findViewById(R.id.card_view);

            cardView.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_out);
                    Bundle bundle = options.toBundle();
                    // Read at click time, so it matches the row's current place in the list rather
                    // than the place it was bound at.
                    int pos = getAdapterPosition();

                    Intent intent = new Intent();
                    // The extra holds the name followed by the code in brackets, e.g. "Some
                    // Airport [ABC]"; the caller receives it in onActivityResult under this key.
                    intent.putExtra("selectedFromAirport", airportList.get(pos).getmName() + " " + "[" + airportList.get(pos).getmIataCode() + "]");
                    ((Activity)context).setResult(Activity.RESULT_OK, intent);
                    ((Activity)context).finish();
                }
            });
        }
    }

    public FromAdapter(Context context, List<Airport> airportList) {
        this.context = context;
        this.airportList = airportList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        loadLocale();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_from_to, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(airportList.get(position).getmName());
        holder.value.setText(airportList.get(position).getmIataCode());
    }

    @Override
    public int getItemCount() {
        return airportList.size();
    }

    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        // Changing the process default also changes what Locale.getDefault returns elsewhere, and
        // updating the base context's resources makes layouts inflated afterwards resolve their
        // strings in this language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        ((Activity)context).getBaseContext().getResources().updateConfiguration(config, ((Activity)context).getBaseContext().getResources().getDisplayMetrics());

        SharedPreferences.Editor editor = ((Activity)context).getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putString("My_Lang", lang);
        editor.apply();
    }

    /**
     * On first use nothing is stored under "My_Lang", so the current default language is used, and
     * setLocale then saves it, making later calls read the same value back.
     */
    public void loadLocale() {
        SharedPreferences prefs = ((Activity)context).getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String languege = prefs.getString("My_Lang", Locale.getDefault().getLanguage());
        setLocale(languege);
    }
}
