package com.ralrimex.indaevents.models.eventModel;

/**
 * One FAQ entry. order is the position given by the server.
 */
public class EventFAQ {
    public Integer order;
    public String question;
    public String answer;
}
