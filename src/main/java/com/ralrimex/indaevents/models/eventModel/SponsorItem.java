/*
 * Holds one sponsor read from JSON: company, logo, link and order, plus a type string and a
 * numeric typeId.
 */
package com.ralrimex.indaevents.models.eventModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SponsorItem implements Serializable {
    public Integer id;
    public String type;
    public String company;
    public String logo;
    public String url;
    public Integer order;
    @SerializedName("type_id") public Integer typeId;
}
