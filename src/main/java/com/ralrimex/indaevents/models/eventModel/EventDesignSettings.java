/*
 * Holds an event's design settings from JSON: a background colour string and a header image.
 */
package com.ralrimex.indaevents.models.eventModel;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventDesignSettings implements Serializable {

    @SerializedName("background_color")
    public String _backgroundColor;
    @SerializedName("header_image")
    public String headerImage;

    /**
     * Converts the stored string with Color.parseColor, so #FF0000 gives opaque red. A string it
     * cannot read throws IllegalArgumentException, which is not caught here.
     */
    public int backgroundColor(){
        return Color.parseColor(_backgroundColor);
    }
}
