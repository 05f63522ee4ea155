package com.jalralin.collagemaker.store;

import android.os.Bundle;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.store.bean.BgStoreInfo;
import com.jalralin.collagemaker.store.bean.FontStoreInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detail page of a font or background pack: the preview images, then the title row.
 */
public class FooterStoreFragment extends PurchaseManager {

    @Override
    protected String getLogTag() {
        return "FooterStoreFragment";
    }

    /** "More" opens the store's tab of this kind when this page is shown outside the store. */
    @Override
    void restoreState(Bundle savedInstanceState) {
        moreEnabled = !(getActivity() instanceof StoreActivity);
        if (storeBean == null && savedInstanceState != null && savedInstanceState.getString("mStoreBean") != null) {
            try {
                JSONObject json = new JSONObject(savedInstanceState.getString("mStoreBean"));
                // Only a font has a file name.
                storeBean = json.has("fileName") ? FontStoreInfo.fromJson(json) : BgStoreInfo.fromJson(json);
            } catch (JSONException e) {
                LogUtils.error(getLogTag(), "cannot restore the item", e);
            }
        }
    }

    /** Use: the page closes; in StoreActivity the item goes back to the opener. */
    @Override
    void useItem() {
        FragmentFactory.removeFragment(getActivity(), getClass());
        if (getActivity() instanceof StoreActivity) {
            ((StoreActivity) getActivity()).finishWithResult(storeBean);
        }
    }

    /** The store tab of the item's kind: 2 fonts, 3 backgrounds. */
    @Override
    int getStoreTabIndex() {
        return storeBean instanceof FontStoreInfo ? 2 : 3;
    }
}
