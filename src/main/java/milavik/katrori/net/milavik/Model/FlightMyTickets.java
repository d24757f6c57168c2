/*
 * Joins one flight leg with one passenger's details in a single object for showing a ticket. It
 * holds the route names and IATA codes, the departure and arrival values with their separate Data
 * companions, duration, company and a type value. It also holds the passenger's name, gender,
 * birthday, nationality, passport number and passport expiry. Everything comes in through the
 * constructor and is only read back through getters.
 */
package milavik.katrori.net.milavik.Model;

// this class is used to handle data of flight to show all details of ticket in the layout.
public class FlightMyTickets {
    /**
     * Each departs/arrives value has a companion field ending in Data. The constructor takes the
     * plain pair right after the IATA codes, but the Data pair only after the type. Because all of
     * these are Strings, the two pairs are easy to swap at a call site without any compile error.
     */
    String mDeparts_at;
    String mDeparts_atData;
    String mArrives_at;
    String mArrives_atData;
    String mOriginIata;
    String mDestinationIata;
    String mOrigin;
    String mDestination;
    String mDuration;
    String mCompany;
    String mType;

    /**
     * The passenger fields are private, while the flight fields above are package-private. So
     * other classes in this package can reach only the flight part directly; the passenger part
     * goes through the getters.
     */
    private String mFirst_name;
    private String mLast_name;
    private String mGender;
    private String mBirthday;
    private String mNationality;

    /**
     * Passport number and expiry are the last two constructor parameters, after the other
     * passenger details.
     */
    private String mPassport;
    private String mDateOfExpiry;

    // creating object of flight class.
    public FlightMyTickets(String mOrigin,
                           String mDestination,
                           String mOriginIata,
                           String mDestinationIata,

                           String mDeparts_at,
                           String mArrives_at,

                           String mDuration,
                           String mCompany,
                           String mType,

                           String mDeparts_atData,
                           String mArrives_atData,

                           String mFirst_name,
                           String mLast_name,
                           String mGender,
                           String mBirthday,
                           String mNationality,
                           String mPassport,
                           String mDateOfExpiry) {

        // The assignments here are grouped differently from the parameter list, which does not
        // matter. What matters is the order of the 18 String parameters at each call site, since
        // any swap still compiles.
        this.mDeparts_at = mDeparts_at;
        this.mDeparts_atData = mDeparts_atData;
        this.mArrives_at = mArrives_at;
        this.mArrives_atData = mArrives_atData;

        this.mOriginIata = mOriginIata;
        this.mDestinationIata = mDestinationIata;
        this.mOrigin = mOrigin;
        this.mDestination = mDestination;

        this.mDuration = mDuration;
        this.mCompany = mCompany;
        this.mType = mType;

        this.mFirst_name = mFirst_name;
        this.mLast_name = mLast_name;
        this.mGender = mGender;
        this.mBirthday = mBirthday;
        this.mNationality = mNationality;

        this.mPassport=mPassport;
        this.mDateOfExpiry=mDateOfExpiry;
    }


    public String getmArrives_at() {
        return mArrives_at;
    }

    public String getmDeparts_at() {
        return mDeparts_at;
    }

    public String getmOrigin() {
        return mOrigin;
    }

    public String getmDestination() {
        return mDestination;
    }

    public String getmOriginIata() {
        return mOriginIata;
    }

    public String getmDestinationIata() {
        return mDestinationIata;
    }

    public String getmCompany() {
        return mCompany;
    }

    public String getmDuration() {
        return mDuration;
    }

    public String getmDeparts_atData() {
        return mDeparts_atData;
    }

    public String getmArrives_atData() {
        return mArrives_atData;
    }

    public String getmType() {
        return mType;
    }

    public String getmFirst_name() {
        return mFirst_name;
    }

    public String getmLast_name() {
        return mLast_name;
    }

    public String getmGender() {
        return mGender;
    }

    public String getmBirthday() {
        return mBirthday;
    }

    public String getmNationality() {
        return mNationality;
    }

    public String getmPassport() {
        return mPassport;
    }

    public String getmDateOfExpiry() {
        return mDateOfExpiry;
    }
}
