/*
 * Runs the login screen: email and password fields, a login button, and links to registration and
 * password reset that go through NavigationManager.Profile. A successful NetworkManager.login
 * stores the returned token under the TOKEN key, hands the user to DataManager, asks the host
 * activity to refresh its profile button, and then navigates either to the ticket list or to the
 * profile page. Failures show the message under the password field and in a toast. The host
 * activity is captured as MainActivityInterface in onAttach, before the view callbacks that use
 * it.
 */
package com.ralrimex.indaevents.views.profile;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.FirebaseManager;
import com.ralrimex.indaevents.managers.SharedPref;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.managers.navigation.Pages;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.UserModel;
import com.ralrimex.indaevents.views.helpers.ViewHelpers;
import com.ralrimex.indaevents.views.mainActivity.MainActivityInterface;

public class LoginFragment extends Fragment {

    EditText emailTextEditor;
    EditText passwordTextEditor;
    TextView loginButton;
    TextView forgotPasswordButton;
    TextView registrationButton;
    /**
     * Host activity seen through its interface; set in onAttach and used after a successful login
     * to update the profile button.
     */
    MainActivityInterface mainActivityInterface;
    /**
     * Wrapper around the password field, used to show or clear the login error text under it.
     */
    TextInputLayout passwordInputLayout;

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // If the context does not implement MainActivityInterface, the cast throws, the
            // exception is caught, and this field stays null.
            mainActivityInterface = (MainActivityInterface)context;
        } catch (ClassCastException e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable background = ViewHelpers.RoundedBackground(ContextCompat.getColor(getContext(),R.color.indaDarkBlue),24);

        LinearLayout backgroundView = getView().findViewById(R.id.login_background);
        passwordInputLayout = getView().findViewById(R.id.password_input_layout);
        emailTextEditor = getView().findViewById(R.id.email);
        passwordTextEditor = getView().findViewById(R.id.password);
        forgotPasswordButton = getView().findViewById(R.id.forgot_password_button);
        loginButton = getView().findViewById(R.id.login_button);
        registrationButton = getView().findViewById(R.id.registration_button);

        backgroundView.setBackground(background);

        // Listeners are attached only after all the view lookups above, because their handlers
        // read these fields.
        setupOnClickListeners();
    }

    private void setupOnClickListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        registrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.Profile.navigate(ProfilePages.REGISTER);
            }
        });
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.Profile.navigate(ProfilePages.FORGOT_PASSWORD);
            }
        });
    }

    private void login() {
        // Both fields are read at the moment of the tap and sent as typed; the handler runs when
        // the request completes.
        NetworkManager.login(emailTextEditor.getText().toString(),
                passwordTextEditor.getText().toString(),
                new ResultHandler<UserModel>() {
                    @Override
                    public void onSuccess(UserModel data) {

                        // Records an AUTH sign_in event carrying the entered email, read again
                        // from the field at this point.
                        FirebaseManager.getShared().logEvent(
                                getContext(),
                                FirebaseManager.LogEventTypes.AUTH,
                                "sign_in",
                                "Sikeres bejelentkezés",
                                emailTextEditor.getText().toString(),
                                null,
                                null
                        );

                        // Saves the returned token under the TOKEN key before the user model is
                        // handed to DataManager and the host's profile button is refreshed.
                        SharedPref.write("TOKEN", data.token);
                        DataManager.getShared().setUser(data);
                        mainActivityInterface.setupProfileButton();
                        Toast.makeText(getContext(), "Sikeres bejelentkezés", Toast.LENGTH_SHORT).show();
                        // Clears any error left under the password field by an earlier failed
                        // attempt.
                        passwordInputLayout.setError(null);
                        // When DataManager holds a non-null, non-empty ticket-in-import value,
                        // login moves on to the core TICKETS page; with null or an empty value it
                        // goes to the profile page.
                        if(DataManager.getShared().getTicketInImport() != null && !DataManager.getShared().getTicketInImport().isEmpty()) {
                            NavigationManager.Core.navigate(Pages.TICKETS);
                        } else NavigationManager.Profile.navigate(ProfilePages.PROFILE);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // The error is set on the password layout before the context check, so it
                        // is applied even when no toast can be shown.
                        passwordInputLayout.setError(exception.getLocalizedMessage());
                        // The user already left this screen: no toast.
                        if (getContext() == null) return;
                        Toast.makeText(getContext(), exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        // Logs under the INDAT tag; String.valueOf turns a null message into the
                        // text null instead of failing.
                        Log.i("INDAT", String.valueOf(exception.getLocalizedMessage()));
                    }
                });
    }
}
