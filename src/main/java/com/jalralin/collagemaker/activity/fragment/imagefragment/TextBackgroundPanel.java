/*
 * Lets the user set a background item's solid colour, gradient and opacity, passing each choice to
 * a TextBackgroundPresenter and marking the chosen swatch. onViewCreated builds one circular
 * swatch per preset colour and per gradient item, then reads the current BackgroundItem to set the
 * opacity bar and the checked swatch. applyItem repeats that read for another item. The fields
 * mSelectedColor, mSelectedIndex and mSelectedGradient are shared by the click handlers, applyItem
 * and updateSelection, which repaints every swatch from them. The seek bar holds transparency, and
 * the label shows 100 minus that value as a percentage.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.fragment.effect.BaseColorFragment;
import com.jalralin.collagemaker.activity.widget.CircleDrawableView;
import com.jalralin.collagemaker.model.gradient.GradientItem;
import com.jalralin.collagemaker.model.gradient.GradientItemManager;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.TextBackgroundPresenter;
import com.jalralin.collagemaker.mvp.view.TextBackgroundView;
import com.jalralin.collagemaker.photoproc.drawable.GradientDrawableFactory;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.zjsoft.funnyad.effects.LayoutParamsUtils;

import java.util.List;

/**
 * Registers itself as the opacity bar's listener in onViewCreated, so seek bar events arrive in
 * the methods below.
 */
public class TextBackgroundPanel extends BaseColorFragment
  implements android.widget.SeekBar.OnSeekBarChangeListener, TextBackgroundView
{

  // The first swatch stands for the default background
  private static final int[] PRESET_COLORS = {
      BackgroundItem.DEFAULT_BACKGROUND, Color.WHITE, Color.BLACK,
      -11645362, -4473925, -3465694, -42401, -47730, -169707, -20818,
      -17664, -6863, -3183, -10687283, -13119775, -13935696, -14526465, -7693057, -8181525, -1818113, -13618544,
      -7781889, -6148449, -9293282
  };

  /**
   * The gradient swatch tapped last, matched by reference in updateSelection, so only the swatch
   * whose tag is this very Drawable object counts.
   */
  Drawable mSelectedGradient;
  @BindView(R.id.color_selector_layout)
  LinearLayout mColorLayout;
  @BindView(R.id.gradient_selector_layout)
  LinearLayout mGradientLayout;
  @BindView(R.id.opacity_seekbar)
  SeekBar mOpacitySeekbar;
  @BindView(R.id.opacity_progress)
  TextView mTvOpacity;
  @BindView(R.id.text_bg_label)
  TextView mTvTextBg;
  @BindView(R.id.text_opacity_label)
  TextView mTvTextOpacity;
  /**
   * Compared with each colour swatch's Integer tag; BackgroundItem.DEFAULT_BACKGROUND matches the
   * first swatch.
   */
  int mSelectedColor;
  /**
   * Gradient index restored from an item, where -1 means none. updateSelection uses it once and
   * then resets it to -1.
   */
  private int mSelectedIndex;

  public TextBackgroundPanel()
  {
    // Starts at -1 so that no gradient swatch matches by index before an item has been read.
    mSelectedIndex = -1;
  }

  @Override
  protected final BasePresenter createPresenter()
  {
    return new TextBackgroundPresenter();
  }

  @Override
  protected final int getLayoutId()
  {
    return 0x7f0b0077;
  }

  @Override
  protected final boolean isToolbarVisible()
  {
    return false;
  }

  @Override
  protected final boolean isBottomBarVisible()
  {
    return false;
  }

  @Override
  protected final boolean isPreviewEnabled()
  {
    return false;
  }

  @Override
  protected final boolean isTrackingEnabled()
  {
    return false;
  }

  @Override
  public void onViewCreated(View view, Bundle bundle)
  {
    super.onViewCreated(view, bundle);
    ViewUtils.applyTypeface(mTvTextBg, mContext);
    ViewUtils.applyTypeface(mTvTextOpacity, mContext);
    ViewUtils.applyTextStyle(mContext, mTvTextBg);
    ViewUtils.applyTextStyle(mContext, mTvTextOpacity);
    // setProgress calls made later from code also reach this listener, which is why
    // onProgressChanged checks fromUser.
    mOpacitySeekbar.setOnSeekBarChangeListener(this);
    // The label starts at "100%", meaning zero transparency, until an item is read below.
    mTvOpacity.setText(String.format("%s%%", new Object[] {
        "100"
    }));
    for(int color : PRESET_COLORS)
    {
      CircleDrawableView swatch = new CircleDrawableView(getContext());
      // The colour is kept in the tag, and both the click handler and updateSelection read it back
      // as an Integer. Every view in mColorLayout must therefore carry an Integer tag.
      swatch.setTag(Integer.valueOf(color));
      swatch.setSize(DimenUtils.dpToPx(mContext, 47F));
      mColorLayout.addView(swatch, LayoutParamsUtils.createLayoutParams(mContext, 58, 48));
      swatch.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // Stored before updateSelection(false) runs, so the tapped swatch is checked and every
          // gradient swatch is cleared.
          mSelectedColor = ((Integer)v.getTag()).intValue();
          ((TextBackgroundPresenter)mPresenter).setBackgroundColor(mSelectedColor);
          updateSelection(false);
        }
      });
    }
    List<GradientItem> list = GradientItemManager.getGradientItems();
    // i is the position in the full list, including null items that are skipped. A swatch's index
    // therefore matches the list position sent to the presenter, not its position in the layout.
    for(int i = 0; i < list.size(); i++)
    {
      GradientItem gradientItem = list.get(i);
      if(gradientItem != null)
      {
        Drawable drawable;
        // Items with this icon id are drawn left to right whatever orientation they carry; all
        // other items use their own orientation.
        if(gradientItem.getIconResId() == 0x7f080401)
        {
          drawable = GradientDrawableFactory.create(GradientDrawable.Orientation.LEFT_RIGHT, gradientItem.getColors());
        } else
        {
          drawable = GradientDrawableFactory.create(gradientItem.getOrientation(), gradientItem.getColors());
        }
        // A null drawable gives the item no swatch, leaving a gap in the index numbering just as a
        // null item does.
        if(drawable != null)
        {
          CircleDrawableView swatch = new CircleDrawableView(getContext());
          swatch.setTag(drawable);
          swatch.setIndex(i);
          swatch.setSize(DimenUtils.dpToPx(mContext, 47F));
          mGradientLayout.addView(swatch, LayoutParamsUtils.createLayoutParams(mContext, 58, 48));
          swatch.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              // Kept as the Drawable reference so updateSelection can still find this swatch after
              // mSelectedIndex has been reset.
              mSelectedGradient = (Drawable)v.getTag();
              ((TextBackgroundPresenter)mPresenter).setBackgroundGradient(((CircleDrawableView)v).getIndex());
              updateSelection(true);
            }
          });
        }
      }
    }
    // Restores the current item's selection. A default background maps to DEFAULT_BACKGROUND,
    // no gradient and transparency 0, so the label reads "100%".
    BackgroundItem backgroundItem = GraphicsItemUtils.getCurrentItem();
    // With no current item, the selection state is left as it was.
    if(backgroundItem != null)
    {
        mSelectedColor = backgroundItem.getBackgroundColor();
        mSelectedIndex = backgroundItem.getGradientIndex();
      int transparency = backgroundItem.getTransparency();
      if(backgroundItem.isDefaultBackground())
      {
          mSelectedColor = BackgroundItem.DEFAULT_BACKGROUND;
          mSelectedIndex = -1;
        transparency = 0;
      }
      // Progress is transparency; for example, 30 shows "70%". Because fromUser is false, nothing
      // is sent to the presenter.
      mOpacitySeekbar.setProgress(transparency);
      mTvOpacity.setText(String.format("%s%%", new Object[] {
          Integer.valueOf(100 - transparency)
      }));
    }
    boolean gradientMode;
    // A non-negative gradient index means gradient mode; for example, index 2 checks the gradient
    // swatch whose index is 2 and no colour swatch.
    if(mSelectedIndex >= 0)
    {
      gradientMode = true;
    } else
    {
      gradientMode = false;
    }
    updateSelection(gradientMode);
  }

  /**
   * gradientMode true means gradient mode and false means colour mode; only swatches of the
   * active mode can be checked. Every colour swatch whose tag equals mSelectedColor is checked.
   */
  final void updateSelection(boolean gradientMode)
  {
    for(int i = 0; i < mColorLayout.getChildCount(); i++)
    {
      View child = mColorLayout.getChildAt(i);
      if(child != null && child instanceof CircleDrawableView)
      {
        CircleDrawableView swatch = (CircleDrawableView)child;
        // In gradient mode every colour swatch is unchecked, and each fill is reset from its tag
        // on every pass.
        swatch.setStroked(!gradientMode && ((Integer)swatch.getTag()).intValue() == mSelectedColor);
        swatch.setFillColor((Integer)swatch.getTag());
      }
    }
    for(int j = 0; j < mGradientLayout.getChildCount(); j++)
    {
      View child = mGradientLayout.getChildAt(j);
      if(child != null && child instanceof CircleDrawableView)
      {
        CircleDrawableView swatch = (CircleDrawableView)child;
        // A swatch matches either the Drawable tapped last or the index restored from an item.
        swatch.setStroked(gradientMode && (swatch.getTag() == mSelectedGradient || swatch.getIndex() == mSelectedIndex));
        swatch.setDrawable((Drawable)swatch.getTag());
      }
    }
    // After this reset, later repaints match gradients only through mSelectedGradient, so a
    // restored swatch does not stay checked after the user taps another one.
    mSelectedIndex = -1;
  }

  /**
   * Reads another item into the panel. With null it only repaints from the state already held,
   * which is colour mode because updateSelection has already reset mSelectedIndex to -1.
   */
  public final void applyItem(BackgroundItem backgroundItem)
  {
    boolean gradientMode = false;
    if(backgroundItem != null)
    {
        mSelectedColor = backgroundItem.getBackgroundColor();
        mSelectedIndex = backgroundItem.getGradientIndex();
        // The swatch tapped last belongs to the item shown before this one.
        mSelectedGradient = null;
      int transparency = backgroundItem.getTransparency();
      if(backgroundItem.isDefaultBackground())
      {
          mSelectedColor = BackgroundItem.DEFAULT_BACKGROUND;
          mSelectedIndex = -1;
        transparency = 0;
      }
      // Since fromUser is false for this call, the item's own transparency is not sent back to the
      // presenter.
      mOpacitySeekbar.setProgress(transparency);
      mTvOpacity.setText(String.format("%s%%", new Object[] {
          Integer.valueOf(100 - transparency)
      }));
    }
    if(mSelectedIndex >= 0)
    {
      gradientMode = true;
    }
    updateSelection(gradientMode);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Only the user's drags are sent on; setProgress from applyItem and refreshOpacity would
    // otherwise echo the item's transparency back to the presenter.
    if(fromUser)
    {
      mTvOpacity.setText(String.format("%s%%", new Object[] {
          Integer.valueOf(100 - progress)
      }));
      ((TextBackgroundPresenter)mPresenter).setBackgroundTransparency(progress);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    // Only logs the final value; the presenter already received every step in onProgressChanged.
    LogUtils.debug("TextBackgroundPanel", (new StringBuilder("change bg opacity end : ")).append(seekBar.getProgress()).toString());
  }

  @Override
  public final void refreshOpacity()
  {
    BackgroundItem backgroundItem = GraphicsItemUtils.getCurrentItem();
    // Does nothing while the seek bar is unbound or no item is current.
    if(mOpacitySeekbar != null && backgroundItem != null)
    {
      int transparency;
      if(backgroundItem.isDefaultBackground())
      {
        // A default background always shows zero transparency, so the label reads "100%".
        transparency = 0;
      } else
      {
        transparency = backgroundItem.getTransparency();
      }
      mOpacitySeekbar.setProgress(transparency);
      mTvOpacity.setText(String.format("%s%%", new Object[] {
          Integer.valueOf(100 - transparency)
      }));
    }
  }

}
