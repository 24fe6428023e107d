package com.ralrimex.indaevents.views.mainActivity;

import android.app.Activity;
import android.util.Log;

import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.UserModel;

/**
 * Handles the token check for the main activity and stores the user it returns.
 */
public class MainActivityViewModel {

    Activity activity;

    MainActivityViewModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * On success the returned user becomes the current user in DataManager and resultHandler
     * receives true. On failure the error is logged and passed on to resultHandler.
     */
    public void checkToken(final ResultHandler<Boolean> resultHandler) {
        NetworkManager.checkToken(new ResultHandler<UserModel>() {
            @Override
            public void onSuccess(UserModel result) {
                Log.i("INDAT CHECKTOKEN", "Result: " + result);//Ha sikeres akkor belép a felhasználó (user adat ellenőrzve)
                DataManager.getShared().setUser(result);
                resultHandler.onSuccess(true);
            }

            @Override
            public void onFailure(Exception e) {
                Log.i("INDAT ERROR", String.valueOf(e)); //ha sikertelen valamiért akkor hibát dob
                resultHandler.onFailure(e);
            }
        });
    }
}
