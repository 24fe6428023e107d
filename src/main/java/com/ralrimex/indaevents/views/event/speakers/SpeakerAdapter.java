/*
 * Supplies speaker rows to a list or grid view and narrows them with a name search. The adapter
 * keeps the full list it was given and a second reference, filteredList, which starts as that same
 * list object. getCount, getItem and getView all read filteredList. Calling getFilter().filter
 * runs SpeakerFilter: performFiltering builds the matching subset from the full list, and
 * publishResults swaps filteredList and asks the view to redraw.
 */
package com.ralrimex.indaevents.views.event.speakers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.models.eventModel.EventSpeaker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class SpeakerAdapter extends ArrayAdapter<EventSpeaker> implements Filterable {
  private final Activity context;
  /**
   * Full list that filtering reads from and never alters, so clearing the query brings back every
   * speaker.
   */
  private final ArrayList<EventSpeaker> speakers;
  View rowView;
  LayoutInflater inflater;
  private SpeakerFilter filter;
  /**
   * What the view currently shows; it starts as the same list object as speakers.
   */
  private ArrayList<EventSpeaker> filteredList;


  public SpeakerAdapter(Activity context, ArrayList<EventSpeaker> speakers) {
    super(context, R.layout.item_speaker, speakers);
    this.context = context;
    this.speakers = speakers;
    filteredList = speakers;
  }

  /**
   * Overridden so the count comes from the filtered list and not from the list held by the
   * ArrayAdapter super constructor.
   */
  @Override
  public int getCount() {
    return filteredList.size();
  }

  @Override
  public EventSpeaker getItem(int i) {
    return filteredList.get(i);
  }

  /**
   * The id is the position within the current filtered list, so the same speaker can get a
   * different id once a search narrows the list.
   */
  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    EventSpeaker speaker = getItem(position);

    inflater = context.getLayoutInflater();
    // A fresh row is inflated on every call; convertView is not reused.
    rowView = inflater.inflate(R.layout.item_speaker, null, true);

    TextView nameTxtView = rowView.findViewById(R.id.speaker_name);
    TextView positionTxtView = rowView.findViewById(R.id.speaker_position);
    TextView companyTxtView = rowView.findViewById(R.id.speaker_company);

    ImageView imageView = rowView.findViewById(R.id.speaker_image);

    // The title is prefixed only when it is present, e.g. title "Dr." gives "Dr. " followed by the
    // name; a null or empty title shows the name alone.
    String fullName = speaker.name;
    if (speaker.title != null && !speaker.title.isEmpty()) {
      fullName = speaker.title + " " + speaker.name;
    }
    nameTxtView.setText(fullName);
    positionTxtView.setText(speaker.position);
    companyTxtView.setText(speaker.company);

    // Picasso loads the profile image asynchronously; radius 300 with margin 0 rounds every corner
    // except the bottom left.
    Picasso.get().load(speaker.profileImage).transform(new RoundedCornersTransformation(300, 0, RoundedCornersTransformation.CornerType.OTHER_BOTTOM_LEFT)).into(imageView);
    imageView.setClipToOutline(false);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setAdjustViewBounds(true);

    return rowView;
  }

  @Override
  public Filter getFilter() {
    // Created on first use and reused for every later search.
    if (filter == null) {
      filter = new SpeakerFilter();
    }
    return filter;
  }

  private class SpeakerFilter extends Filter {
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults results = new FilterResults();
      // A null or empty query yields the full list. Otherwise the query and each name both pass
      // through Utils.normalizeString before the substring test, so both sides are compared in the
      // same normalized form.
      if (constraint != null && constraint.length() != 0) {
        constraint = Utils.normalizeString(constraint.toString());
        ArrayList<EventSpeaker> filterList = new ArrayList<>();
        for (int i = 0; i < speakers.size(); i++) {
          if (Utils.normalizeString(speakers.get(i).name).contains(constraint)) {
            filterList.add(speakers.get(i));
          }
        }
        results.values = filterList;
        results.count = filterList.size();
      } else {
        results.values = speakers;
        results.count = speakers.size();
      }
      return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // Runs after filtering finishes; replacing the reference and then calling
      // notifyDataSetChanged makes getCount and getView use the new subset.
      filteredList = (ArrayList<EventSpeaker>) results.values;
      notifyDataSetChanged();
    }
  }


}
