/*
 * Sends agenda questions through the Q&A form without a login and checks what the stub backend
 * stored under qaQuestions. AgendaSteps.stored reads that list by reflection. Each test starts a
 * fresh backend, so index 0 is the question just sent. One test sends a full question and checks
 * its fields and toast. One checks that an empty form sends nothing. The last opens the form for
 * an id that is no agenda item, then leaves before the reply.
 */
package com.ralrimex.indaevents.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.ActualEventMenu;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.views.event.EventPages;
import com.ralrimex.indaevents.views.event.agenda.AgendaDetailsFragment;
import com.ralrimex.indaevents.views.event.agenda.EventAgendaQAFragment;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A question about an agenda item, from its page's Q&A button. */
@RunWith(RobolectricTestRunner.class)
public class AgendaQATest {

    @After
    public void tearDown() {
        AppRun.stopBackend();
    }

    @Test
    public void questionReachesTheServer() {
        // No login here, so the stored question is checked only for the typed name.
        MainActivity main = AgendaSteps.start(false);
        View qa = openQa(main);
        // The Q&A page shows the title of the item it was opened from.
        assertTrue(AppRun.texts(main).contains("Mesterséges intelligencia a mindennapokban"));
        ((EditText) qa.findViewById(R.id.qa_question_text)).setText("Mit hoz a következő év?");
        ((EditText) qa.findViewById(R.id.qa_name_text)).setText("Anna");
        qa.findViewById(R.id.qa_submit_button).performClick();

        // Returning to the details page marks the end of the submission; reading the stored list
        // before that could find it still empty.
        AppRun.waitFor(() -> AppRun.shown(main) instanceof AgendaDetailsFragment);
        JsonObject stored = AgendaSteps.stored("qaQuestions").get(0);
        assertEquals(2, stored.get("event_id").getAsInt());
        // The item id of this title; without it the question would arrive with no agenda_id at
        // all, as the last test shows.
        assertEquals("202", stored.get("agenda_id").getAsString());
        assertEquals("Mit hoz a következő év?", stored.get("question").getAsString());
        assertEquals("Anna", stored.get("typed_name").getAsString());
        assertEquals("Kérdését továbbítottuk az előadónak.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyQuestionIsNotSent() {
        MainActivity main = AgendaSteps.start(false);
        View qa = openQa(main);
        qa.findViewById(R.id.qa_submit_button).performClick();
        // Running the loop for a while gives a request time to arrive, so an empty list below
        // means nothing was sent, not just nothing yet.
        AppRun.runFor(500);
        assertTrue(AgendaSteps.stored("qaQuestions").isEmpty());
        // With nothing sent, the page stays on the form instead of returning.
        assertTrue(AppRun.shown(main) instanceof EventAgendaQAFragment);
    }

    /** Opened for an id that is no agenda item, the question goes without one; leaving before the reply is quiet. */
    @Test
    public void questionWithoutAgendaItemAndLeavingBeforeTheReply() {
        MainActivity main = AgendaSteps.start(false);
        AgendaSteps.openItem(main, AgendaSteps.openAgendaFromStrip(main), "Mesterséges intelligencia a mindennapokban");
        // Navigates straight to the Q&A page with id 999, so the details page opened above stays
        // beneath it on the back stack.
        NavigationManager.Event.navigate(EventPages.QA, ActualEventMenu.getShared().actualEvent, 999);
        AppRun.waitFor(() -> AppRun.shown(main) instanceof EventAgendaQAFragment && AppRun.shown(main).getView() != null);
        View qa = AppRun.shown(main).getView();
        ((EditText) qa.findViewById(R.id.qa_question_text)).setText("Lesz felvétel?");
        qa.findViewById(R.id.qa_submit_button).performClick();
        // Back right after the tap leaves the page before the server's reply is handled.
        AppRun.back(main);
        AppRun.waitFor(() -> !AgendaSteps.stored("qaQuestions").isEmpty());
        // Keeps running after the question is stored so the late reply is handled with the form
        // already gone.
        AppRun.runFor(500);
        // An unknown item leaves the key out entirely rather than sending it empty.
        assertFalse(AgendaSteps.stored("qaQuestions").get(0).has("agenda_id"));
        // The late reply did not move the app away from the page back returned to.
        assertTrue(AppRun.shown(main) instanceof AgendaDetailsFragment);
    }

    /** Strip menu "Programok", the item's row, its Q&A button. */
    private static View openQa(MainActivity main) {
        View agenda = AgendaSteps.openAgendaFromStrip(main);
        View details = AgendaSteps.openItem(main, agenda, "Mesterséges intelligencia a mindennapokban");
        details.findViewById(R.id.agenda_qa_submit_button).performClick();
        // The fragment can be shown before its view exists, so the wait also needs a non-null
        // view.
        AppRun.waitFor(() -> AppRun.shown(main) instanceof EventAgendaQAFragment && AppRun.shown(main).getView() != null);
        return AppRun.shown(main).getView();
    }
}
