/*
 * RecyclerView adapter that shows speakers as cards in the order of the given list.
 * onCreateViewHolder inflates the speaker row layout, ViewHolder looks up its four views once, and
 * onBindViewHolder fills them for each position as rows are recycled. A tap first goes to an
 * optional ItemClickListener set through setClickListener, then always navigates to that speaker's
 * details page with the speaker's id.
 */
package com.ralrimex.indaevents.views.event.speakers;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.EventSpeaker;
import com.ralrimex.indaevents.views.event.EventPages;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class SpeakerCarouselAdapter extends RecyclerView.Adapter<SpeakerCarouselAdapter.ViewHolder> {
  private LayoutInflater mInflater;
  private ItemClickListener mClickListener;
  ArrayList<EventSpeaker> speakers;
  EventModel event;

  /**
   * Holds only the most recently inflated row.
   */
  View rowView;

  public SpeakerCarouselAdapter(Context context, EventModel event, ArrayList<EventSpeaker> speakers) {
    this.mInflater = LayoutInflater.from(context);
    this.event = event;
    this.speakers = speakers;
  }

  // inflates the row layout from xml when needed
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
    // params and RecyclerView attaches it itself.
    rowView = mInflater.inflate(R.layout.item_speaker, parent, false);
    return new ViewHolder(rowView);
  }

  // binds the speaker data to the views in each row
  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    EventSpeaker speaker = speakers.get(position);

    String fullName = speaker.name;
    if (speaker.title != null && !speaker.title.isEmpty()) {
      fullName = speaker.title + " " + speaker.name;
    }
    holder.name.setText(fullName);
    holder.workPosition.setText(speaker.position);
    holder.company.setText(speaker.company);

    // Unlike SpeakerAdapter, this sets a rounded background shape and enables clipToOutline, so
    // the image is also clipped to the background's outline on top of Picasso's rounding.
    holder.imageView.setBackgroundResource(R.drawable.rounded_speaker_shape);
    Picasso.get().load(speaker.profileImage).transform(new RoundedCornersTransformation(300, 0, RoundedCornersTransformation.CornerType.OTHER_BOTTOM_LEFT)).into(holder.imageView);
    holder.imageView.setClipToOutline(true);
    holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

  }

  // total number of rows
  @Override
  public int getItemCount() {
    return speakers.size();
  }


  // stores and recycles views as they are scrolled off screen
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView name;
    TextView workPosition;
    TextView company;
    ImageView imageView;

    /**
     * The views are looked up once per holder, so binding a recycled holder only sets text and the
     * image.
     */
    ViewHolder(View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.speaker_name);
      workPosition = itemView.findViewById(R.id.speaker_position);
      company = itemView.findViewById(R.id.speaker_company);
      imageView = itemView.findViewById(R.id.speaker_image);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // The optional callback runs before navigation, and both happen on every tap.
      if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

      // getAdapterPosition gives the position at the moment of the click, which then indexes the
      // same list used for binding.
      NavigationManager.Event.navigate(EventPages.SPEAKER_DETAILS, event, getItem(getAdapterPosition()).id);
      Log.i("INDAT", "Speaker selected: " + getItem(getAdapterPosition()).name);
    }
  }

  // convenience method for getting data at click position
  public EventSpeaker getItem(int id) {
    return speakers.get(id);
  }

  // allows clicks events to be caught
  public void setClickListener(ItemClickListener itemClickListener) {
    this.mClickListener = itemClickListener;
  }

  public interface ItemClickListener {
    void onItemClick(View view, int position);
  }
}
