/*
 * A LinearLayout that, once initView is called, inflates a sponsor-group layout into the given
 * parent, sets the group title and fills the grid with the event's sponsors whose typeId equals
 * the title's id. Only the three-argument constructor sets sponsorTitle and event, and initView
 * reads both.
 */
package com.ralrimex.indaevents.views.event.modules;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.SponsorItem;
import com.ralrimex.indaevents.models.eventModel.SponsorTitle;

import java.util.ArrayList;

public class SponsorGroupView extends LinearLayout {

    Context context;

    EventModel event;
    SponsorTitle sponsorTitle;
    SponsorAdapter adapter;
    GridView gridView;

    public SponsorGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public SponsorGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SponsorGroupView(Context context, SponsorTitle sponsorTitle, EventModel event) {
        super(context);
        this.context = context;
        this.sponsorTitle = sponsorTitle;
        this.event = event;
    }

    public void initView(LinearLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root, inflate attaches the layout to parent, so the title and grid are
        // looked up through parent rather than through this view.
        inflater.inflate(R.layout.event_sponsor_group, parent);
        TextView title = parent.findViewById(R.id.sponsor_group_title);
        gridView = parent.findViewById(R.id.sponsor_grid_view);
        title.setText(sponsorTitle.value);

        ArrayList<SponsorItem> items = new ArrayList<>();
        // Keeps matching sponsors in their original order; when none match, the grid gets an empty
        // adapter.
        for (SponsorItem sponsor: event.sponsors.items) {
            if (sponsor.typeId.equals(sponsorTitle.id)) {
                items.add(sponsor);
            }
        }
        adapter = new SponsorAdapter(context, items);
        gridView.setAdapter(adapter);
    }
}
