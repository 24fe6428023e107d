/*
 * Builds one list row per sponsor group: the group title plus a grid of the event's sponsors whose
 * typeId matches the group id, filled through a SponsorAdapter. The grid's height is set
 * explicitly from its item count, so the row has its full size when a parent measures it, as
 * SponsorsView does when it adds up row heights.
 */
package com.ralrimex.indaevents.views.event.modules;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.SponsorItem;
import com.ralrimex.indaevents.models.eventModel.SponsorTitle;

import java.util.ArrayList;

public class SponsorGroupAdapter extends ArrayAdapter<SponsorTitle> {
    private final Context context;
    private final ArrayList<SponsorTitle> sponsorGroups;
    EventModel event;
    LayoutInflater inflater;
    View rowView;
    GridView gridView;
    SponsorAdapter adapter;

    public SponsorGroupAdapter(Context context, ArrayList<SponsorTitle> sponsorGroups, EventModel event) {
        super(context, R.layout.item_sponsor_group, sponsorGroups);
        this.context = context;
        this.sponsorGroups = sponsorGroups;
        Log.i("INDAT", "ADAPTER GROUPS: " + sponsorGroups);
        this.event = event;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SponsorTitle sponsorGroup = sponsorGroups.get(position);
        Log.i("INDAT", "Sponsor group: " + sponsorGroup.value);
        inflater = LayoutInflater.from(context);
        rowView = inflater.inflate(R.layout.item_sponsor_group, null, true);
        TextView title = rowView.findViewById(R.id.sponsor_group_title);
        gridView = rowView.findViewById(R.id.sponsor_grid_view);
        title.setText(sponsorGroup.value);

        // Scans every sponsor of the event for each group; the grid keeps the order the sponsors
        // have in event.sponsors.items.
        ArrayList<SponsorItem> items = new ArrayList<>();
        for (SponsorItem sponsor: event.sponsors.items) {
            if (sponsor.typeId.equals(sponsorGroup.id)) {
                items.add(sponsor);
            }
        }
        adapter = new SponsorAdapter(context, items);
        gridView.setAdapter(adapter);

        // Rows are counted at two items per row, rounded up: 5 sponsors give ceil(2.5) = 3 rows.
        int numRows = (int) Math.ceil(adapter.getCount() / 2.0);
        Log.i("INDAT", "Row count: " + numRows);
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 5dp per row on top of the grid's own vertical padding; at density 2.0 with 3 rows
        // that adds 30px.
        int padding = gridView.getPaddingBottom() + gridView.getPaddingTop() + (int)(numRows * (5 * scale));
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Each row counts as 90dp, so 3 rows at density 2.0 give 540px before the padding is
        // added.
        params.height = (int)(numRows * (90 * scale)) + padding ;
        gridView.setLayoutParams(params);
        gridView.requestLayout();
        return rowView;
    }
}
