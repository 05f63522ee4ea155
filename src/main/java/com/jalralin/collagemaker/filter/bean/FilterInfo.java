package com.jalralin.collagemaker.filter.bean;

/**
 * One filter preset of the filter list: a name and the colour settings it applies at full
 * intensity (neutral values: brightness 0, contrast 1, saturation 1, warmth 0). packageName names
 * the store pack of a preset that the store sells (null: built in).
 */
public class FilterInfo {
    public final String name;
    public final String packageName;
    public final float brightness;
    public final float contrast;
    public final float saturation;
    public final float warmth;

    public FilterInfo(String name, String packageName, float brightness, float contrast, float saturation,
                      float warmth) {
        this.name = name;
        this.packageName = packageName;
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.warmth = warmth;
    }
}
