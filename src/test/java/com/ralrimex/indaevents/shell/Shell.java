package com.ralrimex.indaevents.shell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.indaevents.AppRun;

import java.util.ArrayList;
import java.util.List;

/** Small helpers of the shell tests: a fresh start, clicks, row texts. */
final class Shell {
    private Shell() {
    }

    /**
     * A fresh stub backend, logged out.
     */
    static void fresh() {
        AppRun.logout();
        AppRun.freshBackend();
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
