package com.ralrimex.indaevents;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.SharedPref;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.UserModel;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;
import com.ralrimex.indaevents.views.mainActivity.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubbackend.StubBackend;

/** Starts the stub backend and the app the way Android does, for the tests and the start command. */
public final class AppRun {
    public static final int PORT = Integer.getInteger("stub.port", 18765);
    private static StubBackend backend;

    static {
        // NetworkManager reads its server once.
        System.setProperty("indaevents.server", "http://127.0.0.1:" + PORT);
    }

    private AppRun() {
    }

    /** A fresh stub backend (its seed state) on the app's port. */
    public static StubBackend freshBackend() {
        stopBackend();
        backend = StubBackend.start(PORT);
        return backend;
    }

    public static void stopBackend() {
        if (backend != null) backend.stop();
        backend = null;
    }

    /** Runs the main looper (and what the network threads post to it) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // The app's own delays (the splash screen's second) pass as the real time does.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run for this long, so that the replies of requests in flight arrive and are handled. */
    public static void runFor(long millis) {
        long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** Does the page changes the app asked for at once, before any reply in flight is handled. */
    public static void commit(MainActivity main) {
        host(main).getChildFragmentManager().executePendingTransactions();
    }

    /** The system back button, its page change done at once. */
    public static void back(MainActivity main) {
        main.getOnBackPressedDispatcher().onBackPressed();
        commit(main);
    }

    /** The launcher intent opens SplashScreenActivity, after the host has created the manifest's providers. */
    public static ActivityController<SplashScreenActivity> launch() {
        installProviders();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ralrimex.indaevents", SplashScreenActivity.class.getName());
        return Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
    }

    /** As Android does at an app's start, creates each content provider the (merged) manifest declares. */
    @SuppressWarnings("unchecked")
    private static void installProviders() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers) {
                Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the launcher to MainActivity, as the splash screen's own code opens it. */
    public static MainActivity startApp() {
        SplashScreenActivity splash = launch().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> true);
        return main;
    }

    /** Logs in through the server and keeps the token and the user as LoginFragment does. */
    public static void login(String email, String password) {
        AtomicReference<Object> result = new AtomicReference<>();
        NetworkManager.login(email, password, new ResultHandler<UserModel>() {
            @Override
            public void onSuccess(UserModel data) {
                result.set(data);
            }

            @Override
            public void onFailure(Exception exception) {
                result.set(exception);
            }
        });
        waitFor(() -> result.get() != null);
        if (!(result.get() instanceof UserModel)) throw new AssertionError("login failed: " + result.get());
        UserModel user = (UserModel) result.get();
        SharedPref.write("TOKEN", user.token);
        DataManager.getShared().setUser(user);
        waitFor(() -> !DataManager.getShared().getMyTickets().isEmpty());
    }

    /** Drops the token and the user as ProfileFragment's logout does. */
    public static void logout() {
        SharedPref.init(RuntimeEnvironment.getApplication());
        SharedPref.remove("TOKEN");
        DataManager.getShared().setUser(null);
    }

    /** Answers the latest confirm dialog with its "yes" button. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    public static NavHostFragment host(MainActivity main) {
        return (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** The navigation's current destination id. */
    public static int destination(MainActivity main) {
        return host(main).getNavController().getCurrentDestination().getId();
    }

    /** The fragment the navigation shows. */
    public static Fragment shown(MainActivity main) {
        return host(main).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The first shown view under root whose text is the given one, or null. */
    public static TextView withText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing the text, or its nearest parent that takes taps. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) throw new AssertionError("not shown: " + text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        waitFor(() -> true);
    }

    /** What Glide was last asked to load into this image view (its request, naming the address). */
    public static String imageRequest(View image) {
        return String.valueOf(new DrawableImageViewTarget((ImageView) image).getRequest());
    }

    /** Every text shown on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
