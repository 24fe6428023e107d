/*
 * Gson-mapped ticket: its QR code, titles, attendee data and the event it belongs to, plus a check
 * for whether that event is over.
 */
package com.ralrimex.indaevents.models.ticketmodel;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TicketModel {
    public Integer id;
    public String qrcode;
    public String title;
    @SerializedName("period_title")
    public String periodTitle;
    @SerializedName("is_global")
    public Boolean isGlobal;
    @SerializedName("ticket_data")
    public TicketData ticketData;
    public EventData event;

    /**
     * Parses the event end date as "yyyy.MM.dd", which gives midnight at the start of that day. It
     * adds one day, so the ticket counts as archived only once the whole last day has passed in
     * local time. An end date that fails to parse yields false, so the ticket stays current.
     */
    public Boolean isArchive(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");

        Calendar cal = Calendar.getInstance();

        try {
            Date date = simpleDateFormat.parse(event.endDate);
            if (date != null) {
                cal.setTime(date);
                cal.add(Calendar.DAY_OF_MONTH, 1);
                return cal.getTime().before(new Date());
            }
        } catch (ParseException ignored) {
        }

        return false;
    }
}
