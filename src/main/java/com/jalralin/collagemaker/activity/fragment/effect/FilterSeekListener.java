/*
 * Turns the adjust seek bar's value into the AdjustFilter setting for the selected list position;
 * it is the inverse of BaseEditFragment.updateFilterSeekBar(). Only user moves write, so the
 * fragment's own setValue() calls do not feed back. Position 7 has no case, and onSeekChanged()
 * runs once when a drag ends.
 */
package com.jalralin.collagemaker.activity.fragment.effect;

import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;

final class FilterSeekListener implements SeekBarWithTextView.OnProgressListener {
    private final BaseEditFragment fragment;

    FilterSeekListener(BaseEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStartTracking(SeekBarWithTextView seekBar) {
    }

    @Override
    public final void onStopTracking() {
        fragment.onSeekChanged();
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        if (fromUser) {
            switch (fragment.selectedFilterIndex) {
                case 0:
                    fragment.adjustFilter.setBrightness(progress / 50.0f);
                    break;
                case 1:
                    // -50 to 50 becomes 0.7 to 1.3, e.g. 25 gives 1.15.
                    fragment.adjustFilter.setContrast(1f + progress / 50f * .3f);
                    break;
                case 2:
                    fragment.adjustFilter.setWarmth(progress / 50.0f);
                    break;
                case 3:
                    float temp = progress / 50.0f;
                    if (temp > 0.0f) {
                        // Only the positive side is stretched, so 50 gives 2.05 while -50 gives 0.
                        temp *= 1.05f;
                    }
                    fragment.adjustFilter.setSaturation(1.0f + temp);
                    break;
                case 4:
                    fragment.adjustFilter.setFade(progress / 100.0f);
                    break;
                case 5:
                    // -50 gives 0.25, 0 gives 1 and 50 gives 1.75.
                    fragment.adjustFilter.setHighlights((50f + progress * .75f) / 50f);
                    break;
                case 6:
                    fragment.adjustFilter.setShadows((50f + progress * .55f) / 50f);
                    break;
                case 8:
                    fragment.adjustFilter.setSharpen(progress / 5.0f);
                    break;
                case 9:
                    fragment.adjustFilter.setVignette(progress / 100f);
                    break;
                case 10:
                    // 0 gives 0.11 and 100 gives 0.71, e.g. 50 gives 0.41.
                    fragment.adjustFilter.setSoftGlow(0.11f + progress / 100f * .6f);
                    break;
                case 11:
                    fragment.adjustFilter.setGrain(progress / 100f * .04f);
                    break;
            }
        }
    }
}
