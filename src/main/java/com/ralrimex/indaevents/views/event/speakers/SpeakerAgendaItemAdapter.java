/*
 * Renders one row per agenda item that a speaker takes part in. Each row resolves the item's type,
 * day and room ids against the lookup lists in the event's agenda, fills the text views and hides
 * labels that are empty. Tapping the room label opens the agenda page for that item's day and room
 * through NavigationManager. Every lookup reads the event passed to the constructor.
 */
package com.ralrimex.indaevents.views.event.speakers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.models.eventModel.EventAgenda;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.views.event.EventPages;

import java.util.ArrayList;

public class SpeakerAgendaItemAdapter extends ArrayAdapter<EventAgenda.AgendaItem> {
  private final Activity context;
  private final ArrayList<EventAgenda.AgendaItem> agendaItems;
  /**
   * Event whose agenda rooms, types and days the ids are resolved against; it is also passed on
   * when navigating.
   */
  EventModel event;

  View rowView;
  LayoutInflater inflater;

  public SpeakerAgendaItemAdapter(Activity context, ArrayList<EventAgenda.AgendaItem> agendaItems, EventModel event) {
    super(context, R.layout.item_speaker_details_agenda, agendaItems);
    this.context = context;
    this.agendaItems = agendaItems;
    this.event = event;
  }
  @Override
  public View getView(int position, View view, ViewGroup parent) {


    inflater = context.getLayoutInflater();
    // A new row is inflated on every call. SpeakerDetailsFragment calls this method directly with
    // a null view and parent, and inflating with a null root works in that case.
    rowView = inflater.inflate(R.layout.item_speaker_details_agenda, null, true);
    EventAgenda.AgendaItem agendaItem = agendaItems.get(position);

    TextView type = rowView.findViewById(R.id.speaker_agenda_type_name);
    TextView day = rowView.findViewById(R.id.speaker_agenda_item_day);
    TextView timing = rowView.findViewById(R.id.speaker_agenda_timing);
    TextView room = rowView.findViewById(R.id.speaker_agenda_room);
    TextView title = rowView.findViewById(R.id.speaker_agenda_title);
    TextView language = rowView.findViewById(R.id.speaker_agenda_item_language);
    TextView extra = rowView.findViewById(R.id.speaker_agenda_item_extra);

    type.setText(getType(agendaItem.typeId).name);
    // GONE removes the type label from the layout when its name is empty, so it takes no space.
    type.setVisibility(getType(agendaItem.typeId).name.isEmpty() ? View.GONE: View.VISIBLE);
    // Items marked fullTime show the full-day string instead of the time range. hideTime uses
    // INVISIBLE, which keeps the label's space, unlike the GONE used for the other labels.
    timing.setText(agendaItem.fullTime ? getContext().getString(R.string.full_day) : agendaItem.fullTiming());
    timing.setVisibility(agendaItem.hideTime ? View.INVISIBLE: View.VISIBLE);
    room.setText(getRoomName(agendaItem.roomId));
    title.setText(agendaItem.title);

    day.setText(getDay(agendaItem.dayId).name);
    language.setText(agendaItem.language.toUpperCase());
    language.setVisibility(agendaItem.language.isEmpty() ? View.GONE: View.VISIBLE);
    extra.setText(agendaItem.extraInfo.toUpperCase());
    extra.setVisibility(agendaItem.extraInfo.isEmpty() ? View.GONE: View.VISIBLE);

    // The listener captures this row's agendaItem, so each row navigates with its own day and room
    // ids.
    room.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NavigationManager.Event.navigate(EventPages.AGENDA, event, agendaItem.dayId, agendaItem.roomId);
      }
    });

    return rowView;
  }

  @Override
  public int getPosition(EventAgenda.AgendaItem item) {
    return super.getPosition(item);
  }

  /**
   * Linear scan over the rooms; an unknown id gives an empty room label.
   */
  private String getRoomName(int roomId) {
    for (EventAgenda.AgendaRoom r : event.agenda.rooms) {
      if (r.id == roomId) {
        return r.name;
      }
    }
    return "";
  }

  /**
   * Linear scan returning the first type whose id matches, or null when none does.
   */
  private EventAgenda.AgendaType getType(int typeId) {
    for (EventAgenda.AgendaType t : event.agenda.types) {
      if (t.id == typeId) {
        return t;
      }
    }
    return null;
  }

  /**
   * Linear scan returning the first day whose id matches, or null when none does.
   */
  private EventAgenda.AgendaDay getDay(int dayId) {
    for (EventAgenda.AgendaDay d : event.agenda.days) {
      if (d.id == dayId) {
        return d;
      }
    }
    return null;
  }

}
