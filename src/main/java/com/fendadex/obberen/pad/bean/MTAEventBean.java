/*
 * Holds three string values for one event; only the constructor sets them, and the class has no
 * getters or setters.
 */
package com.fendadex.obberen.pad.bean;

public class MTAEventBean {
    private String eventKey;
    private String eventValue;
    private String eventId;

    public MTAEventBean(String eventKey, String eventValue, String eventId) {
        this.eventKey = eventKey;
        this.eventValue = eventValue;
        this.eventId = eventId;
    }
}
