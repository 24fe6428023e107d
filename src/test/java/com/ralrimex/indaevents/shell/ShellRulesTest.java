/*
 * Robolectric tests that run MainActivity against the local backend from AppRun and check what the
 * main shell shows. Each test calls Shell.fresh to log out and get a fresh backend, starts the
 * app, waits until the lists hold their expected row counts, and then compares row titles.
 * tearDown clears the seed property, logs out and stops the backend. Because of that, a test that
 * calls reversedSeed affects only its own backend. One test checks event and news order, one
 * checks tab navigation and the login gate, and one checks the event menu after logout.
 */
package com.ralrimex.indaevents.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The rules the shell rests on: event and news order and visibility, NavigationManager's tab pages. */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {

    @After
    public void tearDown() {
        // StubBackend falls back to stubs/backend/seed when this property is unset, so clearing it
        // keeps the reversed seed from leaking into later tests in the same JVM.
        System.clearProperty("stubbackend.seed");
        AppRun.logout();
        AppRun.stopBackend();
    }

    @Test
    public void eventsAndNewsAreSortedAndFilteredWhateverOrderTheServerGives() throws IOException {
        // This must run before Shell.fresh, because the backend reads stubbackend.seed when it is
        // constructed.
        reversedSeed();
        Shell.fresh();
        MainActivity main = AppRun.startApp();
        ListView active = main.findViewById(R.id.activeEventList);
        ListView finished = main.findViewById(R.id.finishedEventList);
        RecyclerView featured = main.findViewById(R.id.eventlist_news_recyclerview);
        // rowTexts only reads child views that already exist, so the assertions wait for the full
        // counts. There are 3 active events and 2 finished ones (the seed's finished event plus
        // the added Régi Nap), and 2 featured news items.
        AppRun.waitFor(() -> active.getChildCount() == 3 && finished.getChildCount() == 2 && featured.getChildCount() == 2);
        // Active ones by start, finished ones newest first; unpublished news 5 stays hidden.
        assertEquals(List.of("Digitális Jövő\nKonferencia", "Üzleti Fórum", "Évzáró Gála"), Shell.rowTexts(active, R.id.eventlist_item_title));
        // In the reversed seed, Régi Nap comes first in the server's order. It ended 100 days ago,
        // so newest-first sorting must move it behind Fejlesztői Nap.
        assertEquals(List.of("Fejlesztői Nap", "Régi Nap"), Shell.rowTexts(finished, R.id.eventlist_item_title));
        assertEquals(List.of("Elindult a jegyértékesítés", "Új előadók a konferencián"),
                Shell.rowTexts(featured, R.id.eventlist_featured_news_title));

        // News tab: the top news above, the rest newest first without it.
        Shell.click(main.findViewById(R.id.button_news));
        // This can be read right away because Shell.click already waited until the main looper was
        // idle.
        assertEquals("Elindult a jegyértékesítés", ((TextView) main.findViewById(R.id.news_featured_title)).getText().toString());
        ListView rest = main.findViewById(R.id.news_list);
        // There are three rows here: the top news item is shown above the list and left out of it.
        AppRun.waitFor(() -> rest.getChildCount() == 3);
        assertEquals(List.of("Új előadók a konferencián", "Így készülj a workshopra", "Visszatekintő: Fejlesztői Nap"),
                Shell.rowTexts(rest, R.id.news_item_title));

        // Back home, the carousel still has the top news.
        Shell.click(main.findViewById(R.id.button_eventlist));
        // The RecyclerView is looked up again after navigating home rather than reusing the
        // earlier reference.
        RecyclerView again = main.findViewById(R.id.eventlist_news_recyclerview);
        AppRun.waitFor(() -> again.getChildCount() > 0);
        assertEquals(List.of("Elindult a jegyértékesítés", "Új előadók a konferencián"),
                Shell.rowTexts(again, R.id.eventlist_featured_news_title));
    }

    @Test
    public void tabsOpenTheirPagesAndProfileNeedsLogin() {
        Shell.fresh();
        MainActivity main = AppRun.startApp();
        TextView profileTitle = main.findViewById(R.id.button_person_title);
        // This is the profile tab's label while logged out.
        assertEquals("Belépés", profileTitle.getText().toString());
        // Each pair is a clicked view id and the navigation destination it must reach. Logged out,
        // the person button leads to loginFragment. The final news entry runs after the logo
        // returns home, so news is also opened from the event list.
        int[][] tabs = {{R.id.button_news, R.id.newsFragment}, {R.id.button_notfications, R.id.notificationsFragment},
                {R.id.button_tickets, R.id.myTicketsFragment}, {R.id.button_person, R.id.loginFragment},
                {R.id.settings_button, R.id.settingsFragment}, {R.id.indaLogoImage, R.id.eventListFragment},
                {R.id.button_news, R.id.newsFragment}};
        for (int[] tab : tabs) {
            Shell.click(main.findViewById(tab[0]));
            // The resource entry name serves as the failure message, so a failed step shows which
            // page was expected.
            assertEquals(main.getResources().getResourceEntryName(tab[1]), tab[1], AppRun.destination(main));
        }
        // The page shown is not opened again.
        int entries = AppRun.host(main).getNavController().getCurrentBackStack().getValue().size();
        // The previous loop ended on the news page, so clicking news again must leave the back
        // stack size unchanged.
        Shell.click(main.findViewById(R.id.button_news));
        assertEquals(entries, AppRun.host(main).getNavController().getCurrentBackStack().getValue().size());

        // Back from settings to a tab's page: the gear opens settings again.
        for (int[] tab : new int[][]{{R.id.button_news, R.id.newsFragment}, {R.id.button_notfications, R.id.notificationsFragment}}) {
            Shell.click(main.findViewById(tab[0]));
            Shell.click(main.findViewById(R.id.settings_button));
            AppRun.back(main);
            // The wait is needed because returning from settings may finish only after further
            // looper work.
            AppRun.waitFor(() -> AppRun.destination(main) == tab[1]);
            Shell.click(main.findViewById(R.id.settings_button));
            assertEquals(R.id.settingsFragment, AppRun.destination(main));
        }

        // Logged in, the profile tab opens the profile.
        AppRun.login("teszt@example.com", "Teszt1234");
        Shell.click(main.findViewById(R.id.button_person));
        assertEquals(R.id.profileFragment, AppRun.destination(main));
    }

    @Test
    public void afterLogoutTheEventOffersNoTicketHolderEvaluation() {
        Shell.fresh();
        MainActivity main = AppRun.startApp();
        AppRun.login("teszt@example.com", "Teszt1234");
        AppRun.logout();
        ListView active = main.findViewById(R.id.activeEventList);
        AppRun.waitFor(() -> active.getChildCount() == 3);
        // This opens the first active event; the id argument 0 is not checked here.
        active.performItemClick(active.getChildAt(0), 0, 0);
        View hamburger = main.findViewById(R.id.button_hamburger);
        // The visible hamburger button is the sign that the event's page and its drawer are in
        // place.
        AppRun.waitFor(() -> hamburger.getVisibility() == View.VISIBLE);
        NavigationView navView = main.findViewById(R.id.nav_view);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < navView.getMenu().size(); i++) entries.add(navView.getMenu().getItem(i).getTitle().toString());
        assertFalse(entries.toString(), entries.contains("Rendezvény értékelése"));

        // A new MainActivity builds the strip again, without the evaluation.
        MainActivity next = AppRun.startApp();
        RecyclerView menu = next.findViewById(R.id.expandable_menu);
        // The strip needs the actual event to have loaded before its header can be expanded.
        AppRun.waitFor(() -> ((TextView) next.findViewById(R.id.actual_event_title)).getText().length() > 0);
        Shell.click(next.findViewById(R.id.actual_event_header));
        AppRun.waitFor(() -> menu.getChildCount() > 0);
        // The menu must hold only these two entries, with no evaluation entry.
        assertEquals(List.of("Programok", "Előadók"), Shell.rowTexts(menu, R.id.item_text));
    }

    /** A seed with the events and news in reverse order and one more finished event, 100 days ago. */
    private static void reversedSeed() throws IOException {
        // This path is resolved against the working directory of the test run.
        Path seed = Path.of("stubs/backend/seed");
        Path dir = Files.createTempDirectory("shell-seed");
        JsonObject events = JsonParser.parseString(Files.readString(seed.resolve("events.json"))).getAsJsonObject();
        // The event is deep-copied because it is appended to the same array, and editing the
        // original would rename event 0 as well.
        JsonObject old = events.getAsJsonArray("events").get(0).deepCopy().getAsJsonObject();
        // The backend stores events in a map keyed by id, so a reused id would replace an existing
        // event instead of adding one.
        old.addProperty("id", 5);
        old.getAsJsonObject("about").addProperty("title", "Régi Nap");
        // The backend turns {day:N} into the date N days from today when it loads the seed, so
        // this event is always 100 days in the past.
        old.getAsJsonObject("about").addProperty("start_date", "{day:-100}");
        old.getAsJsonObject("about").addProperty("end_date", "{day:-100}");
        events.getAsJsonArray("events").add(old);
        // The array is reversed after the append, so the added event ends up first in server
        // order.
        events.add("events", reversed(events.getAsJsonArray("events")));
        JsonObject data = JsonParser.parseString(Files.readString(seed.resolve("data.json"))).getAsJsonObject();
        data.add("news", reversed(data.getAsJsonArray("news")));
        Files.writeString(dir.resolve("events.json"), events.toString(), StandardCharsets.UTF_8);
        Files.writeString(dir.resolve("data.json"), data.toString(), StandardCharsets.UTF_8);
        System.setProperty("stubbackend.seed", dir.toString());
    }

    /**
     * This builds a new array holding the same elements from last to first.
     */
    private static JsonArray reversed(JsonArray array) {
        JsonArray out = new JsonArray();
        for (int i = array.size() - 1; i >= 0; i--) out.add(array.get(i));
        return out;
    }
}
