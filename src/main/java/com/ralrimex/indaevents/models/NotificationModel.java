/*
 * Holds one notification read from JSON; text comes from the content key and date from sent_at.
 */
package com.ralrimex.indaevents.models;

import com.google.gson.annotations.SerializedName;

public class NotificationModel {
    public Integer id;
    public String title;
    @SerializedName("content") public String text;
    @SerializedName("sent_at") public String date;
}
