/*
 * Robolectric tests of the news tab, the notifications tab, the settings actions, analytics
 * logging and push setup. Each test runs against a fresh backend via Shell.fresh, and tearDown
 * logs out and stops that backend. Robolectric records the intents of links, mail, rating and
 * sharing through shadowOf(main).getNextStartedActivity, so no other activity actually starts.
 * Analytics calls are captured by the RecordingAnalytics shadow, which is enabled only on the one
 * test that needs it.
 */
package com.ralrimex.indaevents.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;
import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/** The news tab, the notifications tab, settings, analytics and push. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @After
    public void tearDown() {
        // Logout comes before stopping the backend so that the next test's Shell.fresh starts from
        // a logged-out app.
        AppRun.logout();
        AppRun.stopBackend();
    }

    @Test
    public void newsTabShowsTopNewsAndTheRestAndOpensLinks() {
        Shell.fresh();
        MainActivity main = AppRun.startApp();
        Shell.click(main.findViewById(R.id.button_news));
        assertEquals("Elindult a jegyértékesítés", ((TextView) main.findViewById(R.id.news_featured_title)).getText().toString());
        ListView rest = main.findViewById(R.id.news_list);
        AppRun.waitFor(() -> rest.getChildCount() == 3);
        assertEquals(List.of("Új előadók a konferencián", "Így készülj a workshopra", "Visszatekintő: Fejlesztői Nap"),
                Shell.rowTexts(rest, R.id.news_item_title));

        // This clicks the second row of the rest list. Its link must open as a VIEW intent with
        // the seed's URL for news 3.
        rest.performItemClick(rest.getChildAt(1), 1, 0);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/hirek/3", link.getDataString());
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void notificationsTabFollowsLoginAndLogout() {
        Shell.fresh();
        MainActivity main = AppRun.startApp();
        Shell.click(main.findViewById(R.id.button_person));
        ((EditText) main.findViewById(R.id.email)).setText("teszt@example.com");
        ((EditText) main.findViewById(R.id.password)).setText("Teszt1234");
        Shell.click(main.findViewById(R.id.login_button));
        // The test waits on DataManager rather than on the list, because the notifications page
        // has not been opened yet.
        AppRun.waitFor(() -> DataManager.getShared().getNotifications().size() == 3);
        Shell.click(main.findViewById(R.id.button_notfications));
        assertEquals(R.id.notificationsFragment, AppRun.destination(main));
        ListView list = main.findViewById(R.id.notificationList);
        assertEquals(List.of("Holnap kezdődik!", "Jegyed megérkezett", "Köszönjük, hogy ott voltál"),
                Shell.rowTexts(list, R.id.notification_title));
        // The second row's body text is checked too, so both the title and the text are bound to
        // the right item.
        assertEquals("A jegyed a Jegyeim fülön található.",
                ((TextView) list.getChildAt(1).findViewById(R.id.notification_text)).getText().toString());

        Shell.click(main.findViewById(R.id.button_person));
        Shell.click(main.findViewById(R.id.logout_button));
        AppRun.confirm();
        // This lets queued work run after the logout is confirmed, before the notifications tab is
        // opened again.
        AppRun.waitFor(() -> true);
        Shell.click(main.findViewById(R.id.button_notfications));
        // The list is looked up again because the notifications page was rebuilt by this
        // navigation.
        assertEquals(List.of(), Shell.rowTexts(main.findViewById(R.id.notificationList), R.id.notification_title));
    }

    @Test
    public void settingsOffersFeedbackRatingAndSharing() {
        Shell.fresh();
        MainActivity main = AppRun.startApp();
        Shell.click(main.findViewById(R.id.settings_button));
        assertEquals(R.id.settingsFragment, AppRun.destination(main));
        // The same store address is expected both from the rate button and in the share text.
        String store = "https://play.google.com/store/apps/details?id=com.ralrimex.indaevents";

        Shell.click(main.findViewById(R.id.settings_feedback_button));
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the mailto scheme is checked, not the address.
        assertTrue(mail.getDataString().startsWith("mailto:"));

        Shell.click(main.findViewById(R.id.settings_rate_app_button));
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        Shell.click(main.findViewById(R.id.settings_share_app_button));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(shadows = RecordingAnalytics.class)
    public void analyticsEventsAreLoggedAndOneSignalIsSetUp() {
        // logged is static, so it is cleared to drop entries from any earlier test in the same
        // JVM.
        RecordingAnalytics.logged.clear();
        Shell.fresh();
        MainActivity main = AppRun.startApp();
        // An entry reads as event name, action and optional item_id. For example, app open_app has
        // no item_id.
        assertTrue(RecordingAnalytics.logged.toString(), RecordingAnalytics.logged.contains("app open_app"));

        Shell.click(main.findViewById(R.id.button_news));
        ListView rest = main.findViewById(R.id.news_list);
        AppRun.waitFor(() -> rest.getChildCount() == 3);
        // The first row of the rest list is news 2, so its click must log news open_news 2.
        rest.performItemClick(rest.getChildAt(0), 0, 0);
        assertTrue(RecordingAnalytics.logged.toString(), RecordingAnalytics.logged.contains("news open_news 2"));

        Shell.click(main.findViewById(R.id.actual_event_header));
        RecyclerView menu = main.findViewById(R.id.expandable_menu);
        // The wait is for more than one child because the second menu row is the one clicked.
        AppRun.waitFor(() -> menu.getChildCount() > 1);
        Shell.click(menu.getChildAt(1));
        assertTrue(RecordingAnalytics.logged.toString(), RecordingAnalytics.logged.contains("event open_speaker_list"));

        // OneSignal is initialised and its permission request has answered.
        assertTrue(OneSignal.isInitialized());
        // The permission answer arrives asynchronously, and the INDAT log line shows that it came.
        AppRun.waitFor(() -> ShadowLog.getLogsForTag("INDAT").stream().anyMatch(l -> l.msg.equals("Accepted push")));
        assertTrue(OneSignal.getNotifications().getPermission());
    }

    /**
     * Records what the app hands to FirebaseAnalytics.logEvent, then lets the real SDK run on. The
     * real SDK keeps nothing readable here: the build merges no library manifests, so it starts
     * without its Play services version tag and its measurement service, and drops the events.
     */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingAnalytics {
        static final List<String> logged = new ArrayList<>();
        @RealObject
        FirebaseAnalytics real;

        @Implementation
        public void logEvent(String name, Bundle params) {
            // For example, name news, action open_news and item_id 2 give the entry news open_news
            // 2. Without an item_id, nothing follows the action.
            String id = params.getString("item_id");
            logged.add(name + " " + params.getString("action") + (id != null ? " " + id : ""));
            // The @Direct reflector calls FirebaseAnalytics' own logEvent, not this shadow method,
            // so the call neither recurses nor stops here.
            reflector(Analytics.class, real).logEvent(name, params);
        }
    }

    @ForType(FirebaseAnalytics.class)
    interface Analytics {
        @Direct
        void logEvent(String name, Bundle params);
    }
}
