/*
 * Shows the survey for an event or agenda item, builds input widgets for each question and posts
 * the collected answers. onCreate decodes the event from the "event" argument and looks up the
 * survey by "id" and the agenda item by "agendaId". onViewCreated fills the header and, for each
 * question, adds a title, a description and, through the Survey*View helpers, the answer widgets
 * straight into contentView. On send, getValues reads those widgets back by type and tag, params
 * wraps the answers in JSON, and sendAnswers posts them, logs a Firebase event and leaves the
 * screen on success.
 */
package com.ralrimex.indaevents.views.event.agenda.survey;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.FirebaseManager;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.eventModel.EventAgenda;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.EventSurvey;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgendaSurveyFragment extends Fragment {

    /**
     * Each Optional is empty when no entry has the requested id.
     */
    Optional<EventSurvey> survey;
    Optional<EventAgenda.AgendaItem> agenda;
    EventModel event;

    /**
     * Receives every generated child in question order: the survey description, each question's
     * two labels, and the answer widgets.
     */
    LinearLayout contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            String event = getArguments().getString("event");
            this.event = Utils.getGsonParser().fromJson(event, EventModel.class);

            int surveyId = getArguments().getInt("id");
            int agendaId = getArguments().getInt("agendaId");

            // Both lookups use findAny on parallel streams, so with duplicate ids any one match
            // may be returned.
            this.survey = Arrays.stream(this.event.surveys).parallel().filter(s -> s.id == surveyId).findAny();
            this.agenda = Arrays.stream(this.event.agenda.items).parallel().filter(i -> i.id == agendaId).findAny();
        }

        if (survey.isPresent()) {
            Log.i("INDAT", "survey item: " + survey.get().name);
        }

        if (agenda.isPresent()) {
            Log.i("INDAT", "agenda item: " + agenda.get().title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_agenda_survey, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentView = getView().findViewById(R.id.survey_content_view);

        TextView title = getView().findViewById(R.id.survey_agenda_title);
        TextView timing = getView().findViewById(R.id.survey_agenda_timing);
        TextView sendButton = getView().findViewById(R.id.send_survey_button);

        // Survey details
        if (agenda.isPresent()) {
            title.setText(agenda.get().title);
            // An all-day item shows the full_day string instead of the time range from fullTiming.
            timing.setText(agenda.get().fullTime
                    ? getContext().getString(R.string.full_day)
                    : agenda.get().fullTiming());
        } else if (survey.isPresent()) {
            title.setText(survey.get().name);
            timing.setText(survey.get().description);
        }

        TextView description = new TextView(getContext());
        Typeface descriptionTypeface = ResourcesCompat.getFont(getContext(), R.font.poppins_light);
        int descriptionSize = getResources().getDimensionPixelSize(R.dimen.subheadline);
        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionSize);
        description.setTypeface(descriptionTypeface);
        description.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        contentView.addView(description);
        // Without a survey this description stays blank and no questions are built.
        if (survey.isPresent()) description.setText(survey.get().description);

        if (survey.isPresent()) for (EventSurvey.SurveyQuestion question : survey.get().questions) {

            TextView questionTitle = new TextView(getContext());
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.poppins_semibold);
            int size = getResources().getDimensionPixelSize(R.dimen.subheadline);

            questionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            questionTitle.setTypeface(typeface);

            contentView.addView(questionTitle);

            TextView questionDescription = new TextView(getContext());

            questionDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            questionDescription.setTypeface(descriptionTypeface);

            contentView.addView(questionDescription);

            questionTitle.setText(question.question);

            // An empty description leaves its TextView in place but blank, so every question still
            // adds two text views.
            if (!question.description.isEmpty()) {
                questionDescription.setText(question.description);
            }

            // A type not matched below gets its title and description but no answer widget, so it
            // never yields an answer.
            if (question.type.equals("rating")) {

                // Each helper adds its widget, tagged with the question id, directly into
                // contentView; the helper object itself is not added to the layout.
                SurveyRateView rateView = new SurveyRateView(getContext(), question);
                rateView.initView(contentView);
            } else if (question.type.equals("note")) {
                SurveyNoteView noteView = new SurveyNoteView(getContext(), question);
                noteView.initView(contentView);
            } else if (question.type.equals("checkbox")) {

                SurveyCheckboxView checkboxView = new SurveyCheckboxView(getContext(), question);
                // getValues does not read this tag; it reads the tag that initView puts on each
                // CheckBox.
                checkboxView.setTag(question.id);
                checkboxView.initView(contentView);
            } else if (question.type.equals("radio")) {

                SurveyRadioView radioView = new SurveyRadioView(getContext(), question);
                radioView.setTag(question.id);
                radioView.initView(contentView);
            } else if (question.type.equals("select")) {

                SurveySelectView selectView = new SurveySelectView(getContext(), question);
                selectView.setTag(question.id);
                selectView.initView(contentView);
            }
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAnswers();
            }
        });

    }

    /**
     * Walks only the direct children of contentView and keys each answer by the Integer question
     * id in the widget's tag, skipping widgets that have no tag. Unanswered ratings, notes and
     * radio groups are left out, while a spinner always reports its current item.
     */
    private HashMap<Integer, String> getValues() {
        HashMap<Integer, String> values = new HashMap<>();

        int count = contentView.getChildCount();
        for (int i = 0; i < count; i++) {
            Log.i("INDAT SURVEY", "View: " + contentView.getChildAt(i) + ", at " + i + ", tag: " + contentView.getChildAt(i).getTag());

            if (contentView.getChildAt(i) instanceof RatingBar) {
                RatingBar rateView = (RatingBar) contentView.getChildAt(i);

                if (rateView.getTag() != null) {
                    // The rating bar steps in whole stars, so the cast loses nothing; a value of 0
                    // means no rating and is not sent.
                    int value = (int) rateView.getRating();
                    if (value != 0) {
                        values.put((Integer) rateView.getTag(), String.valueOf(value));
                    }
                }
            } else if (contentView.getChildAt(i) instanceof EditText) {
                EditText noteView = (EditText) contentView.getChildAt(i);

                if (noteView.getTag() != null) {
                    String note = noteView.getText().toString();

                    if (!note.isEmpty()) {
                        values.put((Integer) noteView.getTag(), note);
                    }
                }
            } else if (contentView.getChildAt(i) instanceof Spinner) {
                Spinner selectView = (Spinner) contentView.getChildAt(i);

                if (selectView.getTag() != null) {
                    // A spinner with items always has one selected, so the first option is sent
                    // even if the user never opened the list.
                    String answer = selectView.getSelectedItem().toString();

                    values.put((Integer) selectView.getTag(), answer);
                }
            } else if (contentView.getChildAt(i) instanceof RadioGroup) {
                RadioGroup radioGroup = (RadioGroup) contentView.getChildAt(i);

                if (radioGroup.getTag() != null) {
                    // Radio button ids are their indexes within the group
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(radioGroup.getCheckedRadioButtonId());

                    // With nothing checked the id is -1, getChildAt returns null and the question
                    // is left out.
                    if (radioButton != null) {
                        String answer = radioButton.getText().toString();
                        values.put((Integer) radioGroup.getTag(), answer);
                    }
                }

            } else if (contentView.getChildAt(i) instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) contentView.getChildAt(i);

                // The checked options of one question are joined with ";", in option order.
                if (checkBox.getTag() != null && checkBox.isChecked()) {
                    // For options "Red;Green;Blue" with Red and Blue checked, the first merge
                    // stores "Red" and the second makes it "Red;Blue".
                    values.merge((Integer) checkBox.getTag(), checkBox.getText().toString(), (a, b) -> a + ";" + b);
                }
            }
        }

        Log.i("INDAT SURVEY", "Values: " + values);
        return values;
    }

    /**
     * Builds {"agenda_location_id": id, "answers": [{"survey_question_id": q, "answer": text},
     * ...]}. The agenda key is omitted when there is no agenda item, and the answers follow
     * HashMap iteration order, not question order.
     */
    private JSONObject params() {
        JSONObject params = new JSONObject();

        try {
            if (agenda.isPresent()) {
                params.put("agenda_location_id", agenda.get().id);
            }

            JSONArray answers = new JSONArray();

            for (Map.Entry<Integer, String> entry : getValues().entrySet()) {
                Log.i("INDAT", "Key: " + entry.getKey() + " , value: " + entry.getValue());
                JSONObject answer = new JSONObject();
                answer.put("survey_question_id", entry.getKey());
                answer.put("answer", entry.getValue());

                Log.i("INDAT", "Answer object: " + answer);

                answers.put(answer);
            }

            params.put("answers", answers);
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked instead of reaching the network callbacks.
            throw new RuntimeException(e);
        }

        Log.i("INDAT", "JSON OBJECT: " + params);

        return params;
    }

    /**
     * params() runs before the request is made, so the answers are the widget state at the moment
     * of the tap.
     */
    private void sendAnswers() {

        NetworkManager.sendSurvey(params(), new ResultHandler<String>() {
            @Override
            public void onSuccess(String result) {
                // The user already left this screen: no toast, and nothing to pop.
                if (getContext() == null) return;

                // Without a survey, its name and id are passed as null.
                FirebaseManager.getShared().logEvent(getContext(), FirebaseManager.LogEventTypes.SURVEY, "survey_sent",
                        survey.map(s -> s.name).orElse(null),
                        survey.map(s -> s.id.toString()).orElse(null),
                        event.id,
                        null);

                Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();

                // On failure the form stays open with its answers in place.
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
