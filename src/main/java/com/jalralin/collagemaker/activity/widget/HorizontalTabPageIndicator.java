/*
 * Builds a scrolling strip of tabs, one per page of an attached ViewPager, and keeps the marked
 * tab in step with the pager. setViewPager must come before notifyDataSetChanged or
 * setCurrentItem, since both read the pager. Tapping a tab moves the pager and tells the listener;
 * the pager's page changes come back through onPageSelected, and markTab highlights the tab and
 * scrolls it to the centre.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralin.collagemaker.activity.adapter.PanelPagerAdapter;

/**
 * A scrolling row of tabs for a ViewPager's pages: the page's icon where PanelPagerAdapter has
 * one, else its title. A tapped tab shows its page and is reported; the pager's page is marked.
 */
public class HorizontalTabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Translucent background of the marked tab; every other tab is made transparent.
     */
    private static final int SELECTED_COLOR = Color.argb(0x40, 0x2A, 0xCB, 0xEA);

    /** Hears taps on the tabs. */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    /**
     * The scroll view's only child; its tabs are added in page order, so a child's index is its
     * page position, which markTab relies on.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private OnTabSelectedListener listener;

    public HorizontalTabPageIndicator(Context context) {
        this(context, null);
    }

    public HorizontalTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager so its page changes no longer mark tabs here.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Cleared first so repeated calls do not duplicate tabs; with no adapter the strip stays
        // empty.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Icon tabs are 56 dp wide: 112 px at a density of 2.
        int tabWidth = Math.round(56 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only PanelPagerAdapter supplies icons; any other adapter, or an icon of 0, gives a
            // title tab.
            int icon = adapter instanceof PanelPagerAdapter ? ((PanelPagerAdapter) adapter).getPageIcon(i) : 0;
            View tab;
            if (icon != 0) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(icon);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                tab = imageView;
            } else {
                TextView textView = new TextView(getContext());
                textView.setText(adapter.getPageTitle(i));
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setTextColor(Color.WHITE);
                // A title tab is as wide as its title, and no narrower than an icon tab.
                textView.setMinWidth(tabWidth);
                // Side padding of a quarter of the tab width, 28 px in the example.
                textView.setPadding(tabWidth / 4, 0, tabWidth / 4, 0);
                tab = textView;
            }
            // Copied to a final local so each listener keeps its own tab's index instead of the
            // changing loop variable.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is marked through the pager's page-change callback; the listener is
                    // called on every tap, even one on the current tab.
                    viewPager.setCurrentItem(position);
                    if (listener != null) {
                        listener.onTabSelected(position);
                    }
                }
            });
            // Icon tabs get the fixed width; title tabs wrap their text.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(icon != 0 ? tabWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Marks the current page at once, since a freshly built strip hears no page change for it.
        markTab(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        // Marks directly too, so the strip updates without waiting on the pager's callback.
        markTab(item);
    }

    private void markTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            tab.setBackgroundColor(i == position ? SELECTED_COLOR : Color.TRANSPARENT);
            if (i == position) {
                // Centres the tab: a 112 px tab at left 300 in a 400 px strip scrolls to 300 -
                // (400 - 112) / 2 = 156; the scroll view keeps the position within its range, so
                // tabs near the ends stop at the edge.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        markTab(position);
    }

    /**
     * Required by the interface; only the selected page matters here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
