/*
 * Holds one event-list entry read from JSON, with @SerializedName mapping the snake_case keys, and
 * works out from its end date whether the event is over.
 */
package com.ralrimex.indaevents.models;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EventListModel {
    public Integer id;
    public String name;
    public String location;
    public String thumbnail;
    @SerializedName("start_date") public String startDate;
    @SerializedName("end_date") public String endDate;
    @SerializedName("is_active") public Boolean isActive;
    
    /**
     * Parses endDate as yyyy.MM.dd, which gives local midnight, then adds one day and compares the
     * result with now. An event ending on day D therefore counts as finished only from the
     * midnight after D. An unparseable date gives false.
     */
    public Boolean isFinished(){

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        Calendar c = Calendar.getInstance();
        try {
            Date date = formatter.parse(this.endDate);

            if(date != null) {
                c.setTime(date);
                c.add(Calendar.DATE, 1);
                return c.getTime().before(new Date());
            }
        } catch (ParseException e) {
            return false;
        }
        return false;
    }
}
