package jp.co.cyberagent.android.gpuimage.a;

/**
 * The adjust settings of one photo (the GPUImage fork's adjust-filter bean, kept under its lost
 * name): each float has a setter and a getter three letters later (a(float) sets what d() reads).
 * The project's filter code (com.jalralin.collagemaker.filter.FilterRenderer) renders them.
 */
public class c_2 {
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
    private float softGlow = 0.11f;
    private float shadowTintLevel = 0f;
    private float highlightTintLevel = 0f;
    private int shadowTint = 0;
    private int highlightTint = 0;
    private float alpha = 1f;

    /** Brightness, -1..1 (0: none). */
    public void a(float v) {
        brightness = v;
    }

    /** Contrast, 0.7..1.3 (1: none). */
    public void b(float v) {
        contrast = v;
    }

    /** Sharpen, -10..10 (0: none; below 0 softens). */
    public void c(float v) {
        sharpen = v;
    }

    /** Saturation, 0..2.05 (1: none). */
    public void d(float v) {
        saturation = v;
    }

    /** Warmth, -1..1 (0: none). */
    public void e(float v) {
        warmth = v;
    }

    /** Fade, 0..1. */
    public void f(float v) {
        fade = v;
    }

    /** Highlights, 0.25..1.75 (1: none). */
    public void g(float v) {
        highlights = v;
    }

    /** Shadows, 0.45..1.55 (1: none). */
    public void h(float v) {
        shadows = v;
    }

    /** Vignette, 0..1. */
    public void i(float v) {
        vignette = v;
    }

    /** Grain, 0..0.04. */
    public void j(float v) {
        grain = v;
    }

    /** Soft glow, 0.11..0.71 (0.11: none). */
    public void k(float v) {
        softGlow = v;
    }

    /** Level of the shadow tint, 0..1. */
    public void l(float v) {
        shadowTintLevel = v;
    }

    /** Level of the highlight tint, 0..1. */
    public void m(float v) {
        highlightTintLevel = v;
    }

    /** Shadow tint colour (0: none). */
    public void b(int color) {
        shadowTint = color;
    }

    /** Highlight tint colour (0: none). */
    public void c(int color) {
        highlightTint = color;
    }

    /** Intensity of the filter preset, 0..1. */
    public void r(float v) {
        alpha = v;
    }

    public float d() {
        return brightness;
    }

    public float e() {
        return contrast;
    }

    public float f() {
        return sharpen;
    }

    public float g() {
        return saturation;
    }

    public float h() {
        return warmth;
    }

    public float i() {
        return fade;
    }

    public float j() {
        return highlights;
    }

    public float k() {
        return shadows;
    }

    public float l() {
        return vignette;
    }

    public float m() {
        return grain;
    }

    public float n() {
        return softGlow;
    }

    public float o() {
        return shadowTintLevel;
    }

    public float p() {
        return highlightTintLevel;
    }

    public int q() {
        return shadowTint;
    }

    public int r() {
        return highlightTint;
    }

    public float s() {
        return alpha;
    }

    /** Whether any adjustment differs from its neutral value (the preset's intensity aside). */
    public boolean u() {
        return off(brightness, 0f) || off(contrast, 1f) || off(sharpen, 0f) || off(saturation, 1f)
                || off(warmth, 0f) || off(fade, 0f) || off(highlights, 1f) || off(shadows, 1f)
                || off(vignette, 0f) || off(grain, 0f) || off(softGlow, 0.11f)
                || (shadowTint != 0 && shadowTintLevel > 0f) || (highlightTint != 0 && highlightTintLevel > 0f);
    }

    private static boolean off(float value, float neutral) {
        return Math.abs(value - neutral) > 1e-4f;
    }
}
