/*
 * Binds three buttons of the settings layout to other apps through intents: a mail draft to
 * FEEDBACK_EMAIL, the store page opened for rating, and that page's address sent as plain text for
 * sharing. The store address is built once per view from the running package name, so it follows
 * the installed application id.
 */
package com.ralrimex.indaevents.views.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrimex.indaevents.R;

/**
 * Settings page: feedback mail, rating and sharing the app's store page. The app is Hungarian
 * only, so there is no language choice.
 */
public class SettingsFragment extends Fragment {

    /**
     * No feedback address is given anywhere in the app; this plain one stands in for it.
     */
    private static final String FEEDBACK_EMAIL = "feedback@example.com";

    public SettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String storeUrl = "https://play.google.com/store/apps/details?id=" + getContext().getPackageName();

        view.findViewById(R.id.settings_feedback_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto: address is matched only by apps that handle that
                // scheme, such as mail apps.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
                startActivity(intent);
            }
        });

        view.findViewById(R.id.settings_rate_app_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened in whichever app handles the address, such as a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
                startActivity(intent);
            }
        });

        view.findViewById(R.id.settings_share_app_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no chooser, the system picks or asks for an app that takes plain text, and
                // the receiver gets only the address.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, storeUrl);
                intent.setType("text/plain");
                startActivity(intent);
            }
        });
    }
}
