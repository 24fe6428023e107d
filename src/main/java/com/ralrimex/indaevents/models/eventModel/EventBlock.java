/*
 * Describes one page block read from JSON: its name, order, visibility flag and data string.
 */
package com.ralrimex.indaevents.models.eventModel;

import java.io.Serializable;

public class EventBlock implements Serializable {
    public String block;
    public Integer order;
    public Boolean show;
    public String data;
}
