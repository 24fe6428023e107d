/*
 * Header with two buttons for an event. One opens the calendar's insert screen filled in from the
 * event. The other sends the event's website URL as plain text through ACTION_SEND. The
 * three-argument constructor supplies the event and the activity, and initView then inflates the
 * layout into the parent and wires both click listeners. The calendar intent is started through
 * the activity, while sharing goes through the context.
 */
package com.ralrimex.indaevents.views.event.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.EventModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TopButtonsView extends LinearLayout {

    Context context;
    EventModel event;
    View view;
    Activity activity;

    public TopButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public TopButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TopButtonsView(Context context, EventModel event, Activity activity) {
        super(context);
        this.event = event;
        this.context = context;
        this.activity = activity;
    }

    public void initView(LinearLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // inflate attaches the layout to parent and returns parent, so the button lookups below
        // search the parent.
        view = inflater.inflate(R.layout.event_header_buttons_view, parent);

        View calendar_button = view.findViewById(R.id.add_calendar_button);
        View share_button = view.findViewById(R.id.share_button);

        calendar_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("INDAT", "Calendar button pressed");
                addEventToCalendar();
            }
        });

        share_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSite();
            }
        });
    }

    /**
     * Sends the website URL as plain text under a fixed subject; the system decides which app
     * receives it.
     */
    public void shareSite() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "IndaEvents");
        intent.putExtra(Intent.EXTRA_TEXT, this.event.about.websiteUrl);
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    private void addEventToCalendar() {
        if (this.event != null) {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setData(CalendarContract.Events.CONTENT_URI);
            intent.putExtra(CalendarContract.Events.TITLE, event.about.title);
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.about.address);
            // The website URL is also used as the calendar event's description.
            intent.putExtra(CalendarContract.Events.DESCRIPTION, event.about.websiteUrl);

            // The date and time strings are joined with one space so that the pair matches the
            // pattern below: a dotted year.month.day date, then a 24-hour time with seconds.
            String start = event.about.startDate + " " + event.about.startTime;
            String end = event.about.endDate + " " + event.about.endTime;

            // Parsing uses the device's default time zone, so the millis mark that local
            // wall-clock time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
            try {
                Date startDate = simpleDateFormat.parse(start);
                Date endDate = simpleDateFormat.parse(end);
                Calendar beginTime = Calendar.getInstance();
                beginTime.setTime(startDate);
                Calendar endTime = Calendar.getInstance();
                endTime.setTime(endDate);

                // The Calendar objects only convert back to epoch millis, which gives the same
                // value as the parsed Date.
                long startMillis = beginTime.getTimeInMillis();
                long endMillis = endTime.getTimeInMillis();
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis);
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis);
                activity.startActivity(intent);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("INDAT", "Event is null");
        }
    }
}
