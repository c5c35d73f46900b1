/*
 * Holds three Strings, departure, departure_lat and departure_lon, with plain accessors.
 */
package com.jalrotor.jyyh.bean;

/**
 * 传递导航Bean
 */
public class NavigationBean {

    private String departure;
    /**
     * Coordinates are kept as text, so a caller needing numbers must parse them and handle null or
     * unparsable values.
     */
    private String departure_lat;
    private String departure_lon;

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDeparture_lat() {
        return departure_lat;
    }

    public void setDeparture_lat(String departure_lat) {
        this.departure_lat = departure_lat;
    }

    public String getDeparture_lon() {
        return departure_lon;
    }

    public void setDeparture_lon(String departure_lon) {
        this.departure_lon = departure_lon;
    }
}
