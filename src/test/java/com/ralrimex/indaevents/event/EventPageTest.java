/*
 * Checks the event page opened from the event list. modules classifies each child of content_view
 * by a view only that block contains, and the tests compare these lists to expected block orders.
 * For the running event the test also checks shown texts, the intents from the calendar, share,
 * map and buy buttons, and speaker navigation. It then checks that the blocks are the same again
 * after back. Other tests check the survey card of a past event and a reply that arrives after the
 * page was left. Each test starts its own backend, and tearDown stops it.
 */
package com.ralrimex.indaevents.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The event page, opened from the event list, and the survey card rule. */
@RunWith(RobolectricTestRunner.class)
public class EventPageTest {

    @After
    public void tearDown() {
        AppRun.stopBackend();
    }

    /** The module each child of content_view is, by a view only that module has. */
    private static List<String> modules(ViewGroup content) {
        // ids and names are parallel arrays: the view at one index marks the block name at the
        // same index, so both must change together.
        int[] ids = {R.id.toast_title, R.id.cta_title, R.id.event_title, R.id.buy_ticket_block, R.id.event_about_info,
                R.id.event_speaker_carousel, R.id.explore_title, R.id.markdown_textview, R.id.event_news_carousel,
                R.id.sponsor_group_list};
        String[] names = {"survey", "cta", "data", "price", "about", "speakers", "explore", "text", "news", "sponsors"};
        List<String> out = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // The first child counts as the hero only when it is a plain ImageView.
            if (i == 0 && child instanceof ImageView) out.add("hero");
            // A child with no marker view adds nothing and one with several adds several names, so
            // the list need not match the child count.
            for (int k = 0; k < ids.length; k++) if (child.findViewById(ids[k]) != null) out.add(names[k]);
        }
        return out;
    }

    @Test
    public void runningEventShowsItsBlocksInOrderAndTheirButtonsAct() {
        AppRun.freshBackend();
        MainActivity main = EventUi.openEvent("Digitális");
        ViewGroup content = main.findViewById(R.id.content_view);
        assertEquals(Arrays.asList("hero", "cta", "data", "price", "about", "speakers", "explore", "text", "news",
                "sponsors"), modules(content));
        ImageView hero = (ImageView) content.getChildAt(0);
        // The hero's picture loads later, so the test waits for its drawable.
        AppRun.waitFor(() -> hero.getDrawable() != null);

        List<String> texts = AppRun.texts(main);
        // The expected date line uses today's date in the year.month.day pattern, so the running
        // event must start today.
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        for (String shown : new String[]{"Regisztrálj most!", "Digitális Jövő\nKonferencia", today + " | Budapest, Bálna",
                "Ingyenes", "Regisztráció", "Fedezd fel a konferenciát", "Bővült a program", "Parkolási tudnivalók",
                "Főtámogató", "Minta Kft.", "Teszt Software"}) {
            assertTrue(shown, texts.contains(shown));
        }
        assertFalse(texts.contains("Meglepetés-előadó"));
        assertFalse(texts.contains("Médiapartnerek"));
        // Markdown is rendered: the heading is followed by its body and no raw bold markers or
        // hidden block remain.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Miért érdemes eljönni?\n")));
        assertFalse(texts.stream().anyMatch(t -> t.contains("Rejtett blokk") || t.contains("**")));
        RecyclerView speakers = main.findViewById(R.id.event_speaker_carousel);
        // The adapter holds all four speakers even when fewer are laid out; only the first card's
        // name is read.
        assertEquals(4, speakers.getAdapter().getItemCount());
        assertEquals("Nagy Péter", ((TextView) speakers.getChildAt(0).findViewById(R.id.speaker_name)).getText().toString());

        main.findViewById(R.id.add_calendar_button).performClick();
        // Each recorded intent is taken right after its click, so the calendar, share, map and buy
        // intents are checked in turn.
        Intent calendar = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals("1093 Budapest, Fővám tér 11-12.", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // 24 × 3600_000 ms is one day (86,400,000 ms), so the end must lie more than a day after
        // the start.
        assertTrue(calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0)
                > calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) + 24 * 3600_000L);
        main.findViewById(R.id.share_button).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://example.com/digitalis-jovo", share.getStringExtra(Intent.EXTRA_TEXT));
        main.findViewById(R.id.event_mapbutton).performClick();
        // The map button opens a map search whose query is the venue text, form-encoded.
        assertEquals("https://www.google.com/maps/search/?api=1&query=Budapest%2C+B%C3%A1lna",
                shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.buy_button).performClick();
        // The buy button opens the event's page at its price section.
        assertEquals("https://example.com/digitalis-jovo#price", shadowOf(main).getNextStartedActivity().getDataString());

        // A speaker card opens the speaker; back on the event page its blocks are there once again.
        speakers.getChildAt(0).performClick();
        AppRun.waitFor(() -> AppRun.destination(main) == R.id.speakerDetailsFragment);
        assertTrue(AppRun.texts(main).contains("Péter felhőalapú rendszereket tervez."));
        AppRun.back(main);
        AppRun.waitFor(() -> main.findViewById(R.id.content_view) != null);
        // The old, detached view still has its blocks, so it is compared with the rebuilt one:
        // back must neither duplicate nor drop any block.
        assertEquals(modules(content), modules(main.findViewById(R.id.content_view)));
        main.findViewById(R.id.agenda_button).performClick();
        AppRun.waitFor(() -> AppRun.destination(main) == R.id.eventAgendaFragment);
    }

    /** The survey card shows only after the event (event 1, public survey) and opens its survey. */
    @Test
    public void surveyCardOnlyAfterTheEvent() {
        AppRun.freshBackend();
        // Event 1, which is over, so its page shows the survey card.
        MainActivity main = EventUi.openEvent("Fejlesztői Nap");
        ViewGroup content = main.findViewById(R.id.content_view);
        // Its price block is hidden and its sponsors are not shown in the page.
        assertEquals(Arrays.asList("hero", "survey", "data", "about", "speakers"), modules(content));
        // The survey card is the second child, right after the hero.
        assertTrue(content.getChildAt(1) instanceof CardView);
        // The card is tapped through the view showing that string resource's text.
        AppRun.tap(content, main.getString(R.string.evaulate_event));
        AppRun.waitFor(() -> AppRun.destination(main) == R.id.agendaSurveyFragment);
        assertTrue(AppRun.texts(main).contains("A nap értékelése"));
    }

    /** The event arriving after its page was left: back to the list, or on to another tab and back again. */
    @Test
    public void eventArrivingAfterThePageIsLeft() {
        AppRun.freshBackend();
        MainActivity main = AppRun.startApp();
        tapFirstEvent(main);
        AppRun.back(main);
        AppRun.runFor(1000);
        // Back before the event's reply arrived; the late reply must not take the app off the
        // list.
        assertEquals(R.id.eventListFragment, AppRun.destination(main));

        tapFirstEvent(main);
        main.findViewById(R.id.button_tickets).performClick();
        // Applies the pending fragment change so the tickets tab is really shown before the reply
        // runs.
        AppRun.commit(main);
        AppRun.runFor(1000);
        AppRun.back(main);
        // Back on the event page, its blocks are built even though the reply came while another
        // tab was shown.
        AppRun.waitFor(() -> ((ViewGroup) main.findViewById(R.id.content_view)).getChildCount() > 0);
        assertEquals("hero", modules(main.findViewById(R.id.content_view)).get(0));
    }

    /** Taps the list's first event and lets its page start (its request goes out), without waiting for the reply. */
    private static void tapFirstEvent(MainActivity main) {
        ListView active = main.findViewById(R.id.activeEventList);
        // The fresh backend lists three active events, so the list is ready once it lays out three
        // rows.
        AppRun.waitFor(() -> active.getChildCount() == 3);
        shadowOf(active).performItemClick(0);
        // Applies the navigation at once, so the event page starts and sends its request before
        // the caller moves on.
        AppRun.commit(main);
    }
}
