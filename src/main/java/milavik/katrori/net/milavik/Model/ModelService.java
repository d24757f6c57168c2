package milavik.katrori.net.milavik.Model;

/**
 * Here the class is used to create object of passenger and
 * assign data to its model object
 */
public class ModelService {


    /**
     * Here param are the passenger detail which is assign to the
     * Model object of the passenger.
     */
    public Passengers createPassengers(String type,
                                       String title,
                                       String first_name,
                                       String last_name,
                                       String birthday,
                                       String nationality,
                                       String passport,
                                       String date_of_expiry,
                                       String gender){

        // All nine arguments are Strings, so the compiler cannot catch a swapped pair. Gender
        // comes last, after passport and expiry date. Each call returns a new Passengers object.
        Passengers passengers = new Passengers();
        passengers.setPassengerType(type);
        passengers.setPassengerTitle(title);
        passengers.setPassengerFirstName(first_name);
        passengers.setPassengerLastName(last_name);
        passengers.setPassengerBirthday(birthday);
        passengers.setPassengerNationality(nationality);
        passengers.setPassengerPassport(passport);
        passengers.setPassengerDateOfExpiry(date_of_expiry);
        passengers.setPassengerGender(gender);
        return passengers;
    }

}
