/*
 * Gson-mapped summary of the event a ticket belongs to, with snake_case JSON keys mapped onto
 * camelCase fields; dates and times stay raw strings.
 */
package com.ralrimex.indaevents.models.ticketmodel;

import com.google.gson.annotations.SerializedName;

public class EventData {
    public Integer id;
    public String name;
    public String location;
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("end_date")
    public String endDate;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("image_url")
    public String imageUrl;
}
