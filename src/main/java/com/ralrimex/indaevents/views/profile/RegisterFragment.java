/*
 * Runs the registration form: name, email, password with confirmation, and GDPR and newsletter
 * checkboxes. Tapping register packs the fields into a JSON object and sends it with
 * NetworkManager.register. On success, the same email and password go straight to
 * NetworkManager.login, which saves the token, stores the user and navigates on, so registering
 * ends signed in without a second form. Listeners copy the checkbox states into two int fields,
 * and the request carries those ints rather than reading the checkboxes.
 */
package com.ralrimex.indaevents.views.profile;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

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

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment {

    TextView regButton;
    EditText emailTextEditor;
    EditText passwordTextEditor;
    EditText repasswordTextEditor;
    EditText firstNameTextEditor;
    EditText lastNameTextEditor;
    CheckBox gdpr;
    CheckBox newsletter;
    /**
     * Holds 1 when the GDPR box is checked and 0 otherwise; it starts at 0 and is changed only by
     * the checkbox listener.
     */
    int gdprChecked = 0;
    /**
     * Same 0/1 copy for the newsletter box; it also chooses Igen or Nem in the sign-up log entry.
     */
    int newsLetterChecked = 0;

    public RegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable background = ViewHelpers.RoundedBackground(ContextCompat.getColor(getContext(),R.color.indaDarkBlue),24);

        LinearLayout backgroundView = getView().findViewById(R.id.reg_background);
        lastNameTextEditor = getView().findViewById(R.id.last_name);
        firstNameTextEditor = getView().findViewById(R.id.first_name);
        emailTextEditor = getView().findViewById(R.id.email);
        passwordTextEditor = getView().findViewById(R.id.password);
        repasswordTextEditor = getView().findViewById(R.id.password_again);
        regButton = getView().findViewById(R.id.registration_button);
        gdpr = getView().findViewById(R.id.checkbox_gdpr);
        newsletter = getView().findViewById(R.id.checkbox_newsletter);

        // The label is parsed as HTML so its link becomes a clickable span; setting
        // LinkMovementMethod on the next line is what makes taps on that link open it.
        gdpr.setText(HtmlCompat.fromHtml("A regisztrációval elfogadom az <a href='https://tickets.example/assets/pdf/adatkezelesi_tajekoztato.pdf'>adatkezelési tájékozatót</a>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        gdpr.setMovementMethod(LinkMovementMethod.getInstance());

        backgroundView.setBackground(background);

        setupListeners();
    }

    private void setupListeners() {
        regButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        gdpr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as an int because the request sends gdpr as 1 or 0.
                gdprChecked = isChecked ? 1 : 0;
            }
        });
        newsletter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                newsLetterChecked = isChecked ? 1 : 0;
            }
        });
    }

    private void register() {
        // Builds the request body. The repassword key sends the confirmation along as typed; the
        // two passwords are not compared here.
        JSONObject json = new JSONObject();
        try {
            json.put("email", emailTextEditor.getText().toString());
            json.put("password", passwordTextEditor.getText().toString());
            json.put("repassword", repasswordTextEditor.getText().toString());
            json.put("last_name",lastNameTextEditor.getText().toString());
            json.put("first_name", firstNameTextEditor.getText().toString());
            json.put("gdpr", gdprChecked);
            json.put("newsletter", newsLetterChecked);

        } catch (JSONException e) {
            // If any put fails, the stack trace is printed and no request is sent.
            e.printStackTrace();
            return;
        }
        // The server's reply arrives as a String and is shown in a toast on success.
        NetworkManager.register(json, new ResultHandler<String>() {
            @Override
            public void onSuccess(String data) {

                // Logs an AUTH sign_up event with the email, appending Igen when newsLetterChecked
                // is 1 and Nem otherwise.
                FirebaseManager.getShared().logEvent(
                        getContext(),
                        FirebaseManager.LogEventTypes.AUTH,
                        "sign_up",
                        "Sikeres regisztráció",
                        emailTextEditor.getText().toString(),
                        null,
                        "Hírlevél feliratkozással együtt: " + ((newsLetterChecked == 1) ? "Igen" : "Nem")
                );

                Log.i("INDAT", "Result: " + data);
                Toast.makeText(getContext(), data, Toast.LENGTH_SHORT).show();
                // Signs in right away with the credentials still in the form fields, so the user
                // does not have to log in after registering.
                login();
            }

            @Override
            public void onFailure(Exception e) {
                // The whole exception string is logged before the context check, so the failure is
                // recorded even if the screen is gone.
                Log.i("INDAT", String.valueOf(e));
                // The user already left this screen: no toast.
                if (getContext() == null) return;
                Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Follows the login screen's login flow, but it does not refresh the host's profile button or
     * clear a field error, and it logs when data arrives.
     */
    private void login() {
        NetworkManager.login(emailTextEditor.getText().toString(),
                passwordTextEditor.getText().toString(),
                new ResultHandler<UserModel>() {
                    @Override
                    public void onSuccess(UserModel data) {

                        FirebaseManager.getShared().logEvent(
                                getContext(),
                                FirebaseManager.LogEventTypes.AUTH,
                                "sign_in",
                                "Sikeres bejelentkezés",
                                emailTextEditor.getText().toString(),
                                null,
                                null
                        );

                        Log.i("INDAT", "Data received");
                        // The token is saved under the TOKEN key before DataManager gets the user,
                        // the same order the login screen uses.
                        SharedPref.write("TOKEN", data.token);
                        DataManager.getShared().setUser(data);
                        // A non-null, non-empty ticket-in-import value routes to the core TICKETS
                        // page; otherwise the profile page opens.
                        if (DataManager.getShared().getTicketInImport() != null && !DataManager.getShared().getTicketInImport().isEmpty()) {
                            NavigationManager.Core.navigate(Pages.TICKETS);
                        } else NavigationManager.Profile.navigate(ProfilePages.PROFILE);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // A failed automatic login leaves the user on this screen with only a
                        // toast, and nothing is stored.
                        if (getContext() == null) return;
                        Toast.makeText(getContext(), exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        Log.i("INDAT", String.valueOf(exception.getLocalizedMessage()));
                    }
                });
    }
}
