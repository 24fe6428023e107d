/*
 * Drives the profile page of a logged-in user through its views and checks the outcome against the
 * server's stored user, not just the screen. Each test starts a fresh backend with Screens.start,
 * logs in the seeded user and opens the page from the person tab. Saves, the newsletter switch and
 * password changes are asynchronous; the latest toast's text serves as the signal that the server
 * has answered. The tests cover saving personal, billing and social data and reopening the page,
 * refusing password mistakes before a real change that the new password then proves, and the
 * newsletter flag and profile photo changing on the server.
 */
package com.ralrimex.indaevents.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.models.UserModel;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

/** The profile page of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Each test builds its own backend in Screens.start, so the one from the finished test is
     * stopped here.
     */
    @After
    public void tearDown() {
        AppRun.stopBackend();
    }

    /**
     * Opens the page as a user would; Screens.shown waits until the fragment has a view, so
     * requireView does not throw afterwards.
     */
    private static Fragment profile(MainActivity main) {
        main.findViewById(R.id.button_person).performClick();
        return Screens.shown(main, R.id.profileFragment);
    }

    /**
     * Also reads EditText fields, since EditText extends TextView.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void saveStoresPersonalBillingAndSocialDataAndTheProfileReopens() {
        MainActivity main = Screens.start();
        Screens.login(main, Screens.EMAIL, Screens.PASSWORD);
        Fragment profile = profile(main);
        // The header puts the last name first: after the first name changes from Teszt to Tamás it
        // reads "Elek Tamás".
        assertEquals("Elek Teszt", text(profile, R.id.user_name));
        assertEquals("+36 30 123 4567", text(profile, R.id.personal_phone_number));

        Screens.type(profile, R.id.personal_first_name, "Tamás");
        Screens.type(profile, R.id.personal_phone_number, "+36 1 555 0000");
        // After clicking the billing block, the company button swaps the personal fields for the
        // company ones, which the two visibility checks confirm.
        Screens.click(profile, R.id.billing_block_fixed);
        Screens.click(profile, R.id.billing_company_button);
        assertEquals(View.VISIBLE, profile.requireView().findViewById(R.id.billing_company_block).getVisibility());
        assertEquals(View.GONE, profile.requireView().findViewById(R.id.billing_personal_block).getVisibility());
        Screens.type(profile, R.id.billing_company, "Teszt Kft.");
        Screens.type(profile, R.id.billing_tax_number, "11111111-2-42");
        // Copies the personal data into billing; the billing first name picks up "Tamás", typed
        // above rather than the seeded name.
        Screens.click(profile, R.id.same_data_button);
        assertEquals("Tamás", text(profile, R.id.billing_first_name));
        Screens.click(profile, R.id.social_block_fixed);
        Screens.type(profile, R.id.linkedIn, "https://example.com/in/teszt");
        // One click leaves publicEmail true on the server, so this switch starts off for the
        // seeded user.
        Screens.click(profile, R.id.checkbox_email);
        Screens.click(profile, R.id.save_button);

        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing before the first toast appears.
        AppRun.waitFor(() -> "Adatait elmentettük.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Read back from the server via the token check, so a form that only changed locally would
        // fail here.
        UserModel stored = Screens.serverUser();
        assertEquals("Tamás", stored.firstName);
        assertEquals("+36 1 555 0000", stored.phone);
        assertTrue(stored.billingIsCompany);
        assertEquals("Teszt Kft.", stored.billingCompany);
        assertEquals("11111111-2-42", stored.billingTaxNumber);
        assertEquals("Tamás", stored.billingFirstName);
        assertEquals("https://example.com/in/teszt", stored.linkedInLink);
        assertTrue(stored.publicEmail);

        // Switching to tickets and back builds the profile again, so the checks that follow read
        // stored data rather than the edited views.
        main.findViewById(R.id.button_tickets).performClick();
        Screens.shown(main, R.id.myTicketsFragment);
        Fragment reopened = profile(main);
        assertEquals("Elek Tamás", text(reopened, R.id.user_name));
        assertEquals("Teszt Kft.", text(reopened, R.id.billing_company));
        assertEquals("11111111-2-42", text(reopened, R.id.billing_tax_number));
        assertEquals("https://example.com/in/teszt", text(reopened, R.id.linkedIn));
        assertTrue(((CheckBox) reopened.requireView().findViewById(R.id.checkbox_email)).isChecked());

        // The chooser shows the stored company billing, and saving again untouched keeps it.
        assertEquals(View.VISIBLE, reopened.requireView().findViewById(R.id.billing_company_block).getVisibility());
        // Without the reset, the first save's identical toast would satisfy the wait below before
        // the second save answers.
        ShadowToast.reset();
        Screens.click(reopened, R.id.save_button);
        AppRun.waitFor(() -> "Adatait elmentettük.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Both the cached user and the server keep company billing, so an untouched save must not
        // fall back to personal billing.
        assertTrue(DataManager.getShared().getUser().billingIsCompany);
        assertTrue(Screens.serverUser().billingIsCompany);
    }

    @Test
    public void passwordChangeRefusesMistakesThenTheNewPasswordLogsIn() {
        MainActivity main = Screens.start();
        Screens.login(main, Screens.EMAIL, Screens.PASSWORD);
        Fragment profile = profile(main);
        Screens.click(profile, R.id.change_password_button);
        // With all fields empty, only the fill-in toast appears and no request is awaited.
        assertEquals(main.getString(R.string.password_please_fill), ShadowToast.getTextOfLatestToast());
        Screens.type(profile, R.id.security_old_password, Screens.PASSWORD);
        Screens.type(profile, R.id.security_new_password, "Uj-jelszo1");
        Screens.type(profile, R.id.security_re_password, "Uj-jelszo2");
        Screens.click(profile, R.id.change_password_button);
        // Mismatched new and repeated passwords are refused locally with their own toast.
        assertEquals(main.getString(R.string.password_not_same_pass), ShadowToast.getTextOfLatestToast());

        Screens.type(profile, R.id.security_re_password, "Uj-jelszo1");
        Screens.click(profile, R.id.change_password_button);
        AppRun.waitFor(() -> "Jelszavát megváltoztattuk.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After a successful change the new-password field is cleared.
        assertEquals("", text(profile, R.id.security_new_password));

        Screens.click(profile, R.id.logout_button);
        AppRun.confirm();
        Fragment login = Screens.shown(main, R.id.loginFragment);
        // Logging out drops the cached user and turns the person tab's title back to login.
        assertNull(DataManager.getShared().getUser());
        assertEquals(main.getString(R.string.tabbar_login), ((TextView) main.findViewById(R.id.button_person_title)).getText().toString());
        Screens.type(login, R.id.email, Screens.EMAIL);
        // Logging in through the real form with the new password proves the server stored it;
        // success lands on the profile page.
        Screens.type(login, R.id.password, "Uj-jelszo1");
        Screens.click(login, R.id.login_button);
        assertEquals("Elek Teszt", text(Screens.shown(main, R.id.profileFragment), R.id.user_name));
    }

    @Test
    public void newsletterSwitchAndProfilePhotoChangeTheServersState() throws Exception {
        MainActivity main = Screens.start();
        Screens.login(main, Screens.EMAIL, Screens.PASSWORD);
        Fragment profile = profile(main);
        Screens.click(profile, R.id.social_block_fixed);
        // One click yields the unsubscribed toast and a false flag on the server, so the seeded
        // user starts subscribed.
        Screens.click(profile, R.id.checkbox_newsletter);
        AppRun.waitFor(() -> main.getString(R.string.profile_newsletter_unsubscribed).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(Screens.serverUser().newsletter);

        // The gallery (another app) answers the pick with a picture of its own.
        Screens.click(profile, R.id.button_add_edit);
        // Robolectric records the pick request instead of launching a gallery, so the test answers
        // it itself.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Any bytes will do: the server must hand back exactly these at the stored image URL.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        // Lets the app open the picked URI through its content resolver as it would open a gallery
        // item.
        shadowOf(main.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        View delete = profile.requireView().findViewById(R.id.button_delete);
        // The delete button appearing is the sign that the upload has finished and the user was
        // updated.
        AppRun.waitFor(() -> delete.getVisibility() == View.VISIBLE);
        String avatar = Screens.serverUser().profileImage;
        // Fetches the picture straight from the server's URL; try-with-resources closes the
        // stream.
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
        // Saving the profile keeps the picture and the id, which the form has no field for.
        Screens.click(profile, R.id.save_button);
        AppRun.waitFor(() -> "Adatait elmentettük.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(avatar, DataManager.getShared().getUser().profileImage);
        // Integer.valueOf matches the boxed id, so assertEquals compares with equals.
        assertEquals(Integer.valueOf(1), DataManager.getShared().getUser().id);

        delete.performClick();
        AppRun.confirm();
        // The delete button hiding again marks the deletion as done.
        AppRun.waitFor(() -> delete.getVisibility() == View.GONE);
        assertEquals("Profilkép törölve", ShadowToast.getTextOfLatestToast());
        // After deletion the server keeps an empty string, not null, as the image.
        assertEquals("", Screens.serverUser().profileImage);
    }
}
