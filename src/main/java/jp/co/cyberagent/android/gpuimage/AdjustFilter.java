/*
 * Holds one photo's adjust settings as plain fields, with a setter and a getter for each. The
 * setters do no range checks, so callers must keep to the ranges the setter comments give. Each
 * field starts at the neutral value that isAdjusted compares it against, so a new instance reports
 * no adjustment. isAdjusted runs each float through off, which allows a small tolerance, and
 * treats the two tints as a colour and level pair.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * The adjust settings of one photo. The project's filter code
 * (com.jalralin.collagemaker.filter.FilterRenderer) renders them.
 */
public class AdjustFilter {
    private float brightness = 0f;
    private float contrast = 1f;
    private float sharpen = 0f;
    private float saturation = 1f;
    private float warmth = 0f;
    private float fade = 0f;
    private float highlights = 1f;
    private float shadows = 1f;
    private float vignette = 0f;
    private float grain = 0f;
    /**
     * The soft glow's neutral value is 0.11, not 0, matching the bottom of its range. isAdjusted
     * uses the same constant, so the two must change together.
     */
    private float softGlow = 0.11f;
    private float shadowTintLevel = 0f;
    private float highlightTintLevel = 0f;
    /**
     * A tint colour of 0 means no tint. isAdjusted ignores the level while the colour is 0, and
     * ignores the colour while its level is 0.
     */
    private int shadowTint = 0;
    private int highlightTint = 0;
    /**
     * The preset intensity is left out of isAdjusted, so changing only alpha still leaves
     * isAdjusted false.
     */
    private float alpha = 1f;

    /** Brightness, -1..1 (0: none). */
    public void setBrightness(float v) {
        brightness = v;
    }

    /** Contrast, 0.7..1.3 (1: none). */
    public void setContrast(float v) {
        contrast = v;
    }

    /** Sharpen, -10..10 (0: none; below 0 softens). */
    public void setSharpen(float v) {
        sharpen = v;
    }

    /** Saturation, 0..2.05 (1: none). */
    public void setSaturation(float v) {
        saturation = v;
    }

    /** Warmth, -1..1 (0: none). */
    public void setWarmth(float v) {
        warmth = v;
    }

    /** Fade, 0..1. */
    public void setFade(float v) {
        fade = v;
    }

    /** Highlights, 0.25..1.75 (1: none). */
    public void setHighlights(float v) {
        highlights = v;
    }

    /** Shadows, 0.45..1.55 (1: none). */
    public void setShadows(float v) {
        shadows = v;
    }

    /** Vignette, 0..1. */
    public void setVignette(float v) {
        vignette = v;
    }

    /** Grain, 0..0.04. */
    public void setGrain(float v) {
        grain = v;
    }

    /** Soft glow, 0.11..0.71 (0.11: none). */
    public void setSoftGlow(float v) {
        softGlow = v;
    }

    /** Level of the shadow tint, 0..1. */
    public void setShadowTintLevel(float v) {
        shadowTintLevel = v;
    }

    /** Level of the highlight tint, 0..1. */
    public void setHighlightTintLevel(float v) {
        highlightTintLevel = v;
    }

    /** Shadow tint colour (0: none). */
    public void setShadowTint(int color) {
        shadowTint = color;
    }

    /** Highlight tint colour (0: none). */
    public void setHighlightTint(int color) {
        highlightTint = color;
    }

    /** Intensity of the filter preset, 0..1. */
    public void setAlpha(float v) {
        alpha = v;
    }

    public float getBrightness() {
        return brightness;
    }

    public float getContrast() {
        return contrast;
    }

    public float getSharpen() {
        return sharpen;
    }

    public float getSaturation() {
        return saturation;
    }

    public float getWarmth() {
        return warmth;
    }

    public float getFade() {
        return fade;
    }

    public float getHighlights() {
        return highlights;
    }

    public float getShadows() {
        return shadows;
    }

    public float getVignette() {
        return vignette;
    }

    public float getGrain() {
        return grain;
    }

    public float getSoftGlow() {
        return softGlow;
    }

    public float getShadowTintLevel() {
        return shadowTintLevel;
    }

    public float getHighlightTintLevel() {
        return highlightTintLevel;
    }

    public int getShadowTint() {
        return shadowTint;
    }

    public int getHighlightTint() {
        return highlightTint;
    }

    public float getAlpha() {
        return alpha;
    }

    /** Whether any adjustment differs from its neutral value (the preset's intensity aside). */
    public boolean isAdjusted() {
        // For example, contrast 1.00005 is within the tolerance and counts as neutral, while 1.001
        // counts as adjusted. Setting a shadowTint while shadowTintLevel stays 0 keeps the result
        // false.
        return off(brightness, 0f) || off(contrast, 1f) || off(sharpen, 0f) || off(saturation, 1f)
                || off(warmth, 0f) || off(fade, 0f) || off(highlights, 1f) || off(shadows, 1f)
                || off(vignette, 0f) || off(grain, 0f) || off(softGlow, 0.11f)
                || (shadowTint != 0 && shadowTintLevel > 0f) || (highlightTint != 0 && highlightTintLevel > 0f);
    }

    private static boolean off(float value, float neutral) {
        // The tolerance lets values that differ from neutral only by float rounding, such as 0.1f
        // + 0.2f against 0.3f, count as neutral. A NaN value makes the comparison false, so NaN
        // also counts as neutral.
        return Math.abs(value - neutral) > 1e-4f;
    }
}
