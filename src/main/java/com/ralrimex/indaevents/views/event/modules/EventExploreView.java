/*
 * Fills an explore section with a title, a description and two panels, each with its own title and
 * text, all taken from event.explore. Values are set as they are, with no visibility logic. This
 * needs the EventModel constructor, and explore, left and right must be non-null.
 */
package com.ralrimex.indaevents.views.event.modules;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.EventModel;

public class EventExploreView extends LinearLayout {
    EventModel event;
    Context context;
    View view;

    public EventExploreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public EventExploreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EventExploreView(Context context, EventModel event) {
        super(context);
        this.event = event;
        this.context = context;
    }

    public void initView(LinearLayout layout) {
        // With a root given, inflate attaches the layout to the container and returns the
        // container, so the lookups below search the whole container.
        view = LayoutInflater.from(context).inflate(R.layout.event_explore, layout);
        TextView title = view.findViewById(R.id.explore_title);
        TextView description = view.findViewById(R.id.explore_description);
        TextView leftTitle = view.findViewById(R.id.explore_left_title);
        TextView leftText = view.findViewById(R.id.explore_left_text);
        TextView rightTitle = view.findViewById(R.id.explore_right_title);
        TextView rightText = view.findViewById(R.id.explore_right_text);

        title.setText(event.explore.title);
        description.setText(event.explore.description);
        leftTitle.setText(event.explore.left.title);
        leftText.setText(event.explore.left.text);
        rightTitle.setText(event.explore.right.title);
        rightText.setText(event.explore.right.text);
    }
}
