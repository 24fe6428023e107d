/*
 * Shows the event's agenda days as a row of tappable tabs in a RecyclerView. The constructor
 * copies the given array into a list and builds two rounded backgrounds once. onBindViewHolder
 * passes each day to its ViewHolder, which tags the row with the day id, upper-cases the name and
 * picks the highlighted or plain style. A tap first reports the position to the optional
 * ItemClickListener and then passes the tapped day to the AgendaInterActionInterface host.
 */
package com.ralrimex.indaevents.views.event.agenda;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.EventAgenda;
import com.ralrimex.indaevents.views.helpers.ViewHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AgendaDayAdapter extends RecyclerView.Adapter<AgendaDayAdapter.ViewHolder> {

    /**
     * A copy of the constructor array, so onBindViewHolder, getItemCount and getItem all index the
     * same list. List.of throws a NullPointerException if the array holds a null element.
     */
    private final List<EventAgenda.AgendaDay> days;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Built once in the constructor and shared by every row, so each bound title gets one of these
     * two drawable instances.
     */
    private final GradientDrawable activeBg;
    private final GradientDrawable normalBg;
    private final AgendaInterActionInterface agendaInterface;
    private AgendaDayAdapter.ItemClickListener clickListener;

    /**
     * Row views collected by trackView. As a HashSet it keeps each view only once, however often
     * the view is rebound.
     */
    Set<View> viewSet = new HashSet<>();

    public AgendaDayAdapter(AgendaInterActionInterface agendaInterface, Context context, EventAgenda.AgendaDay[] days) {
        this.agendaInterface = agendaInterface;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.days = new ArrayList<>(List.of(days));

        activeBg = ViewHelpers.RoundedBackground(ContextCompat.getColor(context, R.color.indaLinkColor), 12);
        normalBg = ViewHelpers.RoundedBackground(Color.WHITE, 12);
        Log.i("INDAT AgendaDayAdapter", "Init");

    }

    @Override
    public AgendaDayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_agenda_section, parent, false);
        return new AgendaDayAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only position 0 gets the highlighted style; bind receives no other information about
        // which day is selected.
        holder.bind(days.get(position), position == 0);
        trackView(holder.itemView);
    }

    private void trackView(View view) {
        // bind runs just before this and sets the tag to the day id, so a row is tracked only when
        // that id is non-null.
        if (view.getTag() != null && !viewSet.contains(view)) viewSet.add(view);
        Log.i("INDAT AgendaDayAdapter", "ViewSet size: " + viewSet.size());
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public EventAgenda.AgendaDay getItem(int id) {
        return days.get(id);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View rootView;
        private final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            title = itemView.findViewById(R.id.agenda_section_title_button);
            itemView.setOnClickListener(this);
        }

        void bind(EventAgenda.AgendaDay day, boolean active) {
            rootView.setTag(day.id);
            title.setText(day.name.toUpperCase());
            title.setBackground(active ? activeBg : normalBg);
            title.setTextColor(ContextCompat.getColor(context, active ? R.color.white : R.color.indaDarkBlue));
        }

        @Override
        public void onClick(View view) {
            // The position is NO_POSITION while the holder is not attached to an adapter position,
            // and such taps do nothing.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                Log.i("INDAT", "Click on view: " + view + ", at position: " + position);
                // The listener is optional, but the host is always told about the selected day,
                // with isFavourite set to false.
                if (clickListener != null) clickListener.onItemClick(view, position);

                // Update highlighted slot
                agendaInterface.updateSelectedDay(getItem(position), false);
            }

        }
    }

    public void setClickListener(AgendaDayAdapter.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

}
