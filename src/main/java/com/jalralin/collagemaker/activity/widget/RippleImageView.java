/*
 * An image view whose background becomes a ripple, so presses show a translucent dark ripple from
 * API 21 on; earlier devices keep the default background.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** An image button that answers a press with a ripple over it (API 21 and later). */
public class RippleImageView extends AppCompatImageView {

    public RippleImageView(Context context) {
        this(context, null);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // RippleDrawable exists only from API 21, hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setForegroundRipple();
        }
    }

    private void setForegroundRipple() {
        // With neither content nor mask the ripple is unbounded and can spread past the view's
        // edges.
        setBackground(new RippleDrawable(ColorStateList.valueOf(0x33000000), null, null));
    }
}
