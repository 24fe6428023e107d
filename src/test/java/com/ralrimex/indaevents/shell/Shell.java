package com.ralrimex.indaevents.shell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.SharedPref;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.UserModel;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Small helpers of the shell tests: login as LoginFragment does it, navigation state, row texts. */
final class Shell {
    private Shell() {
    }

    /**
     * A fresh stub backend, logged out.
     */
    static void fresh() {
        logout();
        AppRun.freshBackend();
    }

    /** Logs in through the server and keeps the user and token as LoginFragment does. */
    static void login(String email, String password) {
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
        AppRun.waitFor(() -> result.get() != null);
        if (!(result.get() instanceof UserModel)) throw new AssertionError("login failed: " + result.get());
        UserModel user = (UserModel) result.get();
        SharedPref.write("TOKEN", user.token);
        DataManager.getShared().setUser(user);
        AppRun.waitFor(() -> !DataManager.getShared().getMyTickets().isEmpty());
    }

    /** Drops the token and the user as ProfileFragment's logout does. */
    static void logout() {
        SharedPref.init(RuntimeEnvironment.getApplication());
        SharedPref.remove("TOKEN");
        DataManager.getShared().setUser(null);
    }

    static NavController nav(MainActivity main) {
        return ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    static int destination(MainActivity main) {
        return nav(main).getCurrentDestination().getId();
    }

    /** Clicks a view and lets the app run until the main looper is idle. */
    static void click(View view) {
        view.performClick();
        AppRun.waitFor(() -> true);
    }

    /** The texts of the given TextView id in each child row of a list, in order. */
    static List<String> rowTexts(ViewGroup list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }
}
