/*
 * Builds the free-text answer for a note question: a multi-line EditText whose hint is the
 * question text and whose tag is the question id, added to the container passed to initView. A
 * TextWatcher copies the text into note on every change, and getValue returns it keyed by the
 * question id. AgendaSurveyFragment.getValues reads the EditText directly instead.
 */
package com.ralrimex.indaevents.views.event.agenda.survey;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.EventSurvey;

import java.util.HashMap;

public class SurveyNoteView extends LinearLayout {
    EventSurvey.SurveyQuestion question;
    /**
     * Null until the first text change, so getValue maps the id to null before the user types.
     */
    String note;
    Context context;

    public SurveyNoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SurveyNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SurveyNoteView(Context context, EventSurvey.SurveyQuestion question) {
        super(context);

        this.question = question;
        this.context = context;
    }

    public void initView(LinearLayout contentView) {
        // Inflating with contentView as root attaches the row and returns contentView, so the
        // EditText is added straight into the caller's container, where getValues finds it.
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_survey_note, contentView);

        EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // The setMinLines and setMaxLines calls that follow replace this fixed 8-line height, so
        // the box grows with its text between 6 and 10 lines.
        editText.setLines(8);
        editText.setMinLines(6);
        editText.setMaxLines(10);
        editText.setGravity(Gravity.TOP);
        editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.setHint(question.question);
        // This Integer tag is the key getValues uses for the answer.
        editText.setTag(question.id);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                note = String.valueOf(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rootView.addView(editText);

    }

    public HashMap<Integer, String> getValue() {
        HashMap<Integer, String> value = new HashMap<>();

        value.put(question.id, note);

        return value;
    }
}
