package com.ralrimex.indaevents.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.models.eventModel.EventAgenda;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** An event's agenda: days, rooms, the chosen day's and room's items, favourites, search. */
@RunWith(RobolectricTestRunner.class)
public class EventAgendaTest {

    @After
    public void tearDown() {
        AppRun.stopBackend();
    }

    @Test
    public void daysRoomsFavouritesAndSearch() {
        MainActivity main = AgendaSteps.start(true);
        View agenda = AgendaSteps.openAgenda(main, 2);
        ListView items = agenda.findViewById(R.id.event_agenda_items_list);
        Spinner rooms = agenda.findViewById(R.id.agenda_section_spinner);
        RecyclerView days = agenda.findViewById(R.id.event_agenda_day_list);
        AppRun.waitFor(() -> days.getChildCount() == 2);

        // Two days: day tabs and the room spinner, the first day and its first room chosen.
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("Program", "1. NAP", "2. NAP", "Földszint, 400 fő")));
        assertEquals(List.of("Terem választása", "Főterem", "Workshopterem"), entries(rooms));
        assertEquals("Főterem", rooms.getSelectedItem());
        assertEquals(List.of("Megnyitó", "Mesterséges intelligencia a mindennapokban", "Kerekasztal: a jövő munkahelyei"),
                AgendaSteps.titles(items));

        rooms.setSelection(2);
        AppRun.waitFor(() -> true);
        assertEquals(List.of("Mobilfejlesztés workshop"), AgendaSteps.titles(items));
        assertTrue(AppRun.texts(main).contains("1. emelet"));
        // Speakers and no moderators: the speaker heading shows, the moderator list does not.
        View row = items.getAdapter().getView(0, null, items);
        assertEquals(View.VISIBLE, row.findViewById(R.id.agenda_item_speaker_title).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.agenda_item_moderator_list).getVisibility());

        // The second day keeps the room (it has items there) and lists that day's rooms.
        AgendaSteps.tapTab(days, "2. NAP");
        assertEquals(List.of("Terem választása", "Főterem", "Workshopterem", "Kiállítótér"), entries(rooms));
        assertEquals(List.of("Startup pitch"), AgendaSteps.titles(items));

        // Favourites: the user's favourite item of any day, with its day.
        agenda.findViewById(R.id.favorite_section_button_day).performClick();
        AppRun.waitFor(() -> true);
        assertEquals(List.of("Mesterséges intelligencia a mindennapokban"), AgendaSteps.titles(items));
        assertEquals(View.GONE, rooms.getVisibility());
        assertTrue(AppRun.texts(main).contains("1. nap"));

        // Search by room or title, accents and case ignored.
        agenda.findViewById(R.id.right_button).performClick();
        assertEquals(View.VISIBLE, agenda.findViewById(R.id.search_content).getVisibility());
        assertEquals(View.GONE, agenda.findViewById(R.id.agenda_content).getVisibility());
        EditText search = agenda.findViewById(R.id.agenda_search_bar);
        ListView found = agenda.findViewById(R.id.agenda_search_items_list);
        search.setText("FOTEREM");
        AppRun.waitFor(() -> true);
        assertEquals(List.of("Megnyitó", "Mesterséges intelligencia a mindennapokban", "Kerekasztal: a jövő munkahelyei",
                "Felhő és biztonság"), AgendaSteps.titles(found));
        search.setText("mesterseges");
        AppRun.waitFor(() -> true);
        assertEquals(List.of("Mesterséges intelligencia a mindennapokban"), AgendaSteps.titles(found));
    }

    /**
     * Rules of the list: a day without the chosen room falls back to its first room; full-day and
     * hide-time rows; a one-day agenda shows a room list instead of day tabs and spinner.
     */
    @Test
    public void roomFallbackTimingRowsAndOneDayRoomList() {
        MainActivity main = AgendaSteps.start(false);
        View agenda = AgendaSteps.openAgendaFromStrip(main);
        ListView items = agenda.findViewById(R.id.event_agenda_items_list);
        Spinner rooms = agenda.findViewById(R.id.agenda_section_spinner);
        AgendaSteps.tapTab(agenda.findViewById(R.id.event_agenda_day_list), "2. NAP");
        rooms.setSelection(3);
        AppRun.waitFor(() -> true);
        assertEquals(List.of("Kiállítói tér"), AgendaSteps.titles(items));
        assertEquals("Egész nap", timing(items, 0).getText().toString());

        rooms.setSelection(2);
        AppRun.waitFor(() -> true);
        assertEquals(List.of("Startup pitch"), AgendaSteps.titles(items));
        assertEquals(View.INVISIBLE, timing(items, 0).getVisibility());

        rooms.setSelection(3);
        AgendaSteps.tapTab(agenda.findViewById(R.id.event_agenda_day_list), "1. NAP");
        assertEquals("Főterem", rooms.getSelectedItem());
        assertEquals("Megnyitó", AgendaSteps.titles(items).get(0));

        AppRun.back(main);
        agenda = AgendaSteps.openAgenda(main, 3);
        ListView oneDay = agenda.findViewById(R.id.event_agenda_items_list);
        assertEquals(View.GONE, agenda.findViewById(R.id.agenda_day_list_scroll).getVisibility());
        assertEquals(View.VISIBLE, agenda.findViewById(R.id.agenda_room_list_scroll).getVisibility());
        assertEquals(List.of("Növekedési stratégiák", "Networking"), AgendaSteps.titles(oneDay));
        AgendaSteps.tapTab(agenda.findViewById(R.id.event_agenda_section_list), "KISTEREM");
        assertEquals(List.of("Appot a cégednek?"), AgendaSteps.titles(oneDay));

        // Leaving at once: the highlights the screen posted for later run without it.
        AppRun.back(main);
        AppRun.runFor(1000);
        assertEquals(R.id.eventFragment, AppRun.destination(main));
    }

    /** The item model's times: seconds dropped for display; a time that is not HH:mm:ss is shown as it came. */
    @Test
    public void itemTimesDropSecondsAndKeepOtherText() {
        EventAgenda agenda = Utils.getGsonParser().fromJson(
                "{\"items\":[{\"start_time\":\"09:05:30\",\"end_time\":\"délután\"}]}", EventAgenda.class);
        assertEquals("09:05", agenda.items[0].startTime());
        assertEquals("délután", agenda.items[0].endTime());
        assertEquals("09:05 - délután", agenda.items[0].fullTiming());
    }

    private static List<String> entries(Spinner spinner) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) out.add((String) spinner.getAdapter().getItem(i));
        return out;
    }

    private static TextView timing(ListView list, int row) {
        return list.getAdapter().getView(row, null, list).findViewById(R.id.agenda_item_timing);
    }
}
