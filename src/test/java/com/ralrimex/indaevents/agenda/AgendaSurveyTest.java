/*
 * Fills in and sends the survey of agenda item 202, then compares what the stub backend stored
 * under answers. The form's question views carry their question ids as tags, and options are found
 * by their label text. send taps the button and waits for the details page, and answers turns the
 * stored rows into a sorted map from question id to answer text. Login is on in each test, so
 * stored answers carry the user. The last test opens an unknown survey and leaves before its
 * reply.
 */
package com.ralrimex.indaevents.agenda;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.ActualEventMenu;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.views.event.EventPages;
import com.ralrimex.indaevents.views.event.agenda.AgendaDetailsFragment;
import com.ralrimex.indaevents.views.event.agenda.survey.AgendaSurveyFragment;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

/** The survey of an agenda item (survey 21 on item 202: rating, note, checkbox, radio, select). */
@RunWith(RobolectricTestRunner.class)
public class AgendaSurveyTest {

    @After
    public void tearDown() {
        AppRun.stopBackend();
    }

    @Test
    public void everyAnswerReachesTheServer() {
        // Logged in, so each stored answer carries user id 1, checked below.
        MainActivity main = AgendaSteps.start(true);
        ViewGroup form = openSurvey(main);
        ((RatingBar) form.findViewWithTag(2101)).setRating(4);
        EditText note = form.findViewWithTag(2102);
        // Only the class bits are compared after masking, so flags such as multi-line do not
        // change the result.
        assertEquals("a text keyboard", InputType.TYPE_CLASS_TEXT, note.getInputType() & InputType.TYPE_MASK_CLASS);
        note.setText("Több példát");
        choice(form, "Tartalom").performClick();
        // Two options of the same checkbox question; they arrive as one answer, joined by a
        // semicolon.
        choice(form, "Diák").performClick();
        choice(form, "Nem").performClick();
        ((Spinner) form.findViewWithTag(2105)).setSelection(2);
        send(main);

        // Map.equals compares entries, so the unordered expected map matches the TreeMap.
        assertEquals(Map.of(2101, "4", 2102, "Több példát", 2103, "Tartalom;Diák", 2104, "Nem", 2105, "Gyors"), answers());
        assertEquals("Köszönjük, válaszait rögzítettük.", ShadowToast.getTextOfLatestToast());
        // Each stored answer row carries the item id and user id, and the first one stands for
        // all.
        JsonObject first = AgendaSteps.stored("answers").get(0);
        assertEquals(202, first.get("agenda_location_id").getAsInt());
        assertEquals(1, first.get("user_id").getAsInt());
    }

    /** Answer collection: no stars, an empty note, no radio choice and an unchecked box send nothing; a select always answers. */
    @Test
    public void unansweredQuestionsAreLeftOut() {
        MainActivity main = AgendaSteps.start(true);
        ViewGroup form = openSurvey(main);
        choice(form, "Előadó").performClick();
        // The second tap unchecks the box, so it ends as never answered.
        choice(form, "Előadó").performClick();
        send(main);
        // Only the untouched select answers, with its initial option.
        assertEquals(Map.of(2105, "Lassú"), answers());
    }

    /** A survey id that is no survey of the event: the page opens empty; leaving before the reply is quiet. */
    @Test
    public void unknownSurveyOpensEmptyAndLeavingBeforeTheReply() {
        MainActivity main = AgendaSteps.start(true);
        // Navigation needs the running event, which loads after start.
        AppRun.waitFor(() -> ActualEventMenu.getShared().actualEvent != null);
        NavigationManager.Event.navigate(EventPages.SURVEY, ActualEventMenu.getShared().actualEvent, 999);
        AppRun.waitFor(() -> AppRun.shown(main) instanceof AgendaSurveyFragment && AppRun.shown(main).getView() != null);
        ViewGroup form = AppRun.shown(main).getView().findViewById(R.id.survey_content_view);
        // Survey 999 is not found, so the form holds only its description view.
        assertEquals("only the (empty) description", 1, form.getChildCount());
        AppRun.shown(main).getView().findViewById(R.id.send_survey_button).performClick();
        AppRun.back(main);
        // Gives the reply time to arrive after the page was left; the app must stay where back
        // led, the event list.
        AppRun.runFor(1000);
        assertEquals(R.id.eventListFragment, AppRun.destination(main));
    }

    /** Agenda, the item's row, its survey button. */
    private static ViewGroup openSurvey(MainActivity main) {
        View agenda = AgendaSteps.openAgenda(main, 2);
        View details = AgendaSteps.openItem(main, agenda, "Mesterséges intelligencia a mindennapokban");
        details.findViewById(R.id.survey_block_button).performClick();
        AppRun.waitFor(() -> AppRun.shown(main) instanceof AgendaSurveyFragment && AppRun.shown(main).getView() != null);
        return AppRun.shown(main).getView().findViewById(R.id.survey_content_view);
    }

    private static void send(MainActivity main) {
        AppRun.shown(main).getView().findViewById(R.id.send_survey_button).performClick();
        AppRun.waitFor(() -> AppRun.shown(main) instanceof AgendaDetailsFragment);
    }

    /** The checkbox or radio button of this option. */
    private static CompoundButton choice(ViewGroup group, String text) {
        // Depth-first search for a checkbox or radio button whose text equals the label exactly;
        // it returns null if none does, and the tap then fails the test.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton && ((CompoundButton) child).getText().toString().equals(text)) return (CompoundButton) child;
            if (child instanceof ViewGroup && choice((ViewGroup) child, text) != null) return choice((ViewGroup) child, text);
        }
        return null;
    }

    /** The server's stored answers by question id. */
    private static Map<Integer, String> answers() {
        // The TreeMap keeps answers sorted by question id; a repeated question id would keep only
        // the last answer.
        Map<Integer, String> out = new TreeMap<>();
        for (JsonElement answer : AgendaSteps.stored("answers")) {
            out.put(answer.getAsJsonObject().get("survey_question_id").getAsInt(), answer.getAsJsonObject().get("answer").getAsString());
        }
        return out;
    }
}
