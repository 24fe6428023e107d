/*
 * Holds one ticket offer read from JSON, with the price both as a number and as preformatted text,
 * plus extra form fields.
 */
package com.ralrimex.indaevents.models.eventModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventTicket implements Serializable {
    /**
     * Read from the period_id key; the ticket group's id is kept separately in ticketGroupId.
     */
    @SerializedName("period_id") public Integer id;
    @SerializedName("ticket_group_id") public Integer ticketGroupId;
    public String title;
    public String currency;
    public String description;
    public Integer order;
    public Double price;
    @SerializedName("formatted_price") public String formattedPrice;
    @SerializedName("show_email_copy") public Boolean showEmailCopy;
    @SerializedName("extra_fields") public TicketExtraFields[] extraFields;

    /**
     * Describes one extra field by its name, label and type, and whether it is required.
     */
    public class TicketExtraFields implements Serializable {
        public Boolean required;
        public String label;
        public String name;
        public String type;
    }
}
