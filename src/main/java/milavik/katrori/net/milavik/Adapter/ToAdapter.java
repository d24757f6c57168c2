/*
 * Lists airports for picking a destination, showing each airport's name and IATA code in a card.
 * Tapping a card puts "Name [CODE]" into a result intent, sets RESULT_OK on the hosting activity
 * and finishes it, so the screen that opened the picker receives the choice. Like TicketsAdapter,
 * each new holder reapplies the language saved under "My_Lang", so the context has to be the
 * picker Activity.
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

// Recycler view adapter
public class ToAdapter extends RecyclerView.Adapter<ToAdapter.MyViewHolder> {

    /**
     * Cast to Activity for setResult, finish and preferences, so any other kind of context throws
     * ClassCastException.
     */
    private Context context;
    private List<Airport> airportList;

    public ToAdapter(Context context, List<Airport> airportList) {
        this.context = context;
        this.airportList = airportList;
    }

    // Initialize views
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView value;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.textViewFromTo);
            value = (TextView) view.findViewById(R.id.textViewValue);
            cardView = (CardView) view.findViewById(R.id.card_view);

            // The listener is set once per holder and reads the position only when the card is
            // tapped.
            cardView.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    Bundle animation = ActivityOptions.makeCustomAnimation(
                            context, R.anim.fade_in, R.anim.fade_out).toBundle();
                    // Set selected airport city
                    int position = getAdapterPosition();
                    // The intent names no target; it only carries the extra back to the activity
                    // that started this one for a result.
                    Intent i = new Intent();
                    // For an airport named "Heathrow" with code "LHR" the result is "Heathrow
                    // [LHR]", with the code in square brackets after a space.
                    i.putExtra("selectedToAirport", airportList.get(position).getmName() + " [" + airportList.get(position).getmIataCode() + "]");
                    ((Activity) context).setResult(Activity.RESULT_OK, i);
                    ((Activity) context).finish();
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Attach layout for airports
        loadLocale();
        // attachToRoot is false because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_from_to, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Set on ViewHolder selected airport
        holder.name.setText(airportList.get(position).getmName());
        // Only name and code are bound; the click handler reads the same list again at tap time.
        holder.value.setText(airportList.get(position).getmIataCode());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows and so offers nothing to pick.
        return airportList.size();
    }

    // Loading locale
    private void setLocale(String lang) {

        // Applies lang as the default locale and on the activity's resources, then saves it, the
        // same way TicketsAdapter does.
        Locale locale = new Locale(lang);

        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;

        ((Activity) context).getBaseContext().getResources().updateConfiguration
                (config, ((Activity) context).getBaseContext().getResources().getDisplayMetrics());

        SharedPreferences.Editor editor = ((Activity) context).getSharedPreferences("Settings", Activity.MODE_PRIVATE).edit();
        editor.putString("My_Lang", lang);
        editor.apply();
    }

    public void loadLocale() {
        SharedPreferences preferences = ((Activity) context).getSharedPreferences("Settings", Activity.MODE_PRIVATE);
        // With nothing saved, the device language is used and then saved by setLocale, so later
        // calls read the stored value.
        String language = preferences.getString("My_Lang", Locale.getDefault().getLanguage());
        setLocale(language);
    }
}
