package milavik.katrori.net.milavik.Model;

// this class is used to handle data of all passengers to show details in passenger details on layout for ticket.
public class PassengersTickets {
    /**
     * Holds only name, gender, birthday and nationality. Title, passport and expiry date from
     * Passengers are not part of it, and values are kept as given.
     */
    private String mFirst_name;
    private String mLast_name;
    private String mGender;
    private String mBirthday;
    private String mNationality;

    // creating object of class.
    public PassengersTickets(String mFirst_name,
                             String mLast_name,
                             String mGender,
                             String mBirthday,
                             String mNationality) {

        this.mFirst_name = mFirst_name;
        this.mLast_name = mLast_name;
        this.mGender = mGender;
        this.mBirthday = mBirthday;
        this.mNationality = mNationality;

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
}
