/*
 * Shows a horizontal carousel of the speakers marked for listing, plus a button that opens the
 * full speakers page. initView keeps speakers with showInList, sorts them, and passes event and
 * the list to SpeakerCarouselAdapter. This needs the EventModel constructor.
 */
package com.ralrimex.indaevents.views.event.modules;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.EventSpeaker;
import com.ralrimex.indaevents.views.event.EventPages;
import com.ralrimex.indaevents.views.event.speakers.SpeakerCarouselAdapter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SpeakersCarouselView extends LinearLayout {
    EventModel event;
    Context context;
    View view;
    RecyclerView speakerList;
    SpeakerCarouselAdapter adapter;
    public SpeakersCarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public SpeakersCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SpeakersCarouselView(Context context, EventModel event) {
        super(context);
        this.event = event;
        this.context = context;
    }

    public void initView(LinearLayout layout) {
        view = LayoutInflater.from(context).inflate(R.layout.event_speakers_view, layout);

        speakerList = view.findViewById(R.id.event_speaker_carousel);
        TextView button = view.findViewById(R.id.event_speakers_button);
        // The button is always shown. Its click passes the whole event to the SPEAKERS page, so
        // speakers filtered out below are left out of the carousel only.
        button.setVisibility(VISIBLE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.Event.navigate(EventPages.SPEAKERS, event);
            }
        });
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        speakerList.setLayoutManager(horizontalLayoutManager);

        ArrayList<EventSpeaker> speakers =
                new ArrayList<EventSpeaker>();

        for (EventSpeaker speaker: event.speakers) {
            if(speaker.showInList)
                speakers.add(speaker);
        }

        // An order of 0 means unordered. Two nonzero orders compare as numbers, a nonzero order
        // goes before a zero, and two zeros fall back to the name. For example, orders 2, 0
        // "Bela", 1, 0 "anna" sort as 1, 2, anna, Bela.
        Collections.sort(speakers, new Comparator<EventSpeaker>() {
            @Override
            public int compare(EventSpeaker s1, EventSpeaker s2) {
                if (s1.order != 0 && s2.order != 0) return Integer.compare(s1.order, s2.order);
                if (s1.order != 0) return -1;
                if (s2.order != 0) return 1;
                // A Collator for the default locale at SECONDARY strength tells accents apart but
                // ignores case, so accented names sort next to their base letter rather than by
                // code point. A new Collator is made for each comparison. name must be non-null.
                Collator col = Collator.getInstance();
                col.setStrength(Collator.SECONDARY);
                return col.compare(s1.name.toLowerCase(), s2.name.toLowerCase());
            }
        });

        adapter = new SpeakerCarouselAdapter(context, event, speakers);
        speakerList.setAdapter(adapter);
    }
}
