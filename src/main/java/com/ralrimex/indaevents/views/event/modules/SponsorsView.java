/*
 * Shows the event's sponsors as a list of groups, with one SponsorGroupAdapter row per group title
 * that has at least one sponsor, ordered by the title's order field. initView needs the event from
 * the three-argument constructor. It inflates the layout into the parent and attaches the adapter,
 * then sets the list's height to the sum of every row's measured height so that all rows fit.
 */
package com.ralrimex.indaevents.views.event.modules;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.SponsorTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class SponsorsView extends LinearLayout {

    Context context;
    View view;
    ListView listView;
    EventModel event;
    SponsorGroupAdapter adapter;

    public SponsorsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public SponsorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SponsorsView(Context context, EventModel event) {
        super(context);
        this.event = event;
        this.context = context;
    }

    public void initView(LinearLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.event_sponsors, parent);
        listView = view.findViewById(R.id.sponsor_group_list);
        Log.i("INDAT", "SPONSOR GROUP COUNT: " + getSortedSponsorGroups().size());
        adapter = new SponsorGroupAdapter(context, getSortedSponsorGroups(), event);
        listView.setAdapter(adapter);

        int totalHeight = 0;
        // Rows are measured at most 500dp wide (1000px at density 2.0) and with unbounded height,
        // so each one reports its full content height, including the grid height that
        // SponsorGroupAdapter sets.
        int desiredWidth = 500;
        float scale = listView.getResources().getDisplayMetrics().density;
        int dpWidthInPx = (int) (desiredWidth * scale);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built through getView only to be measured; the list creates its own rows
            // when it displays them.
            View listItem = adapter.getView(i, null, listView);
            int listItemPadding = listItem.getPaddingBottom() + listItem.getPaddingTop();
            listItem.measure(View.MeasureSpec.makeMeasureSpec(dpWidthInPx, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight() + listItemPadding;
        }

        int dividerHeight = listView.getDividerHeight() * adapter.getCount();
        int paddings = listView.getPaddingBottom() + listView.getPaddingTop();

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With no groups, the height is only the list's vertical padding.
        params.height = totalHeight + dividerHeight + paddings;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    private ArrayList<SponsorTitle> getSortedSponsorGroups() {
        ArrayList<SponsorTitle> result = new ArrayList<>();
        for (SponsorTitle group: event.sponsors.titles) {
            // A title is kept only if some sponsor item carries its id as typeId, so a group with
            // no sponsors never gets a row.
            if (Arrays.stream(event.sponsors.items).anyMatch(item -> item.typeId.equals(group.id))) {
                result.add(group);
            }
        }
        // Sorts in ascending order: titles with order 1, 3, 2 end up as 1, 2, 3.
        Collections.sort(result, new Comparator<SponsorTitle>() {
            @Override
            public int compare(SponsorTitle o1, SponsorTitle o2) {
                return o1.order.compareTo(o2.order);
            }
        });
        return result;
    }
}
