/*
 * Shows the news page: a featured block for DataManager's top news, then a list of the remaining
 * news, newest first. onViewCreated reads the top news and a copy of the news list, marks the
 * current page for NavigationManager and hands the copy to setupNews. setupNews fills the featured
 * block, removes the featured item from the list, sorts it, binds a NewsAdapter and sets the
 * list's height to fit every row. Tapping a row logs an event and opens its link.
 */
package com.ralrimex.indaevents.views.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.FirebaseManager;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.managers.navigation.Pages;
import com.ralrimex.indaevents.models.NewsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NewsFragment extends Fragment {

    NewsAdapter newsAdapter;
    ListView newsList;
    NewsModel featuredNews;
    ArrayList<NewsModel> news = new ArrayList<>();


    public NewsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_news, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newsList = getView().findViewById(R.id.news_list);
        featuredNews = DataManager.getShared().getTopNews();
        NavigationManager.setCurrentPage(Pages.NEWS);
        // Copying keeps the removal and sorting in setupNews from touching DataManager's own list.
        setupNews(new ArrayList<>(DataManager.getShared().getNews()));
    }


    /**
     * The parameter shadows the field of the same name, so every use of news in this method,
     * including in the click listener, refers to the copy passed in.
     */
    private void setupNews(ArrayList<NewsModel> news) {
        FrameLayout frameLayout = getView().findViewById(R.id.featured_news_block);
        // With no top news the whole featured block is hidden and the list is left unfiltered.
        if (featuredNews != null) {
            ImageView newsFeaturedImage = getView().findViewById(R.id.news_featured_image);
            TextView featuredTitle = getView().findViewById(R.id.news_featured_title);
            TextView featuredDate = getView().findViewById(R.id.news_featured_date);

            Glide.with(getContext()).load(featuredNews.image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(newsFeaturedImage);
            featuredTitle.setText(featuredNews.title);
            newsFeaturedImage.setClipToOutline(true);

            if (featuredNews.date != null && !featuredNews.date.isEmpty()) {
                featuredDate.setText(featuredNews.date);
            } else {
                featuredDate.setVisibility(View.GONE);
            }
        } else {
            frameLayout.setVisibility(View.GONE);
        }
        if (featuredNews != null) {
            // Drops the featured item so it is not shown twice; the match is by id, so every entry
            // sharing that id is removed.
            news.removeIf(newsModel -> newsModel.id.equals(featuredNews.id));
        }
        Collections.sort(news, new Comparator<NewsModel>() {
            @Override
            public int compare(NewsModel first, NewsModel second) {
                // Newest first; news without a date go last
                if (first.date == null || second.date == null) {
                    // A null first date with a set second date gives 1, placing first after
                    // second; a set first date with a null second gives -1; two null dates compare
                    // equal.
                    return first.date == null ? (second.date == null ? 0 : 1) : -1;
                }
                // Descending string comparison, so the order is newest first only as far as the
                // date strings sort lexicographically in time order.
                return second.date.compareTo(first.date);
            }
        });
        newsAdapter = new NewsAdapter(getActivity(), news);
        newsList.setAdapter(newsAdapter);
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so it maps to the tapped
                // item.
                FirebaseManager.getShared().logEvent(NewsFragment.this.getContext(),
                        FirebaseManager.LogEventTypes.NEWS, "open_news",
                        news.get(position).title, news.get(position).id.toString(), null, null);
                String url = news.get(position).link;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        // Size the list to fit all items so it does not scroll on its own
        int count = newsAdapter.getCount();
        float density = getContext().getResources().getDisplayMetrics().density;
        float itemHeightInDp = 110;
        // Row height is fixed at 110 dp rather than measured; at density 2.0 with 5 items this
        // gives 5 × 220 = 1100 px.
        int totalHeight = (int) (count * (density * itemHeightInDp));

        // Four dividers sit between five rows; with no items this term becomes minus one divider
        // height.
        int totalDividersHeight = newsList.getDividerHeight() * (count - 1);

        int padding = newsList.getPaddingTop() + newsList.getPaddingBottom();

        ViewGroup.LayoutParams params = newsList.getLayoutParams();
        params.height = totalHeight + totalDividersHeight + padding;
        newsList.setLayoutParams(params);
        newsList.requestLayout();
    }
}
