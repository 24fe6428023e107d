/*
 * Lists an event's speakers in a grid with a search box. onCreate decodes the event from the JSON
 * "event" argument and logs that the list was opened. onViewCreated keeps only speakers flagged
 * showInList, sorts them, hands them to SpeakerAdapter and wires up the grid and the search view.
 * Tapping a cell opens that speaker's details by id, and every change or submit of the query
 * reruns the adapter's name filter.
 */
package com.ralrimex.indaevents.views.event.speakers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.FirebaseManager;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.EventSpeaker;
import com.ralrimex.indaevents.views.event.EventPages;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SpeakerListFragment extends Fragment {

  EventModel event;

  GridView gridView;
  SearchView searchView;

  SpeakerAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      String eventString = getArguments().getString("event");
      event = Utils.getGsonParser().fromJson(eventString, EventModel.class);

    }
    // Reads event.id, so the "event" argument is needed before this logging call.
    FirebaseManager.getShared().logEvent(getContext(), FirebaseManager.LogEventTypes.EVENT, "open_speaker_list", "Speaker lista megnyitása", null, event.id, null);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_speaker_list, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    this.gridView = getView().findViewById(R.id.speaker_grid_view);
    this.searchView = getView().findViewById(R.id.speaker_searchview);
    searchView.setQueryHint(getContext().getString(R.string.search));

    ArrayList<EventSpeaker> speakers = new ArrayList<>();

    // show only speakers marked to be listed
    for (EventSpeaker s : event.speakers) {
      if (s.showInList) {
        speakers.add(s);
      }
    }

    // speakers with an order value come first, sorted by it; the rest are sorted by name
    Collections.sort(speakers, new Comparator<EventSpeaker>() {
      @Override
      public int compare(EventSpeaker obj1, EventSpeaker obj2) {
        // An order of 0 means the speaker has no order. For example, with orders 3, 0, 1, 0 and
        // names "b" and "a" for the two zeros, the result is order 1, order 3, then "a", then "b".
        if (obj1.order != 0 && obj2.order != 0) {
          return Integer.compare(obj1.order, obj2.order);
        } else if (obj1.order != 0) {
          return -1; // obj1 comes first
        } else if (obj2.order != 0) {
          return 1; // obj2 comes first
        } else {
          // Uses a collator for the default locale; SECONDARY strength ignores case differences
          // but keeps accent differences. A new collator is created for each comparison.
          Collator collator = Collator.getInstance();
          collator.setStrength(Collator.SECONDARY);
          return collator.compare(obj1.name.toLowerCase(), obj2.name.toLowerCase());
        }
      }
    });


    // The sorted list becomes the adapter's full list, and the filter walks it in this order, so
    // search results stay sorted.
    adapter = new SpeakerAdapter(getActivity(), speakers);
    gridView.setAdapter(adapter);

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter.getItem reads the filtered list, so the position maps to the speaker actually
        // shown, even during a search.
        NavigationManager.Event.navigate(EventPages.SPEAKER_DETAILS, event, adapter.getItem(position).id);
      }
    });


    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        adapter.getFilter().filter(query);
        // Returning false leaves the SearchView's default submit handling in place. The filter has
        // already run as the text changed.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        adapter.getFilter().filter(newText);
        return false;
      }
    });


  }

  /**
   * NFD splits accented letters into a base letter plus combining marks, and the regex strips
   * those marks, e.g. "é" becomes "e".
   */
  public static String removeDiacriticalMarks(String string) {
    return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
  }

}
