/*
 * Shows one speaker's profile and the agenda items that speaker takes part in. onCreate decodes
 * the event from the JSON "event" argument with the shared Gson parser, finds the speaker whose id
 * equals the "id" argument, and logs a profile-open event. onViewCreated fills the header views,
 * collects agenda items that list the speaker as a speaker or a moderator, and builds their rows
 * through SpeakerAgendaItemAdapter, adding each row to a LinearLayout. Tapping a row opens that
 * item's details, and the toolbar back button pops the back stack.
 */
package com.ralrimex.indaevents.views.event.speakers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.util.ArrayUtils;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.FirebaseManager;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.models.eventModel.EventAgenda;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.EventSpeaker;
import com.ralrimex.indaevents.views.event.EventPages;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Optional;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class SpeakerDetailsFragment extends Fragment {
  EventModel event;
  private LinearLayout backButton;
  private TextView toolbarTitle;

  /**
   * Empty when no speaker matches. onViewCreated calls get() without a check, so the "id" argument
   * is expected to match a speaker of the event.
   */
  Optional<EventSpeaker> speaker;

  LinearLayout agendaList;
  SpeakerAgendaItemAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      String eventString = getArguments().getString("event");
      int speakerId = getArguments().getInt("id");
      event = Utils.getGsonParser().fromJson(eventString, EventModel.class);
      // parallel with findAny returns whichever match it finds first; with unique ids this is the
      // same speaker a sequential search would return.
      speaker = Arrays.stream(event.speakers).parallel().filter(s -> s.id == speakerId).findAny();
    }

    // The analytics event and the log line are only written when a speaker was found.
    if (speaker.isPresent()) {
      FirebaseManager.getShared().logEvent(getContext(), FirebaseManager.LogEventTypes.EVENT, "open_speaker_profile", speaker.get().name, speaker.get().id.toString(), event.id, null);
      Log.i("INDAT", "agenda item: " + speaker.get().name);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_speaker_details, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupToolbar();

    agendaList = getView().findViewById(R.id.speaker_details_agenda);

    TextView nameTxtView = getView().findViewById(R.id.speaker_details_name);
    TextView positionTxtView = getView().findViewById(R.id.speaker_details_position);
    TextView companyTxtView = getView().findViewById(R.id.speaker_details_company);
    TextView bioTxtView = getView().findViewById(R.id.speaker_details_bio);
    ImageView imageView = getView().findViewById(R.id.speaker_details_image);

    nameTxtView.setText(speaker.get().name);
    positionTxtView.setText(speaker.get().position);
    companyTxtView.setText(speaker.get().company);
    bioTxtView.setText(speaker.get().bio);

    Picasso.get().load(speaker.get().profileImage).transform(new RoundedCornersTransformation(300, 0, RoundedCornersTransformation.CornerType.OTHER_BOTTOM_LEFT)).into(imageView);
    imageView.setClipToOutline(false);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setAdjustViewBounds(true);

    // An item is added once even when the speaker appears in both its speakers and moderators
    // arrays, because the check is a single OR per item. The rows keep the order of
    // event.agenda.items.
    ArrayList<EventAgenda.AgendaItem> agendaItems = new ArrayList<>();
    for (EventAgenda.AgendaItem a : event.agenda.items) {
      if (ArrayUtils.contains(a.speakers, speaker.get().id) || ArrayUtils.contains(a.moderators, speaker.get().id)) {
        agendaItems.add(a);
      }
    }

    // The adapter is used only as a row factory. Its rows go into a plain LinearLayout, so every
    // item is built at once and none are recycled.
    adapter = new SpeakerAgendaItemAdapter(getActivity(), agendaItems, event);

    int count = adapter.getCount();
    for (int i = 0; i < count; i++) {
      // A null convertView and parent make getView inflate a new, unattached row.
      View itemView = adapter.getView(i, null, null);

      // Copies the loop index so the anonymous listener can capture it, since captured locals must
      // be effectively final.
      int finalI = i;
      // Tapping anywhere on the row opens the agenda item's details, while the room label keeps
      // its own listener, set in getView, that opens the agenda page.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          EventAgenda.AgendaItem agenda = agendaItems.get(finalI);
          NavigationManager.Event.navigate(EventPages.AGENDA_DETAILS, event, agenda.id);
        }
      });

      agendaList.addView(itemView);
    }

  }

  /**
   * Uses getView(), so it only works once the view exists; onViewCreated calls it first.
   */
  private void setupToolbar() {
    toolbarTitle = getView().findViewById(R.id.toolbar_title);
    backButton = getView().findViewById(R.id.back_button);
    toolbarTitle.setText(getContext().getString(R.string.speaker_title));

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NavigationManager.getShared().popBackStack();
      }
    });
  }


}
