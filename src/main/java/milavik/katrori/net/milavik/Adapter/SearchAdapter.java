/*
 * Shows one-way search results as cards and opens a detail screen when a card is tapped. The
 * constructor reads the chosen currency once. onCreateViewHolder reapplies the saved language and
 * inflates search_list. onBindViewHolder fills airports, times, price with a currency symbol, stop
 * text and carrier from the ticket at that position. A tap serializes that ticket to JSON and
 * starts OneWayDetailsActivity with it and its price.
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

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import milavik.katrori.net.milavik.Activity.OneWayDetailsActivity;
import milavik.katrori.net.milavik.Model.OneWayTicket;
import milavik.katrori.net.milavik.R;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class SearchAdapter  extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {
    
    private Context mContext;
    private List<OneWayTicket> oneWayTicketList;
    ObjectMapper mapper = new ObjectMapper();
    String ticket;
    String currency;


    public class MyViewHolder extends RecyclerView.ViewHolder implements Serializable {
        public CardView cardView;
        public TextView origin, destination, departs_at, arrives_at, duration, total_price, stops, company;

        public MyViewHolder(View view) {
            super(view);

            cardView = (CardView) view.findViewById(R.id.card_view);
            origin = (TextView) view.findViewById(R.id.textViewOrigin);
            destination = (TextView) view.findViewById(R.id.textViewDestination);
            departs_at = (TextView) view.findViewById(R.id.textViewDeparts_at);
            arrives_at = (TextView) view.findViewById(R.id.textViewArrives_at);
            duration = (TextView) view.findViewById(R.id.textViewDuration);
            total_price = (TextView) view.findViewById(R.id.textViewTotal_price);
            stops = (TextView) view.findViewById(R.id.textViewStops);
            company = (TextView) view.findViewById(R.id.textViewCompany);

            // The listener is attached once per holder, and the position is read at click time, so
            // a recycled holder opens whichever ticket it currently shows.
            cardView.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext,  OneWayDetailsActivity.class);

                    // Fade-in and fade-out transition; makeCustomAnimation needs API 16, hence the
                    // RequiresApi annotation on onClick.
                    Bundle bd =
                            ActivityOptions.makeCustomAnimation(mContext, R.anim.fade_in,R.anim.fade_out)
                                    .toBundle();

                    int position = getAdapterPosition();

                    // The whole ticket travels as a Gson JSON string under onewayTicket, and its
                    // price separately under totalPrice; the receiving activity must read the same
                    // keys.
                    intent.putExtra("onewayTicket", new Gson().toJson(oneWayTicketList.get(position)));
                    intent.putExtra("totalPrice", oneWayTicketList.get(position).getPrice());

                    // NEW_TASK lets startActivity work even when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent, bd);

                }
            });



        }
    }


    public SearchAdapter(Context mContext, List<OneWayTicket> oneWayTicketList) {
        this.mContext = mContext;
        this.oneWayTicketList = oneWayTicketList;
        // Currency is read only here, from myPrefs; an absent value gives an empty string, which
        // matches neither USD nor EUR below, so the euro default stays. A later change to the
        // setting shows only in a new adapter.
        SharedPreferences prefs = this.mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        currency = prefs.getString("currency", "");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        loadLocale();

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.search_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.origin.setText(oneWayTicketList.get(position).getDeparture_airport_iata());
        holder.destination.setText(oneWayTicketList.get(position).getArrival_airport_iata());
        holder.departs_at.setText(oneWayTicketList.get(position).getDeparture_time());
        holder.arrives_at.setText(oneWayTicketList.get(position).getArrival_time());
        holder.duration.setText(oneWayTicketList.get(position).getDuration());
        // The euro symbol is the default, with a backspace character between symbol and amount;
        // USD replaces it with a dollar sign, and EUR writes the same euro text again.
        holder.total_price.setText("\u20ac" + "\b" + oneWayTicketList.get(position).getPrice());
        if ("USD".equals(currency)) {
            holder.total_price.setText("$" + "\b" + oneWayTicketList.get(position).getPrice());
        } else if ("EUR".equals(currency)) {
            holder.total_price.setText("\u20ac" + "\b" + oneWayTicketList.get(position).getPrice());
        }
        // A count of 1 gets the singular suffix, above 1 the plural one, and 0 or less shows the
        // direct-flight text with no number; for example, 2 stops shows "2" followed by
        // text_stops.
        if (Integer.valueOf(oneWayTicketList.get(position).getStops()) == 1) {
            holder.stops.setText(oneWayTicketList.get(position).getStops() + mContext.getResources().getString(R.string.text_stop1));
        } else if (Integer.valueOf(oneWayTicketList.get(position).getStops()) >1) {
            holder.stops.setText(oneWayTicketList.get(position).getStops() + mContext.getResources().getString(R.string.text_stops));
        } else {
            holder.stops.setText(mContext.getResources().getString(R.string.text_direct));
        }
        holder.company.setText(oneWayTicketList.get(position).getCarrier());

    }

    @Override
    public int getItemCount() {
        return oneWayTicketList.size();
    }


    //Change language
    private void setLocale(String lang) {
        // Sets the default locale, updates the base context's resource configuration and stores
        // the code under My_Lang in Settings; the casts require mContext to be an Activity.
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
        // Takes the saved My_Lang value, or the current default language if none is saved, and
        // reapplies it through setLocale.
        SharedPreferences prefs = ((Activity) mContext).getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String language = prefs.getString("My_Lang", Locale.getDefault().getLanguage());
        setLocale(language);
    }

}
