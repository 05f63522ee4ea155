package com.jalralin.collagemaker.appdata;

/**
 * The collage templates offered for each photo count, and the rules that follow from a template's
 * type. Ids follow the scheme in TemplateChecker: {@code count * 100 + type * 10 + n}.
 */
public final class SelectionLimits {
    /** The most photos one collage takes. */
    private static final int MAX_PHOTO_COUNT = 18;

    /**
     * Template ids by photo count (index 0..18; count 0 has none). Each count offers two plain
     * grids, one irregular and one free-style template, the first grid being the default.
     * Integer, not int, so that Arrays.asList(TEMPLATE_IDS[count]).indexOf(id) finds an id.
     */
    public static final Integer[][] TEMPLATE_IDS = buildTemplateIds();

    private SelectionLimits() {
    }

    private static Integer[][] buildTemplateIds() {
        Integer[][] ids = new Integer[MAX_PHOTO_COUNT + 1][];
        ids[0] = new Integer[0];
        for (int count = 1; count <= MAX_PHOTO_COUNT; count++) {
            int base = count * 100;
            ids[count] = new Integer[] {
                    base + TemplateChecker.TYPE_GRID * 10,
                    base + TemplateChecker.TYPE_GRID * 10 + 1,
                    base + TemplateChecker.TYPE_ABNORMITY * 10,
                    base + TemplateChecker.TYPE_FREE_STYLE * 10
            };
        }
        return ids;
    }

    /** The first template id offered for that photo count (1..18). */
    public static int getDefaultLayout(int count) {
        return TEMPLATE_IDS[count][0];
    }

    /**
     * True for template types whose ratio is fixed, which therefore have no adjustable outer
     * border: the irregular type.
     */
    public static boolean isLimitedRatio(int type) {
        return type == TemplateChecker.TYPE_ABNORMITY;
    }
}
