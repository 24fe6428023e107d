/*
 * Holds one sponsor title read from JSON with its id, value, label and order.
 */
package com.ralrimex.indaevents.models.eventModel;

import java.io.Serializable;

public class SponsorTitle implements Serializable {
    public Integer id;
    public String value;
    public String label;
    public Integer order;
}
