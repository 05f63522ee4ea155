package com.jalralin.collagemaker.appdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The app's settings, kept in its default SharedPreferences with one key per setting. Code that
 * reads or writes a raw key goes through getPreferences.
 */
public final class AppPreferences {
    /** Read raw by FileBrowserFragment. */
    private static final String KEY_LAST_FONT_FOLDER = "ImportFontDirPath";
    private static final String KEY_SELECTED_FOLDER = "SelectedFolder";
    private static final String KEY_LAYOUT_INDEX = "LayoutIndex";
    private static final String KEY_LAYOUT_COUNT = "LayoutCount";
    private static final String KEY_SAVED_LAYOUT_INDEX = "SavedLayoutIndex";
    private static final String KEY_TEMPLATE_ID = "TemplateId";
    private static final String KEY_POSITION_MODE = "PositionMode";
    private static final String KEY_TATTOO_SCALE = "TattooScale";
    private static final String KEY_FREE_RATIO = "FreeRatio";
    private static final String KEY_AUTO_SHOW_PATH = "AutoShowFontPath";
    private static final String KEY_TEXT_SNAP_MODE = "TextSnapMode";
    private static final String KEY_HAS_RATED = "HasRated";
    private static final String KEY_SAVE_COUNT = "SaveCount";
    private static final String KEY_AUTO_SAVE = "AutoSave";
    private static final String KEY_SUPPORT_EMAIL = "SupportEmail";
    private static final String KEY_PATTERN_INDEX = "PatternIndex";
    private static final String KEY_WELCOME_SUB_SHOW_COUNT = "WelcomeSubShowCount";
    private static final String KEY_STORAGE_PERMISSION_DENIED = "StoragePermissionDenied";
    private static final String KEY_PRO_CELEBRATE_SHOWN = "ProCelebrateShown";
    /** Written raw by WelcomeSubFragment. */
    private static final String KEY_ENABLE_WELCOME_SUB = "EnableShowWelcomeSub";

    private static final String DEFAULT_SUPPORT_EMAIL = "collagemaker@example.com";
    /** The folder under the pictures directory that saved collages go to. */
    private static final String SAVE_FOLDER_NAME = "CollageMaker";

    private AppPreferences() {
    }

    /** The app's default SharedPreferences. */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Single mode and multi mode keep their layout settings apart. */
    private static String modeKey(String key, boolean single) {
        return key + (single ? "_Single" : "_Multi");
    }

    /** The folder the font browser opens at next time. */
    public static void setLastFontFolder(Context context, String folder) {
        getPreferences(context).edit().putString(KEY_LAST_FONT_FOLDER, folder).apply();
    }

    /** The gallery folder shown, e.g. "/Recent"; null when none was stored. */
    public static String getSelectedFolder(Context context) {
        return getPreferences(context).getString(KEY_SELECTED_FOLDER, null);
    }

    public static void setSelectedFolder(Context context, String folder) {
        getPreferences(context).edit().putString(KEY_SELECTED_FOLDER, folder).apply();
    }

    public static int getLayoutIndex(Context context, boolean single) {
        return getPreferences(context).getInt(modeKey(KEY_LAYOUT_INDEX, single), 0);
    }

    public static void setLayoutIndex(Context context, int index, boolean single) {
        getPreferences(context).edit().putInt(modeKey(KEY_LAYOUT_INDEX, single), index).apply();
    }

    public static int getLayoutCount(Context context, boolean single) {
        return getPreferences(context).getInt(modeKey(KEY_LAYOUT_COUNT, single), 0);
    }

    public static void setLayoutCount(Context context, int count, boolean single) {
        getPreferences(context).edit().putInt(modeKey(KEY_LAYOUT_COUNT, single), count).apply();
    }

    /** The layout index the user last kept, used in place of the index when the count is 16. */
    public static int getSavedLayoutIndex(Context context, boolean single) {
        return getPreferences(context).getInt(modeKey(KEY_SAVED_LAYOUT_INDEX, single), 0);
    }

    /** The template in use for that photo count; SelectionLimits' default until one is set. */
    public static int getTemplateId(Context context, int photoCount) {
        SharedPreferences preferences = getPreferences(context);
        String key = KEY_TEMPLATE_ID + "_" + photoCount;
        return preferences.contains(key) ? preferences.getInt(key, 0)
                : SelectionLimits.getDefaultLayout(photoCount);
    }

    public static void setTemplateId(Context context, int photoCount, int templateId) {
        getPreferences(context).edit().putInt(KEY_TEMPLATE_ID + "_" + photoCount, templateId).apply();
    }

    /**
     * The type of the template in use, stored under the template key: one of TemplateChecker's
     * TYPE_ values, TYPE_GRID until set.
     */
    public static int getRatioType(Context context, String templateKey) {
        return getPreferences(context).getInt(templateKey, TemplateChecker.TYPE_GRID);
    }

    public static void setRatioType(Context context, String templateKey, int type) {
        getPreferences(context).edit().putInt(templateKey, type).apply();
    }

    /** How the images sit in their cells, kept beside the ratio stored under ratioKey. */
    public static int getPositionMode(Context context, String ratioKey) {
        return getPreferences(context).getInt(ratioKey + "_" + KEY_POSITION_MODE, 0);
    }

    public static void setPositionMode(Context context, String ratioKey, int mode) {
        getPreferences(context).edit().putInt(ratioKey + "_" + KEY_POSITION_MODE, mode).apply();
    }

    public static void setTattooScale(Context context, float scale) {
        getPreferences(context).edit().putFloat(KEY_TATTOO_SCALE, scale).apply();
    }

    /** The free collage's canvas ratio (width / height; 0 = free), stored exactly as a float. */
    public static void saveRatio(Context context, float ratio) {
        getPreferences(context).edit().putFloat(KEY_FREE_RATIO, ratio).apply();
    }

    /** The font file the font panel selects next; null clears it. */
    public static void setAutoShowPath(Context context, String fontPath) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (fontPath == null) {
            editor.remove(KEY_AUTO_SHOW_PATH);
        } else {
            editor.putString(KEY_AUTO_SHOW_PATH, fontPath);
        }
        editor.apply();
    }

    /** The snap mode new text items take: 1 on, 2 off. */
    public static void setTextSnapMode(Context context, int mode) {
        getPreferences(context).edit().putInt(KEY_TEXT_SNAP_MODE, mode).apply();
    }

    /** The snap mode new text items take: 1 on (the default), 2 off. */
    public static int getTextSnapMode(Context context) {
        return getPreferences(context).getInt(KEY_TEXT_SNAP_MODE, 1);
    }

    /** The font file the font panel selects next, or null. */
    public static String getAutoShowPath(Context context) {
        return getPreferences(context).getString(KEY_AUTO_SHOW_PATH, null);
    }

    /** True once the user has rated the app; saves are no longer counted then. */
    public static boolean hasRated(Context context) {
        return getPreferences(context).getBoolean(KEY_HAS_RATED, false);
    }

    public static void setRated(Context context) {
        getPreferences(context).edit().putBoolean(KEY_HAS_RATED, true).apply();
    }

    /** How many collages were saved; it drives the rate prompt. */
    public static int getSaveCount(Context context) {
        return getPreferences(context).getInt(KEY_SAVE_COUNT, 0);
    }

    public static void setSaveCount(Context context, int count) {
        getPreferences(context).edit().putInt(KEY_SAVE_COUNT, count).apply();
    }

    /**
     * The folder collages are saved to: Pictures/CollageMaker under the public pictures
     * directory, or under the app's external files directory when there is none. It is created
     * when missing.
     */
    public static String getSaveFolder(Context context) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (pictures == null) {
            pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        File folder = new File(pictures, SAVE_FOLDER_NAME);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    public static boolean isAutoSaveEnabled(Context context) {
        return getPreferences(context).getBoolean(KEY_AUTO_SAVE, false);
    }

    /** The address feedback goes to. */
    public static String getSupportEmail(Context context) {
        return getPreferences(context).getString(KEY_SUPPORT_EMAIL, DEFAULT_SUPPORT_EMAIL);
    }

    /** The selected background pattern; -1 when none was stored. */
    public static int getPatternIndex(Context context) {
        return getPreferences(context).getInt(KEY_PATTERN_INDEX, -1);
    }

    public static void setPatternIndex(Context context, int index) {
        getPreferences(context).edit().putInt(KEY_PATTERN_INDEX, index).apply();
    }

    /** How many times the welcome subscription offer was shown. */
    public static int getWelcomeSubShowCount(Context context) {
        return getPreferences(context).getInt(KEY_WELCOME_SUB_SHOW_COUNT, 0);
    }

    /**
     * True once the user has denied storage access: from then on the app explains why it needs
     * the permission before asking again.
     */
    public static boolean shouldShowStorageAccessTip(Context context) {
        return getPreferences(context).getBoolean(KEY_STORAGE_PERMISSION_DENIED, false);
    }

    /** Records a denied storage request. */
    public static void setStoragePermissionDenied(Context context) {
        getPreferences(context).edit().putBoolean(KEY_STORAGE_PERMISSION_DENIED, true).apply();
    }

    public static void setAutoSaveEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean(KEY_AUTO_SAVE, enabled).apply();
    }

    /** True until the "welcome to Pro" page has been shown once. */
    public static boolean isProCelebrateNeeded(Context context) {
        return !getPreferences(context).getBoolean(KEY_PRO_CELEBRATE_SHOWN, false);
    }

    public static void setProCelebrateShown(Context context) {
        getPreferences(context).edit().putBoolean(KEY_PRO_CELEBRATE_SHOWN, true).apply();
    }

    /** Whether the welcome offer may still open; WelcomeSubFragment turns it off. */
    public static boolean isWelcomeSubEnabled(Context context) {
        return getPreferences(context).getBoolean(KEY_ENABLE_WELCOME_SUB, true);
    }

    /** Counts one more showing of the welcome offer. */
    public static void increaseWelcomeSubShowCount(Context context) {
        getPreferences(context).edit()
                .putInt(KEY_WELCOME_SUB_SHOW_COUNT, getWelcomeSubShowCount(context) + 1).apply();
    }
}
