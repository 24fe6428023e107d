/*
 * Rebuilds the event from its JSON argument in onCreate. When the view is made, it logs the map
 * opening and asks Glide to load the address in about.map into the image view. A listener on the
 * request hides the loader text once an image is ready, while Glide itself still puts the image
 * into the view. Glide.with(this) ties the request to this fragment, so Glide pauses or clears it
 * with the fragment's lifecycle.
 */
package com.ralrimex.indaevents.views.event.map;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.FirebaseManager;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.models.eventModel.EventModel;

/**
 * Shows the event's map image (about.map). The loader text stays until the image is loaded.
 * Expects an "event" argument holding the event as JSON.
 */
public class MapFragment extends Fragment {

    EventModel event;
    ImageView mapView;
    TextView loaderText;

    public MapFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String eventJson = getArguments().getString("event");
            event = Utils.getGsonParser().fromJson(eventJson, EventModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Logged each time the view is created, with the event's id, so returning to the map logs
        // it again.
        FirebaseManager.getShared().logEvent(getContext(), FirebaseManager.LogEventTypes.EVENT, "open_map", "Térkép megnyitása", null, event.id, null);

        // Both views are looked up inside this fragment's view, so their ids must be in
        // fragment_map.
        this.mapView = view.findViewById(R.id.pdf_map_view);
        this.loaderText = view.findViewById(R.id.map_loader_text);

        // Returning false lets Glide put the image into the view itself. A failed load leaves the
        // loader text on screen.
        Glide.with(this)
                .load(event.about.map)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Runs for a memory or disk cache hit as well as for a download, so a map
                        // shown before also hides the text. DiskCacheStrategy.ALL on the request
                        // keeps both the fetched data and the decoded image on disk.
                        loaderText.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(mapView);
    }
}
