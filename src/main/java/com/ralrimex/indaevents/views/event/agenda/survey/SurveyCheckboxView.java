/*
 * Builds the widgets for a multiple-choice question: one CheckBox for each ";"-separated option,
 * each tagged with the question id so AgendaSurveyFragment.getValues can collect the checked ones.
 * The object works as a builder: initView places the boxes in the container it is given, and
 * selectedItems tracks the checked options.
 */
package com.ralrimex.indaevents.views.event.agenda.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.EventSurvey;

import java.util.ArrayList;

public class SurveyCheckboxView extends LinearLayout {

    Context context;
    /**
     * Holds the checked options in the order they were checked; the fragment reads the CheckBoxes
     * themselves instead.
     */
    ArrayList<String> selectedItems = new ArrayList<>();

    EventSurvey.SurveyQuestion question;

    public SurveyCheckboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SurveyCheckboxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SurveyCheckboxView(Context context, EventSurvey.SurveyQuestion question) {
        super(context);
        this.context = context;
        this.question = question;
    }

    public void initView(LinearLayout contentView) {
        // Passing contentView as root attaches the row layout and returns contentView itself, so
        // view and the checkboxes added below are the caller's container.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_survey_checkbox, contentView);

        // Because view is the container, this tag is set on the container, not on the inflated
        // row.
        view.setTag("checkbox;" + question.id);

        // split drops trailing empty strings, so "A;B;" gives two options.
        String[] options = this.question.data.split(";");

        for (String item : options) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(item);
            checkBox.setTag(question.id);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.subheadline));
            view.addView(checkBox);
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBox.isChecked()) {
                        // The contains check keeps an option from being listed twice.
                        if (!selectedItems.contains(item)) {
                            selectedItems.add(item);
                        }
                        return;
                    }
                    selectedItems.remove(item);
                }
            });
        }
    }
}
