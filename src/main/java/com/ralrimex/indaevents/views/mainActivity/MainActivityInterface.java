/*
 * Declares calls to refresh the profile tab and to build or hide the event drawer.
 */
package com.ralrimex.indaevents.views.mainActivity;

import com.ralrimex.indaevents.models.eventModel.EventModel;

public interface MainActivityInterface {

    void setupProfileButton();

    void setupNavbar(EventModel event);

    void hideNavbar();
}
