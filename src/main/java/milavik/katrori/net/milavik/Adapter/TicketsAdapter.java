/*
 * Shows a mixed list of tickets in a RecyclerView, choosing one of two row layouts per ticket from
 * its type string. getItemViewType picks the layout, onCreateViewHolder inflates the matching row
 * and holder, and onBindViewHolder copies that ticket's fields into the holder's text views.
 * Tapping a card turns the ticket into JSON with Gson and opens the matching details activity with
 * a fade animation. Each new holder first reapplies the language saved under "My_Lang" in the
 * "Settings" preferences, so the context passed in has to be an Activity.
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

import milavik.katrori.net.milavik.Activity.OneWayTicketsDetailsActivity;
import milavik.katrori.net.milavik.Activity.RoundTripTicketsDetailsActivity;
import milavik.katrori.net.milavik.Model.MyTickets;
import milavik.katrori.net.milavik.R;

import java.util.List;
import java.util.Locale;

// This list view is made for both for one way tickets and for round trip tickets
public class TicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and compared again in onCreateViewHolder and
     * onBindViewHolder, so the two values must stay different.
     */
    private static final int LAYOUT_ONE = 0;
    private static final int LAYOUT_TWO = 1;
    /**
     * Used to start the details activities and, cast to Activity, to reach preferences and
     * resources; a context that is not an Activity makes loadLocale throw ClassCastException.
     */
    private Context mContext;
    /**
     * The adapter keeps the caller's list reference, so changes to that list show up only after
     * the adapter is notified.
     */
    private List<MyTickets> myTickets;

    public TicketsAdapter(Context context, List<MyTickets> myTickets) {
        this.mContext = context;
        this.myTickets = myTickets;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact, case-sensitive string "oneway" selects the one-way layout; any other
        // value, such as "roundtrip" or "OneWay", gets the round-trip layout, and a null type
        // throws.
        if (myTickets.get(position).getmType().equals("oneway")) {
            return LAYOUT_ONE;
        } else {
            return LAYOUT_TWO;
        }
    }

    @Override
    public int getItemCount() {
        return myTickets.size();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs before inflation so the new row loads its strings in the saved language; it also
        // writes the saved value and the default locale again on every call.
        loadLocale();
        RecyclerView.ViewHolder holder;
        if (viewType == LAYOUT_ONE) {
            // attachToRoot is false because RecyclerView adds the row to the list itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_tickets, parent, false);
            holder = new OneWayMyTickets(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_roundtrip_list_tickets, parent, false);
            holder = new RoundTripMyTickets(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // If the view type is LAYOUT_ONE then we are in oneWayList
        if (holder.getItemViewType() == LAYOUT_ONE) {
            // The cast holds because onCreateViewHolder built a OneWayMyTickets for this view
            // type.
            OneWayMyTickets oneWayTickets = (OneWayMyTickets) holder;
            // Each field is read from the list at the bound position; the holder keeps no ticket
            // data, so a recycled row shows only what this bind sets.
            oneWayTickets.origin.setText(myTickets.get(position).getmOrigin_outbound());
            oneWayTickets.destination.setText(myTickets.get(position).getmDestination_outbound());
            oneWayTickets.departs_at.setText(myTickets.get(position).getmDeparts_at_outbound());
            oneWayTickets.arrives_at.setText(myTickets.get(position).getmArrives_at_outbound());
            oneWayTickets.duration.setText(myTickets.get(position).getmDuration_outbound());
            oneWayTickets.total_price_outbound.setText(myTickets.get(position).getmTotal_price());
            oneWayTickets.stops.setText(myTickets.get(position).getmStops_outbound());
            oneWayTickets.company.setText(myTickets.get(position).getmCompany_outbound());
            // Only USD and EUR are turned into a symbol. Any other code is shown as it is, so a
            // recycled row never keeps the previous ticket's symbol.
            oneWayTickets.currency.setText(myTickets.get(position).getmCurrency_outbound());
            // The check runs after the raw code is set, so a match replaces it; for example "USD"
            // shows "$" followed by a \b character, and "GBP" stays "GBP".
            if (myTickets.get(position).getmCurrency_outbound().equals("USD")) {
                oneWayTickets.currency.setText("$" + "\b");
            } else if (myTickets.get(position).getmCurrency_outbound().equals("EUR")) {
                oneWayTickets.currency.setText("\u20AC" + "\b");
            }
        }
        // The two view types never overlap, so only one of the two branches runs for a holder.
        if (holder.getItemViewType() == LAYOUT_TWO) {
            RoundTripMyTickets roundTripTickets = (RoundTripMyTickets) holder;
            roundTripTickets.origin_outbound.setText(myTickets.get(position).getmOrigin_outbound());
            roundTripTickets.destination_outbound.setText(myTickets.get(position).getmDestination_outbound());
            roundTripTickets.departs_at_outbound.setText(myTickets.get(position).getmDeparts_at_outbound());
            roundTripTickets.arrives_at_outbound.setText(myTickets.get(position).getmArrives_at_outbound());
            roundTripTickets.duration_outbound.setText(myTickets.get(position).getmDuration_outbound());
            // A round-trip row has one total price for both legs and no separate outbound currency
            // view.
            roundTripTickets.total_price.setText(myTickets.get(position).getmTotal_price());
            roundTripTickets.stops_outbound.setText(myTickets.get(position).getmStops_outbound());
            roundTripTickets.company_outbound.setText(myTickets.get(position).getmCompany_outbound());
            roundTripTickets.origin_inbound.setText(myTickets.get(position).getmOrigin_inbound());
            roundTripTickets.destination_inbound.setText(myTickets.get(position).getmDestination_inbound());
            roundTripTickets.departs_at_inbound.setText(myTickets.get(position).getmDeparts_at_inbound());
            roundTripTickets.arrives_at_inbound.setText(myTickets.get(position).getmArrives_at_inbound());
            roundTripTickets.duration_inbound.setText(myTickets.get(position).getmDuration_inbound());
            roundTripTickets.stops_inbound.setText(myTickets.get(position).getmStops_inbound());
            roundTripTickets.company_inbound.setText(myTickets.get(position).getmCompany_inbound());
            // The inbound code is shown as it is unless the outbound code is USD or EUR, in which
            // case the plain symbol replaces it, with no trailing \b as in one-way rows.
            roundTripTickets.currency_inbound.setText(myTickets.get(position).getmCurrency_inbound());
            if (myTickets.get(position).getmCurrency_outbound().equals("USD")) {
                roundTripTickets.currency_inbound.setText("$");
            } else if (myTickets.get(position).getmCurrency_outbound().equals("EUR")) {
                roundTripTickets.currency_inbound.setText("\u20AC");
            }
        }
    }

    // Class for one way tickets
    public class OneWayMyTickets extends RecyclerView.ViewHolder {
        /**
         * Public so onBindViewHolder can set them directly; each is looked up once, in the
         * constructor, not on every bind.
         */
        public TextView origin;
        public TextView destination;
        public TextView departs_at;
        public TextView arrives_at;
        public TextView duration;
        public TextView total_price_outbound;
        public TextView stops;
        public TextView company;
        public TextView currency;
        public CardView cardView;

        public OneWayMyTickets(View view) {
            super(view);
            // These ids must exist in search_list_tickets, otherwise findViewById returns null and
            // the later setText or setOnClickListener call throws.
            cardView = (CardView) view.findViewById(R.id.card_view);
            origin = (TextView) view.findViewById(R.id.textViewOrigin);
            destination = (TextView) view.findViewById(R.id.textViewDestination);
            departs_at = (TextView) view.findViewById(R.id.textViewDeparts_at);
            arrives_at = (TextView) view.findViewById(R.id.textViewArrives_at);
            duration = (TextView) view.findViewById(R.id.textViewDuration);
            total_price_outbound = (TextView) view.findViewById(R.id.textViewTotal_price);
            stops = (TextView) view.findViewById(R.id.textViewStops);
            company = (TextView) view.findViewById(R.id.textViewCompany);
            currency = (TextView) view.findViewById(R.id.textViewCurrencySelect);

            // The listener is attached once per holder, so it reads the position when the card is
            // tapped rather than keeping the position from the first bind.
            cardView.setOnClickListener(new View.OnClickListener() {

                // makeCustomAnimation needs API 16; the annotation only marks this requirement and
                // nothing in the method checks the running version.
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, OneWayTicketsDetailsActivity.class);
                    // Animate switch to another activity
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(mContext, R.anim.fade_in, R.anim.fade_out).toBundle();
                    // Put extra tickets data to details page
                    int position = getAdapterPosition();
                    // The whole ticket goes across as one JSON string under "onewayTicket", so the
                    // details screen gets every field without a parcelable model.
                    Gson gson = new Gson();
                    String myData = gson.toJson(myTickets.get(position));
                    intent.putExtra("onewayTicket", myData);
                    // Price and outbound currency are also sent as plain extras, so they can be
                    // read without parsing the JSON.
                    intent.putExtra("totalPrice", myTickets.get(position).getmTotal_price());
                    intent.putExtra("currency", myTickets.get(position).getmCurrency_outbound());
                    // NEW_TASK lets startActivity work even when the context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The options bundle plays fade_in on the opened screen and fade_out on the
                    // current one.
                    mContext.startActivity(intent, bndlanimation);
                }
            });
        }
    }

    // Class for round trip tickets
    public class RoundTripMyTickets extends RecyclerView.ViewHolder {
        /**
         * Outbound and inbound fields are kept side by side so one row can show both legs.
         */
        public TextView origin_outbound;
        public TextView destination_outbound;
        public TextView departs_at_outbound;
        public TextView arrives_at_outbound;
        public TextView duration_outbound;
        public TextView total_price;
        public TextView stops_outbound;
        public TextView company_outbound;
        public TextView origin_inbound;
        public TextView destination_inbound;
        public TextView departs_at_inbound;
        public TextView arrives_at_inbound;
        public TextView duration_inbound;
        public TextView stops_inbound;
        public TextView company_inbound;
        public TextView currency_inbound;
        public CardView cardViewRound;

        public RoundTripMyTickets(View view) {
            super(view);
            // These ids must exist in search_roundtrip_list_tickets, or findViewById returns null
            // and the listener setup below throws.
            cardViewRound = (CardView) view.findViewById(R.id.card_viewRound);
            origin_outbound = (TextView) view.findViewById(R.id.textViewOrigin_outbound);
            destination_outbound = (TextView) view.findViewById(R.id.textViewDestination_outbound);
            departs_at_outbound = (TextView) view.findViewById(R.id.textViewDeparts_at_outbound);
            arrives_at_outbound = (TextView) view.findViewById(R.id.textViewArrives_at_outbound);
            duration_outbound = (TextView) view.findViewById(R.id.textViewDuration_outbound);
            total_price = (TextView) view.findViewById(R.id.textViewPrice);
            stops_outbound = (TextView) view.findViewById(R.id.textViewStops_outbound);
            company_outbound = (TextView) view.findViewById(R.id.textViewCompany_outbound);
            origin_inbound = (TextView) view.findViewById(R.id.textViewOrigin_inbound);
            destination_inbound = (TextView) view.findViewById(R.id.textViewDestination_inbound);
            departs_at_inbound = (TextView) view.findViewById(R.id.textViewDeparts_at_inbound);
            arrives_at_inbound = (TextView) view.findViewById(R.id.textViewArrives_at_inbound);
            duration_inbound = (TextView) view.findViewById(R.id.textViewDuration_inbound);
            stops_inbound = (TextView) view.findViewById(R.id.textViewStops_inbound);
            company_inbound = (TextView) view.findViewById(R.id.textViewCompany_inbound);
            currency_inbound = (TextView) view.findViewById(R.id.textViewCurrencyInbound);

            cardViewRound.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    // Same launch steps as the one-way card, but the target is the round-trip
                    // details screen.
                    Intent intent = new Intent(mContext, RoundTripTicketsDetailsActivity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(mContext, R.anim.fade_in, R.anim.fade_out).toBundle();
                    // Put extra tickets data to details page
                    int position = getAdapterPosition();
                    // Send the selected ticket as JSON to details page
                    Gson gson = new Gson();
                    // The key here is "roundTripTicket", not the one-way key, so each details
                    // screen reads its own key.
                    String myData = gson.toJson(myTickets.get(position));
                    intent.putExtra("roundTripTicket", myData);
                    intent.putExtra("totalPrice", myTickets.get(position).getmTotal_price());
                    // Unlike the one-way card, the currency extra here is the inbound code.
                    intent.putExtra("currency", myTickets.get(position).getmCurrency_inbound());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent, bndlanimation);
                }
            });
        }
    }

    /**
     * Sets lang as the process default locale and on the activity's base resources, then saves it;
     * for example "fr" gives Locale("fr"), French resources on the next lookups, and "fr" stored
     * under "My_Lang".
     */
    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        ((Activity) mContext).getBaseContext().getResources().updateConfiguration
                (config, ((Activity) mContext).getBaseContext().getResources().getDisplayMetrics());
        // apply writes in the background; loadLocale reads the same file and key, so both names
        // must stay in step.
        SharedPreferences.Editor editor = ((Activity) mContext).getSharedPreferences("Settings", Activity.MODE_PRIVATE).edit();
        editor.putString("My_Lang", lang);
        editor.apply();
    }

    /**
     * Reads the saved language and hands it to setLocale, which applies it and saves it again.
     */
    public void loadLocale() {
        SharedPreferences preferences = ((Activity) mContext).getSharedPreferences("Settings", Activity.MODE_PRIVATE);
        // With no saved choice, the device's language is passed on to setLocale unchanged.
        String language = preferences.getString("My_Lang", Locale.getDefault().getLanguage());
        // Once setLocale has run, a value is always saved, so later calls read it instead of the
        // default.
        setLocale(language);
    }
}
