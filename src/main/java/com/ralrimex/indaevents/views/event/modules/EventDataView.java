/*
 * Shows the event title and subtitle, a line of start date and location, and a map button that
 * opens a maps search for the location. event is set only by the EventModel constructor, which
 * initView needs. The layout is inflated into the container passed to initView.
 */
package com.ralrimex.indaevents.views.event.modules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.EventModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import java.nio.charset.StandardCharsets;

public class EventDataView extends LinearLayout {
    EventModel event;
    Context context;
    View view;

    public EventDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public EventDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EventDataView(Context context, EventModel event) {
        super(context);
        this.event = event;
        this.context = context;
    }

    public void initView(LinearLayout layout) {
        view = LayoutInflater.from(context).inflate(R.layout.event_data_view, layout);
        TextView title = view.findViewById(R.id.event_title);
        TextView subtitle = view.findViewById(R.id.event_subtitle);
        TextView dataLine = view.findViewById(R.id.event_dataline);
        TextView mapButton = view.findViewById(R.id.event_mapbutton);
        // title and subtitle must be non-null. An empty one is hidden with GONE, but setText still
        // runs on it.
        title.setVisibility(event.about.title.isEmpty() ? GONE : VISIBLE);
        subtitle.setVisibility(event.about.subtitle.isEmpty() ? GONE : VISIBLE);
        title.setText(event.about.title);
        subtitle.setText(event.about.subtitle);
        // String concatenation joins the two parts, so a start date S and location Hall give "S |
        // Hall". A null part prints as "null".
        dataLine.setText(event.about.startDate + " | " + event.about.location);

        mapButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String encodedAddress = null;
                try {
                    // The location is URL-encoded as UTF-8 so that spaces and reserved characters
                    // survive as the query value; for example, "Main Hall" becomes "Main+Hall".
                    // UTF-8 is always supported, so the catch is there only because encode
                    // declares the checked exception.
                    encodedAddress = URLEncoder.encode(event.about.location, StandardCharsets.UTF_8.name());
                    String queryUri = "https://www.google.com/maps/search/?api=1&query=" + encodedAddress;
                    // An ACTION_VIEW intent with an https URI lets the system choose a browser or
                    // maps app. It is started from the stored context.
                    Intent callingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(queryUri));
                    context.startActivity(callingIntent);
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
