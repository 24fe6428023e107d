/*
 * Shows an event's menu entries in a RecyclerView, with each row a text label and its icon drawn
 * above it, and turns a tap on a row into navigation to that entry's event page. The adapter keeps
 * the list it was given and reads it on every bind and click, so changes to that list appear on
 * screen only after the RecyclerView is notified. A tap first reports the position to an optional
 * listener and then navigates, passing a survey id only for the survey page of an active survey.
 */
package com.ralrimex.indaevents.views.mainActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.models.EventMenu;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.views.event.EventPages;

import java.util.ArrayList;

public class EventMenuAdapter extends RecyclerView.Adapter<EventMenuAdapter.ViewHolder> {
    /**
     * This is the same list object the constructor received, so the adapter and its caller share
     * it.
     */
    ArrayList<EventMenu> items;
    View rowView;
    EventModel event;

    private LayoutInflater mInflater;
    private EventMenuAdapter.ItemClickListener mClickListener;

    public EventMenuAdapter(Context context, EventModel event, ArrayList<EventMenu> items) {
        mInflater = LayoutInflater.from(context);
        this.event = event;
        this.items = items;
    }

    // inflates the row layout from xml when needed
    @Override
    public EventMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call overwrites rowView, so the field holds only the most recently inflated row.
        rowView = mInflater.inflate(R.layout.item_actual_menu, parent, false);
        return new EventMenuAdapter.ViewHolder(rowView);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(EventMenuAdapter.ViewHolder holder, int position) {
        EventMenu item = items.get(position);
        holder.title.setText(item.title);
        // The drawable goes in the top slot, so the icon sits above the text, and the nulls clear
        // the left, right and bottom slots.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(EventMenu menu) {
        // The add is skipped when contains finds an equal entry, so an entry is listed once.
        // Neither this method nor removeItem notifies the adapter.
        if (!items.contains(menu)) {
            items.add(menu);
        }
    }

    public void removeItem(EventMenu menu) {
        items.remove(menu);
    }


    public EventMenu getItem(int id) {
        return items.get(id);
    }

    public void setClickListener(EventMenuAdapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

            // Example: a SURVEY entry whose event has an active survey with id 7 passes 7. Any
            // other entry, or an inactive or null survey, passes 0.
            boolean hasSurvey = getItem(getAdapterPosition()).targetPage == EventPages.SURVEY &&  event.eventSurvey != null && event.eventSurvey.is_active == true;
            int surveyId = hasSurvey ? event.eventSurvey.id : 0;
            NavigationManager.Event.navigate(getItem(getAdapterPosition()).targetPage, event, surveyId);
        }
    }



    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
