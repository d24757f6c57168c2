/*
 * Holds a whole booking made of an outbound and an inbound leg. Each leg has origin, destination,
 * departure and arrival, duration, stops, company, currency and a JSON array of its flights.
 * Alongside the legs it keeps one total price, JSON objects of locations and carriers, a type
 * value and a JSON array of passengers. The object is filled once through the constructor and read
 * through getters. The JSON values are the very objects passed in, so later changes made through
 * other references show up here too.
 */
package milavik.katrori.net.milavik.Model;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTickets {

    /**
     * These are the outbound fields. Only this group carries the total price, while each leg keeps
     * its own currency.
     */
    private String mDeparts_at_outbound;
    private String mArrives_at_outbound;
    private String mOrigin_outbound;
    private String mDestination_outbound;
    private String mTotal_price;
    private String mDuration_outbound;
    private String mStops_outbound;
    private String mCompany_outbound;
    private String mCurrency_outbound;
    /**
     * This field stores the JSONArray passed in, not a copy. getmFlights_outbound hands back that
     * same array, so edits made through it change this ticket as well.
     */
    private JSONArray mFlights_outbound;

    /**
     * The inbound fields mirror the outbound set, except that there is no inbound price.
     */
    private String mDeparts_at_inbound;
    private String mArrives_at_inbound;
    private String mOrigin_inbound;
    private String mDestination_inbound;
    private String mDuration_inbound;
    private String mStops_inbound;
    private String mCompany_inbound;
    private String mCurrency_inbound;
    private JSONArray mFlights_inbound;

    /**
     * Locations and carriers are single JSON objects shared by both legs, not one per leg.
     */
    private JSONObject mLocations;
    private JSONObject mCarriers;

    private String mType;

    /**
     * The passenger list is a JSON array held by reference, in the same way as the two flight
     * arrays.
     */
    private JSONArray mPassenger;


    public MyTickets(String mOrigin_outbound,
                     String mDestination_outbound,
                     String mDeparts_at_outbound,
                     String mArrives_at_outbound,
                     String mTotal_price,
                     String mDuration_outbound,
                     String mStops_outbound,
                     String mCompany_outbound,
                     String mCurrency_outbound,
                     JSONArray mFlights_outbound,

                     String mOrigin_inbound,
                     String mDestination_inbound,
                     String mDeparts_at_inbound,
                     String mArrives_at_inbound,
                     String mDuration_inbound,
                     String mStops_inbound,
                     String mCompany_inbound,
                     String mCurrency_inbound,
                     JSONArray mFlights_inbound,

                     JSONObject mLocations,
                     JSONObject mCarriers,

                     String mType,
                     JSONArray mPassenger) {

        // There are 23 parameters: 18 Strings, three JSONArrays and two JSONObjects. In the
        // signature, origin and destination come before departure and arrival, while the fields
        // are assigned the other way round. Callers must follow the signature order, because
        // swapped String arguments compile without error.
        this.mDeparts_at_outbound = mDeparts_at_outbound;
        this.mArrives_at_outbound = mArrives_at_outbound;
        this.mOrigin_outbound = mOrigin_outbound;
        this.mDestination_outbound = mDestination_outbound;
        this.mTotal_price = mTotal_price;
        this.mDuration_outbound = mDuration_outbound;
        this.mStops_outbound = mStops_outbound;
        this.mCompany_outbound = mCompany_outbound;
        this.mCurrency_outbound = mCurrency_outbound;
        this.mFlights_outbound = mFlights_outbound;

        this.mDeparts_at_inbound = mDeparts_at_inbound;
        this.mArrives_at_inbound = mArrives_at_inbound;
        this.mOrigin_inbound = mOrigin_inbound;
        this.mDestination_inbound = mDestination_inbound;
        this.mDuration_inbound = mDuration_inbound;
        this.mStops_inbound = mStops_inbound;
        this.mCompany_inbound = mCompany_inbound;
        this.mCurrency_inbound = mCurrency_inbound;
        this.mFlights_inbound = mFlights_inbound;

        this.mLocations = mLocations;
        this.mCarriers = mCarriers;

        this.mType = mType;

        this.mPassenger = mPassenger;

    }

    public String getmDeparts_at_outbound() {
        return mDeparts_at_outbound;
    }

    public String getmArrives_at_outbound() {
        return mArrives_at_outbound;
    }

    public String getmOrigin_outbound() {
        return mOrigin_outbound;
    }

    public String getmDestination_outbound() {
        return mDestination_outbound;
    }

    /**
     * The total price is kept once, as a string, for both legs; no arithmetic is done on it here.
     */
    public String getmTotal_price() {
        return mTotal_price;
    }

    public String getmDuration_outbound() {
        return mDuration_outbound;
    }

    public String getmStops_outbound() {
        return mStops_outbound;
    }

    public String getmCompany_outbound() {
        return mCompany_outbound;
    }

    public String getmCurrency_outbound() {
        return mCurrency_outbound;
    }

    public JSONArray getmFlights_outbound() {
        return mFlights_outbound;
    }

    public String getmDeparts_at_inbound() {
        return mDeparts_at_inbound;
    }

    public String getmArrives_at_inbound() {
        return mArrives_at_inbound;
    }

    public String getmOrigin_inbound() {
        return mOrigin_inbound;
    }

    public String getmDestination_inbound() {
        return mDestination_inbound;
    }

    public String getmDuration_inbound() {
        return mDuration_inbound;
    }

    public String getmStops_inbound() {
        return mStops_inbound;
    }

    public String getmCompany_inbound() {
        return mCompany_inbound;
    }

    public String getmCurrency_inbound() {
        return mCurrency_inbound;
    }

    public JSONArray getmFlights_inbound() {
        return mFlights_inbound;
    }

    public JSONObject getmLocations() {
        return mLocations;
    }

    public JSONObject getmCarriers() {
        return mCarriers;
    }

    public String getmType() {
        return mType;
    }
}
