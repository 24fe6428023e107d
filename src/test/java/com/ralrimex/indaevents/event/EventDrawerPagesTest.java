/*
 * Opens the running event's sponsors, news, FAQ and map pages from its drawer, each against a
 * fresh stub backend. Each test first checks the navigation destination, then the page's content.
 * rowTexts reads row texts straight from a list's adapter, so it covers every item even before
 * layout. The tests then wait for real child views before reading what the screen shows. The last
 * test also checks that an event without a map gets no map entry in its drawer.
 */
package com.ralrimex.indaevents.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.NewsModel;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The event's sponsors, news, FAQ and map pages, each opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class EventDrawerPagesTest {

    @After
    public void tearDown() {
        AppRun.stopBackend();
    }

    /**
     * Each row is built from the adapter with no view to reuse, and id names the TextView read
     * from it.
     */
    private static List<String> rowTexts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void sponsorGroupsWithLogos() {
        // Only the new data matters here; the returned backend is not read.
        AppRun.freshBackend();
        MainActivity main = EventUi.openEvent("Digitális");
        EventUi.drawer(main, main.getString(R.string.sponsors));
        assertEquals(R.id.sponsorsFragment, AppRun.destination(main));
        ListView groups = main.findViewById(R.id.menu_sponsor_group_list);
        // The media group has no sponsor, so it is left out.
        assertEquals(Arrays.asList("Főtámogató", "Támogatók"), rowTexts(groups, R.id.sponsor_group_title));
        // Both group rows must be laid out before the screen texts include the sponsors' names.
        AppRun.waitFor(() -> groups.getChildCount() == 2);
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.containsAll(Arrays.asList("Példa Bank Zrt.", "Minta Kft.", "Teszt Software")));
        ImageView logo = groups.getChildAt(1).findViewById(R.id.sponsor_image);
        // The logo arrives later, so the test waits for the image view to get a drawable.
        AppRun.waitFor(() -> logo.getDrawable() != null);
    }

    @Test
    public void eventNewsListHidesUnpublishedAndARowOpensItsLink() {
        AppRun.freshBackend();
        MainActivity main = EventUi.openEvent("Digitális");
        EventUi.drawer(main, main.getString(R.string.tabbar_news));
        assertEquals(R.id.eventNewsFragment, AppRun.destination(main));
        ListView news = main.findViewById(R.id.event_news_list);
        assertEquals(Arrays.asList("Bővült a program", "Parkolási tudnivalók"), rowTexts(news, R.id.news_item_title));
        AppRun.waitFor(() -> news.getChildCount() == 2);
        // The row click starts an ACTION_VIEW intent that Robolectric records instead of opening.
        shadowOf(news).performItemClick(1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The second row's own link, so the click used that row's item.
        assertEquals("https://example.com/hirek/22", open.getDataString());

        // A row recycled for another item loads that item's picture.
        View row = news.getAdapter().getView(1, news.getChildAt(0), news);
        // The image request must name item 1's picture, not the one the reused row showed.
        assertTrue(AppRun.imageRequest(row.findViewById(R.id.news_item_image))
                .contains(((NewsModel) news.getAdapter().getItem(1)).image));
    }

    @Test
    public void faqInItsOrder() {
        AppRun.freshBackend();
        MainActivity main = EventUi.openEvent("Digitális");
        EventUi.drawer(main, main.getString(R.string.faq));
        assertEquals(R.id.eventFAQFragment, AppRun.destination(main));
        ListView faq = main.findViewById(R.id.faq_list);
        // Both rows must be laid out before their texts appear among the screen's texts.
        AppRun.waitFor(() -> faq.getChildCount() == 2);
        List<String> texts = AppRun.texts(main);
        int parking = texts.indexOf("Hol lehet parkolni?");
        assertTrue(parking >= 0);
        // The four texts after the first question must come in order: question, answer, question,
        // answer.
        assertEquals(Arrays.asList("Hol lehet parkolni?", "A közeli mélygarázsban.", "Van ruhatár?", "Igen, a bejáratnál."),
                texts.subList(parking, parking + 4));
    }

    @Test
    public void mapLoadsAndIsOfferedOnlyWhenSet() {
        AppRun.freshBackend();
        MainActivity main = EventUi.openEvent("Digitális");
        EventUi.drawer(main, main.getString(R.string.map));
        assertEquals(R.id.mapFragment, AppRun.destination(main));
        ImageView map = main.findViewById(R.id.pdf_map_view);
        View loader = main.findViewById(R.id.map_loader_text);
        // The loader hides once the map is done, and the image must then hold a drawable.
        AppRun.waitFor(() -> loader.getVisibility() == View.GONE);
        assertTrue(map.getDrawable() != null);

        // The coming event has no map: its drawer has no map entry.
        main.findViewById(R.id.button_eventlist).performClick();
        AppRun.waitFor(() -> AppRun.destination(main) == R.id.eventListFragment);
        EventUi.tapEvent(main, "Üzleti Fórum");
        EventUi.openDrawer(main);
        assertTrue(AppRun.texts(main).contains(main.getString(R.string.hamburger_agenda)));
        // No view in the drawer carries the map label.
        assertNull(AppRun.withText(main.findViewById(R.id.nav_view), main.getString(R.string.map)));
        assertFalse(AppRun.texts(main).contains(main.getString(R.string.faq)));
    }
}
