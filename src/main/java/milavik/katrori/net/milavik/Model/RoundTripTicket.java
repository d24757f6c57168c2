package milavik.katrori.net.milavik.Model;

import java.util.List;

/**
 * One round-trip offer: its outbound and inbound itineraries and the price of both. The field
 * names are the keys RoundTripDetailsActivity reads from Gson's form of it.
 */
public class RoundTripTicket {

    private List<OneWayTicket> outbound;
    private List<OneWayTicket> inbound;
    private String price;

    public RoundTripTicket(List<OneWayTicket> outbound, List<OneWayTicket> inbound, String price) {
        this.outbound = outbound;
        this.inbound = inbound;
        this.price = price;
    }

    public List<OneWayTicket> getOutbound() {
        return outbound;
    }

    public List<OneWayTicket> getInbound() {
        return inbound;
    }

    public String getPrice() {
        return price;
    }
}
