/*
 * Shows the event's news as a horizontal carousel, newest first. initView inflates into the
 * container, sets a horizontal LinearLayoutManager, copies and sorts event.news, and passes the
 * result to EventListNewsAdapter. This needs the EventModel constructor.
 */
package com.ralrimex.indaevents.views.event.modules;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.NewsModel;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.views.eventList.EventListNewsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class NewsView extends LinearLayout {
    EventModel event;
    Context context;
    View view;
    RecyclerView newsList;
    EventListNewsAdapter adapter;
    public NewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public NewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NewsView(Context context, EventModel event) {
        super(context);
        this.event = event;
        this.context = context;
    }

    public void initView(LinearLayout layout) {
        view = LayoutInflater.from(context).inflate(R.layout.event_news, layout);
        newsList = view.findViewById(R.id.event_news_carousel);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        newsList.setLayoutManager(horizontalLayoutManager);

        ArrayList<NewsModel> sortedNews = new ArrayList<>();
        // addAll copies the elements into a new list, so sorting leaves the order of the
        // event.news array unchanged.
        sortedNews.addAll(Arrays.asList(event.news));

        Collections.sort(sortedNews, new Comparator<NewsModel>() {
            @Override
            public int compare(NewsModel news1, NewsModel news2) {
                // Comparing news2 to news1 reverses the natural order of date, so with dates A
                // before B, B comes first. date must be non-null.
                return news2.date.compareTo(news1.date);
            }
        });

        adapter = new EventListNewsAdapter(context, sortedNews);
        newsList.setAdapter(adapter);
    }
}
