/*
 * Points to an event's main survey. is_active is a primitive boolean, so a missing key reads as
 * false.
 */
package com.ralrimex.indaevents.models.eventModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventMainSurvey implements Serializable {
    @SerializedName("survey_id") public Integer id;
    public boolean is_active;
}
