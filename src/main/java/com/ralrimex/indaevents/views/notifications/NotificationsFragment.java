/*
 * Inflates the notifications layout and, once its view exists, binds a NotificationAdapter over
 * the list DataManager returns at that moment. It then records this page as the current one for
 * NavigationManager. A new adapter is made on each view creation, so reopening the page shows what
 * DataManager holds by then.
 */
package com.ralrimex.indaevents.views.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.managers.navigation.Pages;

/**
 * Lists the user's notifications as DataManager holds them.
 */
public class NotificationsFragment extends Fragment {

    NotificationAdapter notificationAdapter;
    ListView notificationList;

    public NotificationsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notificationList = view.findViewById(R.id.notificationList);
        notificationAdapter = new NotificationAdapter(getActivity(), DataManager.getShared().getNotifications());
        notificationList.setAdapter(notificationAdapter);
        // Set after the list is bound, and again each time the view is recreated, such as on
        // returning to this page.
        NavigationManager.setCurrentPage(Pages.NOTIFICATIONS);
    }
}
