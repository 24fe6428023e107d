/*
 * Holds one speaker's profile, links and display flags as read from JSON.
 */
package com.ralrimex.indaevents.models.eventModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventSpeaker implements Serializable {
    public Integer id;
    public String name;
    public String title;
    public String company;
    public String position;
    public String bio;
    @SerializedName("website_url") public String website;
    @SerializedName("profile_image") public String profileImage;
    @SerializedName("linkedin_url") public String linkedin;
    @SerializedName("twitter_url") public String twitter;
    /**
     * Starts at 0, so when the object is created through the default constructor, a speaker whose
     * JSON lacks sort_order keeps 0 instead of null.
     */
    @SerializedName("sort_order") public Integer order = 0;
    @SerializedName("show_in_list") public Boolean showInList;
    @SerializedName("show_in_homepage") public Boolean showInHomePage;
}
