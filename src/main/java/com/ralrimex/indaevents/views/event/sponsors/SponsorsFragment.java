/*
 * Shows one event's sponsor categories in a list that is tall enough to hold every row at once.
 * onCreate rebuilds the event from the JSON string stored under the "event" argument, using the
 * shared Gson parser from Utils. onViewCreated then logs the screen opening through
 * FirebaseManager and builds a SponsorGroupAdapter from the filtered, ordered titles. Finally it
 * measures each row to fix the ListView's height. The event must be set before onViewCreated runs,
 * because both the log call and getSortedSponsorGroups read it.
 */
package com.ralrimex.indaevents.views.event.sponsors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.FirebaseManager;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.SponsorTitle;
import com.ralrimex.indaevents.views.event.modules.SponsorGroupAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class SponsorsFragment extends Fragment {

  EventModel event;
  SponsorGroupAdapter adapter;
  ListView listView;

  public SponsorsFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // The event arrives serialized as JSON under the "event" key and is parsed back into an
      // EventModel here.
      String eventJson = getArguments().getString("event");
      event = Utils.getGsonParser().fromJson(eventJson, EventModel.class);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_sponsors, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    FirebaseManager.getShared().logEvent(this.getContext(), FirebaseManager.LogEventTypes.EVENT, "open_sponsors_list", "Szponzor lista megnyitása", null, event.id, null);

    this.listView = view.findViewById(R.id.menu_sponsor_group_list);
    this.adapter = new SponsorGroupAdapter(this.getContext(), getSortedSponsorGroups(), event);

    this.listView.setAdapter(adapter);
    // The height is found by measuring real rows: getView with a null convertView inflates a fresh
    // row for each position, independent of the list's own recycling.
    int totalHeight = 0;

    int numView = this.adapter.getCount();
    for (int i = 0; i < numView; i++) {
      View listItem = this.adapter.getView(i, null, this.listView);
      int vertPadding = listItem.getPaddingTop() + listItem.getPaddingBottom();
      // Width is capped at 500dp converted to pixels (density 2 gives 1000 px) and height is
      // UNSPECIFIED, so each row reports its natural wrapped height for that width.
      listItem.measure(View.MeasureSpec.makeMeasureSpec((int) (500f * this.listView.getResources().getDisplayMetrics().density), View.MeasureSpec.AT_MOST),
              View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      // The row's top and bottom padding is added on top of its measured height.
      totalHeight += listItem.getMeasuredHeight() + vertPadding;
    }

    // After the rows, one divider per row and the list's own padding are added, and the sum is
    // written into the layout params so the list shows every row without scrolling by itself.
    totalHeight += this.listView.getDividerHeight() * numView;
    totalHeight += this.listView.getPaddingTop() + this.listView.getPaddingBottom();

    ViewGroup.LayoutParams params = this.listView.getLayoutParams();
    params.height = totalHeight;
    this.listView.setLayoutParams(params);
    this.listView.requestLayout();
  }

  /**
   * Keeps only titles that have at least one sponsor item whose typeId equals the title id, then
   * sorts them by order, ascending. For example, titles A(order 2), B(order 1) and C(order 3),
   * with items only for A and B, give [B, A].
   */
  private ArrayList<SponsorTitle> getSortedSponsorGroups() {
    ArrayList<SponsorTitle> items = new ArrayList<SponsorTitle>();
    for (SponsorTitle title : event.sponsors.titles) {
      if (Arrays.stream(event.sponsors.items).anyMatch(item -> item.typeId.equals(title.id))) {
        items.add(title);
      }
    }
    Collections.sort(items, new Comparator<SponsorTitle>() {
      @Override
      public int compare(SponsorTitle s1, SponsorTitle s2) {
        // Collections.sort is stable, so titles with equal order keep the order they had in
        // event.sponsors.titles.
        return s1.order.compareTo(s2.order);
      }
    });
    return items;
  }
}
