package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.jalralin.collagemaker.appdata.AppPreferences;

import java.util.Locale;

/**
 * The app's UI language: the one picked in the settings, or the device's until one is picked.
 */
public final class LocaleUtils {
    /** The languages the settings offer, as language codes. */
    public static final String[] LANGUAGES = {"en", "de", "es", "fr", "it", "pt", "ru", "ja", "zh"};
    private static final String KEY_LANGUAGE = "AppLanguage";

    private LocaleUtils() {
    }

    /** A context whose resources resolve in the app's language. */
    public static Context applyLocale(Context context) {
        Locale locale = getLocale(context);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /** The language's name in that language, starting with a capital, e.g. "English", "Español". */
    public static String getLocaleName(Context context) {
        return getDisplayName(getLocale(context));
    }

    /** The name of the language with this code, in that language. */
    public static String getDisplayName(String language) {
        return getDisplayName(new Locale(language));
    }

    private static String getDisplayName(Locale locale) {
        String name = locale.getDisplayLanguage(locale);
        if (name.isEmpty()) {
            return locale.toString();
        }
        return name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    /** The picked language's code, or null while the device's language is used. */
    public static String getLanguage(Context context) {
        return AppPreferences.getPreferences(context).getString(KEY_LANGUAGE, null);
    }

    /** Picks the app's language; applyLocale uses it from then on. */
    public static void setLanguage(Context context, String language) {
        AppPreferences.getPreferences(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    static Locale getLocale(Context context) {
        String language = getLanguage(context);
        return language != null ? new Locale(language) : Locale.getDefault();
    }
}
