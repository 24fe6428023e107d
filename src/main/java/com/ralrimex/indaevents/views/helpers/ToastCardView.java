/*
 * Custom card that inflates toast_info into itself and keeps its title and description text views,
 * which the two setters fill. Closing sets the card to GONE, so it stops taking layout space, and
 * nothing in the card shows it again.
 */
package com.ralrimex.indaevents.views.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ralrimex.indaevents.R;

/**
 * Card built from the toast_info layout: a title, a description and a close button that hides the
 * card.
 */
public class ToastCardView extends CardView {
    private TextView title;
    private TextView description;

    public ToastCardView(Context context) {
        super(context);
        // attachToRoot true makes the layout's views children of this card, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.toast_info, this, true);

        title = findViewById(R.id.toast_title);
        description = findViewById(R.id.toast_description);

        findViewById(R.id.toast_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setDescription(String description) {
        this.description.setText(description);
    }
}
