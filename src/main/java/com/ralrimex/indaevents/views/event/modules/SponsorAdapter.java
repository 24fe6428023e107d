/*
 * Binds sponsors to list rows that show the company name and a logo loaded by Glide. Each getView
 * call inflates a fresh row without using convertView, and keeps the latest row in the rowView
 * field.
 */
package com.ralrimex.indaevents.views.event.modules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.SponsorItem;

import java.util.ArrayList;

public class SponsorAdapter extends ArrayAdapter<SponsorItem> {
    private final Context context;
    private final ArrayList<SponsorItem> sponsors;
    View rowView;
    LayoutInflater inflater;


    public SponsorAdapter(Context context, ArrayList<SponsorItem> values) {
        super(context, R.layout.item_sponsors, values);
        this.context = context;
        this.sponsors = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SponsorItem item = sponsors.get(position);
        inflater = LayoutInflater.from(context);
        // With no parent passed, the row is not attached here. The list attaches it after getView
        // returns.
        rowView = inflater.inflate(R.layout.item_sponsors, null, true);

        ImageView image = rowView.findViewById(R.id.sponsor_image);
        TextView name = rowView.findViewById(R.id.sponsor_name);
        name.setText(item.company);
        // Glide loads the logo asynchronously into the image, tied to the context's lifecycle.
        // DiskCacheStrategy.ALL keeps both the original and the transformed image on disk for
        // later rows.
        Glide.with(context)
                .load(item.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);

        return rowView;
    }
}
