/*
 * Holds an explore section read from JSON: a title and description plus left and right text
 * panels, each with its own title and text.
 */
package com.ralrimex.indaevents.models.eventModel;

import java.io.Serializable;

public class EventExplore implements Serializable {
    public String title;
    public String description;
    public ExploreSubText left;
    public ExploreSubText right;

    public class ExploreSubText implements Serializable {
        public String text;
        public String title;
    }
}
