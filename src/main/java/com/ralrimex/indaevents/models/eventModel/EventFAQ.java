/*
 * Holds one FAQ entry read from JSON, with its question, answer and order.
 */
package com.ralrimex.indaevents.models.eventModel;

import java.io.Serializable;

public class EventFAQ implements Serializable {
    public Integer order;
    public String question;
    public String answer;
}
