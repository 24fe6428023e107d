/*
 * Builds the rows of an agenda item list for an ArrayAdapter. Each row shows the item's title,
 * description, day, time, room, type, language, extra info, sponsor image, favourite heart,
 * speakers and moderators. getView inflates a fresh row on each call and resolves room, type and
 * day by id from the event's agenda. Speakers and moderators are rendered by
 * AgendaItemSpeakerAdapter and added as child views. Tapping the heart asks the server to flip the
 * item's favourite state: on success the item and icon update and the host is notified, and on
 * failure a toast is shown.
 */
package com.ralrimex.indaevents.views.event.agenda;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.util.ArrayUtils;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.eventModel.EventAgenda;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.EventSpeaker;

import java.util.ArrayList;

public class AgendaItemAdapter extends ArrayAdapter<EventAgenda.AgendaItem> {
    AgendaInterActionInterface agendaInterface;
    EventModel event;
    /**
     * When true, each row also shows the item's day name; otherwise the day label is hidden.
     */
    Boolean isFavouriteSection = false;
    LayoutInflater inflater;
    /**
     * rowView, the two containers and the two speaker adapters are overwritten on every getView
     * call, so they only describe the most recently built row.
     */
    View rowView;
    LinearLayout speakerList;
    LinearLayout moderatorList;
    AgendaItemSpeakerAdapter speakerAdapter;
    AgendaItemSpeakerAdapter moderatorAdapter;
    private final Activity context;
    private final ArrayList<EventAgenda.AgendaItem> agendaItems;

    public AgendaItemAdapter(AgendaInterActionInterface agendaInterface, Activity context, ArrayList<EventAgenda.AgendaItem> agendaItems, EventModel event, Boolean isFavouriteSection) {
        super(context, R.layout.item_agenda, agendaItems);
        this.agendaInterface = agendaInterface;
        this.context = context;
        this.agendaItems = agendaItems;
        this.event = event;
        this.isFavouriteSection = isFavouriteSection;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        inflater = context.getLayoutInflater();

        // New view element --> create it
        rowView = inflater.inflate(R.layout.item_agenda, null, true);
        // Speaker list
        speakerList = rowView.findViewById(R.id.agenda_item_speaker_list);
        moderatorList = rowView.findViewById(R.id.agenda_item_moderator_list);

        // Grab all subviews
        EventAgenda.AgendaItem item = agendaItems.get(position);

        ImageView favouriteButton = rowView.findViewById(R.id.favorite_item_button);
        TextView title = rowView.findViewById(R.id.agenda_item_title);
        TextView subtitle = rowView.findViewById(R.id.agenda_item_subtitle);
        TextView day = rowView.findViewById(R.id.agenda_item_day);
        TextView timing = rowView.findViewById(R.id.agenda_item_timing);
        TextView sectionTitle = rowView.findViewById(R.id.agenda_item_section_title);
        TextView typeName = rowView.findViewById(R.id.agenda_item_type_name);
        TextView language = rowView.findViewById(R.id.agenda_item_language);
        TextView extraInfo = rowView.findViewById(R.id.agenda_item_extra);
        ImageView sponsorImage = rowView.findViewById(R.id.agenda_sponsor_image);
        TextView speakerTitle = rowView.findViewById(R.id.agenda_item_speaker_title);
        TextView moderatorTitle = rowView.findViewById(R.id.agenda_item_moderator_title);

        // Setup contents
        title.setText(item.title);
        subtitle.setText(item.description);

        // getDay returns null for an unknown day id, and in that case the label keeps the text
        // from its layout.
        if (getDay(item.dayId) != null) day.setText(getDay(item.dayId).name);
        day.setVisibility(isFavouriteSection ? View.VISIBLE : View.GONE);

        timing.setText(item.fullTime ? getContext().getString(R.string.full_day) : item.fullTiming());
        // INVISIBLE rather than GONE keeps the space of the time label in the row.
        timing.setVisibility(item.hideTime ? View.INVISIBLE : View.VISIBLE);

        language.setText(item.language.toUpperCase());
        extraInfo.setText(item.extraInfo.toUpperCase());

        // The sponsor string is passed to Glide as the image source, and a null or empty value
        // hides the image. DiskCacheStrategy.ALL caches the image on disk.
        if (item.sponsor != null && !item.sponsor.isEmpty()) {
            Glide.with(context)
                    .load(item.sponsor)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(sponsorImage);

            sponsorImage.setVisibility(View.VISIBLE);
        } else {
            sponsorImage.setVisibility(View.GONE);
        }

        Drawable filledHeart = ContextCompat.getDrawable(getContext(), R.drawable.ic_heart_fill);
        Drawable emptyHeart = ContextCompat.getDrawable(getContext(), R.drawable.ic_heart);

        favouriteButton.setImageDrawable(item.isFavourite ? filledHeart : emptyHeart);
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the inverse of the item's current flag. On success, the local flag is
                // flipped the same way, so the item and its icon match the requested state.
                NetworkManager.changeAgendaFavouriteState(item.id, !item.isFavourite, new ResultHandler<String>() {
                    @Override
                    public void onSuccess(String data) {
                        item.isFavourite = !item.isFavourite;
                        favouriteButton.setImageDrawable(item.isFavourite ? filledHeart : emptyHeart);
                        agendaInterface.favouriteItemsChanged();
                    }

                    @Override
                    public void onFailure(Exception error) {
                        // A failure leaves the flag and icon unchanged and shows the login error
                        // message.
                        Toast.makeText(context, context.getString(R.string.agenda_item_login_error), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        // getRoomName returns an empty string for an unknown room id, and the section title is
        // then blank.
        sectionTitle.setText(getRoomName(item.roomId).toUpperCase());
        typeName.setText(getType(item.typeId).name.toUpperCase());

        // Labels whose text ended up empty are removed from the layout; for example, a blank
        // language string hides the language label.
        typeName.setVisibility(typeName.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        language.setVisibility(language.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        extraInfo.setVisibility(extraInfo.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

        speakerTitle.setText(getType(item.typeId).speakerTitle);
        moderatorTitle.setText(getType(item.typeId).moderatorTitle);


        // Sorts the event's speakers into this item's speakers and moderators by id, keeping the
        // event's order. One person can land in both lists.
        ArrayList<EventSpeaker> speakers = new ArrayList<>();
        ArrayList<EventSpeaker> moderators = new ArrayList<>();
        for (EventSpeaker s : event.speakers) {
            if (ArrayUtils.contains(item.speakers, s.id)) speakers.add(s);
            if (ArrayUtils.contains(item.moderators, s.id)) moderators.add(s);
        }
        speakerAdapter = new AgendaItemSpeakerAdapter(agendaInterface, context, speakers, event);
        moderatorAdapter = new AgendaItemSpeakerAdapter(agendaInterface, context, moderators, event);

        int speakerCount = speakerAdapter.getCount();
        int moderatorCount = moderatorAdapter.getCount();

        // For speakers only the title is hidden when there are none, while for moderators the
        // whole container is hidden.
        speakerTitle.setVisibility(speakerCount != 0 ? View.VISIBLE : View.GONE);

        for (int i = 0; i < speakerCount; i++) {
            // Each child view is built by the speaker adapter without a parent and then added to
            // the container directly.
            View speakerItem = speakerAdapter.getView(i, null, null);
            speakerList.addView(speakerItem);
        }

        moderatorList.setVisibility(moderatorCount != 0 ? View.VISIBLE : View.GONE);

        for (int i = 0; i < moderatorCount; i++) {
            View moderatorItem = moderatorAdapter.getView(i, null, null);
            moderatorList.addView(moderatorItem);
        }

        return rowView;
    }

    /**
     * Linear scans over the agenda's rooms, types and days by id. No match gives "" here and null
     * from getType and getDay.
     */
    private String getRoomName(int roomId) {
        for (EventAgenda.AgendaRoom r : event.agenda.rooms) {
            if (r.id == roomId) return r.name;
        }
        return "";
    }

    private EventAgenda.AgendaType getType(int typeId) {
        for (EventAgenda.AgendaType t : event.agenda.types) {
            if (t.id == typeId) return t;
        }
        return null;
    }

    private EventAgenda.AgendaDay getDay(int id){
        for (EventAgenda.AgendaDay d: event.agenda.days) {
            if (d.id == id) return d;
        }
        return null;
    }
}
