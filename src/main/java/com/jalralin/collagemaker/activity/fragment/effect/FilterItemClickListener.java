/*
 * Routes taps in the adjust list. Position 7 opens the highlight/shadow tint panel and leaves the
 * selection alone. Any other position becomes the selected item, and the seek bar is reloaded for
 * it. Taps that report NO_POSITION are ignored.
 */
package com.jalralin.collagemaker.activity.fragment.effect;

import android.support.v7.widget.RecyclerView;

import com.jalralin.baseutils.utils.ItemClickSupport;
import com.jalralin.collagemaker.filter.adapter.AdjustAdapter;

final class FilterItemClickListener implements ItemClickSupport.OnItemClickListener {
  private final BaseEditFragment fragment;

  FilterItemClickListener(BaseEditFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(RecyclerView parent, RecyclerView.ViewHolder holder, int position) {
    if (position != RecyclerView.NO_POSITION) {
      if (position == 7) {
        fragment.showSecondPanel();
      } else {
        ((AdjustAdapter) parent.getAdapter()).setSelectedPosition(position);
        fragment.selectedFilterIndex = position;
        fragment.updateFilterSeekBar();
      }
    }
  }
}
