/*
 * RecyclerView adapter for the featured news cards, each showing a title, an optional date and a
 * rounded, center-cropped image loaded with Glide. The news list is held by reference, so
 * getItemCount and getItem read it directly. Tapping a card first calls the optional
 * ItemClickListener registered through setClickListener. It then opens the item's link with an
 * ACTION_VIEW intent through the stored context.
 */
package com.ralrimex.indaevents.views.eventList;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.NewsModel;

import java.util.ArrayList;

public class EventListNewsAdapter extends RecyclerView.Adapter<EventListNewsAdapter.ViewHolder> {

  ArrayList<NewsModel> news;
  private LayoutInflater mInflater;
  private ItemClickListener mClickListener;
  Context context;

  View rowView;


  public EventListNewsAdapter(Context context, ArrayList<NewsModel> news) {
    this.mInflater = LayoutInflater.from(context);
    this.news = news;
    this.context = context;
  }

  // inflates the row layout from xml when needed
  @Override
  public EventListNewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    rowView = mInflater.inflate(R.layout.item_eventlist_news, parent, false);
    return new EventListNewsAdapter.ViewHolder(rowView);
  }

  // binds the data to the views in each row
  @Override
  public void onBindViewHolder(EventListNewsAdapter.ViewHolder holder, int position) {
    NewsModel item = news.get(position);

    holder.title.setText(item.title);
    // The date view is hidden for a null or empty date. Otherwise it is set back to VISIBLE,
    // because a recycled holder may still be hidden from an earlier item.
    if (item.date == null || item.date.isEmpty()) {
      holder.date.setVisibility(View.GONE);
    } else {
      holder.date.setText(item.date);
      holder.date.setVisibility(View.VISIBLE);
    }
    // These are set on every bind. The rounded_shape background supplies the outline that
    // clipToOutline uses to crop the image.
    holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    holder.imageView.setBackgroundResource(R.drawable.rounded_shape);
    holder.imageView.setClipToOutline(true);
    Glide.with(context)
            .load(item.image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.imageView);
  }

  // total number of rows
  @Override
  public int getItemCount() {
    return news.size();
  }


  // stores and recycles views as they are scrolled off screen
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView title;
    TextView date;
    ImageView imageView;


    ViewHolder(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.eventlist_featured_news_title);
      date = itemView.findViewById(R.id.eventlist_featured_news_date);
      imageView = itemView.findViewById(R.id.eventlist_featured_news_image);

      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // The registered listener is notified first. The link is then opened whether or not a
      // listener is set, using getAdapterPosition to find the tapped item in the news list.
      if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
      Log.i("INDAT", "Open news: " + getItem(getAdapterPosition()).title +" , link: "+getItem(getAdapterPosition()).link);
      // The link string is parsed into a Uri, so the item's link decides which app handles the
      // view intent.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getItem(getAdapterPosition()).link));
      ContextCompat.startActivity(context, intent, null);
    }
  }

  // convenience method for getting data at click position
  public NewsModel getItem(int id) {
    // The position indexes the held news list directly, so it must lie between 0 and
    // getItemCount() − 1.
    return news.get(id);
  }

  // allows clicks events to be caught
  public void setClickListener(ItemClickListener itemClickListener) {
    // Passing null is allowed: onClick checks for a listener before calling it and still opens the
    // link.
    this.mClickListener = itemClickListener;
  }

  // callback for item clicks
  public interface ItemClickListener {
    /**
     * Receives the tapped card view and its adapter position, before the link is opened.
     */
    void onItemClick(View view, int position);
  }
}
