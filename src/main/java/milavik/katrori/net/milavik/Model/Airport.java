package milavik.katrori.net.milavik.Model;

// model class for the airport details.
public class Airport {
    /**
     * Fields are package-private and have no setters, so only classes in the Model package can
     * change them after construction.
     */
    String mName;
    String mIataCode;

    // creating object of airport class while using constructor.
    public Airport(String mName, String mIataCode) {

        this.mName = mName;
        this.mIataCode = mIataCode;
    }

    public String getmName() {
        return mName;
    }

    public String getmIataCode() {
        return mIataCode;
    }
}
