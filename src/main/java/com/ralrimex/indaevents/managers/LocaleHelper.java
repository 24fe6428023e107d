package com.ralrimex.indaevents.managers;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps contexts to a fixed language and reads back the language a context's resources use.
 */
public class LocaleHelper {

    /**
     * Returns a context whose resources use the given language; the given context is unchanged.
     */
    public static Context onAttach(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }

    /**
     * The language of the context's resources, so a wrapped context (or an application whose base
     * context is wrapped) gives the language it was wrapped to.
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
