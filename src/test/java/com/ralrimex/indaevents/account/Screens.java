package com.ralrimex.indaevents.account;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.managers.navigation.Pages;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.UserModel;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import java.util.concurrent.atomic.AtomicReference;

/** What the account tests share: a fresh start, the app's own login, the shown screen. */
final class Screens {
    static final String EMAIL = "teszt@example.com";
    static final String PASSWORD = "Teszt1234";

    private Screens() {
    }

    /** A fresh backend and the app from its launcher, logged out, as a new process starts. */
    static MainActivity start() {
        AppRun.freshBackend();
        NavigationManager.setCurrentPage(Pages.LIST);
        DataManager.getShared().setTicketInImport(null);
        DataManager.getShared().setUser(null);
        return AppRun.startApp();
    }

    /** Logs in the way LoginFragment does: the app's login call, its token and user. */
    static void login(MainActivity main, String email, String password) {
        AppRun.login(email, password);
        main.setupProfileButton();
    }

    /** The server's stored user, read back through the app's token check. */
    static UserModel serverUser() {
        AtomicReference<UserModel> user = new AtomicReference<>();
        NetworkManager.checkToken(result(user));
        AppRun.waitFor(() -> user.get() != null);
        return user.get();
    }

    /** A handler that keeps what arrives; a failure fails the test. */
    static <T> ResultHandler<T> result(AtomicReference<T> into) {
        return new ResultHandler<T>() {
            @Override
            public void onSuccess(T data) {
                into.set(data);
            }

            @Override
            public void onFailure(Exception exception) {
                throw new AssertionError(exception);
            }
        };
    }

    /** Waits until the navigation shows the destination, and returns its fragment with its view. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F shown(MainActivity main, int destination) {
        AppRun.waitFor(() -> AppRun.host(main).getNavController().getCurrentDestination().getId() == destination
                && AppRun.host(main).getChildFragmentManager().getPrimaryNavigationFragment() != null
                && AppRun.host(main).getChildFragmentManager().getPrimaryNavigationFragment().getView() != null);
        return (F) AppRun.host(main).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.requireView().findViewById(id)).setText(text);
    }

    static void click(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
    }
}
