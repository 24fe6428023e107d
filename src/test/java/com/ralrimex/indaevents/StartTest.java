/*
 * Robolectric tests of the app's start. With the stub backend up, the splash screen opens
 * MainActivity. With it down, the splash shows its no-connection text and reload button, and a
 * reload after the backend starts opens MainActivity.
 */
package com.ralrimex.indaevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.ralrimex.indaevents.views.mainActivity.MainActivity;
import com.ralrimex.indaevents.views.mainActivity.SplashScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, with the server up and down. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // Frees the port after each test, so the next test can start its own backend.
        AppRun.stopBackend();
    }

    @Test
    public void startLoadsDataAndOpensMainActivity() {
        AppRun.freshBackend();
        MainActivity main = AppRun.startApp();
        assertNotNull(main);
        System.out.println(AppRun.texts(main));
    }

    @Test
    public void serverDownShowsNoConnectionAndReloadRetries() {
        AppRun.stopBackend();
        SplashScreenActivity splash = AppRun.launch().get();
        TextView greetings = splash.findViewById(R.id.splash_greetings);
        AppRun.waitFor(() -> greetings.getText().length() > 0);
        assertEquals(splash.getString(R.string.no_connection), greetings.getText().toString());
        View reload = splash.findViewById(R.id.splash_reload_button);
        assertEquals(View.VISIBLE, reload.getVisibility());

        // The new backend listens on the same port, and AppRun fixed the app's server address to
        // that port, so the reload reaches it.
        AppRun.freshBackend();
        reload.performClick();
        AppRun.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(shadowOf(splash).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));
    }
}
