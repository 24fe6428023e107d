package com.ralrimex.indaevents.models.eventModel;

/**
 * Sponsor title entry with a value, a label and an order position.
 */
public class SponsorTitle {
    public Integer id;
    public String value;
    public String label;
    public Integer order;
}
