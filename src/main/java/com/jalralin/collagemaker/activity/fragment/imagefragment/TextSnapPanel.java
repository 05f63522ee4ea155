/*
 * Panel with one switch that turns snapping on or off for the selected text item. onViewCreated
 * seeds the switch from the item and forwards user toggles to applySnap, which stores the mode in
 * preferences and on the item, asks a parent ImageTextFragment to rebuild its alignment row,
 * refreshes the item and briefly shows a tip view found in the activity. updateItem sets the
 * switch from code with notifyCheckChange lowered, so that change is not applied again.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.fragment.effect.BaseColorFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.base.SimplePresenter;
import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;

public class TextSnapPanel extends BaseColorFragment {
    @BindView(R.id.text_Snap_label)
    TextView mTvTextSnap;
    @BindView(R.id.switch_snap)
    SwitchCompat mSwitchSnap;
    /**
     * Found in the activity's layout rather than the panel's, so it can be null.
     */
    private TextView snapTipView;
    // false while the switch is set from code, so that change is not applied again
    private boolean notifyCheckChange = true;
    /**
     * Hides the tip only while the activity is alive and not finishing.
     */
    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public final void run() {
            if (TextSnapPanel.this.snapTipView != null && TextSnapPanel.this.mActivity != null && !TextSnapPanel.this.mActivity.isFinishing()) {
                TextSnapPanel.this.snapTipView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected final BasePresenter createPresenter() {
        return new SimplePresenter<>();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_text_snap;
    }

    @Override
    protected final boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected final boolean isBottomBarVisible() {
        return false;
    }

    @Override
    protected final boolean isAddToBackStack() {
        return false;
    }

    @Override
    protected final boolean isKeepAlive() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ViewUtils.applyTypeface(this.mTvTextSnap, this.mContext);
        ViewUtils.applyTextStyle(this.mContext, this.mTvTextSnap);
        this.snapTipView = this.mActivity.findViewById(R.id.snap_tip);
        BackgroundItem item = GraphicsItemUtils.getSelectedTextItem();
        // With no selected item the switch starts unchecked.
        boolean snapEnabled = item != null && item.isSnapEnabled();
        this.mSwitchSnap.setChecked(snapEnabled);
        // Attached after the seed value is set, so seeding does not call applySnap. When
        // notifyCheckChange is false the event is swallowed and the flag restored.
        this.mSwitchSnap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!TextSnapPanel.this.notifyCheckChange) {
                    TextSnapPanel.this.notifyCheckChange = true;
                } else {
                    TextSnapPanel.this.applySnap(isChecked);
                }
            }
        });
    }

    @Override
    protected final String getPanelName() {
        return "TextSnapPanel";
    }

    public final void applySnap(boolean enabled) {
        BackgroundItem item = GraphicsItemUtils.getSelectedTextItem();
        if (item != null) {
            // Mode 1 when enabled, 2 when disabled; the same value goes to preferences and to the
            // item.
            AppPreferences.setTextSnapMode(this.mContext, !enabled ? 2 : 1);
            item.setSnapMode(!enabled ? 2 : 1);
            // The item is updated after its mode changes and before the alignment row and view are
            // refreshed.
            item.update();
            Fragment parentFragment = getParentFragment();
            // Only an ImageTextFragment parent gets its alignment row rebuilt; any other parent is
            // left alone.
            if (parentFragment != null && (parentFragment instanceof ImageTextFragment)) {
                ((ImageTextFragment) parentFragment).initAlignmentRow();
            }
            refreshItemView(1);
            if (!(this.snapTipView == null || item == null)) {
                Analytics.logEvent(this.mContext, "Click_Text_Snap", item.isSnapEnabled() ? "Snap On" : "Snap Off");
                // Tip text follows the item's state after the change.
                this.snapTipView.setText(item.isSnapEnabled() ? R.string.hint_font_snap_on : R.string.hint_font_snap_off);
                this.snapTipView.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting again restarts the one-second timer, so
                // rapid toggles keep the tip up until one second after the last one.
                this.snapTipView.removeCallbacks(this.hideTipRunnable);
                this.snapTipView.postDelayed(this.hideTipRunnable, 1000L);
            }
        }
    }

    /**
     * Null items are ignored.
     */
    public final void updateItem(BackgroundItem backgroundItem) {
        if (backgroundItem != null) {
            this.notifyCheckChange = false;
            this.mSwitchSnap.setChecked(backgroundItem.isSnapEnabled());
            // Reset here too because setChecked raises no event when the state is unchanged, which
            // would otherwise leave the flag false and swallow the next user toggle.
            this.notifyCheckChange = true;
        }
    }
}
