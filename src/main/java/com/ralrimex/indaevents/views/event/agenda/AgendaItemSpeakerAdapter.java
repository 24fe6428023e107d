/*
 * Builds one list row per speaker of an agenda item, showing the name (prefixed by a title when
 * present), the position and a rounded profile image. Tapping a row opens the details page for
 * that speaker within the event given to the constructor. Rows are looked up by position in the
 * same list that is handed to the ArrayAdapter base, so the row count and the lookups stay in
 * step.
 */
package com.ralrimex.indaevents.views.event.agenda;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.EventSpeaker;
import com.ralrimex.indaevents.views.event.EventPages;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class AgendaItemSpeakerAdapter extends ArrayAdapter<EventSpeaker> {

    private final Activity context;
    private final ArrayList<EventSpeaker> speakers;
    /**
     * Held only so that a row click can pass it on to navigation together with the speaker id.
     */
    EventModel event;
    View rowView;
    LayoutInflater inflater;

    public AgendaItemSpeakerAdapter(AgendaInterActionInterface agendaInterface, Activity context, ArrayList<EventSpeaker> speakers, EventModel eventData) {
        super(context, R.layout.item_agenda_item_speaker, speakers);

        this.context = context;
        this.speakers = speakers;
        this.event = eventData;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        inflater = context.getLayoutInflater();
        rowView = inflater.inflate(R.layout.item_agenda_item_speaker, null, true);
        // The position indexes the same list given to super, and that list's size sets how many
        // rows are asked for.
        final EventSpeaker speaker = speakers.get(position);

        LinearLayout rowLayout = rowView.findViewById(R.id.agenda_speaker_row);
        TextView nameView = rowView.findViewById(R.id.agenda_speaker_name);
        TextView positionView = rowView.findViewById(R.id.agenda_speaker_position);
        ImageView imageView = rowView.findViewById(R.id.agenda_speaker_image);
        String name = speaker.name;
        // The title is used only when it is non-null and non-empty. For example, title "Dr." gives
        // "Dr. " followed by the name, while a null or empty title leaves the bare name.
        if (speaker.title != null && !speaker.title.isEmpty())
            name = speaker.title + " " + speaker.name;

        nameView.setText(name);
        positionView.setText(speaker.position);

        // Picasso loads the image asynchronously into the view. The transformation uses radius 300
        // and margin 0 and rounds every corner except the bottom-left one.
        Picasso.get().load(speaker.profileImage).transform(new RoundedCornersTransformation(
                300, 0,
                RoundedCornersTransformation.CornerType
                        .OTHER_BOTTOM_LEFT
        )).into(imageView);
        imageView.setClipToOutline(false);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);

        rowLayout.setOnClickListener(
            new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The final speaker captured here ties each row's listener to its own speaker
                    // id.
                    NavigationManager.Event.navigate(EventPages.SPEAKER_DETAILS, event, speaker.id);
                }
            });

        return rowView;
    }
}
