/*
 * Holds an event's call-to-action texts read from JSON; showTimer comes from the show_timer key.
 */
package com.ralrimex.indaevents.models.eventModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventCallToAction implements Serializable {
    public String title;
    public String subtitle;
    public String buttonText;
    @SerializedName("show_timer") public Boolean showTimer;
}
