package com.ralrimex.indaevents.models.eventModel;

/**
 * Sponsor section, made of two arrays: title entries and sponsor items, each with its own order.
 */
public class EventSponsor {
    public SponsorTitle[] titles;
    public SponsorItem[] items;
}
