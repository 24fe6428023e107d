/*
 * Lists the news of one event, newest first. The event arrives as JSON under the "event" argument
 * and is parsed in onCreate with the app's Gson parser. Once the view exists, its news array is
 * copied into a list, sorted and shown through a NewsAdapter. Tapping an item logs an open_news
 * event through FirebaseManager and then opens the item's link with ACTION_VIEW. The list's height
 * is set from its item count.
 */
package com.ralrimex.indaevents.views.event.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.FirebaseManager;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.models.NewsModel;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.views.news.NewsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class EventNewsFragment extends Fragment {

    EventModel event;
    ListView newsList;
    NewsAdapter newsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null) {
            String eventJson = getArguments().getString("event");
            this.event = Utils.getGsonParser().fromJson(eventJson, EventModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_event_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.newsList = getView().findViewById(R.id.event_news_list);
        ArrayList<NewsModel> news = new ArrayList<>();
        // The copy lets the sort below reorder the list without reordering event.news itself.
        news.addAll(Arrays.asList(this.event.news));
        this.setupNews(news);
    }

    private void setupNews(ArrayList<NewsModel> news) {
        Collections.sort(news, new Comparator<NewsModel>() {
            @Override
            public int compare(NewsModel t1, NewsModel t2) {
                // The arguments are swapped to sort in descending order, so the newest date comes
                // first.
                return t2.date.compareTo(t1.date);
            }
        });
        newsAdapter = new NewsAdapter(getActivity(), news);
        this.newsList.setAdapter(newsAdapter);

        this.newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener reads the same sorted list the adapter shows, so position points to
                // the tapped item.
                FirebaseManager.getShared().logEvent(getContext(), FirebaseManager.LogEventTypes.NEWS,"open_news", news.get(position).title, news.get(position).id.toString(), event.id, null);
                String url = news.get(position).link;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });

        int itemCount = newsAdapter.getCount();
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Each item counts as 110dp; 3 items at density 2.0 give 660px, before the dividers and
        // the list's vertical padding are added.
        int viewHeight = (int)(itemCount * (110 * scale));
        // Dividers sit only between items, hence itemCount - 1: 3 items have 2 dividers.
        int dividerHeight = newsList.getDividerHeight() * (itemCount - 1);
        int paddings = newsList.getPaddingTop() + newsList.getPaddingBottom();

        ViewGroup.LayoutParams params = newsList.getLayoutParams();
        params.height = viewHeight + dividerHeight + paddings;
        newsList.setLayoutParams(params);

        newsList.requestLayout();
    }
}
