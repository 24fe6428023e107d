/*
 * Shows the details of one agenda item: its title, time and description, its speakers and
 * moderators, a favourite heart, and optional Q&A and survey buttons. onCreate rebuilds the event
 * from the JSON string in the arguments, looks up the item by the "id" argument and keeps it in
 * the agenda Optional together with its surveyId. onViewCreated then fills the views from that
 * state. The host activity, cast to AgendaInterActionInterface in onAttach, is told when the
 * favourite state changes, and NavigationManager handles back, Q&A and survey navigation.
 */
package com.ralrimex.indaevents.views.event.agenda;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.ArrayUtils;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.FirebaseManager;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.eventModel.EventAgenda;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.EventSpeaker;
import com.ralrimex.indaevents.models.eventModel.EventSurvey;
import com.ralrimex.indaevents.views.event.EventPages;
import com.ralrimex.indaevents.views.event.speakers.SpeakerCarouselAdapter;
import com.ralrimex.indaevents.views.helpers.ViewHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Optional;

public class AgendaDetailsFragment extends Fragment {

    private TextView toolbarTitle;
    AgendaInterActionInterface agendaInterActionInterface;
    EventModel event;
    Optional<EventAgenda.AgendaItem> agenda;
    private LinearLayout backButton;
    TextView qaButton;
    RecyclerView speakerList;
    SpeakerCarouselAdapter adapter;
    Integer surveyId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity is expected to implement the interface. If the cast fails, the
            // exception is caught and the field stays null.
            agendaInterActionInterface = (AgendaInterActionInterface) context;
        } catch (ClassCastException e) {
            e.getStackTrace();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments carry the serialized event under "event" and the agenda item id under
        // "id". Without arguments, neither event nor agenda is assigned here.
        if (getArguments() != null) {
            String eventStr = getArguments().getString("event");
            int agendaId = getArguments().getInt("id");
            event = Utils.getGsonParser().fromJson(eventStr, EventModel.class);
            // Searches the event's agenda items for the id. Because findAny on a parallel stream
            // may return any match, ids need to be unique. If nothing matches, the Optional is
            // empty.
            agenda =  Arrays.stream(event.agenda.items).parallel().filter(i -> i.id == agendaId).findAny();
        }

        if (agenda.isPresent()) {
            Log.i("INDAT", "agenda item: " + agenda.get().title);
        }
        // Cached because setupSurveyBlock and surveyBlockVisible both read it; a null id keeps the
        // survey button hidden.
        surveyId = agenda.get().surveyId;
        // Log Firebase Event
        FirebaseManager.getShared().logEvent(getContext(), FirebaseManager.LogEventTypes.EVENT, "open_agenda_detail", agenda.get().title, agenda.get().id.toString() , event.id, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_agenda_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the layout from onCreateView at this point, and setupSpeakerCarousel
        // relies on speakerList being assigned first.
        speakerList = getView().findViewById(R.id.event_speaker_carousel);
        setupSpeakerCarousel();
        setupToolbar();

        LinearLayout bottomBlock = getView().findViewById(R.id.bottom_block);

        LinearLayout topView = getView().findViewById(R.id.agenda_details_top_view);
        ImageView favouriteButton = getView().findViewById(R.id.favorite_details_button);
        TextView title = getView().findViewById(R.id.agenda_details_title);
        TextView subline = getView().findViewById(R.id.agenda_details_subline);
        TextView description = getView().findViewById(R.id.agenda_details_description);
        TextView speakersButton = getView().findViewById(R.id.event_speakers_button);

        GradientDrawable roundedBackground = ViewHelpers.RoundedBackground(ContextCompat.getColor(getContext(), R.color.indaDarkBlue), 15);
        Drawable filledHeart = ContextCompat.getDrawable(getContext(), R.drawable.ic_heart_fill);
        Drawable emptyHeart = ContextCompat.getDrawable(getContext(), R.drawable.ic_heart);

        // Only the initial icon comes from this copy. The click handler reads the flag from the
        // item again on each tap.
        boolean isFav = agenda.get().isFavourite;

        favouriteButton.setImageDrawable(isFav ? filledHeart : emptyHeart);
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the opposite of the current state. The local flag and icon take the
                // requested state only on success, so they follow the server. A failure leaves
                // both unchanged and shows nothing.
                boolean requested = !agenda.get().isFavourite;
                NetworkManager.changeAgendaFavouriteState(agenda.get().id, requested, new ResultHandler<String>() {
                    @Override
                    public void onSuccess(String data) {
                        agenda.get().isFavourite = requested;
                        favouriteButton.setImageDrawable(agenda.get().isFavourite ? filledHeart : emptyHeart);
                        agendaInterActionInterface.favouriteItemsChanged();
                    }

                    @Override
                    public void onFailure(Exception error) {

                    }
                });
            }
        });

        topView.setBackground(roundedBackground);
        title.setText(agenda.get().title);
        subline.setText(agenda.get().startTime() + " - " + agenda.get().endTime());
        subline.setText(agenda.get().fullTime ? getContext().getString(R.string.full_day) : agenda.get().fullTiming() );
        description.setText(agenda.get().description);
        // The block is visible when Q&A is enabled or when the survey button would be shown; see
        // bottomBlockVisible.
        bottomBlock.setVisibility(bottomBlockVisible() ? View.VISIBLE : View.GONE);

        qaButton = getView().findViewById(R.id.agenda_qa_submit_button);

        // qaEnabled is a nullable Boolean, so null is treated the same as false.
        if (agenda.isPresent() && agenda.get().qaEnabled != null && agenda.get().qaEnabled){
            qaButton.setVisibility(View.VISIBLE);
        }else{
            qaButton.setVisibility(View.GONE);
        }

        qaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Q&A page for this event and this agenda item id.
                NavigationManager.Event.navigate(EventPages.QA, event, agenda.get().id);
            }
        });

        // The speakers button is always hidden here, so the carousel is the only place speakers
        // appear.
        speakersButton.setVisibility(View.GONE);

        setupSurveyBlock();
    }

    private void setupToolbar() {
        // View controls from topbar
        toolbarTitle = getView().findViewById(R.id.toolbar_title);
        backButton = getView().findViewById(R.id.back_button);

        toolbarTitle.setText(getContext().getString(R.string.programDetails));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.getShared().popBackStack();
            }
        });
    }

    private void setupSpeakerCarousel() {
        // A horizontal, non-reversed list for the carousel.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        speakerList.setLayoutManager(manager);
        ArrayList<EventSpeaker> speakers = new ArrayList<EventSpeaker>();
        // Walks the event's full speaker list and keeps each speaker whose id is among the item's
        // speakers or moderators, so the event's order is kept. For example, event speakers
        // [3,5,8] with item speakers {8} and moderators {3} gives [3,8].
        for (EventSpeaker s : event.speakers) {
            if (ArrayUtils.contains(agenda.get().speakers, s.id)) speakers.add(s);
            if (ArrayUtils.contains(agenda.get().moderators, s.id)) speakers.add(s);
        }
        adapter = new SpeakerCarouselAdapter(getActivity(), event, speakers);

        speakerList.setAdapter(adapter);
    }

    private void setupSurveyBlock() {
        TextView surveyButton = getView().findViewById(R.id.survey_block_button);

        surveyButton.setVisibility(surveyBlockVisible() ? View.VISIBLE : View.GONE);

        // With no survey id, no listener is attached; surveyBlockVisible hides the button in that
        // case anyway.
        if (surveyId != null){
            surveyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Navigates for every survey whose id equals surveyId. equals compares values,
                   // which matters because surveyId is a boxed Integer.
                   for (EventSurvey survey: event.surveys){
                       Log.i("INDAT AGENDA SURVEY", "Survey id:" + survey.id + ", Agenda Survey id: " + surveyId);
                      if (survey.id.equals(surveyId)){
                          NavigationManager.Event.navigate(EventPages.SURVEY, event, survey.id, agenda.get().id);
                      }
                   }

                }
            });
        }


    }

    /**
     * Returns true when qaEnabled is true; otherwise it falls back to the survey rule. A null
     * qaEnabled counts as false.
     */
    private Boolean bottomBlockVisible() {
        if (agenda.isPresent() && agenda.get().qaEnabled != null){
            if(agenda.get().qaEnabled){
                return true;
            }
        }

        return surveyBlockVisible();
    }

    /**
     * Only the first survey with the matching id decides. A public survey is shown, and a
     * non-public one is shown only if DataManager reports a ticket for this event. A null surveyId
     * or no matching survey returns false.
     */
    private Boolean surveyBlockVisible() {
        if (surveyId == null) return false;

        for (EventSurvey survey: event.surveys) {
            if (survey.id.equals(surveyId)) {
                if (survey.isPublic) {
                    return true;
                } else {
                    return DataManager.getShared().hasTicketForEvent(event);
                }
            }
        }

        return false;
    }

}
