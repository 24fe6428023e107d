package com.ralrimex.indaevents.models.eventModel;

/**
 * Explore section: a heading, a description and two side text blocks, left and right.
 */
public class EventExplore {
    public String title;
    public String description;
    public ExploreSubText left;
    public ExploreSubText right;

    public class ExploreSubText {
        public String text;
        public String title;
    }
}
