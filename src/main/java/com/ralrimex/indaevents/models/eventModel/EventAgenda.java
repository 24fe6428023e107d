/*
 * Holds an event agenda as four arrays read from JSON: session types, rooms, days and the sessions
 * themselves. Each item points to its day, type and room through the integer ids in dayId, typeId
 * and roomId, so resolving one means searching the matching array by id. Items keep their times as
 * raw strings and turn them into display text through startTime, endTime and fullTiming.
 */
package com.ralrimex.indaevents.models.eventModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EventAgenda implements Serializable {
    public AgendaType[] types;
    public AgendaRoom[] rooms;
    public AgendaDay[] days;
    public AgendaItem[] items;

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing EventAgenda, and
     * Java serialization of an item includes that reference.
     */
    public class AgendaItem implements Serializable{
        public Integer id;
        public String title;
        public String description;
        public String language;
        public String sponsor;
        @SerializedName("moderators") public Integer[] moderators;
        @SerializedName("speakers") public Integer[] speakers;
        @SerializedName("additional_information") public String extraInfo;

        /**
         * Raw times from the JSON in HH:mm:ss form; read them through startTime and endTime for
         * display.
         */
        @SerializedName("start_time") public String _startTime;
        @SerializedName("end_time") public String _endTime;
        @SerializedName("day_id") public Integer dayId;
        @SerializedName("type_id") public Integer typeId;
        @SerializedName("room_id") public Integer roomId;

        @SerializedName("favourite") public Boolean isFavourite;

        @SerializedName("hide_time") public Boolean hideTime;
        @SerializedName("full_time") public Boolean fullTime;
        @SerializedName("show_qa") public Boolean qaEnabled;
        @SerializedName("evaluation_questions") public AgendaRate[] evaluationQuestions;
        @SerializedName("survey_id") public Integer surveyId;

        /**
         * One rating question. numberOfStars is read from number_of_stars.
         */
        public class AgendaRate implements Serializable{
            public Integer id;
            public String question;
            @SerializedName("number_of_stars") public Integer numberOfStars;
        }

        /**
         * Parses _startTime as HH:mm:ss and prints it as HH:mm, both in the default time zone, so
         * 09:30:00 becomes 09:30. If parsing fails, for example on 9:30, the raw string is
         * returned unchanged.
         */
        public String startTime(){
            SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
            String value = _startTime;
            try {
                Date date = parseFormat.parse(_startTime);
                value = displayFormat.format(date);
            } catch (ParseException e) {}
            return value;
        }

        /**
         * Applies the same conversion as startTime to _endTime, with the same fallback to the raw
         * value.
         */
        public String endTime(){
            SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
            String value = _endTime;
            try {
                Date date = parseFormat.parse(_endTime);
                value = displayFormat.format(date);
            } catch (ParseException e) {}
            return value;
        }

        /**
         * Joins both display times, for example 09:30 - 10:15; either side may be a raw fallback
         * string.
         */
        public String fullTiming(){
            return startTime() + " - " + endTime();
        }
    }

    public class AgendaType implements Serializable{
        public Integer id;
        public String name;
        @SerializedName("speaker_title") public String speakerTitle;
        @SerializedName("moderator_title") public String moderatorTitle;
    }

    public class AgendaRoom implements Serializable{
        public Integer id;
        public String name;
        public String logo;
        public String link;
        public String description;
        public Integer order;
    }

    public class AgendaDay implements Serializable{
        public Integer id;
        public String name;
    }
}
