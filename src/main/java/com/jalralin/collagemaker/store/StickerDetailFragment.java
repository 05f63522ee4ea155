package com.jalralin.collagemaker.store;

import android.os.Bundle;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.store.bean.StickerInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detail page of a sticker pack: the cover, the title row, then the preview images.
 */
public class StickerDetailFragment extends PurchaseManager {

    @Override
    protected String getLogTag() {
        return "StickerDetailFragment";
    }

    /** "More" opens the store's sticker tab when this page is shown outside the store. */
    @Override
    void restoreState(Bundle savedInstanceState) {
        moreEnabled = !(getActivity() instanceof StoreActivity);
        if (storeBean == null && savedInstanceState != null && savedInstanceState.getString("mStoreBean") != null) {
            try {
                storeBean = StickerInfo.fromJson(new JSONObject(savedInstanceState.getString("mStoreBean")));
            } catch (JSONException e) {
                LogUtils.error(getLogTag(), "cannot restore the item", e);
            }
        }
    }

    /** Use: the page closes; in StoreActivity the pack goes back to the opener. */
    @Override
    void useItem() {
        FragmentFactory.removeFragment(getActivity(), getClass());
        if (getActivity() instanceof StoreActivity) {
            ((StoreActivity) getActivity()).finishWithResult(storeBean);
        }
    }

    @Override
    int getStoreTabIndex() {
        return 1;
    }
}
