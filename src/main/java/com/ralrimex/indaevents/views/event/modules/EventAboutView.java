/*
 * Shows the event's description and, when the agenda has items, a button that opens the agenda
 * page through NavigationManager. event is set only by the EventModel constructor, which initView
 * needs. The layout is inflated into the container passed to initView.
 */
package com.ralrimex.indaevents.views.event.modules;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.views.event.EventPages;

public class EventAboutView extends LinearLayout {
    EventModel event;
    Context context;
    View view;
    public EventAboutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public EventAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EventAboutView(Context context, EventModel event) {
        super(context);
        this.event = event;
        this.context = context;
    }

    public void initView(LinearLayout layout) {
        view = LayoutInflater.from(context).inflate(R.layout.event_about_view, layout);
        TextView description = view.findViewById(R.id.event_about_info);
        TextView agendaButton = view.findViewById(R.id.agenda_button);

        // With zero agenda items the button is GONE and gets no listener. event.agenda.items must
        // be non-null, because its length is read here and again below.
        agendaButton.setVisibility(event.agenda.items.length != 0 ? VISIBLE : GONE);
        description.setText(event.about.description);

        if (event.agenda.items.length != 0) {
            // The listener captures event and passes it with EventPages.AGENDA, so the agenda page
            // gets the same model.
            agendaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationManager.Event.navigate(EventPages.AGENDA, event);
                }
            });
        }
    }
}
