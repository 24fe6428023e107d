/*
 * Lets the user type a question about one agenda item and posts it with the event id and a typed
 * name. onCreate rebuilds the event from the JSON string in the "event" argument and picks the
 * agenda item whose id equals the "id" argument. onViewCreated binds the views, shows that item's
 * title and fills the name field with the signed-in user's first name. A tap on submit with a
 * non-empty question calls sendQuestion, which builds the JSON body for NetworkManager.sendQA.
 * Both result callbacks show a toast; on success the question is also cleared and the back stack
 * popped.
 */
package com.ralrimex.indaevents.views.event.agenda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.eventModel.EventAgenda;
import com.ralrimex.indaevents.models.eventModel.EventModel;

import java.util.Arrays;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public class EventAgendaQAFragment extends Fragment {

    EditText questionText;
    EditText nameText;
    TextView agendaTitle;
    TextView submitButton;

    /**
     * Empty when no agenda item has the requested id; the title then shows blank and agenda_id is
     * left out of the request.
     */
    Optional<EventAgenda.AgendaItem> agenda;
    EventModel event;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            String event = getArguments().getString("event");
            int id = getArguments().getInt("id");

            this.event = Utils.getGsonParser().fromJson(event, EventModel.class);
            // findAny on a parallel stream returns one match, so if ids repeat, which duplicate is
            // chosen is not fixed.
            agenda = Arrays.stream(this.event.agenda.items).parallel().filter(ai -> ai.id == id).findAny();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_agenda_qa, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        questionText = getView().findViewById(R.id.qa_question_text);
        nameText = getView().findViewById(R.id.qa_name_text);
        agendaTitle = getView().findViewById(R.id.agenda_qa_title);
        submitButton = getView().findViewById(R.id.qa_submit_button);

        agendaTitle.setText(agenda.map(a -> a.title).orElse(""));
        // With no signed-in user the name field keeps whatever the layout gives it.
        if (DataManager.getShared().getUser() != null) {
            nameText.setText(DataManager.getShared().getUser().firstName);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the question has to be non-empty; an empty name is sent as an empty string.
                if (!questionText.getText().toString().isEmpty()) {
                    sendQuestion();
                }
            }
        });
    }

    private void sendQuestion() {

        JSONObject params = new JSONObject();
        try {
            params.put("event_id", event.id);
            params.put("question", questionText.getText().toString());
            params.put("typed_name", nameText.getText().toString());

            if (agenda != null && agenda.isPresent()) {

                // The id goes out as a string, so item id 12 is sent as "12".
                params.put("agenda_id",
                        agenda.get().id.toString());
            }
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so it ends the app instead of reaching
            // onFailure.
            throw new RuntimeException(e);
        }

        NetworkManager.sendQA(params, new ResultHandler<String>() {


            @Override
            public void onSuccess(String result) {
                // The user already left this screen: no toast, and nothing to pop.
                if (getContext() == null) return;

                // The message text comes from the server result.
                Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();

                questionText.setText("");

                // Success leaves the screen, while failure keeps it open with the typed text in
                // place so the user can send again.
                NavigationManager.getShared().popBackStack();
            }

            @Override
            public void onFailure(Exception e) {
                if (getContext() == null) return;
                Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
