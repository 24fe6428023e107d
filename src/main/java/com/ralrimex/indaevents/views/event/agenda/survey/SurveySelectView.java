/*
 * Builds a drop-down question: a Spinner tagged with the question id whose items are the
 * ";"-separated options from the question data. It is added to the container passed to initView,
 * where AgendaSurveyFragment.getValues reads its selected item. The listener also keeps the
 * current choice in selectedItem.
 */
package com.ralrimex.indaevents.views.event.agenda.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.EventSurvey;

public class SurveySelectView extends LinearLayout {
    Context context;
    String selectedItem = "";
    EventSurvey.SurveyQuestion question;

    public SurveySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SurveySelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SurveySelectView(Context context, EventSurvey.SurveyQuestion question) {
        super(context);

        this.context = context;
        this.question = question;
    }

    public void initView(LinearLayout linearLayout) {
        // Reuses the checkbox row layout; with linearLayout as root the call returns it, so the
        // Spinner is added directly to the caller's container.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_survey_checkbox, linearLayout);

        String[] options = this.question.data.split(";");

        Spinner select = new Spinner(context);
        select.setTag(question.id);

        // With at least one option, the spinner starts on the first, so there is always a
        // selection to read.
        select.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, options));

        view.addView(select);

        select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The adapter's items are the option strings, so the cast to String holds.
                selectedItem = (String) adapterView.getItemAtPosition(i);
                Log.i("item", (String) adapterView.getItemAtPosition(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
