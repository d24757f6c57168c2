/*
 * Carries one passenger's booking details in a form Gson can convert to and from JSON: type,
 * title, names, birthday, nationality, gender, passport number and expiry. Each public field has a
 * SerializedName that gives its JSON key, so the Java names and the JSON names differ.
 * ModelService.createPassengers fills an instance through the setters.
 */
package milavik.katrori.net.milavik.Model;

import com.google.gson.annotations.SerializedName;

// model class to store the data for all passenger included in the tickets details.
public class Passengers {

    /**
     * The JSON key comes from the annotation, not from the field name. Renaming the field keeps
     * the key, while changing the annotation changes what is read and written.
     */
    @SerializedName("type")
    public String passengerType;

    @SerializedName("title")
    public String passengerTitle;

    @SerializedName("first_name")
    public String passengerFirstName;

    @SerializedName("last_name")
    public String passengerLastName;

    @SerializedName("birthday")
    public String passengerBirthday;

    @SerializedName("nationality")
    public String passengerNationality;

    @SerializedName("gender")
    public String passengerGender;

    /**
     * As an example of the mapping, passengerPassport is written as passport_no and
     * passengerDateOfExpiry as expiry_date.
     */
    @SerializedName("passport_no")
    public String passengerPassport;

    @SerializedName("expiry_date")
    public String passengerDateOfExpiry;

    // getter and setter for the object.
    public String getPassengerType() {
        // The getters and setters only read and write the public fields, with no checks or
        // trimming. Any value, including null, is stored exactly as given.
        return passengerType;
    }

    public String getPassengerTitle() {
        return passengerTitle;
    }

    public String getPassengerFirstName() {
        return passengerFirstName;
    }

    public String getPassengerLastName() {
        return passengerLastName;
    }

    public String getPassengerBirthday() {
        return passengerBirthday;
    }

    public String getPassengerGender() {
        return passengerGender;
    }

    public String getPassengerNationality() {
        return passengerNationality;
    }

    public String getPassengerPassport() {
        return passengerPassport;
    }

    public String getPassengerDateOfExpiry() {
        return passengerDateOfExpiry;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public void setPassengerFirstName(String passengerFirstName) {
        this.passengerFirstName = passengerFirstName;
    }

    public void setPassengerLastName(String passengerLastName) {
        this.passengerLastName = passengerLastName;
    }

    public void setPassengerBirthday(String passengerBirthday) {
        this.passengerBirthday = passengerBirthday;
    }

    public void setPassengerGender(String passengerGender) {
        this.passengerGender = passengerGender;
    }

    public void setPassengerNationality(String passengerNationality) {
        this.passengerNationality = passengerNationality;
    }

    public void setPassengerTitle(String passengerTitle) {
        this.passengerTitle = passengerTitle;
    }

    public void setPassengerPassport(String passengerPassport) {
        this.passengerPassport = passengerPassport;
    }

    public void setPassengerDateOfExpiry(String passengerDateOfExpiry) {
        this.passengerDateOfExpiry = passengerDateOfExpiry;
    }
}
