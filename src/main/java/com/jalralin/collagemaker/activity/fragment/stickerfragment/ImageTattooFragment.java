/*
 * Runs the tattoo editing screen. It wires activity-level cancel, apply, undo and redo buttons
 * plus its own eraser, opacity and add buttons to a TattooPresenter, and drives one seek bar that
 * sets either the current tattoo's opacity or its eraser size. eraserEnabled is the shared mode
 * flag: setEraserMode writes it, sends it to the presenter, recolors the tool buttons and reloads
 * the bar from the current TattooItem, and onValueChanged reads it to pick a mapping. The flag
 * survives recreation through the saved state. Listeners put on activity views in onViewCreated
 * are removed in onDestroyView.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jalralin.baseutils.utils.ClickUtils;
import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BaseAttachFragment;
import com.jalralin.collagemaker.activity.widget.EraserPreView;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.utils.ToastUtils;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.TattooPresenter;
import com.jalralin.collagemaker.mvp.view.TattooViewListener;
import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.TattooItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;

public class ImageTattooFragment extends BaseAttachFragment
        implements View.OnClickListener, SeekBarWithTextView.OnProgressListener, TattooViewListener {
    @BindView(R.id.n_)
    SeekBarWithTextView mSeekBar;
    @BindView(R.id.cn)
    LinearLayout mBtnEraser;
    @BindView(R.id.co)
    LinearLayout mBtnOpacity;
    @BindView(R.id.cj)
    AppCompatImageView mBtnAdd;

    /**
     * These live in the hosting activity, not in this fragment's layout; they are looked up in
     * onViewCreated and released in onDestroyView.
     */
    private TextView cancelButton;
    private TextView applyButton;
    private View undoButton;
    private View redoButton;
    private View overlayView;
    private View eraserView;

    /**
     * Time of the last back press that only showed the hint toast; zero means none yet.
     */
    private long lastBackPressTime = 0L;
    private EraserPreView eraserPreView;
    /**
     * True while the seek bar sets eraser size, false while it sets opacity.
     */
    private boolean eraserEnabled;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_image_tattoo;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before setEraserMode runs at the end, so a recreated fragment returns in the same
        // mode.
        if (savedInstanceState != null) {
            eraserEnabled = savedInstanceState.getBoolean("mEnableEraser", false);
        }

        eraserPreView = activity.findViewById(R.id.nb);
        eraserView = activity.findViewById(R.id.ge);
        undoButton = activity.findViewById(R.id.gd);
        redoButton = activity.findViewById(R.id.gc);
        // setEraserMode at the end of this method sets this again to match the mode.
        ViewUtils.setViewEnabled(eraserView, true);
        ViewUtils.setOnClickListener(undoButton, this);
        ViewUtils.setOnClickListener(redoButton, this);

        overlayView = activity.findViewById(R.id.nc);
        ViewUtils.setViewEnabled(overlayView, true);

        cancelButton = activity.findViewById(R.id.btn_cancel);
        applyButton = activity.findViewById(R.id.btn_ok);
        ViewUtils.applyTypeface(cancelButton, context);
        ViewUtils.applyTypeface(applyButton, context);
        ViewUtils.setOnClickListener(cancelButton, this);
        ViewUtils.setOnClickListener(applyButton, this);

        mSeekBar.resetThumb();
        // Zero is a placeholder until setEraserMode loads the real value from the current tattoo.
        mSeekBar.setValue(0);
        mSeekBar.setOnProgressListener(this);

        ViewUtils.setOnClickListener(mBtnEraser, this);
        ViewUtils.setOnClickListener(mBtnOpacity, this);
        ViewUtils.setOnClickListener(mBtnAdd, this);

        // Must run after the bar and tool buttons are bound, since it recolors them and sets the
        // bar value.
        setEraserMode(eraserEnabled);
    }

    @Override
    protected final boolean shouldShowBottomBarWhileOpen() {
        return true;
    }

    @Override
    protected final Rect computeMaxDisplaySize(int frameWidth, int frameHeight) {
        // Reserves 252.5 dp below the image area; at density 2 that takes 505 px off the frame
        // height.
        return new Rect(0, 0, frameWidth, frameHeight - DimenUtils.dpToPx(context, 252.5F));
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new TattooPresenter();
    }

    @Override
    protected final String getFragmentName() {
        return "ImageTattooFragment";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("mEnableEraser", eraserEnabled);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches activity views from this fragment so they stop calling it once its view is
        // gone.
        ViewUtils.setOnClickListener(applyButton, null);
        ViewUtils.setOnClickListener(cancelButton, null);
        ViewUtils.setOnClickListener(undoButton, null);
        ViewUtils.setOnClickListener(redoButton, null);
        ViewUtils.setViewEnabled(eraserView, false);
        ViewUtils.setViewEnabled(overlayView, false);
    }

    /**
     * Switches the bar back to opacity editing.
     */
    public final void showOpacityMode() {
        setEraserMode(false);
    }

    /**
     * Puts this fragment back as the handler of cancel and apply after another handler was set on
     * them.
     */
    public final void restoreBottomListeners() {
        ViewUtils.setOnClickListener(cancelButton, this);
        ViewUtils.setOnClickListener(applyButton, this);
    }

    @Override
    public void onClick(View view) {
        // A click is dropped when ClickUtils rejects it under this key, while the edit layout is
        // showing, or when the fragment is not added.
        if (ClickUtils.isValidClick("sclick:button-click") && !isEditLayoutShowing() && isAdded()) {
            switch (view.getId()) {
                // Each branch logs the action before handing it on.
                case R.id.btn_cancel: {
                    Analytics.logEvent(getContext(), "Click_Image_Tattoo", "Cancel");
                    ((TattooPresenter) presenter).cancel();
                    return;
                }

                case R.id.btn_ok: {
                    Analytics.logEvent(getContext(), "Click_Image_Tattoo", "Apply");
                    ((TattooPresenter) presenter).apply();
                    return;
                }

                case R.id.gd: {
                    Analytics.logEvent(getContext(), "Click_Image_Tattoo", "Undo");
                    ((TattooPresenter) presenter).undo();
                    return;
                }

                case R.id.gc: {
                    Analytics.logEvent(getContext(), "Click_Image_Tattoo", "Redo");
                    ((TattooPresenter) presenter).redo();
                    return;
                }

                case R.id.cj: {
                    Analytics.logEvent(getContext(), "Click_Image_Tattoo", "Add");
                    ((TattooPresenter) presenter).addSticker();
                    return;
                }

                case R.id.cn: {
                    Analytics.logEvent(getContext(), "Click_Image_Tattoo", "Eraser");
                    // Eraser and opacity only switch the local mode; the presenter learns of it
                    // inside setEraserMode.
                    setEraserMode(true);
                    return;
                }

                case R.id.co: {
                    Analytics.logEvent(getContext(), "Click_Image_Tattoo", "Opacity");
                    setEraserMode(false);
                    return;
                }
            }
        }
    }

    @Override
    public final void onValueChanged(int percent, boolean fromUser) {
        // Values set from code, such as in setEraserMode, are ignored here.
        if (!fromUser) return;

        // Opacity runs opposite to the bar value: 0 gives 1.0, 30 gives 0.7 and 100 gives 0.0.
        if (!eraserEnabled) {
            float opacity = (100 - percent) / 100f;
            ((TattooPresenter) presenter).setOpacity(opacity);
        } else {
            // => range: 15f to 60f
            if (eraserPreView != null) {
                // For example, 50 gives 37.5. The same formula is used in onStartTracking, and
                // setEraserMode holds its inverse, so all three must change together.
                float eraserSize = 15f + (percent / 100f) * 45f;
                eraserPreView.setEraserSize(eraserSize);

                // The preview is resized even with no current tattoo; only the item update is
                // skipped then. With no preview view, neither is updated.
                TattooItem tattooItem = GraphicsItemUtils.getCurrentTattoo();
                if (tattooItem == null) return;
                tattooItem.setEraserSize(eraserSize);
            }
        }
    }

    @Override
    public final void onStartTracking(SeekBarWithTextView seekBarWithTextView) {
        // The preview is shown only in eraser mode, sized from the bar's value before the drag
        // moves it.
        if (eraserEnabled && eraserPreView != null) {
            eraserPreView.setVisibility(View.VISIBLE);
            float eraserSize = 15f + (seekBarWithTextView.getValue() / 100f) * 45f;
            eraserPreView.setEraserSize(eraserSize);
        }
    }

    @Override
    public final void onStopTracking() {
        // Runs at the end of every drag in either mode; onStartTracking shows the preview again on
        // the next drag.
        ViewUtils.setViewEnabled(eraserPreView, false);
    }

    /**
     * With no current tattoo, the flag and presenter still take the requested mode, but both tool
     * buttons and the bar are disabled, greyed out and set to 0.
     */
    private void setEraserMode(boolean enable) {
        eraserEnabled = enable;
        ((TattooPresenter) presenter).setEraserEnabled(eraserEnabled);
        ViewUtils.setViewEnabled(eraserView, eraserEnabled);
        mSeekBar.setReversed(!eraserEnabled);
        TattooItem tattooItem = GraphicsItemUtils.getCurrentTattoo();
        if (tattooItem != null) {
            mBtnEraser.setEnabled(true);
            mBtnOpacity.setEnabled(true);
            mSeekBar.setControlsEnabled(true);

            // These invert the seek bar mappings. Eraser size 37.5 gives (22.5 * 100 / 45) = 50,
            // and opacity 0.7 gives 100 - 70 = 30. Rounding keeps float error from losing a step.
            int value = enable ? Math.round((tattooItem.getEraserSize() - 15f) * 100 / 45f)
                    : (100 - Math.round(tattooItem.getOpacity() * 100));
            mSeekBar.setValue(value);

            //Eraser
            ((ImageView) mBtnEraser.getChildAt(0)).setColorFilter(enable ?
                    Color.rgb(42, 203, 234) : Color.rgb(255, 255, 255));
            ((TextView) mBtnEraser.getChildAt(1)).setTextColor(getResources().getColor(
                    enable ? R.color.tattoo_tool_selected : R.color.jd));

            //Opacity
            ((ImageView) mBtnOpacity.getChildAt(0)).setColorFilter(enable ?
                    Color.rgb(255, 255, 255) : Color.rgb(42, 203, 234));
            ((TextView) mBtnOpacity.getChildAt(1)).setTextColor(getResources().getColor(
                    enable ? R.color.jd : R.color.tattoo_tool_selected));
        } else {
            mBtnEraser.setEnabled(false);
            mBtnOpacity.setEnabled(false);
            mSeekBar.setControlsEnabled(false);

            // A later setEraserMode call with a current tattoo loads the real value.
            mSeekBar.setValue(0);

            //Eraser
            ((ImageView) mBtnEraser.getChildAt(0)).setColorFilter(Color.rgb(72, 72, 72));
            ((TextView) mBtnEraser.getChildAt(1)).setTextColor(getResources().getColor(R.color.j3));

            //Opacity
            ((ImageView) mBtnOpacity.getChildAt(0)).setColorFilter(Color.rgb(72, 72, 72));
            ((TextView) mBtnOpacity.getChildAt(1)).setTextColor(getResources().getColor(R.color.j3));
        }
    }

    @Override
    public final void onTattooSessionEnd() {
        // Returns the bar to opacity mode and disables adding.
        setEraserMode(false);
        mBtnAdd.setEnabled(false);
    }

    @Override
    public final void onBackgroundVisible(boolean visible) {
        if (overlayView != null) {
            // The overlay takes clicks only while visible is reported true.
            overlayView.setClickable(visible);
        }
    }

    public final void handleBackPress() {
        // Two presses within 3000 ms cancel; otherwise the press is only recorded and the dm toast
        // shows. Presses at 0 and 2500 ms cancel; at 0 and 3500 ms the second shows the toast
        // again. Since the stored time starts at zero, the first press always shows the toast.
        if (System.currentTimeMillis() - lastBackPressTime < 3000) {
            ((TattooPresenter) presenter).cancel();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.makeText(context, R.string.dm, Toast.LENGTH_SHORT).show();
        }
    }
}
