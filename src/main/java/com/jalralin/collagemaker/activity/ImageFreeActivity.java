package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeRatioFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.FreeBottomMenu;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemUtils;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * The free (pinboard) collage editor. The photos it is started with (EXTRA_KEY_LIST_PATHS) are
 * placed freely on the board (FreeItemView); a selected photo gets the photo menu, the bottom menu
 * opens the tools, and Save hands the board to FreeResultActivity. Back from the result page
 * (EXTRA_KEY_FROM_RESULT_PAGE) finds the board as it was left.
 */
public class ImageFreeActivity extends BaseActivity implements View.OnClickListener,
        FreeItemView.OnItemSelectListener, FreeBottomMenu.OnMenuClickListener {
    private static final String TAG = "ImageFreeActivity";
    /** The longer side, in pixels, the photos are decoded at. */
    private static final int MAX_IMAGE_SIDE = 1024;

    ImageView mBtnBack;
    TextView mBtnSave;
    View mCropLayout;
    View mFilterLayout;
    View mFlipHLayout;
    View mFlipVLayout;
    ViewGroup mFreeMenuLayout;
    ViewGroup mFreeMenu;
    View mMenuMask;
    EditText mEditText;
    FreeBottomMenu mBottomMenu;
    ImageView mBtnAd;

    private FreeItemView mFreeItemView;
    private ArrayList<String> mPaths;
    private volatile boolean mLoading;
    private boolean mDestroyed;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_free);
        ButterKnife.bind(this);
        mFreeItemView = findViewById(R.id.free_item_view);
        mFreeItemView.setOnItemSelectListener(this);
        mBottomMenu.setOnMenuClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        findViewById(R.id.saveFreeIb).setOnClickListener(this);
        mFlipHLayout.setOnClickListener(this);
        mFilterLayout.setOnClickListener(this);
        mFlipVLayout.setOnClickListener(this);

        Intent intent = getIntent();
        mPaths = intent.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        if (mPaths == null) {
            mPaths = new ArrayList<>();
        }
        boolean fromResult = intent.getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false);
        LogUtils.debug(TAG, "onCreate paths=" + mPaths + ", fromResult=" + fromResult
                + ", savedInstanceState=" + savedInstanceState);
        // Back from the result page, or recreated, the board still held in FreeItemManager is
        // shown as it was; otherwise a new board is built from the photos.
        if ((fromResult || savedInstanceState != null)
                && !FreeItemManager.getInstance().getItems().isEmpty()) {
            onItemSelected(FreeItemManager.getInstance().getSelectedItem());
        } else {
            FreeItemUtils.reset();
            loadImages(mPaths);
        }
    }

    /** Decodes the photos on a worker thread, then lays them out on the board. */
    private void loadImages(final List<String> paths) {
        mLoading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FreeItem> items = new ArrayList<>();
                for (String path : paths) {
                    Bitmap bitmap = StickerItem.decode(Uri.fromFile(new File(path)), MAX_IMAGE_SIDE);
                    if (bitmap != null) {
                        items.add(new FreeItem(path, bitmap));
                    } else {
                        LogUtils.error(TAG, "cannot decode " + path);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDestroyed) {
                            return;
                        }
                        FreeItemManager.getInstance().setItems(items);
                        mFreeItemView.updateBoard();
                        mFreeItemView.invalidate();
                        mLoading = false;
                    }
                });
            }
        }, "FreeLoad").start();
    }

    /** The board. */
    public FreeItemView getFreeItemView() {
        return mFreeItemView;
    }

    /** True while the photos are being loaded. */
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_free_back:
                onBackPressed();
                break;
            case R.id.btn_free_save:
            case R.id.saveFreeIb:
                save();
                break;
            case R.id.filter_layout:
                FragmentFactory.addFragment(this, FreeFilterFragment.class, null, true, false);
                break;
            case R.id.flip_h_layout:
            case R.id.flip_v_layout:
                FreeItem item = FreeItemManager.getInstance().getSelectedItem();
                if (item != null) {
                    if (view.getId() == R.id.flip_h_layout) {
                        item.flipHorizontal();
                    } else {
                        item.flipVertical();
                    }
                    mFreeItemView.invalidate();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMenuClick(View entry) {
        switch (entry.getId()) {
            case R.id.free_menu_ratio:
                showRatioPanel(entry);
                break;
            case R.id.free_menu_sticker:
                FragmentFactory.addFragment(this, StickerFragment.class, null, true, false);
                break;
            default:
                break;
        }
    }

    /** Opens the ratio panel, its open and close animation centred on the entry tapped. */
    private void showRatioPanel(View entry) {
        if (FragmentFactory.findFragment(this, FreeRatioFragment.class) != null) {
            return;
        }
        mFreeItemView.setItemSelected(false);
        int[] location = new int[2];
        entry.getLocationOnScreen(location);
        Bundle args = new Bundle();
        args.putInt("CENTRE_X", location[0] + entry.getWidth() / 2);
        args.putInt("CENTRE_Y", location[1] + entry.getHeight() / 2);
        FragmentFactory.addFragment(this, FreeRatioFragment.class, args, true, false);
    }

    /** The photo menu shows while a photo is selected. */
    @Override
    public void onItemSelected(GraphicsItem item) {
        int visibility = item instanceof FreeItem ? View.VISIBLE : View.GONE;
        mFreeMenu.setVisibility(visibility);
        mMenuMask.setVisibility(visibility);
    }

    /** Saves the board through FreeResultActivity, at its size on screen and the save width. */
    private void save() {
        if (mLoading) {
            return;
        }
        mFreeItemView.setItemSelected(false);
        Rect board = mFreeItemView.getBoardRect();
        if (board.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, FreeResultActivity.class);
        intent.putExtra("LAYOUT_WIDTH", board.width());
        intent.putExtra("LAYOUT_HEIGHT", board.height());
        intent.putExtra("FREE_SAVE_WIDTH", FreeItemUtils.getSaveWidth(board.width(), board.height()));
        intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", mPaths);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (FragmentFactory.getFragmentCount(this) > 0) {
            super.onBackPressed();
            return;
        }
        // Leaving the editor drops the board; back from the result page does not come here.
        FreeItemUtils.reset();
        finish();
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }
}
