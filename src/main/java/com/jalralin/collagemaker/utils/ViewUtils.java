package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralin.collagemaker.R;

import java.util.Locale;

/**
 * View helpers. Every setter accepts a null view and then does nothing, because callers pass
 * views that a layout may lack or that are not created yet.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Enables the view and shows it, or disables it and hides it. */
    public static void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            view.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public static void startAnimation(View view, Animation animation) {
        if (view != null && animation != null) {
            view.startAnimation(animation);
        }
    }

    /** Starts the endless "loading" spin of the view. */
    public static void startAnimation(View view) {
        if (view == null) {
            return;
        }
        RotateAnimation spin = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(1000L);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        view.startAnimation(spin);
    }

    /** Stops any animation of the view. */
    public static void stopAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /** The app's UI typeface: the system default (no font asset ships with the app). */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    /** Sets the app typeface, keeping the view's bold or italic style. */
    public static void applyTypeface(TextView textView, Context context) {
        if (textView == null) {
            return;
        }
        Typeface current = textView.getTypeface();
        int style = current != null ? current.getStyle() : Typeface.NORMAL;
        textView.setTypeface(getTypeface(context), style);
    }

    public static void applyTypeface(Context context, TextView textView) {
        applyTypeface(textView, context);
    }

    /** Sets the bold form of the app typeface. */
    public static void setBoldTypeface(TextView textView, Context context) {
        if (textView != null) {
            textView.setTypeface(Typeface.create(getTypeface(context), Typeface.BOLD));
        }
    }

    /** Turns bold on or off, keeping the typeface family. */
    public static void setTextBold(TextView textView, boolean bold) {
        if (textView != null) {
            textView.setTypeface(Typeface.create(textView.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    /** The label style: the label shows its text in capitals. */
    public static void applyTextStyle(Context context, TextView textView) {
        if (textView != null) {
            textView.setAllCaps(true);
        }
    }

    public static void applyTextStyle(TextView textView, Context context) {
        applyTextStyle(context, textView);
    }

    /** A title with the first letter of each word in capitals: "summer pack" gives "Summer Pack". */
    public static String formatTitle(String text) {
        return formatTitle(text, Locale.getDefault());
    }

    public static String formatTitle(String text, Context context) {
        return formatTitle(text, LocaleUtils.getLocale(context));
    }

    private static String formatTitle(String text, Locale locale) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                wordStart = true;
                builder.append(c);
            } else if (wordStart) {
                builder.append(String.valueOf(c).toUpperCase(locale));
                wordStart = false;
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /** The string in the app's chosen language (see {@link LocaleUtils}). */
    public static String getLocalizedString(Context context, int resId) {
        return LocaleUtils.applyLocale(context).getString(resId);
    }

    /** An ARGB colour as "#RRGGBB" (alpha dropped, capital hex digits), the swatches' form. */
    public static String formatColor(int color) {
        return String.format(Locale.ENGLISH, "#%06X", 0xFFFFFF & color);
    }

    /** (0, 0, screen width, screen height) in pixels. */
    public static Rect getScreenRect(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The largest rect with width / height = ratio inside max shrunk by the padding on each side,
     * centred in max.
     */
    public static Rect computeDisplayRect(Rect max, float ratio, int padding) {
        int availableWidth = max.width() - 2 * padding;
        int availableHeight = max.height() - 2 * padding;
        int width;
        int height;
        if ((float) availableWidth / availableHeight > ratio) {
            height = availableHeight;
            width = Math.round(availableHeight * ratio);
        } else {
            width = availableWidth;
            height = Math.round(availableWidth / ratio);
        }
        int left = max.left + (max.width() - width) / 2;
        int top = max.top + (max.height() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /** The seek bar progress for a frame scale (scale = progress / 40 + 0.5), 0 to 20. */
    public static int scaleToProgress(float scale) {
        int progress = Math.round((scale - 0.5f) * 40f);
        return Math.max(0, Math.min(20, progress));
    }

    /**
     * The width of one cell in a row of count cells: the screen width less the padding on each
     * side, split evenly, when count cells of baseWidth fit; baseWidth otherwise (the row scrolls).
     */
    public static int calculateItemWidth(Context context, int baseWidth, int padding, int count) {
        int available = context.getResources().getDisplayMetrics().widthPixels - 2 * padding;
        if (count > 0 && count * baseWidth <= available) {
            return available / count;
        }
        return baseWidth;
    }

    /** Sets each tab (and so its indicator) to widthPx wide with marginPx on either side. */
    public static void adjustTabIndicator(TabLayout tabLayout, int marginPx, int widthPx) {
        if (tabLayout == null || tabLayout.getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.width = widthPx;
            params.weight = 0;
            params.leftMargin = marginPx;
            params.rightMargin = marginPx;
            tab.setLayoutParams(params);
        }
        strip.requestLayout();
    }

    /**
     * Marks the selected tab selected and every other tab not; tabs inside wrappers are
     * reached too. A null selection deselects all.
     */
    public static void selectTab(ViewGroup tabs, View selected) {
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View child = tabs.getChildAt(i);
            child.setSelected(child == selected);
            if (child != selected && child instanceof ViewGroup && contains((ViewGroup) child, selected)) {
                selectTab((ViewGroup) child, selected);
            }
        }
    }

    private static boolean contains(ViewGroup group, View view) {
        for (View v = view; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() == group) {
                return true;
            }
        }
        return false;
    }

    public static View findChild(View parent, int id) {
        return parent != null ? parent.findViewById(id) : null;
    }

    /**
     * Selects the alignment row's button for the alignment: btn_left for ALIGN_NORMAL,
     * btn_middle for ALIGN_CENTER, btn_right for ALIGN_OPPOSITE. Null deselects all three.
     */
    public static void setAlignment(View row, Layout.Alignment alignment) {
        if (row == null) {
            return;
        }
        View left = row.findViewById(R.id.btn_left);
        View middle = row.findViewById(R.id.btn_middle);
        View right = row.findViewById(R.id.btn_right);
        if (left != null) {
            left.setSelected(alignment == Layout.Alignment.ALIGN_NORMAL);
        }
        if (middle != null) {
            middle.setSelected(alignment == Layout.Alignment.ALIGN_CENTER);
        }
        if (right != null) {
            right.setSelected(alignment == Layout.Alignment.ALIGN_OPPOSITE);
        }
    }
}
