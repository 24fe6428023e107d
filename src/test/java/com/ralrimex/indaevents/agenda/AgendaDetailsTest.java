/*
 * Checks an agenda item's details page for a logged-in user, from the home list through event 2's
 * agenda to one item. It first waits for the item's speakers, then checks the page texts. It then
 * turns the favourite heart off and asks the server afresh to confirm the change was stored. Last,
 * it walks from the page to Q&A, back, and on to the survey. A fresh stub backend comes from
 * AgendaSteps.start, and tearDown stops it after each test.
 */
package com.ralrimex.indaevents.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.eventModel.EventAgenda;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** An agenda item's page: details, speakers, the server-side favourite, Q&A and survey buttons. */
@RunWith(RobolectricTestRunner.class)
public class AgendaDetailsTest {

    @After
    public void tearDown() {
        // Stops the backend AgendaSteps.start created, so the next test starts from its own fresh
        // data.
        AppRun.stopBackend();
    }

    @Test
    public void detailsFavouriteQaAndSurvey() {
        // Passing true logs in first, since the heart and its server-side flag belong to a user.
        MainActivity main = AgendaSteps.start(true);
        View agenda = AgendaSteps.openAgenda(main, 2);
        View details = AgendaSteps.openItem(main, agenda, "Mesterséges intelligencia a mindennapokban");
        // Speakers come in after the page is shown, so the full text check waits for one of them
        // first.
        AppRun.waitFor(() -> AppRun.texts(main).contains("Nagy Péter"));
        assertTrue(AppRun.texts(main).containsAll(List.of("Program részletei", "09:30 - 10:30",
                "Mesterséges intelligencia a mindennapokban", "Hogyan változtatja meg az MI a munkánkat?",
                "Kérdés elküldése", "Program értékelése")));

        // The user's favourite: a filled heart; a tap removes it on the server and empties the heart.
        ImageView heart = details.findViewById(R.id.favorite_details_button);
        // The shadow reports which drawable resource the image was created from, so the check
        // compares resource ids rather than pixels.
        assertEquals(R.drawable.ic_heart_fill, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        AppRun.waitFor(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_heart);
        // The server is asked again instead of trusting the icon; 202 is this title's item id, the
        // same id AgendaQATest finds in the stored question.
        assertFalse(favourite(202));

        details.findViewById(R.id.agenda_qa_submit_button).performClick();
        AppRun.waitFor(() -> AppRun.destination(main) == R.id.eventAgendaQAFragment);
        // Back must return to the details page, and the survey button is then looked up in the
        // view shown now rather than in the earlier details view.
        AppRun.back(main);
        AppRun.waitFor(() -> AppRun.destination(main) == R.id.agendaDetailsFragment);
        AppRun.shown(main).getView().findViewById(R.id.survey_block_button).performClick();
        AppRun.waitFor(() -> AppRun.destination(main) == R.id.agendaSurveyFragment);
    }

    /** The item's favourite flag as the server now gives the event. */
    private static boolean favourite(int itemId) {
        // The callback fills the AtomicReference; the wait below loops until it is set, so the
        // helper returns only after a reply.
        AtomicReference<EventModel> event = new AtomicReference<>();
        // Event 2 is the event whose agenda the test opened.
        NetworkManager.getEvent(2, new ResultHandler<EventModel>() {
            @Override
            public void onSuccess(EventModel data) {
                event.set(data);
            }

            @Override
            public void onFailure(Exception error) {
                // A failed request becomes a test failure instead of a false answer.
                throw new AssertionError(error);
            }
        });
        AppRun.waitFor(() -> event.get() != null);
        // A missing id falls through to the error below rather than returning false, so a wrong id
        // cannot pass assertFalse.
        for (EventAgenda.AgendaItem item : event.get().agenda.items) {
            if (item.id == itemId) return item.isFavourite;
        }
        throw new AssertionError("no item " + itemId);
    }
}
