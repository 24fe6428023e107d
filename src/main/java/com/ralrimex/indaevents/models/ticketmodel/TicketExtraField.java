/*
 * One label/value pair from a ticket's extra attendee fields.
 */
package com.ralrimex.indaevents.models.ticketmodel;

public class TicketExtraField {
    public String label;
    public String value;
}
