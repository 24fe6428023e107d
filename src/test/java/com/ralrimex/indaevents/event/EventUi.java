package com.ralrimex.indaevents.event;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

/** Small steps a user takes on the event screens, shared by this package's tests. */
final class EventUi {
    private EventUi() {
    }

    /** From the launcher: opens the app and taps the event whose title starts with the given text. */
    static MainActivity openEvent(String title) {
        MainActivity main = AppRun.startApp();
        tapEvent(main, title);
        return main;
    }

    /** Taps the event list row whose title starts with the given text and waits for its page. */
    static void tapEvent(MainActivity main, String title) {
        for (int id : new int[]{R.id.activeEventList, R.id.finishedEventList}) {
            ListView list = main.findViewById(id);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (((TextView) row.findViewById(R.id.eventlist_item_title)).getText().toString().startsWith(title)) {
                    shadowOf(list).performItemClick(i);
                    AppRun.waitFor(() -> main.findViewById(R.id.content_view) != null
                            && ((ViewGroup) main.findViewById(R.id.content_view)).getChildCount() > 0);
                    return;
                }
            }
        }
        throw new AssertionError("no event row " + title);
    }

    /** Taps the hamburger button; the drawer's slide runs on drawing, which Robolectric skips, so it is finished here. */
    static void openDrawer(MainActivity main) {
        main.findViewById(R.id.button_hamburger).performClick();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        AppRun.waitFor(() -> main.findViewById(R.id.nav_view).isShown());
    }

    /** Opens the drawer with the hamburger button and taps one of its entries. */
    static void drawer(MainActivity main, String entry) {
        openDrawer(main);
        AppRun.waitFor(() -> AppRun.withText(main.findViewById(R.id.nav_view), entry) != null);
        AppRun.tap(main.findViewById(R.id.nav_view), entry);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.END, false);
        AppRun.waitFor(() -> AppRun.shown(main) != null && AppRun.shown(main).getView() != null);
    }
}
