/*
 * render folds the preset and the adjust values into one colour matrix and returns null early when
 * nothing would change. Otherwise it copies the pixels into an int array that each stage rewrites
 * in place: the matrix, sharpen, glow, then curves. The array is then written into a new ARGB_8888
 * bitmap, so src itself is never changed. The helpers keep no state.
 */
package com.jalralin.collagemaker.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;

import com.jalralin.collagemaker.filter.bean.FilterInfo;

import java.util.Random;

import jp.co.cyberagent.android.gpuimage.AdjustFilter;

/**
 * Applies a filter preset and the adjust settings to a bitmap in software: the preset (blended
 * with the original by the intensity AdjustFilter.getAlpha()) and brightness, contrast, saturation
 * and warmth as one colour matrix, then sharpen and soft glow (box blurs), and per-pixel passes for fade,
 * highlights, shadows, the two tints, vignette and grain.
 */
public final class FilterRenderer {
    private FilterRenderer() {
    }

    /** The filtered copy of src, or null when the settings leave the photo as it is. */
    public static Bitmap render(Bitmap src, FilterInfo filter, AdjustFilter adjust) {
        float[] preset = filter == null ? null
                : colorMatrix(filter.brightness, filter.contrast, filter.saturation, filter.warmth).getArray();
        ColorMatrix total = new ColorMatrix();
        if (preset != null) {
            float[] m = total.getArray();
            for (int i = 0; i < m.length; i++) {
                // Moves each entry from the identity value toward the preset's value by the
                // intensity. For example, an identity 1 against a preset 1.2 gives 1.1 at
                // intensity 0.5; at 0 the preset drops out.
                m[i] += (preset[i] - m[i]) * adjust.getAlpha();
            }
        }
        // postConcat applies the adjust matrix after the blended preset.
        total.postConcat(colorMatrix(adjust.getBrightness(), adjust.getContrast(),
                adjust.getSaturation(), adjust.getWarmth()));
        float[] m = total.getArray();
        boolean identity = isIdentity(m);
        float sharpen = adjust.getSharpen() / 10f;
        // Maps soft glow 0.11..0.71 onto 0..1 and caps it at 1, so 0.41 gives 0.5. Values below
        // 0.11 give a negative number, and that skips the glow.
        float glow = Math.min(1f, (adjust.getSoftGlow() - 0.11f) / 0.6f);
        // Returns null only when the matrix is within 1e-4 of identity and adjust reports no other
        // change.
        if (identity && !adjust.isAdjusted()) {
            return null;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        if (!identity) {
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c), a = Color.alpha(c);
                // Alpha is kept as it is; only the first three matrix rows are applied.
                px[i] = Color.argb(a, clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]),
                        clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]),
                        clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]));
            }
        }
        int minSide = Math.min(w, h);
        if (Math.abs(sharpen) > 1e-4f) {
            // Unsharp mask; below 0 the photo moves toward the blur instead.
            mix(px, blur(px, w, h, Math.max(1, minSide / 400)), sharpen > 0 ? -2f * sharpen : -sharpen, false);
        }
        if (glow > 1e-4f) {
            // The glow blur radius is a 50th of the short side, at least 2, so 1200 px gives 24.
            // The pixel moves toward a screen blend of itself and the blur.
            mix(px, blur(px, w, h, Math.max(2, minSide / 50)), glow, true);
        }
        curves(px, w, h, adjust);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Saturation, then contrast about mid-grey, then brightness, then warmth (red up, blue down). */
    private static ColorMatrix colorMatrix(float brightness, float contrast, float saturation, float warmth) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);
        // The offset keeps 127.5 fixed under contrast, since v*c + 127.5*(1-c) is 127.5 when v is
        // 127.5. Contrast 1.2 gives -25.5, and brightness 1 adds 100.
        float t = 127.5f * (1f - contrast) + brightness * 100f;
        cm.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, t,
                0, contrast, 0, 0, t,
                0, 0, contrast, 0, t,
                0, 0, 0, 1, 0}));
        // Warmth 1 scales red by 1.15 plus 15 and blue by 0.85 minus 15; a negative warmth cools
        // the same way.
        float red = 1f + 0.15f * warmth;
        float blue = 1f - 0.15f * warmth;
        cm.postConcat(new ColorMatrix(new float[]{
                red, 0, 0, 0, 15f * warmth,
                0, 1, 0, 0, 0,
                0, 0, blue, 0, -15f * warmth,
                0, 0, 0, 1, 0}));
        return cm;
    }

    private static boolean isIdentity(float[] m) {
        float[] id = new ColorMatrix().getArray();
        for (int i = 0; i < m.length; i++) {
            if (Math.abs(m[i] - id[i]) > 1e-4f) {
                return false;
            }
        }
        return true;
    }

    /** px moves toward other by amount (negative: away from it); screen blends other first. */
    private static void mix(int[] px, int[] other, float amount, boolean screen) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int o = other[i];
            px[i] = Color.argb(Color.alpha(c), mix(Color.red(c), Color.red(o), amount, screen),
                    mix(Color.green(c), Color.green(o), amount, screen), mix(Color.blue(c), Color.blue(o), amount, screen));
        }
    }

    private static int mix(int v, int o, float amount, boolean screen) {
        // Screen always lightens. For example, v=100 and o=200 give 255 - 155*55/255 ≈ 221.6.
        float target = screen ? 255f - (255f - v) * (255f - o) / 255f : o;
        return clamp(v + (target - v) * amount);
    }

    private static void curves(int[] px, int w, int h, AdjustFilter adjust) {
        float fade = adjust.getFade();
        // Highlights and shadows are neutral at 1. At 1.5, highlights adds up to 63.75 on white
        // and shadows adds up to 76.5 on black.
        float highlights = (adjust.getHighlights() - 1f) * 0.5f * 255f;
        float shadows = (adjust.getShadows() - 1f) * 0.6f * 255f;
        int hiTint = adjust.getHighlightTint();
        float hiLevel = hiTint != 0 ? adjust.getHighlightTintLevel() * 0.5f : 0f;
        int shTint = adjust.getShadowTint();
        float shLevel = shTint != 0 ? adjust.getShadowTintLevel() * 0.5f : 0f;
        float vignette = adjust.getVignette() * 0.7f;
        // Grain 0.04 gives noise of up to ±40 per pixel.
        float grain = adjust.getGrain() / 0.04f * 40f;
        if (fade == 0f && highlights == 0f && shadows == 0f && hiLevel == 0f && shLevel == 0f
                && vignette == 0f && grain == 0f) {
            return;
        }
        // A fixed seed, so the same settings always give the same grain.
        Random random = new Random(1);
        float cx = w / 2f;
        float cy = h / 2f;
        float[] rgb = new float[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int c = px[i];
                rgb[0] = Color.red(c);
                rgb[1] = Color.green(c);
                rgb[2] = Color.blue(c);
                float lum = (0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2]) / 255f;
                // Highlights act mostly on bright pixels through lum², and shadows mostly on dark
                // ones through (1-lum)².
                float tone = highlights * lum * lum + shadows * (1f - lum) * (1f - lum);
                // dx and dy run from -1 to 1 across the frame. At a corner their squares add up to
                // 2, so dim becomes 1 - vignette: vignette 1 leaves corners at 0.3 brightness.
                float dx = (x - cx) / cx;
                float dy = (y - cy) / cy;
                float dim = 1f - vignette * (dx * dx + dy * dy) / 2f;
                // One noise value serves all three channels, so the grain stays grey instead of
                // coloured.
                float noise = grain == 0f ? 0f : (random.nextFloat() * 2f - 1f) * grain;
                for (int k = 0; k < 3; k++) {
                    // Fade 1 maps 0 to 38 and 255 to 216.5, lifting the blacks and dulling the
                    // whites.
                    float v = rgb[k] * (1f - 0.3f * fade) + 38f * fade + tone;
                    // The highlight tint pulls bright pixels harder, in proportion to lum; the
                    // shadow tint below is weighted by 1 - lum.
                    v += (channel(hiTint, k) - v) * hiLevel * lum;
                    v += (channel(shTint, k) - v) * shLevel * (1f - lum);
                    rgb[k] = v * dim + noise;
                }
                px[i] = Color.argb(Color.alpha(c), clamp(rgb[0]), clamp(rgb[1]), clamp(rgb[2]));
            }
        }
    }

    private static int channel(int color, int k) {
        return k == 0 ? Color.red(color) : k == 1 ? Color.green(color) : Color.blue(color);
    }

    /** A box blur of radius r (opaque result), as two one-dimensional passes. */
    private static int[] blur(int[] px, int w, int h, int r) {
        int[] tmp = new int[px.length];
        int[] out = new int[px.length];
        // The first pass blurs rows, with w pixels each and a step of 1; the second blurs the
        // columns of that result, with a step of w.
        blurPass(px, tmp, h, w, w, 1, r);
        blurPass(tmp, out, w, h, 1, w, r);
        return out;
    }

    private static void blurPass(int[] in, int[] out, int lines, int len, int lineStep, int step, int r) {
        // Keeps a running sum over a window of 2r+1 pixels. Indices past either end reuse the edge
        // pixel, so each output pixel costs one add and one remove.
        int n = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int sr = 0, sg = 0, sb = 0;
            for (int k = -r; k <= r; k++) {
                int c = in[base + Math.max(0, Math.min(len - 1, k)) * step];
                sr += Color.red(c);
                sg += Color.green(c);
                sb += Color.blue(c);
            }
            for (int i = 0; i < len; i++) {
                // Integer division truncates, and Color.rgb makes the blurred pixel opaque.
                out[base + i * step] = Color.rgb(sr / n, sg / n, sb / n);
                int add = in[base + Math.min(len - 1, i + r + 1) * step];
                int remove = in[base + Math.max(0, i - r) * step];
                sr += Color.red(add) - Color.red(remove);
                sg += Color.green(add) - Color.green(remove);
                sb += Color.blue(add) - Color.blue(remove);
            }
        }
    }

    private static int clamp(float v) {
        // Rounds to the nearest channel value and clamps it to 0..255.
        return v <= 0f ? 0 : v >= 255f ? 255 : Math.round(v);
    }
}
