package com.ralrimex.indaevents.managers;

import com.google.gson.Gson;

import java.text.Normalizer;

public class Utils {
    private static final Gson gson = new Gson();

    /**
     * The parser that writes models into fragment arguments and reads them back; it keeps the
     * models' @SerializedName names both ways.
     */
    public static Gson getGsonParser() {
        return gson;
    }

    /**
     * Lower-cases the text and strips its accents, so searches ignore both.
     */
    public static String normalizeString(String string) {
        return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
    }
}
