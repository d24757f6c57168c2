/*
 * Holds one flight leg as plain strings: the two airports by name and by IATA code, departure and
 * arrival times and dates, duration, carrier name and code, flight number and a type value. The
 * constructor sets every field once, and getters read them back. There are no setters, but the
 * fields are package-private, so other classes in this package can still reach them directly.
 */
package milavik.katrori.net.milavik.Model;

public class Flight {
    String departure_time;
    String departure_date;
    String arrival_time;
    String arrival_date;
    String departure_airport_iata;
    String arrival_airport_iata;
    String departure_airport;
    String arrival_airport;
    String duration;
    String carrier;
    String carrier_iata;
    String flight_number;
    String mType;

    // creating object of Flight class with this constructor.
    public Flight(String departure_airport,
                  String arrival_airport,
                  String departure_airport_iata,
                  String arrival_airport_iata,
                  String departure_time,
                  String arrival_time,
                  String duration,
                  String carrier,
                  String type,
                  String departure_date,
                  String arrival_date,
                  String carrier_iata,
                  String flight_number) {

        // The parameters arrive in a different order from the fields: airport names first, then
        // codes, times, duration, carrier, type, dates, carrier code and flight number. Every
        // parameter is a String, so a call that swaps two arguments still compiles. Check call
        // sites against the signature, not against the field list.
        this.departure_time=departure_time;
        this.departure_date=departure_date;
        this.arrival_time=arrival_time;
        this.arrival_date=arrival_date;
        this.departure_airport_iata=departure_airport_iata;
        this.arrival_airport_iata=arrival_airport_iata;
        this.departure_airport=departure_airport;
        this.arrival_airport=arrival_airport;
        this.duration=duration;
        this.carrier=carrier;
        this.carrier_iata=carrier_iata;
        this.flight_number=flight_number;
        // The field is named mType but takes its value from the parameter type.
        this.mType=type;

    }

    public String getDeparture_time() {
        return departure_time;
    }

    public String getDeparture_date() {
        return departure_date;
    }

    public String getArrival_time() {
        return arrival_time;
    }

    public String getArrival_date() {
        return arrival_date;
    }

    public String getDeparture_airport_iata() {
        return departure_airport_iata;
    }

    public String getArrival_airport_iata() {
        return arrival_airport_iata;
    }

    public String getDeparture_airport() {
        return departure_airport;
    }

    public String getArrival_airport() {
        return arrival_airport;
    }

    public String getDuration() {
        return duration;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getmType() {
        return mType;
    }
}
