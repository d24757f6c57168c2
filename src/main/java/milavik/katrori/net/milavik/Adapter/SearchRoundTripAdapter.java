/*
 * Shows round-trip search results as cards, each with an outbound row, an inbound row and one
 * total price, and opens RoundTripDetailsActivity on tap. Each holder creation reads the currency
 * setting into the adapter's shared field. onCreateViewHolder reapplies the saved language before
 * inflating. onBindViewHolder fills both rows from the first segment of the ticket's outbound and
 * inbound lists. A tap sends the ticket as JSON together with its price.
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

import com.google.gson.Gson;

import milavik.katrori.net.milavik.Activity.RoundTripDetailsActivity;
import milavik.katrori.net.milavik.Model.OneWayTicket;
import milavik.katrori.net.milavik.Model.RoundTripTicket;
import milavik.katrori.net.milavik.R;

import java.util.List;
import java.util.Locale;

public class SearchRoundTripAdapter extends RecyclerView.Adapter<SearchRoundTripAdapter.MyViewHolder> {
    
    private Context mContext;
    private List<RoundTripTicket> roundTripTicketList;
    /**
     * Shared by all holders and overwritten in each MyViewHolder constructor, so binding uses the
     * value read when the newest holder was created; it stays null until the first holder exists
     * and is empty when the setting is unset.
     */
    String currency;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView cardViewRound;
        public TextView origin_outbound, destination_outbound, departs_at_outbound, arrives_at_outbound, duration_outbound, total_price, stops_outbound, company_outbound, origin_inbound, destination_inbound, departs_at_inbound, arrives_at_inbound, duration_inbound, stops_inbound, company_inbound;

        public MyViewHolder(View view) {
            super(view);

            cardViewRound = (CardView) view.findViewById(R.id.card_viewRound);
            origin_outbound = (TextView) view.findViewById(R.id.textViewOrigin_outbound);
            destination_outbound = (TextView) view.findViewById(R.id.textViewDestination_outbound);
            departs_at_outbound = (TextView) view.findViewById(R.id.textViewDeparts_at_outbound);
            arrives_at_outbound = (TextView) view.findViewById(R.id.textViewArrives_at_outbound);
            duration_outbound= (TextView) view.findViewById(R.id.textViewDuration_outbound);
            total_price = (TextView) view.findViewById(R.id.textViewPrice);
            stops_outbound = (TextView) view.findViewById(R.id.textViewStops_outbound);
            company_outbound = (TextView) view.findViewById(R.id.textViewCompany_outbound);
            origin_inbound = (TextView) view.findViewById(R.id.textViewOrigin_inbound);
            destination_inbound= (TextView) view.findViewById(R.id.textViewDestination_inbound);
            departs_at_inbound = (TextView) view.findViewById(R.id.textViewDeparts_at_inbound);
            arrives_at_inbound = (TextView) view.findViewById(R.id.textViewArrives_at_inbound);
            duration_inbound = (TextView) view.findViewById(R.id.textViewDuration_inbound);
            stops_inbound = (TextView) view.findViewById(R.id.textViewStops_inbound);
            company_inbound = (TextView) view.findViewById(R.id.textViewCompany_inbound);

            // The setting is reread on every holder creation, not once per adapter, so a change
            // takes effect for rows bound after another holder has been created.
            SharedPreferences prefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
            currency = prefs.getString("currency", "");

            cardViewRound.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext,  RoundTripDetailsActivity.class);

                    Bundle bd =
                            ActivityOptions.makeCustomAnimation(mContext, R.anim.fade_in,R.anim.fade_out)
                                    .toBundle();

                    // Read at click time, so a recycled card opens the ticket it currently shows.
                    int position = getAdapterPosition();

                    // The ticket travels as a Gson JSON string under roundTripTicket and its price
                    // under totalPrice; RoundTripDetailsActivity must read these keys.
                    intent.putExtra("roundTripTicket", new Gson().toJson(roundTripTicketList.get(position)));
                    intent.putExtra("totalPrice", roundTripTicketList.get(position).getPrice());

                    // NEW_TASK lets startActivity work even when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent, bd);

                }
            });


        }
    }


    /**
     * Unlike the one-way adapter, no currency is read here; it is loaded as holders are created.
     */
    public SearchRoundTripAdapter(Context mContext, List<RoundTripTicket> roundTripTicketList) {
        this.mContext = mContext;
        this.roundTripTicketList = roundTripTicketList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Reapplies the saved language so the inflated card's strings and the stop texts come out
        // in that language.
        loadLocale();

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.search_roundtrip_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Only element 0 of the outbound list is shown, so a leg made of several segments shows
        // its first segment's airports, times and carrier; an empty list throws
        // IndexOutOfBoundsException.
        holder.origin_outbound.setText(roundTripTicketList.get(position).getOutbound().get(0).getDeparture_airport_iata());
        holder.destination_outbound.setText(roundTripTicketList.get(position).getOutbound().get(0).getArrival_airport_iata());
        holder.departs_at_outbound.setText(roundTripTicketList.get(position).getOutbound().get(0).getDeparture_time());
        holder.arrives_at_outbound.setText(roundTripTicketList.get(position).getOutbound().get(0).getArrival_time());
        holder.duration_outbound.setText(roundTripTicketList.get(position).getOutbound().get(0).getDuration());
        // The euro symbol is the default, with a backspace character before the amount; USD swaps
        // in a dollar sign, and EUR or an empty setting keeps the euro.
        holder.total_price.setText("\u20ac" + "\b" + roundTripTicketList.get(position).getPrice());
        if ("USD".equals(currency)) {
            holder.total_price.setText("$" + "\b" + roundTripTicketList.get(position).getPrice());
        } else if ("EUR".equals(currency)) {
            holder.total_price.setText("\u20ac" + "\b" + roundTripTicketList.get(position).getPrice());
        }
        // A count of 1 adds the singular suffix, above 1 the plural one, and 0 or less shows the
        // direct-flight text; for example, 1 stop shows "1" followed by text_stop1.
        if (Integer.valueOf(roundTripTicketList.get(position).getOutbound().get(0).getStops()) == 1) {
            holder.stops_outbound.setText(roundTripTicketList.get(position).getOutbound().get(0).getStops() + mContext.getResources().getString(R.string.text_stop1));
        } else if (Integer.valueOf(roundTripTicketList.get(position).getOutbound().get(0).getStops()) >1) {
            holder.stops_outbound.setText(roundTripTicketList.get(position).getOutbound().get(0).getStops() + mContext.getResources().getString(R.string.text_stops));
        } else {
            holder.stops_outbound.setText(mContext.getResources().getString(R.string.text_direct));
        }
        holder.company_outbound.setText(roundTripTicketList.get(position).getOutbound().get(0).getCarrier());

        // Inbound

        holder.origin_inbound.setText(roundTripTicketList.get(position).getInbound().get(0).getDeparture_airport_iata());
        holder.destination_inbound.setText(roundTripTicketList.get(position).getInbound().get(0).getArrival_airport_iata());
        holder.departs_at_inbound.setText(roundTripTicketList.get(position).getInbound().get(0).getDeparture_time());
        holder.arrives_at_inbound.setText(roundTripTicketList.get(position).getInbound().get(0).getArrival_time());
        holder.duration_inbound.setText(roundTripTicketList.get(position).getInbound().get(0).getDuration());
        // The card has a single price view; this writes it again with the same rule, giving the
        // same text as above.
        holder.total_price.setText("\u20ac" + "\b" + roundTripTicketList.get(position).getPrice());
        if ("USD".equals(currency)) {
            holder.total_price.setText("$" + "\b" + roundTripTicketList.get(position).getPrice());
        } else if ("EUR".equals(currency)) {
            holder.total_price.setText("\u20ac" + "\b" + roundTripTicketList.get(position).getPrice());
        }
        // The same stop rule as the outbound row, applied to the first inbound segment.
        if (Integer.valueOf(roundTripTicketList.get(position).getInbound().get(0).getStops()) == 1) {
            holder.stops_inbound.setText(roundTripTicketList.get(position).getInbound().get(0).getStops() + mContext.getResources().getString(R.string.text_stop1));
        } else if (Integer.valueOf(roundTripTicketList.get(position).getInbound().get(0).getStops()) >1) {
            holder.stops_inbound.setText(roundTripTicketList.get(position).getInbound().get(0).getStops() + mContext.getResources().getString(R.string.text_stops));
        } else {
            holder.stops_inbound.setText(mContext.getResources().getString(R.string.text_direct));
        }
        holder.company_inbound.setText(roundTripTicketList.get(position).getInbound().get(0).getCarrier());

    }

    @Override
    public int getItemCount() {
        return roundTripTicketList.size();
    }


    //Change language
    private void setLocale(String lang) {
        // Sets the default locale, updates the base context's resources and saves the code under
        // My_Lang in Settings; every cast here requires mContext to be an Activity.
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
