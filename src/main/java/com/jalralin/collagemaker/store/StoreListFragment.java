package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;

/**
 * What the store's list pages share: the row layout, the two header rows (Pro banner, then the
 * remove-ads or import banner), the spacing, the title and the "use" action.
 */
public abstract class StoreListFragment extends BaseStoreFragment {

    /** The title shown in the top bar (outside StoreActivity). */
    protected abstract int getTitleId();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (titleView != null) {
            titleView.setText(getTitleId());
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_store;
    }

    @Override
    protected int getHeaderCount() {
        return 2;
    }

    @Override
    protected int getTopOffset() {
        return DimenUtils.dpToPx(getContext(), 12.0F);
    }

    @Override
    protected int getItemTopMargin() {
        return DimenUtils.dpToPx(getContext(), 12.0F);
    }

    /** The row shows the title from the item's texts; the name line stays hidden. */
    @Override
    protected void bindTitle(TextView textView, int nameId) {
    }

    /**
     * In StoreActivity the item goes back to the opener as the activity's result; inside the
     * editor the store page closes, and the editor shows the item.
     */
    @Override
    protected void onUseItem(StickerStoreInfo storeInfo) {
        if (getActivity() instanceof StoreActivity) {
            ((StoreActivity) getActivity()).finishWithResult(storeInfo);
        } else if (getActivity() != null) {
            FragmentFactory.removeFragment(getActivity(), getClass());
            if (getActivity() instanceof ImageEditActivity) {
                ((ImageEditActivity) getActivity()).showStoreItem(storeInfo.name);
            }
        }
    }

    @Override
    protected PurchaseManager getPurchaseManager() {
        return new FooterStoreFragment();
    }
}
