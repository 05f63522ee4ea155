package com.jalralin.collagemaker.appdata;

/**
 * Tells collage templates apart by id and by type.
 * <p>
 * Id scheme (the ids SelectionLimits.TEMPLATE_IDS lists): {@code id = count * 100 + type * 10 + n},
 * where count is the photo count (1..18), type one of the TYPE_ values below and n the template's
 * number within that count and type (0..9). So 301 is the second plain grid for three photos, 310
 * the first irregular template for three photos and 320 the first free-style one.
 * <p>
 * The type of the template in use is what AppPreferences.getRatioType stores under the template
 * key: the type digit of its id.
 */
public final class TemplateChecker {
    /** Rectangular cells; border and spacing (in pixels) adjustable, any ratio. */
    public static final int TYPE_GRID = 0;
    /** Irregular (non-rectangular) cells; the canvas ratio is fixed at 1:1, no outer border. */
    public static final int TYPE_ABNORMITY = 1;
    /** Free-style cells; spacing is a 0..1 ratio rather than a width. */
    public static final int TYPE_FREE_STYLE = 2;

    private TemplateChecker() {
    }

    /** True for an irregular template, whose ratio cannot be changed. */
    public static boolean isAbnormityTemplate(int templateId) {
        return (templateId % 100) / 10 == TYPE_ABNORMITY;
    }

    /** True for the free-style type, whose spacing is a ratio. */
    public static boolean isFreeStyle(int type) {
        return type == TYPE_FREE_STYLE;
    }
}
