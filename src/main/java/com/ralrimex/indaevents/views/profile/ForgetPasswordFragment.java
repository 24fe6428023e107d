/*
 * Shows a password-reset form: the user types an email, and tapping the send button hands it to
 * NetworkManager.forgotPassword. On success the server's message is toasted and the navigation
 * back stack is popped, returning to the previous screen; on failure the exception message is
 * toasted and the form stays open. View lookups and the listener are set up in onViewCreated, so
 * the fields hold views only once the view exists.
 */
package com.ralrimex.indaevents.views.profile;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.views.helpers.ViewHelpers;

public class ForgetPasswordFragment extends Fragment {

    TextView sendButton;
    EditText emailTextEditor;

    public ForgetPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_password, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dark-blue rounded background, radius argument 24, applied to the background layout
        // below.
        GradientDrawable background = ViewHelpers.RoundedBackground(ContextCompat.getColor(getContext(),R.color.indaDarkBlue),24);

        LinearLayout backgroundView = getView().findViewById(R.id.background);
        emailTextEditor = getView().findViewById(R.id.email);
        sendButton = getView().findViewById(R.id.send_button);

        backgroundView.setBackground(background);

        setupOnClickListeners();
    }

    private void setupOnClickListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPassword();
            }
        });
    }

    private void forgotPassword() {
        // The email is sent exactly as typed, with no local checks; the handler runs when the
        // request completes, which may be after the fragment has been detached.
        NetworkManager.forgotPassword(emailTextEditor.getText().toString(), new ResultHandler<String>() {
            @Override
            public void onSuccess(String data) {
                // The user already left this screen: no toast, and nothing to pop.
                if (getContext() == null) return;
                Toast.makeText(getContext(), data, Toast.LENGTH_SHORT).show();
                NavigationManager.getShared().popBackStack();
            }

            @Override
            public void onFailure(Exception exception) {
                if (getContext() == null) return;
                // The toast shows the exception's localized message unchanged.
                Toast.makeText(getContext(), exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
