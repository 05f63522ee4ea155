/*
 * Lets the user pick a sticker from a panel and place it on the image being edited. The subclass
 * turns a tapped grid position into a sticker model, and the model becomes either a tattoo item or
 * a sticker item. The new item is added to the shared item collection as the only selected one,
 * and then the host's views are redrawn. onCreateView collects the host's item views, and
 * refreshItemViews redraws whichever of them were found. Static lookup lists describe the panels
 * by index and are shared by every instance, and createPanel builds a panel from its name.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.effect.BaseEditFragment;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.activity.widget.HeaderGridView;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerModelUtils;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.TattooItem;
import com.jalralin.collagemaker.store.StoreManager;

import java.util.ArrayList;

public abstract class BaseStickerPanel extends BaseEditFragment implements AdapterView.OnItemClickListener {
    /**
     * These lists are static, so all panel instances share them, and they are indexed by panel
     * position. This class only reads them, and each getter checks its own list's bounds, so lists
     * of different lengths are tolerated.
     */
    protected static final ArrayList<Integer> stickerIds = new ArrayList<>(10);
    protected static final ArrayList<String> stickerNames = new ArrayList<>(10);
    protected static final ArrayList<String> stickerUrls = new ArrayList<>();
    protected static final ArrayList<Boolean> stickerEnabled = new ArrayList<>();
    protected HeaderGridView gridView;

    /**
     * This is the application context, not the host activity, and onItemClick uses it to resolve a
     * model's file path and URI.
     */
    protected Context context = CollageMakerApplication.getInstance();

    protected EditLayoutView editLayout;
    protected FreeItemView freeItemView;
    protected ItemView itemView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Only the views of the matching host are set and the others stay null. refreshItemViews
        // checks for this.
        if (this.activity instanceof ImageFreeActivity) {
            this.freeItemView = ((ImageFreeActivity)this.activity).getFreeItemView();
        } else if (this.activity instanceof ImageEditActivity) {
            this.editLayout = this.activity.findViewById(R.id.edit_layout_view);
            this.itemView = this.activity.findViewById(R.id.item_view);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * An unknown name returns null. Only the cloud panel uses category and index, to fetch its
     * store entry before the panel is shown.
     */
    public static Fragment createPanel(int category, String fragmentName, int index) {
        Fragment fragment = null;
        if (TextUtils.equals(fragmentName, "TwitterStickerPanel")) {
            fragment = new TwitterStickerPanel();
        } else if (TextUtils.equals(fragmentName, "DarkForcesStickerPanel")) {
            fragment = new BodyAbsStickerPanel();
        }
        else if (TextUtils.equals(fragmentName, "GeneralStickerPanel")) {
            fragment = new GeneralStickerPanel();
        } else if (TextUtils.equals(fragmentName, "CloudStickerPanel")) {
            fragment = new CloudStickerPanel();
            ((CloudStickerPanel) fragment).setStickerBean(StoreManager.getInstance().getStickerInfo(category, index));
        }
        return fragment;
    }

    /**
     * An index that is negative or too large falls back to the first URL, so the list must hold at
     * least one entry when this is called. findStickerUrl returns null instead.
     */
    public static String getStickerUrl(int index) {
        if (index >= 0 && index < stickerUrls.size()) {
            return stickerUrls.get(index);
        }

        return stickerUrls.get(0);
    }

    /**
     * This uses the same first-entry fallback as getStickerUrl, and getStickerId follows the same
     * rule with the same precondition.
     */
    public static String getStickerName(int index) {
        if (index >= 0 && index < stickerNames.size()) {
            return stickerNames.get(index);
        }
        return stickerNames.get(0);
    }

    public static int getStickerId(int index) {
        if (index >= 0 && index < stickerIds.size()) {
            return stickerIds.get(index);
        }
        return stickerIds.get(0);
    }

    public static String findStickerUrl(int index) {
        if(index >=0 && index < stickerUrls.size()) {
            return stickerUrls.get(index);
        }

        return null;
    }

    /**
     * An unknown index counts as disabled rather than falling back to the first entry.
     */
    public static boolean isStickerEnabled(int index) {
        if (index >= 0 && index < stickerEnabled.size()) {
            return stickerEnabled.get(index);
        }
        return false;
    }

    /**
     * Only indexes that are valid in both the id list and the name list count; for example, 10 ids
     * and 9 names give 9 panels.
     */
    public static int getPanelCount() {
        return Math.min(stickerIds.size(), stickerNames.size());
    }

    /**
     * Subclasses map a grid position to the key that is logged for a sticker and to its model, and
     * a null model makes the tap do nothing.
     */
    protected abstract String getStickerKey(int position);
    protected abstract BaseStickerModel getStickerModel(int position);

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BaseStickerModel stickerModel = getStickerModel(position);
        if (stickerModel == null || TextUtils.isEmpty(stickerModel.getFilePath(context))) {
            return;
        }

        String stickerKey = getStickerKey(position);
        // type 2 is a tattoo sticker
        if (stickerModel.getType() == 2) {
            addTattooSticker(stickerModel.getUri(context), stickerModel.isNeedMultiply());
        } else {
            addStickerItem(stickerKey, stickerModel.getUri(context), stickerModel.getItemScale());
        }
    }

    /**
     * Loads the URI into a new sticker sized to the current display rect, passing the model's item
     * scale to load as shakeRate. Only a successful load leads to the item being added, made the
     * sole selection, marked changed and redrawn. The item is returned either way, so a caller
     * cannot assume it was placed.
     */
    protected final StickerItem addStickerItem(String stickerKey, Uri stickerUri, float shakeRate) {
        LogUtils.debug("TesterLog-Sticker", "点击选取贴纸:" + stickerKey);

        StickerItem item = new StickerItem();
        Rect rect = GraphicsItemGroup.getDisplayRect();
        item.setLayoutWidth(rect.width());
        item.setLayoutHeight(rect.height());
        if (stickerUri != null && item.load(stickerUri, shakeRate)) {
            item.init();
            ItemManager.getInstance().addItem(item);
            // The selection is cleared first so that only the new item ends up selected.
            ItemManager.getInstance().clearSelection();
            ItemManager.getInstance().setSelectedItem(item);

            // Sticker use is recorded for every panel whose log tag is not TwitterStickerPanel.
            if(!TextUtils.equals(getLogTag(), "TwitterStickerPanel")) {
                StickerModelUtils.recordSticker(stickerUri);
            }

            GraphicsItemUtils.setItemChanged(true);

            refreshItemViews();
        }

        return item;
    }


    /**
     * needMultiply is passed to setNeedMultiply.
     */
    protected final void addTattooSticker(Uri stickerUri, boolean needMultiply) {
        // A null URI is logged and ignored, and no item is created.
        if (stickerUri == null) {
            LogUtils.debug("BaseStickerPanel", "processTattooSticker failed: url == null");
            return;
        }

        LogUtils.debug("BaseStickerPanel", "点击选取贴纸:" + stickerUri);

        TattooItem item = new TattooItem();
        item.setNeedMultiply(needMultiply);
        Rect rect = GraphicsItemGroup.getDisplayRect();
        item.setLayoutWidth(rect.width());
        item.setLayoutHeight(rect.height());
        if (item.load(stickerUri)) {
            item.init();
            // take over the matrix of a selected tattoo
            for (GraphicsItem graphicsItem : GraphicsItemUtils.getItems()) {
                if (graphicsItem instanceof TattooItem && graphicsItem.isSelected()) {
                    item.getMatrix().set(((TattooItem) graphicsItem).getMatrix());
                }
            }
            GraphicsItemUtils.addItem(item);
            GraphicsItemUtils.clearSelection();

            GraphicsItemUtils.setSelectedItem(item);
            refreshItemViews();
        }
    }

    /**
     * The free item view is redrawn only under an ImageFreeActivity host, and the edit layout
     * whenever one was found. Nothing happens when neither was found, for example before
     * onCreateView.
     */
    public final void refreshItemViews() {
        if (this.activity instanceof ImageFreeActivity) {
            if (this.freeItemView != null) {
                this.freeItemView.invalidate();
            }
        }
        if (this.editLayout != null) {
            this.editLayout.refresh(15);
        }
    }
}
