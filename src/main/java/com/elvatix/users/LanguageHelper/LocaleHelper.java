package com.elvatix.users.LanguageHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the language the user chose ("en" or "kn") and hands out contexts whose resources use it.
 * Activities wrap their base context with onAttach; screens read getLanguage and fetch their texts
 * through setLocale.
 */
public class LocaleHelper {
    private static final String PREFS = "LocaleHelper";
    private static final String SELECTED_LANGUAGE = "language";

    /**
     * "en" when the user has chosen nothing.
     */
    public static Context onAttach(Context context) {
        return onAttach(context, "en");
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        return setLocale(context, getPersisted(context, defaultLanguage));
    }

    public static String getLanguage(Context context) {
        return getPersisted(context, "en");
    }

    public static Context setLocale(Context context, String language) {
        // Saved as well, so the next onAttach and getLanguage find it.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(SELECTED_LANGUAGE, language).apply();
        // A copy, so the given context's own configuration is left as it was.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        // Only the returned context uses the language; callers must load texts from it.
        return context.createConfigurationContext(configuration);
    }

    private static String getPersisted(Context context, String defaultLanguage) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(SELECTED_LANGUAGE, defaultLanguage);
    }
}
