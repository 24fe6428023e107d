/*
 * Runs the app end to end against the test backend through the shared EventUi steps. It opens the
 * "Digitális" event and goes to the speaker list from the drawer, then filters the list with the
 * search view. From the speaker's page it follows an agenda item, goes back, and opens the agenda
 * through a room link. Each step is followed by AppRun.waitFor, because navigation and loading
 * finish asynchronously.
 */
package com.ralrimex.indaevents.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The speaker list with its search, a speaker's page and its agenda items. */
@RunWith(RobolectricTestRunner.class)
// A phone-sized screen: on Robolectric's default 470dp one the agenda's item list gets no height.
@Config(qualifiers = "w360dp-h800dp")
public class SpeakersTest {

    /**
     * Runs after every test, including a failed one, so the backend started by freshBackend does
     * not outlive the test.
     */
    @After
    public void tearDown() {
        AppRun.stopBackend();
    }

    /**
     * Builds each row through the adapter's getView with no convertView, so every item is read,
     * not only the rows the grid has laid out.
     */
    private static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.speaker_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void listSearchSpeakerPageAndItsAgendaItems() {
        AppRun.freshBackend();
        MainActivity main = EventUi.openEvent("Digitális");
        EventUi.drawer(main, main.getString(R.string.speakers_title));
        assertEquals(R.id.speakerListFragment, AppRun.destination(main));
        GridView grid = main.findViewById(R.id.speaker_grid_view);
        // The adapter fills in after the speakers load, so the test waits for the grid to have
        // children before it reads names.
        AppRun.waitFor(() -> grid.getChildCount() > 0);
        // Fixed orders first (1, 2), then the rest by name; the speaker not meant for the list is left out.
        assertEquals(Arrays.asList("Nagy Péter", "Dr. Kovács Anna", "Szabó Éva", "Tóth Gábor"), names(grid));

        ((SearchView) main.findViewById(R.id.speaker_searchview)).setQuery("EVA", false);
        // "EVA" matches only "Szabó Éva". This shows that the filter ignores case and accents,
        // because neither the query's capitals nor its plain E appear in the name as written.
        AppRun.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Szabó Éva"), names(grid));
        // Index 0 refers to the filtered adapter, so this opens Szabó Éva's page, not the first
        // speaker of the full list.
        shadowOf(grid).performItemClick(0);
        AppRun.waitFor(() -> AppRun.destination(main) == R.id.speakerDetailsFragment);
        // The page must show the name, the two other profile texts, the bio and the titles of both
        // of her agenda items.
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.containsAll(Arrays.asList("Szabó Éva", "Mobilfejlesztő", "Appműhely",
                "Éva Android-alkalmazásokat fejleszt.", "Mobilfejlesztés workshop", "Startup pitch")));

        ViewGroup items = main.findViewById(R.id.speaker_details_agenda);
        // Exactly two agenda rows, in the order the next steps rely on: the workshop first, the
        // pitch second.
        assertEquals(2, items.getChildCount());
        items.getChildAt(0).performClick();
        AppRun.waitFor(() -> AppRun.destination(main) == R.id.agendaDetailsFragment);
        assertTrue(AppRun.texts(main).contains("Mobilfejlesztés workshop"));

        // Going back recreates the speaker page's view, so the test waits for it and then looks up
        // the agenda container again instead of reusing the old reference.
        AppRun.back(main);
        AppRun.waitFor(() -> AppRun.destination(main) == R.id.speakerDetailsFragment && AppRun.shown(main).getView() != null);
        View second = ((ViewGroup) main.findViewById(R.id.speaker_details_agenda)).getChildAt(1);
        TextView room = second.findViewById(R.id.speaker_agenda_room);
        assertEquals("Workshopterem", room.getText().toString());
        // The room link opens the agenda, whose section title must then show that room.
        room.performClick();
        AppRun.waitFor(() -> AppRun.destination(main) == R.id.eventAgendaFragment);
        AppRun.waitFor(() -> AppRun.texts(main).contains("Startup pitch"));
        assertEquals("Workshopterem", ((TextView) main.findViewById(R.id.agenda_section_title)).getText().toString());
    }
}
