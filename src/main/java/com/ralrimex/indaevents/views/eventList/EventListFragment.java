/*
 * Builds the home list screen from data that DataManager's shared instance already holds. It shows
 * active and finished events in two ListViews, each hidden together with its title when empty, and
 * above them a horizontal strip of featured news. All setup runs in onViewCreated because every
 * helper looks its views up through getView(). After setup, Pages.LIST is recorded with
 * NavigationManager as the current page. Each event list is sized to a fixed 80dp per row so it
 * can show every entry without scrolling by itself.
 */
package com.ralrimex.indaevents.views.eventList;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.managers.navigation.Pages;
import com.ralrimex.indaevents.models.EventListModel;
import com.ralrimex.indaevents.models.NewsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EventListFragment extends Fragment {


  ListView activeList;
  ListView finishedList;
  TextView activeListTitle;
  TextView finishedListTitle;
  ArrayList<EventListModel> eventList = new ArrayList<EventListModel>();
  RecyclerView newsList;

  public EventListFragment() {
    // Required empty public constructor
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_eventlist, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    activeList = getView().findViewById(R.id.activeEventList);
    finishedList = getView().findViewById(R.id.finishedEventList);
    activeListTitle = getView().findViewById(R.id.eventlist_active_events_title);
    finishedListTitle = getView().findViewById(R.id.eventlist_finished_events_title);
    // Each list and its title are hidden only by emptiness. setupList still attaches an adapter to
    // an empty list.
    activeListTitle.setVisibility((DataManager.getShared().activeEventList().isEmpty()) ? View.GONE : View.VISIBLE );
    finishedListTitle.setVisibility((DataManager.getShared().finishedEventList().isEmpty()) ? View.GONE : View.VISIBLE);
    activeList.setVisibility((DataManager.getShared().activeEventList().isEmpty()) ? View.GONE : View.VISIBLE );
    finishedList.setVisibility((DataManager.getShared().finishedEventList().isEmpty()) ? View.GONE : View.VISIBLE);
    setupList(activeList, DataManager.getShared().activeEventList());
    setupList(finishedList, DataManager.getShared().finishedEventList());
    setupNews(DataManager.getShared().getNews());

    NavigationManager.setCurrentPage(Pages.LIST);
  }

  private void setupNews(ArrayList<NewsModel> news) {
    LinearLayout newsBlock = getView().findViewById(R.id.eventlist_news_block);
    newsList = getView().findViewById(R.id.eventlist_news_recyclerview);
    ArrayList<NewsModel> featuredNews = new ArrayList<>();
    // Only news marked featured is shown.
    for (NewsModel item : news) {
      if (item.featured) {
        featuredNews.add(item);
      }
    }
    Collections.sort(featuredNews, new Comparator<NewsModel>() {
      @Override
      public int compare(NewsModel o1, NewsModel o2) {
        // Comparing o2 to o1 reverses String order, so dates sort descending as text. This puts
        // the newest first only when the date strings are written so that text order matches time
        // order.
        return o2.date.compareTo(o1.date);
      }
    });
    // With no featured items the whole news block is hidden and no adapter or layout manager is
    // attached.
    if (!featuredNews.isEmpty()) {
      LinearLayoutManager horizontalLayoutManager
              = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
      newsList.setLayoutManager(horizontalLayoutManager);

      EventListNewsAdapter adapter = new EventListNewsAdapter(getContext(), featuredNews);
      newsList.setAdapter(adapter);
      newsBlock.setVisibility(View.VISIBLE);
    } else {
      newsBlock.setVisibility(View.GONE);
    }
  }

  private void setupList(ListView list, ArrayList<EventListModel> events) {
    Log.i("INDAT", "Setup Event list for: "+ list);
    EventListAdapter adapter = new EventListAdapter(getActivity(), events);
    list.setAdapter(adapter);
    // Tapping an active event navigates to Pages.EVENT with that event's id. Tapping an inactive
    // one only shows a short toast.
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Log.i("INDAT", events.get(i).name);
        if (events.get(i).isActive) {
          Log.i("INDAT", "Navigato to event");
          NavigationManager.Core.navigate(Pages.EVENT, events.get(i).id);
        } else {
          Toast.makeText(getContext(), "Hamarosan elérhető több információ a rendezvényről", Toast.LENGTH_SHORT).show();
        }
      }
    });

    int numView = adapter.getCount();
    // Every row is 80dp high
    int totalHeight = (int) (numView * (getContext().getResources().getDisplayMetrics().density * 80f));

    // Dividers sit only between rows, so n rows add n − 1 divider heights.
    totalHeight += list.getDividerHeight() * (numView - 1);
    totalHeight += list.getPaddingTop() + list.getPaddingBottom();

    ViewGroup.LayoutParams params = list.getLayoutParams();
    Log.i("INDAT EVENTLIST", "List: " + list + ", height: " + totalHeight);
    // The computed height replaces the list's layout height so it fits all rows, and requestLayout
    // applies it.
    params.height = totalHeight;
    list.setLayoutParams(params);
    list.requestLayout();
  }
}
