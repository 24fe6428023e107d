/*
 * Keeps the running Application and its Resources in static fields set in onCreate, so code
 * without a Context can reach them. attachBaseContext first passes the base context through
 * LocaleHelper.onAttach with "hu".
 */
package com.ralrimex.indaevents.views.mainActivity;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.ralrimex.indaevents.managers.LocaleHelper;

public class MainApplication extends Application {
    private static Resources res;
    private static MainApplication mInstance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base, "hu"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        res = getResources();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MainApplication getInstance() {
        return mInstance;
    }

    public static Resources getRes() {
        return res;
    }
}
