/*
 * Builds each group's background fills once and caches the lists by group key in a shared map. On
 * the first request for a group, getItems calls buildItems. For each entry, buildItems writes a
 * swatch or tile PNG through PatternUtils and wraps its file Uri in a GradientItem. An unknown
 * group yields null and is not cached, so a later call tries to build it again. Panels store list
 * positions, so the order of the arrays below defines the meaning of a stored index.
 */
package com.jalralin.collagemaker.model.gradient;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The built-in background fills by group: solid colours ("C1"), gradients ("G1") and tiled
 * patterns ("P1"). Each group's list is made once, in a fixed order: a list position is what the
 * panels store as the selected index.
 */
public final class GradientItemManager {
    public static final String GROUP_COLOR = "C1";
    public static final String GROUP_GRADIENT = "G1";
    public static final String GROUP_PATTERN = "P1";

    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800,
            0xFF795548, 0xFFFFCDD2};
    /**
     * Each row is a two-stop gradient. Its direction is not stored here but taken from
     * ORIENTATIONS by row position.
     */
    private static final int[][] GRADIENTS = {
            {0xFFFF9A9E, 0xFFFAD0C4}, {0xFFA18CD1, 0xFFFBC2EB}, {0xFF84FAB0, 0xFF8FD3F4},
            {0xFFFCCB90, 0xFFD57EEB}, {0xFF43E97B, 0xFF38F9D7}, {0xFF30CFD0, 0xFF330867},
            {0xFFF6D365, 0xFFFDA085}, {0xFF667EEA, 0xFF764BA2}};
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.TOP_BOTTOM,
            GradientDrawable.Orientation.TL_BR, GradientDrawable.Orientation.BL_TR};
    private static final int[] PATTERNS = {
            R.drawable.pattern_1, R.drawable.pattern_2, R.drawable.pattern_3, R.drawable.pattern_4};

    /**
     * The map is read and filled only inside the synchronized getItems, so each group is built
     * once even with concurrent callers.
     */
    private static final Map<String, List<GradientItem>> GROUPS = new HashMap<>();

    private GradientItemManager() {
    }

    /** The items of a group; null for a group that is not built in. */
    public static synchronized List<GradientItem> getItems(String group) {
        List<GradientItem> items = GROUPS.get(group);
        if (items == null) {
            // The application context is used because this static cache outlives any one activity.
            items = buildItems(CollageMakerApplication.getInstance(), group);
            if (items != null) {
                GROUPS.put(group, items);
            }
        }
        return items;
    }

    /** The gradients, in the order whose positions are stored as gradient indexes. */
    public static List<GradientItem> getGradientItems() {
        return getItems(GROUP_GRADIENT);
    }

    private static List<GradientItem> buildItems(Context context, String group) {
        // The same size serves as the side of every swatch written and as each item's width.
        int size = DimenUtils.dpToPx(context, 40f);
        List<GradientItem> items = new ArrayList<>();
        if (GROUP_COLOR.equals(group)) {
            for (int i = 0; i < COLORS.length; i++) {
                // A one-element array marks a solid colour: isPattern and isGradient are both
                // false for it.
                int[] colors = {COLORS[i]};
                // The file is named from group and position, for example "C1_3". saveSwatch draws
                // it only when no file of that name exists yet.
                items.add(new GradientItem(colors, GradientDrawable.Orientation.TOP_BOTTOM, 0,
                        PatternUtils.saveSwatch(context, group + "_" + i, colors, null, size), size));
            }
        } else if (GROUP_GRADIENT.equals(group)) {
            for (int i = 0; i < GRADIENTS.length; i++) {
                // Directions cycle by position: gradient 0 is LEFT_RIGHT, 1 TOP_BOTTOM, 2 TL_BR, 3
                // BL_TR, and 4 starts again at LEFT_RIGHT. With eight gradients, each direction is
                // used twice.
                GradientDrawable.Orientation orientation = ORIENTATIONS[i % ORIENTATIONS.length];
                // Only horizontal gradients get a direction icon; the others get 0.
                int icon = orientation == GradientDrawable.Orientation.LEFT_RIGHT ? R.drawable.ic_gradient_horizontal : 0;
                items.add(new GradientItem(GRADIENTS[i], orientation, icon,
                        PatternUtils.saveSwatch(context, group + "_" + i, GRADIENTS[i], orientation, size), size));
            }
        } else if (GROUP_PATTERN.equals(group)) {
            for (int i = 0; i < PATTERNS.length; i++) {
                // Null colours are what make isPattern true. The pattern's drawable id goes into
                // iconResId, and its tile is written at the drawable's own size.
                items.add(new GradientItem(null, null, PATTERNS[i],
                        PatternUtils.saveTile(context, group + "_" + i, PATTERNS[i]), size));
            }
        } else {
            // An unknown group gives null, which getItems returns without caching.
            return null;
        }
        return items;
    }
}
