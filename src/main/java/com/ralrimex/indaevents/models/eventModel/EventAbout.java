/*
 * Holds an event's descriptive text, links and schedule as read from JSON, keeping dates and times
 * as raw strings.
 */
package com.ralrimex.indaevents.models.eventModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventAbout implements Serializable {
    public String title;
    public String subtitle;
    public String location;
    public String description;
    public String address;
    public String map;
    @SerializedName("tixa_url") public String tixaUrl;
    @SerializedName("website_url") public String websiteUrl;
    @SerializedName("buy_enabled") public Boolean buyEnabled;
    @SerializedName("sponsor_in_page") public Boolean sponsorsInPage;
    /**
     * Kept as unparsed strings; EventModel.isFinished reads endDate in yyyy.MM.dd form.
     */
    @SerializedName("start_date") public String startDate;
    @SerializedName("end_date") public String endDate;
    @SerializedName("start_time") public String startTime;
    @SerializedName("end_time") public String endTime;
}
