/*
 * Turns a list of tickets into grid rows built from the item_ticket layout. A row is inflated only
 * when none is offered for reuse, and its child views are cached in a ViewHolder kept in the row's
 * tag. Every call then rebinds the row: a rounded background, the event image loaded through
 * Glide, the event's name, start date and location, and a type label chosen by whether the ticket
 * is global.
 */
package com.ralrimex.indaevents.views.tickets;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.ticketmodel.TicketModel;
import com.ralrimex.indaevents.views.helpers.ViewHelpers;

import java.util.ArrayList;

public class MyTicketsAdapter extends ArrayAdapter<TicketModel> {

    LayoutInflater inflater;
    private final Activity context;
    private final ArrayList<TicketModel> tickets;

    /**
     * Caches the row's child views so a reused row needs no findViewById lookups; one instance
     * lives in each row's tag.
     */
    private static class ViewHolder {
        LinearLayout container;
        ImageView imageView;
        TextView eventName;
        TextView date;
        TextView location;
        TextView type;
    }

    public MyTicketsAdapter(Activity context, ArrayList<TicketModel> tickets) {
        super(context, R.layout.item_ticket, tickets);
        this.context = context;
        // getView indexes straight into this list, so row contents follow the list's current order
        // and its items.
        this.tickets = tickets;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rowView = convertView;
        inflater = context.getLayoutInflater();
        final ViewHolder holder;

        // A null convertView means no row can be reused, so a new one is inflated with
        // attachToRoot false because the grid attaches it itself.
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.item_ticket, parent, false);

            holder.container = rowView.findViewById(R.id.ticket_container);
            holder.imageView = rowView.findViewById(R.id.event_image);
            holder.eventName = rowView.findViewById(R.id.ticket_item_event);
            holder.date = rowView.findViewById(R.id.ticket_item_date);
            holder.location = rowView.findViewById(R.id.ticket_item_location);
            holder.type = rowView.findViewById(R.id.ticket_item_type);

            // Stores the holder so the else branch can fetch it when this row is passed back for
            // reuse.
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        TicketModel item = tickets.get(position);

        // Built again on every bind: the light blue colour with a corner radius of 24.
        GradientDrawable background = ViewHelpers.RoundedBackground(ContextCompat.getColor(getContext(), R.color.indaLightBlue), 24.f);

        holder.container.setBackground(background);

        // Disk caching covers both the original and the resized image, so scrolling back to a row
        // avoids downloading it again.
        Glide.with(context)
                .load(item.event.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
        holder.eventName.setText(item.event.name);
        holder.date.setText(item.event.startDate);
        holder.location.setText(item.event.location);
        // Global tickets show their period's title, and all others show the ticket's own title.
        String type = item.isGlobal ? item.periodTitle : item.title;
        holder.type.setText(type);
        rowView.setClipToOutline(true);

        return rowView;
    }

}
