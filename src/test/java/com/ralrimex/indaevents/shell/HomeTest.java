/*
 * Exercises the app shell against the test backend: the splash screen with a saved token, the
 * event list with its news, the strip for the current event with its expandable menu, and the
 * event drawer. Each test starts from Shell.fresh(). tearDown logs out and stops the backend, so
 * login state and server data do not carry over into the next test. The settle helper advances the
 * drawer's slide by hand, because Robolectric draws no frames.
 */
package com.ralrimex.indaevents.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.models.EventListModel;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;
import com.ralrimex.indaevents.views.mainActivity.SplashScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The start with a saved token, the event list, the current-event strip and the event drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        // The logout runs before the backend stops, so the session is cleared while the server is
        // still up.
        AppRun.logout();
        AppRun.stopBackend();
    }

    @Test
    public void savedTokenGreetsUserAndOpensMain() {
        Shell.fresh();
        AppRun.launch(); // NetworkManager reads the splash screen's context.
        AppRun.login("teszt@example.com", "Teszt1234");
        // Only the stored token remains, so the splash screen has to fetch the user with it before
        // it can greet "Hello Teszt!".
        DataManager.getShared().setUser(null); // only the saved token is left

        SplashScreenActivity splash = AppRun.launch().get();
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns it.
        AppRun.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        TextView greetings = splash.findViewById(R.id.splash_greetings);
        assertEquals("Hello Teszt!", greetings.getText().toString());
        assertEquals(View.VISIBLE, greetings.getVisibility());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Main is built from the splash screen's own intent, so any extras it carries are kept.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(R.id.eventListFragment, AppRun.destination(main));
    }

    @Test
    public void eventListShowsSortedEventsAndNewsAndOpensThem() {
        Shell.fresh();
        MainActivity main = AppRun.startApp();
        ListView active = main.findViewById(R.id.activeEventList);
        ListView finished = main.findViewById(R.id.finishedEventList);
        RecyclerView news = main.findViewById(R.id.eventlist_news_recyclerview);
        // The counts match the test data: three active events, one finished event and two news
        // items.
        AppRun.waitFor(() -> active.getChildCount() == 3 && finished.getChildCount() == 1 && news.getChildCount() == 2);

        // The titles are compared exactly as the rows show them, including the line break in the
        // first one, and in list order.
        assertEquals(List.of("Digitális Jövő\nKonferencia", "Üzleti Fórum", "Évzáró Gála"), Shell.rowTexts(active, R.id.eventlist_item_title));
        assertEquals(List.of("Fejlesztői Nap"), Shell.rowTexts(finished, R.id.eventlist_item_title));
        assertEquals(List.of("Elindult a jegyértékesítés", "Új előadók a konferencián"),
                Shell.rowTexts(news, R.id.eventlist_featured_news_title));

        // The second news card opens its link through an ACTION_VIEW intent rather than inside the
        // app.
        Shell.click(news.getChildAt(1));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/hirek/2", link.getDataString());

        // Tapping the third event shows the "more information soon" toast and stays on the list.
        // The waitFor on an always-true condition serves as a settle step before the toast is
        // read.
        active.performItemClick(active.getChildAt(2), 2, 0);
        AppRun.waitFor(() -> true);
        assertEquals("Hamarosan elérhető több információ a rendezvényről", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.eventListFragment, AppRun.destination(main));

        active.performItemClick(active.getChildAt(0), 0, 0);
        AppRun.waitFor(() -> true);
        assertEquals(R.id.eventFragment, AppRun.destination(main));
        // The first row opens the event page with eventId 2, the id of the Digitális event in the
        // test data.
        assertEquals(2, AppRun.host(main).getNavController().getCurrentBackStackEntry().getArguments().getInt("eventId"));

        // A row recycled for another event loads that event's thumbnail.
        View row = active.getAdapter().getView(1, active.getChildAt(0), active);
        assertTrue(AppRun.imageRequest(row.findViewById(R.id.event_image))
                .contains(((EventListModel) active.getAdapter().getItem(1)).thumbnail));
    }

    @Test
    public void stripShowsActualEventAndItsMenuOpensPages() {
        Shell.fresh();
        MainActivity main = AppRun.startApp();
        TextView title = main.findViewById(R.id.actual_event_title);
        RecyclerView menu = main.findViewById(R.id.expandable_menu);
        View header = main.findViewById(R.id.actual_event_header);
        AppRun.waitFor(() -> title.getText().length() > 0);
        assertEquals("Digitális Jövő Konferencia", title.getText().toString());
        // The strip's menu starts out collapsed until its header is tapped.
        assertEquals(View.GONE, menu.getVisibility());

        // Each header tap toggles the menu: the first shows it, the next one below hides it again.
        Shell.click(header);
        assertEquals(View.VISIBLE, menu.getVisibility());
        AppRun.waitFor(() -> menu.getChildCount() > 0);
        assertEquals(List.of("Programok", "Előadók"), Shell.rowTexts(menu, R.id.item_text));
        Shell.click(header);
        assertEquals(View.GONE, menu.getVisibility());

        // A ticket holder of the event gets the evaluation of its non-public survey.
        AppRun.login("teszt@example.com", "Teszt1234");
        Shell.click(header);
        AppRun.waitFor(() -> menu.getChildCount() == 3);
        assertEquals(List.of("Programok", "Előadók", "Értékelés"), Shell.rowTexts(menu, R.id.item_text));

        Shell.click(menu.getChildAt(2));
        assertEquals(R.id.agendaSurveyFragment, AppRun.destination(main));
        // The survey entry passes id 20, the same survey the drawer's evaluation entry opens
        // below.
        assertEquals(20, AppRun.host(main).getNavController().getCurrentBackStackEntry().getArguments().getInt("id"));
        Shell.click(menu.getChildAt(0));
        assertEquals(R.id.eventAgendaFragment, AppRun.destination(main));
        Shell.click(menu.getChildAt(1));
        assertEquals(R.id.speakerListFragment, AppRun.destination(main));

        // Logging out drops the evaluation again.
        AppRun.logout();
        // Logging out removes the third entry without another tap on the header.
        AppRun.waitFor(() -> menu.getChildCount() == 2);
    }

    @Test
    public void drawerListsEventEntriesAndEachOpensItsPage() {
        Shell.fresh();
        MainActivity main = AppRun.startApp();
        AppRun.login("teszt@example.com", "Teszt1234");
        ListView active = main.findViewById(R.id.activeEventList);
        AppRun.waitFor(() -> active.getChildCount() == 3);
        // The first row is the Digitális event, and opening it makes the hamburger button visible.
        active.performItemClick(active.getChildAt(0), 0, 0);
        View hamburger = main.findViewById(R.id.button_hamburger);
        AppRun.waitFor(() -> hamburger.getVisibility() == View.VISIBLE);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView navView = main.findViewById(R.id.nav_view);

        Shell.click(hamburger);
        settle(drawer, true);
        List<String> entries = new ArrayList<>();
        // The titles are read in menu order straight from the NavigationView's menu, not from
        // views.
        for (int i = 0; i < navView.getMenu().size(); i++) entries.add(navView.getMenu().getItem(i).getTitle().toString());
        assertEquals(List.of("Programok", "Előadók", "Hírek", "GYIK", "Támogatók", "Térkép", "Rendezvény értékelése",
                "Rendezvény weboldala"), entries);

        // These are the destinations of the first seven entries, in order. The eighth, the
        // website, starts an intent and is checked separately below.
        int[] pages = {R.id.eventAgendaFragment, R.id.speakerListFragment, R.id.eventNewsFragment, R.id.eventFAQFragment,
                R.id.sponsorsFragment, R.id.mapFragment, R.id.agendaSurveyFragment};
        for (int i = 0; i < pages.length; i++) {
            // The drawer is already open on the first pass from the tap above, so it is only
            // reopened from the second entry on.
            if (i > 0) {
                Shell.click(hamburger);
                settle(drawer, true);
            }
            AppRun.tap(navView, entries.get(i));
            // The entry's title is used as the assertion message, so a failure names the entry
            // that went to the wrong page.
            assertEquals(entries.get(i), pages[i], AppRun.destination(main));
            // The drawer must finish closing before the next pass taps the hamburger again.
            settle(drawer, false);
        }
        assertEquals(20, AppRun.host(main).getNavController().getCurrentBackStackEntry().getArguments().getInt("id"));

        Shell.click(hamburger);
        settle(drawer, true);
        AppRun.tap(navView, "Rendezvény weboldala");
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://example.com/digitalis-jovo", site.getDataString());

        // A website stored without a scheme opens with https.
        settle(drawer, false);
        // A minimal event is passed straight to setupNavbar: its sections are empty and its
        // website address has no scheme.
        main.setupNavbar(Utils.getGsonParser().fromJson("{\"about\":{\"website_url\":\"example.com/oldal\"},"
                + "\"agenda\":{\"items\":[]},\"speakers\":[],\"news\":[],\"sponsors\":{},\"event_survey\":{}}", EventModel.class));
        Shell.click(hamburger);
        settle(drawer, true);
        AppRun.tap(navView, "Rendezvény weboldala");
        assertEquals("https://example.com/oldal", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** Robolectric draws no frames, so the drawer's slide is driven here as drawing would. */
    private static void settle(DrawerLayout drawer, boolean open) {
        // Each poll calls computeScroll to advance the drawer's slide by one step, until the open
        // state matches. Gravity.RIGHT checks the same edge as GravityCompat.END in a
        // left-to-right layout.
        AppRun.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.RIGHT) == open;
        });
    }
}
