/*
 * Fills a call-to-action section with the event's title and subtitle. Only the EventModel
 * constructor sets event, and initView reads event.callToAction, so initView needs an instance
 * built that way. The layout is inflated into the container passed to initView, not into this
 * view.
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

public class CallToActionView extends LinearLayout {
    EventModel event;
    Context context;
    View view;
    public CallToActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public CallToActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CallToActionView(Context context, EventModel event) {
        super(context);
        this.event = event;
        this.context = context;
    }

    public void initView(LinearLayout layout) {
        // Inflating with a root and no attach flag attaches the layout to that root and returns
        // the root, so view is the container and findViewById searches all of it.
        view = LayoutInflater.from(context).inflate(R.layout.event_calltoaction_view, layout);
        TextView title = view.findViewById(R.id.cta_title);
        TextView subtitle = view.findViewById(R.id.cta_subtitle);
        // Each text is shown only when it is non-null and non-empty. Otherwise it is set to GONE
        // so it takes no space; for example, a null subtitle collapses its line.
        if (event.callToAction.title != null && !event.callToAction.title.isEmpty()) {
            title.setText(event.callToAction.title);
            title.setVisibility(VISIBLE);
        } else {
            title.setVisibility(GONE);
        }
        if (event.callToAction.subtitle != null && !event.callToAction.subtitle.isEmpty()) {
            subtitle.setText(event.callToAction.subtitle);
            subtitle.setVisibility(VISIBLE);
        } else {
            subtitle.setVisibility(GONE);
        }
    }
}
