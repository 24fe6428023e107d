/*
 * Groups an event's sponsors into title entries and sponsor items, both read from JSON.
 */
package com.ralrimex.indaevents.models.eventModel;

import java.io.Serializable;

public class EventSponsor implements Serializable {
    public SponsorTitle[] titles;
    public SponsorItem[] items;
}
