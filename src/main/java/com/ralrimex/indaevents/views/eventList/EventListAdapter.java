/*
 * Binds EventListModel entries to rows of the item_eventlist layout for a ListView, reusing rows
 * through a ViewHolder stored as each row's tag. Each row shows the name, the start date joined
 * with the location, a chevron only for active events, and a thumbnail loaded with Glide using
 * full disk caching.
 */
package com.ralrimex.indaevents.views.eventList;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.EventListModel;

import java.util.ArrayList;
import java.util.Objects;

public class EventListAdapter extends ArrayAdapter<EventListModel> {
  private final Activity context;
  private final ArrayList<EventListModel> events;

  LayoutInflater inflater;
  View rowView;

  public EventListAdapter(Activity context, ArrayList<EventListModel> events) {
    super(context, R.layout.item_eventlist, events);
    this.context = context;
    // The same list handed to ArrayAdapter is kept here, and getView reads rows from it by
    // position.
    this.events = events;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    inflater = context.getLayoutInflater();
    ViewHolder viewHolder;
    View rowView;
    // A new row inflates the layout and caches its view lookups in a ViewHolder set as the tag. A
    // recycled row gets its holder back from the tag, so findViewById runs once per row view.
    if (convertView == null) {
      viewHolder = new ViewHolder();
      rowView = inflater.inflate(R.layout.item_eventlist, parent, false);
      viewHolder.title = rowView.findViewById(R.id.eventlist_item_title);
      viewHolder.subtitle = rowView.findViewById(R.id.eventlist_item_subtitle);
      viewHolder.imageView = rowView.findViewById(R.id.event_image);
      viewHolder.chevron = rowView.findViewById(R.id.eventlist_item_chevron_right);
      rowView.setTag(viewHolder);
    } else {
      rowView = convertView;
      viewHolder = (ViewHolder) rowView.getTag();
    }

    EventListModel event = events.get(position);

    viewHolder.title.setText(event.name);
    // With startDate S and location L, the subtitle reads "S | L".
    viewHolder.subtitle.setText(event.startDate + " | " + event.location);
    viewHolder.chevron.setVisibility(event.isActive ? View.VISIBLE : View.GONE);
    // The holder remembers the last thumbnail URL it asked Glide for, so rebinding a recycled row
    // to the same image skips the reload. Objects.equals treats two nulls as equal, so a null
    // thumbnail on a fresh holder starts no load.
    if (!Objects.equals(viewHolder.imageUrl, event.thumbnail)) {
      viewHolder.imageUrl = event.thumbnail;
      Glide.with(context)
              .load(event.thumbnail)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .into(viewHolder.imageView);
    }
    // Clips the row's children to its outline, which Android takes from the row's background
    // shape.
    rowView.setClipToOutline(true);
    return rowView;
  }

  // View holder Class
  private static class ViewHolder {
    TextView title;
    TextView subtitle;
    ImageView chevron;
    ImageView imageView;
    String imageUrl;
  }
}
