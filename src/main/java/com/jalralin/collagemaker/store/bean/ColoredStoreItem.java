package com.jalralin.collagemaker.store.bean;

/**
 * A filter pack of the store: its swatch colour and the prefix of its filter names ("F" gives
 * F1, F2...).
 */
public class ColoredStoreItem extends StickerStoreInfo {
    /** The swatch and list bar colour, in a form Color.parseColor reads; "" shows no bar. */
    public String color;
    public String prefix;
}
