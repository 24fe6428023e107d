/*
 * Builds a five-star rating for one question: a RatingBar tagged with the question id, added to
 * the container given to initView. The change listener keeps the whole-star value in rating, and
 * getValue returns it as a string keyed by the question id. AgendaSurveyFragment.getValues reads
 * the RatingBar itself instead.
 */
package com.ralrimex.indaevents.views.event.agenda.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.EventSurvey;

import java.util.HashMap;

public class SurveyRateView extends LinearLayout {
    EventSurvey.SurveyQuestion question;
    Context context;
    /**
     * Stays 0 until the user picks a rating, so getValue then reports "0".
     */
    int rating = 0;

    public SurveyRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SurveyRateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SurveyRateView(Context context, EventSurvey.SurveyQuestion question) {
        super(context);

        this.question = question;
        this.context = context;
    }

    public void initView(LinearLayout linearLayout) {
        // With linearLayout as root the call attaches the row and returns linearLayout, so the
        // RatingBar lands directly in the caller's container.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_survey_rate, linearLayout);

        RatingBar rate = new RatingBar(context);
        rate.setNumStars(5);
        // A step of 1 keeps values whole, so the int cast in the listener drops nothing; for
        // example 3.0 stars becomes 3.
        rate.setStepSize(1);
        rate.setTag(question.id);
        rate.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                rating = (int) v;
                Log.i("INDAT RATING", "RATE: " + rating);

            }
        });

        view.addView(rate);

        Log.i("INDAT", "Question: " + question.question);

    }

    public HashMap<Integer, String> getValue() {
        Log.i("INDAT RATING", "Rate (getValue): " + rating);

        HashMap<Integer, String> value = new HashMap<>();

        value.put(question.id, String.valueOf(rating));

        return value;
    }
}
