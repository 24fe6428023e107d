/*
 * Feeds a list of notification models to an adapter view, turning each entry into a row from the
 * item_notification layout that shows its date, title and text. The adapter keeps its own
 * reference to the list it was given, and getView reads entries from that reference by position.
 */
package com.ralrimex.indaevents.views.notifications;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.NotificationModel;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapter<NotificationModel> {

    private final Activity context;
    private final ArrayList<NotificationModel> notifications;
    LayoutInflater inflater;
    View rowView;

    public NotificationAdapter(Activity context, ArrayList<NotificationModel> notifications) {
        super(context, R.layout.item_notification,notifications);
        this.context = context;
        this.notifications = notifications;
    }

    /**
     * Inflates a fresh row on every call instead of reusing the view argument, then fills three
     * text views from the entry at position; the notification_date view receives the entry's date.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        inflater = context.getLayoutInflater();
        rowView=inflater.inflate(R.layout.item_notification, null,true);

        NotificationModel notification = notifications.get(position);

        TextView header = rowView.findViewById(R.id.notification_date);
        TextView title = rowView.findViewById(R.id.notification_title);
        TextView text = rowView.findViewById(R.id.notification_text);

        header.setText(notification.date);
        title.setText(notification.title);
        text.setText(notification.text);

        return rowView;
    }
}
