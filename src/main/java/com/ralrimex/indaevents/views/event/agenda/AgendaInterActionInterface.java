/*
 * Callbacks that the agenda views make to their host: selecting a day or a room, reporting that
 * favourites changed, and opening an item's details.
 */
package com.ralrimex.indaevents.views.event.agenda;

import com.ralrimex.indaevents.models.eventModel.EventAgenda;

public interface AgendaInterActionInterface {

    void updateSelectedDay(EventAgenda.AgendaDay day, boolean isFavourite);

    void updateSelectedRoom(EventAgenda.AgendaRoom room, boolean isFavourite);

    void favouriteItemsChanged();

    void showAgendaDetails(EventAgenda.AgendaItem item);
}
