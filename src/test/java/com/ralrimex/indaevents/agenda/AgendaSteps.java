package com.ralrimex.indaevents.agenda;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.models.EventListModel;
import com.ralrimex.indaevents.views.event.agenda.AgendaDetailsFragment;
import com.ralrimex.indaevents.views.event.agenda.EventAgendaFragment;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubbackend.StubBackend;

/** Steps the agenda tests share: the app from its start, a login, the running event's agenda. */
final class AgendaSteps {
    static StubBackend backend;

    private AgendaSteps() {
    }

    /** A fresh backend and the app from its launcher; logged in as user 1 when asked (as LoginFragment does). */
    static MainActivity start(boolean login) {
        backend = AppRun.freshBackend();
        DataManager.getShared().setUser(null);
        MainActivity main = AppRun.startApp();
        if (login) AppRun.login("teszt@example.com", "Teszt1234");
        return main;
    }

    /** Home list: tap the event, then its page's agenda button. */
    static View openAgenda(MainActivity main, int eventId) {
        ListView active = main.findViewById(R.id.activeEventList);
        for (int i = 0; i < active.getAdapter().getCount(); i++) {
            if (((EventListModel) active.getAdapter().getItem(i)).id == eventId) active.performItemClick(null, i, i);
        }
        AppRun.waitFor(() -> {
            View button = main.findViewById(R.id.agenda_button);
            return button != null && button.isShown();
        });
        main.findViewById(R.id.agenda_button).performClick();
        return agenda(main);
    }

    /** The current-event strip: tap it, then its menu's "Programok". */
    static View openAgendaFromStrip(MainActivity main) {
        main.findViewById(R.id.actual_event_header).performClick();
        RecyclerView menu = main.findViewById(R.id.expandable_menu);
        AppRun.waitFor(() -> menu.getChildCount() > 0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView entry = menu.getChildAt(i).findViewById(R.id.item_text);
            if (entry.getText().toString().equals("Programok")) menu.getChildAt(i).performClick();
        }
        return agenda(main);
    }

    private static View agenda(MainActivity main) {
        AppRun.waitFor(() -> AppRun.shown(main) instanceof EventAgendaFragment && AppRun.shown(main).getView() != null);
        return AppRun.shown(main).getView();
    }

    /** From the agenda: the row of this title, then the shown details' view. */
    static View openItem(MainActivity main, View agenda, String title) {
        tapRow(agenda.findViewById(R.id.event_agenda_items_list), title);
        AppRun.waitFor(() -> AppRun.shown(main) instanceof AgendaDetailsFragment && AppRun.shown(main).getView() != null);
        return AppRun.shown(main).getView();
    }

    /** The rows' titles as the list's adapter draws them. */
    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.agenda_item_title)).getText().toString());
        }
        return out;
    }

    /** Taps the row of this title, as a finger on the list would. */
    static void tapRow(ListView list, String title) {
        int at = titles(list).indexOf(title);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        AppRun.waitFor(() -> true);
    }

    /** Taps the tab (a row of the horizontal list) that shows this text. */
    static void tapTab(RecyclerView tabs, String text) {
        AppRun.waitFor(() -> tabs.getChildCount() > 0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView title = tabs.getChildAt(i).findViewById(R.id.agenda_section_title_button);
            if (title.getText().toString().equals(text)) tabs.getChildAt(i).performClick();
        }
        AppRun.waitFor(() -> true);
    }

    /** What the stub backend stored under this field (answers, qaQuestions). */
    @SuppressWarnings("unchecked")
    static List<JsonObject> stored(String field) {
        try {
            Field f = StubBackend.class.getDeclaredField(field);
            f.setAccessible(true);
            return (List<JsonObject>) f.get(backend);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
