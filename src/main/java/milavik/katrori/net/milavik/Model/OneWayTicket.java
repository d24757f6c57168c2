/*
 * Holds one one-way offer as strings: departure and arrival airports by code and by name, times
 * and dates, price, duration, stops, carrier name and code, and flight number. It also keeps a
 * JSON array of flights. The constructor sets every field once. Getters expose the codes, times,
 * price, duration, stops, carrier and the flights array.
 */
package milavik.katrori.net.milavik.Model;

import org.json.JSONArray;

public class OneWayTicket {

    private String departure_time;
    private String departure_airport;
    private String arrival_time;
    private String arrival_airport;
    private String departure_airport_iata;
    private String arrival_airport_iata;
    private String price;
    private String duration;
    private String stops;
    private String carrier;
    private JSONArray flights;

    private String departure_date;
    private String arrival_date;
    private String carrier_iata;
    private String flight_number;

    /**
     * The parameter order starts with the IATA codes and times and puts the airport names after
     * the flights array, unlike the field order. Every parameter except flights is a String, so
     * misplaced arguments compile without any warning.
     */
    public OneWayTicket(String departure_airport_iata,
                        String arrival_airport_iata,
                        String departure_time,
                        String arrival_time,
                        String price,
                        String duration,
                        String stops,
                        String carrier,
                        JSONArray flights,
                        String departure_airport,
                        String arrival_airport,
                        String departure_date,
                        String arrival_date,
                        String carrier_iata,
                        String flight_number){

        this.departure_time=departure_time;
        this.departure_airport=departure_airport;
        this.arrival_time=arrival_time;
        this.arrival_airport=arrival_airport;
        this.departure_airport_iata=departure_airport_iata;
        this.arrival_airport_iata=arrival_airport_iata;
        this.price=price;
        this.duration=duration;
        this.stops=stops;
        this.carrier=carrier;
        // This stores the caller's JSONArray itself, not a copy. getFlights returns that same
        // array, so any change to it is seen by both sides.
        this.flights=flights;
        this.departure_date=departure_date;
        this.arrival_date=arrival_date;
        this.carrier_iata=carrier_iata;
        this.flight_number=flight_number;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public String getArrival_time() {
        return arrival_time;
    }

    public String getDeparture_airport_iata() {
        return departure_airport_iata;
    }

    public String getArrival_airport_iata() {
        return arrival_airport_iata;
    }

    public String getPrice() {
        return price;
    }

    public String getDuration() {
        return duration;
    }

    public String getStops() {
        return stops;
    }

    public String getCarrier() {
        return carrier;
    }

    public JSONArray getFlights() {
        return flights;
    }

}
