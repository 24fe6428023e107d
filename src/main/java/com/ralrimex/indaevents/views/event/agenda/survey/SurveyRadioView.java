/*
 * Builds a single-choice question: a RadioGroup tagged with the question id, holding one
 * RadioButton for each ";"-separated option. Each button's view id is its index. The group's
 * checked id can therefore serve as an index into options here, and into the group's children in
 * AgendaSurveyFragment.getValues.
 */
package com.ralrimex.indaevents.views.event.agenda.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.EventSurvey;

public class SurveyRadioView extends LinearLayout {
    Context context;
    EventSurvey.SurveyQuestion question;
    /**
     * Stays empty until a button is checked.
     */
    String selectedItem = "";

    public SurveyRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SurveyRadioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SurveyRadioView(Context context, EventSurvey.SurveyQuestion question) {
        super(context);

        this.context = context;
        this.question = question;
    }

    public void initView(LinearLayout boxView) {
        // Reuses the checkbox row layout; with boxView as root the call returns boxView, so the
        // group is added directly to the caller's container.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_survey_checkbox, boxView);

        String[] options = this.question.data.split(";");

        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setTag(question.id);
        view.addView(radioGroup);

        for (int i = 0; i < options.length; i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText(options[i]);
            // Ids 0, 1, 2 and so on match the option indexes: checking the second button gives
            // checkedId 1 and so options[1].
            radioButton.setId(i);
            radioGroup.addView(radioButton);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                String option = options[checkedId];

                if (option != null) {

                    selectedItem = option;
                }
            }
        });
    }

}
