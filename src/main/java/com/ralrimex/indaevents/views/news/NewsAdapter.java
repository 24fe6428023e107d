/*
 * Turns a list of NewsModel into list-view rows, each showing a title, an optional date and an
 * image loaded with Glide. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag, so findViewById runs only when a row is first inflated.
 */
package com.ralrimex.indaevents.views.news;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.NewsModel;

import java.util.ArrayList;
import java.util.Objects;

public class NewsAdapter extends ArrayAdapter<NewsModel> {

    private final Activity context;
    /**
     * The same list passed to the superclass; getView reads items from it by position.
     */
    private final ArrayList<NewsModel> news;
    LayoutInflater inflater;

    public NewsAdapter(Activity context, ArrayList<NewsModel> news) {
        super(context, R.layout.item_news, news);
        this.context = context;
        this.news = news;
    }

    /**
     * Cached child views of one row, plus the URL last handed to Glide for it.
     */
    private static class ViewHolder {
        TextView title;
        TextView date;
        ImageView imageView;
        String imageUrl;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View rowView, @NonNull ViewGroup parent) {

        inflater = context.getLayoutInflater();
        ViewHolder holder;
        View itemView;

        if (rowView == null) {

            holder = new ViewHolder();
            itemView = inflater.inflate(R.layout.item_news, parent, false);

            holder.title = itemView.findViewById(R.id.news_item_title);
            holder.date = itemView.findViewById(R.id.news_item_date);
            holder.imageView = itemView.findViewById(R.id.news_item_image);
            itemView.setTag(holder);

        } else {
            // A recycled row already carries the holder set in the inflate branch.
            holder = (ViewHolder) rowView.getTag();
            itemView = rowView;

        }

        NewsModel newsModel = news.get(position);

        holder.title.setText(newsModel.title);

        Log.i("INDAT", "News item date:" + newsModel.date);
        // Visibility is set in both branches because a recycled row may have been hidden by an
        // earlier item without a date.
        if (newsModel.date!=null) {
            holder.date.setText(newsModel.date);
             holder.date.setVisibility(View.VISIBLE);
        } else {
             holder.date.setVisibility(View.GONE);
        }

        // imageUrl holds the image the row shows, so a row recycled for another item loads that
        // item's image.
        if (!Objects.equals(holder.imageUrl, newsModel.image)) {
            holder.imageUrl = newsModel.image;
            // On a fresh holder imageUrl is null, so an item whose image is also null loads
            // nothing and the row keeps its empty image view. DiskCacheStrategy.ALL caches both
            // the fetched and the resized image.
            Glide.with(context).load(newsModel.image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);
            holder.imageView.setClipToOutline(true);
        }
        itemView.setClipToOutline(true);


        return itemView;
    }
}
