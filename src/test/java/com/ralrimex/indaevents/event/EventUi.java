package com.ralrimex.indaevents.event;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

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

    static int destination(MainActivity main) {
        return nav(main).getNavController().getCurrentDestination().getId();
    }

    static Fragment shown(MainActivity main) {
        return nav(main).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static NavHostFragment nav(MainActivity main) {
        return (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** The first shown view under root whose text is the given one, or null. */
    static TextView withText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing the text, or its nearest parent that takes taps. */
    static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) throw new AssertionError("not shown: " + text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        AppRun.waitFor(() -> true);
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
        AppRun.waitFor(() -> withText(main.findViewById(R.id.nav_view), entry) != null);
        tap(main.findViewById(R.id.nav_view), entry);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.END, false);
        AppRun.waitFor(() -> shown(main) != null && shown(main).getView() != null);
    }
}
