/*
 * Holds a whole event as read from JSON, nesting the design, about, agenda, sponsor, speaker,
 * ticket, FAQ, survey and news models. It works out from the about section whether the event has
 * ended.
 */
package com.ralrimex.indaevents.models.eventModel;

import com.google.gson.annotations.SerializedName;
import com.ralrimex.indaevents.models.NewsModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EventModel implements Serializable {
    public Integer id;
    public EventDesignSettings design;
    public EventAbout about;
    public EventExplore explore;
    @SerializedName("call_to_action") public EventCallToAction callToAction;
    public EventSponsor sponsors;
    public EventSpeaker[] speakers;
    public EventTicket[] tickets;
    public EventFAQ[] faqs;
    public EventAgenda agenda;
    public EventBlock[] blocks;
    public EventSurvey[] surveys;
    public NewsModel[] news;
    @SerializedName("event_survey") public EventMainSurvey eventSurvey;

    /**
     * Applies the same rule as EventListModel.isFinished to about.endDate: the event is finished
     * only after the whole end day has passed. An unparseable date gives false. A null about
     * throws NullPointerException, which the ParseException handler does not catch.
     */
    public Boolean isFinished(){

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        Calendar c = Calendar.getInstance();
        try {
            Date date = formatter.parse(this.about.endDate);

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
