/*
 * Holds one survey read from JSON with its questions; the ids come from the survey_id and
 * question_id keys.
 */
package com.ralrimex.indaevents.models.eventModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventSurvey implements Serializable {
    @SerializedName("survey_id") public Integer id;
    public String name;
    @SerializedName("survey_description") public String description;
    @SerializedName("is_public") public Boolean isPublic;
    public SurveyQuestion[] questions;

    /**
     * Inner question class; type and data are kept as raw strings, and interpreting them is left
     * to the caller.
     */
    public class SurveyQuestion implements Serializable{
        @SerializedName("question_id") public Integer id;
        public String type;
        public String question;
        public String data;
        public String description;
    }
}
