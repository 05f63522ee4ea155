/*
 * Combines a SeekBar and a TextView inflated from one layout, and uses offset to map the bar's
 * non-negative progress to a signed value. setRange sets the bar's max to |offset| + max, and
 * getValue and setValue subtract or add |offset|. The label shows the value, max minus the value
 * when reversed, or the TextFormatter's text. Only user drags reach OnProgressListener; setValue
 * refreshes the text without notifying it.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalralin.collagemaker.R;

public class SeekBarWithTextView extends LinearLayout
{
    private SeekBar seekBar;
    private TextView textView;
    private int max = 100;
    /**
     * When true the label shows max - value; for example, value 30 with max 100 displays 70.
     */
    private boolean reversed;
    private TextFormatter textFormatter;
    private OnProgressListener progressListener;
    /**
     * Only its magnitude is used. Example: setRange(-50, 50) gives a bar max of 100, so progress 0
     * reads as -50 and progress 100 as 50.
     */
    private int offset;

    public interface TextFormatter
    {
        String format();
    }

    public SeekBarWithTextView(Context context) {
        super(context);
        init(context);
    }

    public SeekBarWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeekBarWithTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Takes effect at the next text refresh, such as the one in setValue or setRange.
     */
    public final void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public final void resetThumb() {
        seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_seekbar_with_text, this, true);
        seekBar = findViewById(R.id.sb_boarder_padding);
        textView = findViewById(R.id.tv_text);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The listener runs before the final text refresh on release.
                if (progressListener != null) progressListener.onStopTracking();

                updateText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (progressListener != null) {
                    progressListener.onStartTracking(SeekBarWithTextView.this);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls are skipped here, so setValue never reaches the
                // listener.
                if (fromUser) {
                    updateText();

                    if (progressListener != null) {
                        progressListener.onValueChanged(getValue(), fromUser);
                    }
                }
            }
        });
    }

    private void updateText() {
        if (textFormatter == null) {
            textView.setText(String.valueOf(reversed
                    ? max - getValue()
                    : getValue()));
        } else {
            textView.setText(textFormatter.format());
        }
    }

    /**
     * Negative whenever progress is below |offset|; the range runs from -|offset| to max.
     */
    public final int getValue() {
        return seekBar.getProgress() - Math.abs(offset);
    }

    public final void setValue(int value) {
        seekBar.setProgress(Math.abs(offset) + value);
        updateText();
    }

    /**
     * Call this before setValue: setProgress clamps to the bar's current max, so a value set under
     * an older, smaller range can be cut off.
     */
    public final void setRange(int offset, int max) {
        this.offset = offset;
        this.max = max;
        this.seekBar.setMax(Math.abs(offset) + max);
        updateText();
    }

    public final void setControlsEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
        textView.setTextColor(getResources().getColor(enabled
                ? R.color.colorWhite
                : R.color.j3));
    }

    public interface OnProgressListener
    {
        void onStartTracking(SeekBarWithTextView view);
        void onStopTracking();
        void onValueChanged(int value, boolean fromUser);
    }

    public final void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }
}
