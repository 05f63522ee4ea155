package com.jalralin.collagemaker.activity.fragment.imagefragment;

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
 * Panel for a text item's background: preset colour swatches, gradient swatches and an opacity
 * bar. The bar's progress is transparency, so the label shows 100 minus progress; for example,
 * progress 30 reads "70%".
 */
public class TextBackgroundPanel extends BaseColorFragment
  implements android.widget.SeekBar.OnSeekBarChangeListener, TextBackgroundView
{

  // -20 (0xffffffec) stands for the default background
  private static final int[] PRESET_COLORS = {
      -20, -1, -16777216, -11645362, -4473925, -3465694, -42401, -47730, -169707, -20818,
      -17664, -6863, -3183, -10687283, -13119775, -13935696, -14526465, -7693057, -8181525, -1818113, -13618544,
      -7781889, -6148449, -9293282
  };

  /**
   * Compared by reference against each gradient swatch's tag, so it must be the exact Drawable
   * stored on that swatch.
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
  int mSelectedColor;
  /**
   * Gradient index to restore, or -1 for none. updateSelection consumes it once and resets it to
   * -1.
   */
  private int mSelectedIndex;

  public TextBackgroundPanel()
  {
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
    mOpacitySeekbar.setOnSeekBarChangeListener(this);
    // Placeholder label until a current background item, if any, overwrites it below.
    mTvOpacity.setText(String.format("%s%%", new Object[] {
        "100"
    }));
    for(int color : PRESET_COLORS)
    {
      CircleDrawableView circledrawableview = new CircleDrawableView(getContext());
      // The tag holds the swatch's colour as an Integer. The click handler and updateSelection
      // both read it back with that cast.
      circledrawableview.setTag(Integer.valueOf(color));
      circledrawableview.setSize(DimenUtils.dpToPx(mContext, 47F));
      mColorLayout.addView(circledrawableview, LayoutParamsUtils.createLayoutParams(mContext, 58, 48));
      circledrawableview.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          mSelectedColor = ((Integer)v.getTag()).intValue();
          ((TextBackgroundPresenter)mPresenter).setBackgroundColor(mSelectedColor);
          // false selects colour mode, which unchecks every gradient swatch.
          updateSelection(false);
        }
      });
    }
    // The list position i, not the child position in the layout, is what the presenter receives.
    // Null items or items without a drawable leave gaps in the swatch row without renumbering.
    List list = GradientItemManager.getGradientItems();
    for(int i = 0; i < list.size(); i++)
    {
      GradientItem gradientitem = (GradientItem)list.get(i);
      if(gradientitem != null)
      {
        Drawable obj;
        // Items with this icon id are always drawn left-to-right, whatever orientation they carry.
        if(gradientitem.getIconResId() == 0x7f080401)
        {
          obj = GradientDrawableFactory.create(GradientDrawable.Orientation.LEFT_RIGHT, gradientitem.getColors());
        } else
        {
          obj = GradientDrawableFactory.create(gradientitem.getOrientation(), gradientitem.getColors());
        }
        if(obj != null)
        {
          CircleDrawableView circledrawableview1 = new CircleDrawableView(getContext());
          circledrawableview1.setTag(obj);
          circledrawableview1.setIndex(i);
          circledrawableview1.setSize(DimenUtils.dpToPx(mContext, 47F));
          mGradientLayout.addView(circledrawableview1, LayoutParamsUtils.createLayoutParams(mContext, 58, 48));
          circledrawableview1.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              mSelectedGradient = (Drawable)v.getTag();
              ((TextBackgroundPresenter)mPresenter).setBackgroundGradient(((CircleDrawableView)v).getIndex());
              updateSelection(true);
            }
          });
        }
      }
    }
    // Restores the current item's selection. A default background maps to the -20 sentinel colour,
    // no gradient and transparency 0, so the label reads "100%".
    BackgroundItem backgroundItem = GraphicsItemUtils.getCurrentItem();
    if(backgroundItem != null)
    {
        mSelectedColor = backgroundItem.getBackgroundColor();
        mSelectedIndex = backgroundItem.getGradientIndex();
      int i = backgroundItem.getTransparency();
      if(backgroundItem.isDefaultBackground())
      {
          mSelectedColor = 0xffffffec;
          mSelectedIndex = -1;
        i = 0;
      }
      mOpacitySeekbar.setProgress(i);
      mTvOpacity.setText(String.format("%s%%", new Object[] {
          Integer.valueOf(100 - i)
      }));
    }
    boolean flag2;
    if(mSelectedIndex >= 0)
    {
      flag2 = true;
    } else
    {
      flag2 = false;
    }
    updateSelection(flag2);
  }

  /**
   * flag true means gradient mode and false means colour mode; only swatches of the active mode
   * can be checked. Every colour swatch whose tag equals mSelectedColor is checked.
   */
  final void updateSelection(boolean flag)
  {
    for(int i = 0; i < mColorLayout.getChildCount(); i++)
    {
      View view = mColorLayout.getChildAt(i);
      if(view != null && view instanceof CircleDrawableView)
      {
        CircleDrawableView circledrawableview = (CircleDrawableView)view;
        circledrawableview.setStroked(!flag && ((Integer)circledrawableview.getTag()).intValue() == mSelectedColor);
        circledrawableview.setFillColor((Integer)circledrawableview.getTag());
      }
    }
    for(int j = 0; j < mGradientLayout.getChildCount(); j++)
    {
      View view1 = mGradientLayout.getChildAt(j);
      if(view1 != null && view1 instanceof CircleDrawableView)
      {
        CircleDrawableView circledrawableview1 = (CircleDrawableView)view1;
        // Matching by index only works right after a restore, because the index is reset just
        // below. After a tap, the reference in mSelectedGradient decides.
        circledrawableview1.setStroked(flag && (circledrawableview1.getTag() == mSelectedGradient || circledrawableview1.getIndex() == mSelectedIndex));
        circledrawableview1.setDrawable((Drawable)circledrawableview1.getTag());
      }
    }
    mSelectedIndex = -1;
  }

  /**
   * Same restore as onViewCreated. With a null item, the previous colour is kept and mode falls
   * back to colours, since mSelectedIndex is already -1.
   */
  public final void applyItem(BackgroundItem backgroundItem)
  {
    boolean flag = false;
    if(backgroundItem != null)
    {
        mSelectedColor = backgroundItem.getBackgroundColor();
        mSelectedIndex = backgroundItem.getGradientIndex();
        // The swatch tapped last belongs to the item shown before this one.
        mSelectedGradient = null;
      int i = backgroundItem.getTransparency();
      if(backgroundItem.isDefaultBackground())
      {
          mSelectedColor = 0xffffffec;
          mSelectedIndex = -1;
        i = 0;
      }
      mOpacitySeekbar.setProgress(i);
      mTvOpacity.setText(String.format("%s%%", new Object[] {
          Integer.valueOf(100 - i)
      }));
    }
    if(mSelectedIndex >= 0)
    {
      flag = true;
    }
    updateSelection(flag);
  }

  @Override
  public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
  {
    // Only user drags reach the presenter. Progress set while restoring state is not sent back as
    // a change.
    if(flag)
    {
      mTvOpacity.setText(String.format("%s%%", new Object[] {
          Integer.valueOf(100 - i)
      }));
      ((TextBackgroundPresenter)mPresenter).setBackgroundTransparency(i);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekbar)
  {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekbar)
  {
    LogUtils.debug("TextBackgroundPanel", (new StringBuilder("change bg opacity end : ")).append(seekbar.getProgress()).toString());
  }

  @Override
  public final void refreshOpacity()
  {
    // The bar may not exist yet if this is called before the view is created, so both are checked.
    BackgroundItem backgroundItem = GraphicsItemUtils.getCurrentItem();
    if(mOpacitySeekbar != null && backgroundItem != null)
    {
      int i;
      if(backgroundItem.isDefaultBackground())
      {
        i = 0;
      } else
      {
        i = backgroundItem.getTransparency();
      }
      mOpacitySeekbar.setProgress(i);
      mTvOpacity.setText(String.format("%s%%", new Object[] {
          Integer.valueOf(100 - i)
      }));
    }
  }

}
