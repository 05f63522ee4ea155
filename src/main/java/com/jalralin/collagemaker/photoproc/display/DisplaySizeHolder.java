package com.jalralin.collagemaker.photoproc.display;

import android.content.Context;
import android.graphics.Rect;

/** Keeps the pixel rect the collage is shown in, for the parts that draw or save it. */
public class DisplaySizeHolder {
    private static DisplaySizeHolder instance;
    private Rect displayRect;

    public static synchronized DisplaySizeHolder getInstance(Context context) {
        if (instance == null) {
            instance = new DisplaySizeHolder();
        }
        return instance;
    }

    public void setDisplayRect(Rect displayRect) {
        this.displayRect = displayRect;
    }
}
