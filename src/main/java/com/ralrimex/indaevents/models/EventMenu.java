/*
 * Describes one event menu entry: its label, icon, target page and whether it needs login.
 */
package com.ralrimex.indaevents.models;

import android.graphics.drawable.Drawable;

import com.ralrimex.indaevents.views.event.EventPages;

public class EventMenu {
    public String title;
    public Drawable icon;
    public boolean onlyLoggedIn;
    public EventPages targetPage;
}
