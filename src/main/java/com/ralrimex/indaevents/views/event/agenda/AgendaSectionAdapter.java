/*
 * Shows each agenda room as a tappable title button in a RecyclerView. Only the row at position 0
 * gets the active style, a link-coloured rounded background with white text, and the other rows
 * get white with dark blue text. A tap first notifies the optional ItemClickListener with the
 * adapter position, then asks the AgendaInterActionInterface to select the room at that position.
 * Each bound row view is tagged with its room id and recorded in viewList once per distinct tag.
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
import java.util.List;

public class AgendaSectionAdapter extends RecyclerView.Adapter<AgendaSectionAdapter.ViewHolder> {

    private ItemClickListener mClickListener;
    ArrayList<EventAgenda.AgendaRoom> rooms;
    Context context;
    /**
     * Both rounded backgrounds (radius 12) are built once in the constructor and shared by every
     * row rather than created per bind.
     */
    GradientDrawable activeBg;
    GradientDrawable normalBg;

    View rowView;
    private LayoutInflater mInflater;

    /**
     * Bound row views, kept to at most one per tag string, where the tag is the room id set in
     * onBindViewHolder.
     */
    List<View> viewList = new ArrayList<>();

    AgendaInterActionInterface agendaInterface;

    AgendaSectionAdapter(AgendaInterActionInterface agendaInterface, Context context, ArrayList<EventAgenda.AgendaRoom> rooms) {
        this.agendaInterface = agendaInterface;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.rooms = rooms;
        activeBg = ViewHelpers.RoundedBackground(ContextCompat.getColor(context, R.color.indaLinkColor), 12f);
        normalBg = ViewHelpers.RoundedBackground(Color.WHITE, 12f);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rowView = mInflater.inflate(R.layout.item_agenda_section, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final EventAgenda.AgendaRoom agendaRoom = rooms.get(position);
        // The tag must be set before the duplicate check below, because that check compares it
        // against stored tags through toString, so room ids need to be non-null.
        holder.rView.setTag(agendaRoom.id);
        List<String> tags = new ArrayList<>();
        for(View v : viewList){
            tags.add(v.getTag().toString());
        }
        // A view is added only when no stored view has an equal tag string. For example, room ids
        // 7 and 7 bound twice leave a single entry.
        if(!tags.contains(holder.rView.getTag().toString())){
            viewList.add(holder.rView);
        }
        holder.title.setText(agendaRoom.name.toUpperCase());
        // The active style depends only on the row position, so a later click does not move it to
        // another row.
        holder.title.setBackground(position == 0 ? activeBg : normalBg);
        holder.title.setTextColor(ContextCompat.getColor(context, position == 0 ? R.color.white : R.color.indaDarkBlue));
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        View rView;

        ViewHolder(View itemView) {
            super(itemView);
            rView = itemView;
            title = itemView.findViewById(R.id.agenda_section_title_button);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Log.i("INDAT", "Click on view: " + view.toString() + ", onPosition: " + getAdapterPosition());
            // The listener is optional, and when set it runs before the room selection update.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            agendaInterface.updateSelectedRoom(getItem(getAdapterPosition()), false);
        }
    }

    /**
     * The argument is an adapter position used as a list index, not a room id.
     */
    public EventAgenda.AgendaRoom getItem(int id) {
        return rooms.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
