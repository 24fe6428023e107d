/*
 * Gson-mapped attendee details of a ticket, with snake_case keys mapped to fields and free-form
 * extra fields as label/value pairs.
 */
package com.ralrimex.indaevents.models.ticketmodel;

import com.google.gson.annotations.SerializedName;

public class TicketData {
@SerializedName("first_name")
    public String firstName;
@SerializedName("last_name")
    public String lastName;
    public String email;
    public String company;
    public String position;
    public String title;
    public String phone;
    @SerializedName("extra_fields")
    public TicketExtraField[] extraFields;
}
