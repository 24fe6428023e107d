/*
 * Drives login, the forgotten-password page and registration through the UI against the stub
 * backend. A wrong password must leave the user logged out on the login page with the server's
 * message shown. An abandoned reset request must do no harm, while a finished one returns to login
 * with a toast naming the address. Registering must fill in the profile page.
 */
package com.ralrimex.indaevents.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login, registration and the forgotten password, from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void tearDown() {
        // Stops the stub backend after each test, so the port is free for the next.
        AppRun.stopBackend();
    }

    /**
     * Taps the profile tab button and returns the fragment shown for the login destination, where
     * both tests begin.
     */
    private static Fragment loginScreen(MainActivity main) {
        main.findViewById(R.id.button_person).performClick();
        return Screens.shown(main, R.id.loginFragment);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        MainActivity main = Screens.start();
        Fragment login = loginScreen(main);
        Screens.type(login, R.id.email, Screens.EMAIL);
        Screens.type(login, R.id.password, "rossz-jelszo");
        Screens.click(login, R.id.login_button);

        // The error appears only once the server's reply is handled, so the test polls for it
        // rather than reading it right after the click.
        TextInputLayout password = login.requireView().findViewById(R.id.password_input_layout);
        AppRun.waitFor(() -> password.getError() != null);
        assertEquals("Hibás e-mail cím vagy jelszó.", password.getError().toString());
        assertEquals("Hibás e-mail cím vagy jelszó.", ShadowToast.getTextOfLatestToast());
        // A failed login must store no user and must not leave the login page.
        assertNull(DataManager.getShared().getUser());
        assertEquals(R.id.loginFragment, AppRun.destination(main));
    }

    @Test
    public void forgottenPasswordSendsTheMailAndRegistrationLogsIn() {
        MainActivity main = Screens.start();
        Fragment login = loginScreen(main);
        Screens.click(login, R.id.forgot_password_button);
        Fragment forgot = Screens.shown(main, R.id.forgetPasswordFragment);
        // Leaving before the server answers: the answer finds no page, and nothing breaks.
        Screens.type(forgot, R.id.email, Screens.EMAIL);
        Screens.click(forgot, R.id.send_button);
        AppRun.back(main);
        // Runs the looper for a second so the reply to the abandoned request is handled while no
        // reset page is shown, and the app must still be on the login page.
        AppRun.runFor(1000);
        assertEquals(R.id.loginFragment, AppRun.destination(main));

        Screens.click(login, R.id.forgot_password_button);
        forgot = Screens.shown(main, R.id.forgetPasswordFragment);
        Screens.type(forgot, R.id.email, Screens.EMAIL);
        Screens.click(forgot, R.id.send_button);
        // The test expects the app to return to the login page after the reply, with a toast that
        // names the typed address.
        login = Screens.shown(main, R.id.loginFragment);
        assertEquals("A jelszó-visszaállító levelet elküldtük a(z) teszt@example.com címre.", ShadowToast.getTextOfLatestToast());

        Screens.click(login, R.id.registration_button);
        Fragment register = Screens.shown(main, R.id.registerFragment);
        Screens.type(register, R.id.last_name, "Új");
        Screens.type(register, R.id.first_name, "Ember");
        Screens.type(register, R.id.email, "uj@example.com");
        Screens.type(register, R.id.password, "Uj123456");
        Screens.type(register, R.id.password_again, "Uj123456");
        Screens.click(register, R.id.checkbox_gdpr);
        Screens.click(register, R.id.registration_button);

        // The profile shows last name, a space, then first name, so "Új" and "Ember" give "Új
        // Ember". The user from Screens.serverUser carries the new email, which shows the account
        // was made on the backend too.
        Fragment profile = Screens.shown(main, R.id.profileFragment);
        assertEquals("Új Ember", ((TextView) profile.requireView().findViewById(R.id.user_name)).getText().toString());
        assertEquals("uj@example.com", Screens.serverUser().email);
    }
}
