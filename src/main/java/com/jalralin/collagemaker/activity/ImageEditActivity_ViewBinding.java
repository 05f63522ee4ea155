/*
 * Wires an ImageEditActivity to the views of its inflated layout and later releases them,
 * following Butter Knife's Unbinder contract. The constructor looks up each view by its integer id
 * inside the given root view and stores it straight into the activity's fields, so those fields
 * must be visible to this class from the same package. unbind reverses that work once: it drops
 * the activity reference and nulls every field the constructor set, and a second call fails.
 * Construction must come after the layout exists, since every lookup is required.
 */
package com.jalralin.collagemaker.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.activity.widget.EditToolsMenuLayout;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.SwapOverlapView;

/**
 * One instance serves one activity and holds it only between construction and unbind.
 */
public class ImageEditActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as the sign that bindings
     * were already cleared.
     */
    private ImageEditActivity activity;

    /**
     * Precondition: view must be a root whose subtree contains every id below, because each lookup
     * is required and Butter Knife throws IllegalStateException on a missing view, naming the
     * quoted field in its message. Because the constructor then throws, the caller gets no binding
     * object.
     */
    public ImageEditActivity_ViewBinding(ImageEditActivity imageEditActivity, View view) {
        this.activity = imageEditActivity;
        // findRequiredViewAsType also casts the found view to the given class and throws
        // IllegalStateException when the cast fails, so the layout's widget must be that class or
        // a subclass of it.
        imageEditActivity.mBtnBack = Utils.findRequiredViewAsType(view, 2131296382, "field 'mBtnBack'", LinearLayout.class);
        imageEditActivity.mBtnSave = Utils.findRequiredViewAsType(view, 2131296433, "field 'mBtnSave'", FrameLayout.class);
        imageEditActivity.mEditPage = Utils.findRequiredViewAsType(view, 2131296520, "field 'mEditPage'", TextView.class);
        // findRequiredView returns a plain View with no cast, so these fields are only checked for
        // presence, not type.
        imageEditActivity.mSwapLayout = Utils.findRequiredView(view, 2131296441, "field 'mSwapLayout'");
        imageEditActivity.mCropLayout = Utils.findRequiredView(view, 2131296415, "field 'mCropLayout'");
        imageEditActivity.mFilterLayout = Utils.findRequiredView(view, 2131296416, "field 'mFilterLayout'");
        imageEditActivity.mGalleryLayout = Utils.findRequiredView(view, 2131296407, "field 'mGalleryLayout'");
        imageEditActivity.mFlipHLayout = Utils.findRequiredView(view, 2131296402, "field 'mFlipHLayout'");
        imageEditActivity.mFlipVLayout = Utils.findRequiredView(view, 2131296403, "field 'mFlipVLayout'");
        imageEditActivity.mRotateLayout = Utils.findRequiredView(view, 2131296431, "field 'mRotateLayout'");
        imageEditActivity.mInsideLayout = Utils.findRequiredViewAsType(view, 2131296410, "field 'mInsideLayout'", LinearLayout.class);
        imageEditActivity.mDeleteLayout = Utils.findRequiredView(view, 2131296395, "field 'mDeleteLayout'");
        imageEditActivity.mTvRotate = Utils.findRequiredViewAsType(view, 2131297123, "field 'mTvRotate'", TextView.class);
        imageEditActivity.mIvRotate = Utils.findRequiredViewAsType(view, 2131296725, "field 'mIvRotate'", AppCompatImageView.class);
        imageEditActivity.mTopToolBarLayout = Utils.findRequiredViewAsType(view, 2131297031, "field 'mTopToolBarLayout'", RelativeLayout.class);
        imageEditActivity.mPreviewLayout = Utils.findRequiredViewAsType(view, 2131296765, "field 'mPreviewLayout'", FrameLayout.class);
        imageEditActivity.mEditToolsMenu = Utils.findRequiredViewAsType(view, 2131296524, "field 'mEditToolsMenu'", EditToolsMenuLayout.class);
        imageEditActivity.mItemView = Utils.findRequiredViewAsType(view, 2131296662, "field 'mItemView'", ItemView.class);
        imageEditActivity.mBackgroundView = Utils.findRequiredViewAsType(view, 2131296352, "field 'mBackgroundView'", BackgroundView.class);
        imageEditActivity.mEditLayoutView = Utils.findRequiredViewAsType(view, 2131296519, "field 'mEditLayoutView'", EditLayoutView.class);
        imageEditActivity.mImgAlignLineV = Utils.findRequiredViewAsType(view, 2131296650, "field 'mImgAlignLineV'", ImageView.class);
        imageEditActivity.mImgAlignLineH = Utils.findRequiredViewAsType(view, 2131296649, "field 'mImgAlignLineH'", ImageView.class);
        // Casting to ViewGroup accepts any container widget, so the layout can switch concrete
        // container types without this line changing.
        imageEditActivity.mCollageMenuLayout = Utils.findRequiredViewAsType(view, 2131296472, "field 'mCollageMenuLayout'", ViewGroup.class);
        imageEditActivity.mCollageMenu = Utils.findRequiredViewAsType(view, 2131296471, "field 'mCollageMenu'", ViewGroup.class);
        imageEditActivity.mEditText = Utils.findRequiredViewAsType(view, 2131296526, "field 'mEditText'", EditText.class);
        imageEditActivity.mEditTextLayout = Utils.findRequiredViewAsType(view, 2131296523, "field 'mEditTextLayout'", ViewGroup.class);
        imageEditActivity.mSwapToastView = Utils.findRequiredViewAsType(view, 2131296975, "field 'mSwapToastView'", TextView.class);
        imageEditActivity.mSwapOverlapView = Utils.findRequiredViewAsType(view, 2131296974, "field 'mSwapOverlapView'", SwapOverlapView.class);
        imageEditActivity.mDoodleView = Utils.findRequiredViewAsType(view, 2131296515, "field 'mDoodleView'", DoodleView.class);
        imageEditActivity.mRatioAndBgLayout = Utils.findRequiredViewAsType(view, 2131296837, "field 'mRatioAndBgLayout'", LinearLayout.class);
        imageEditActivity.mBtnRatio = Utils.findRequiredViewAsType(view, 2131296425, "field 'mBtnRatio'", TextView.class);
        imageEditActivity.mBtnBackground = Utils.findRequiredView(view, 2131296383, "field 'mBtnBackground'");
        imageEditActivity.mTvBackground = Utils.findRequiredViewAsType(view, 2131297086, "field 'mTvBackground'", TextView.class);
        imageEditActivity.mMenuMask = Utils.findRequiredView(view, 2131296473, "field 'mMenuMask'");
        imageEditActivity.mBottomLayout = Utils.findRequiredViewAsType(view, 2131296366, "field 'mBottomLayout'", FrameLayout.class);
        imageEditActivity.mNewMarkBgSingle = Utils.findRequiredView(view, 2131296780, "field 'mNewMarkBgSingle'");
        // Last lookup; if it throws, every earlier field stays assigned on the activity with no
        // Unbinder left to clear them.
        imageEditActivity.mBannerAdLayout = Utils.findRequiredViewAsType(view, 2131296305, "field 'mBannerAdLayout'", ViewGroup.class);
    }

    /**
     * Meant to be called at most once per instance; after it returns, the activity's view fields
     * are null and must not be used.
     */
    @Override // butterknife.Unbinder
    public final void unbind() {
        ImageEditActivity imageEditActivity = this.activity;
        // A second call finds null here and throws rather than silently repeating the work.
        if (imageEditActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this before the fields is what makes any later unbind on this instance fail.
        this.activity = null;
        // Every field assigned in the constructor is nulled here, so a field added there needs a
        // matching line in this list or the activity keeps a reference into the view tree.
        imageEditActivity.mBtnBack = null;
        imageEditActivity.mBtnSave = null;
        imageEditActivity.mEditPage = null;
        imageEditActivity.mSwapLayout = null;
        imageEditActivity.mCropLayout = null;
        imageEditActivity.mFilterLayout = null;
        imageEditActivity.mGalleryLayout = null;
        imageEditActivity.mFlipHLayout = null;
        imageEditActivity.mFlipVLayout = null;
        imageEditActivity.mRotateLayout = null;
        imageEditActivity.mInsideLayout = null;
        imageEditActivity.mDeleteLayout = null;
        imageEditActivity.mTvRotate = null;
        imageEditActivity.mIvRotate = null;
        imageEditActivity.mTopToolBarLayout = null;
        imageEditActivity.mPreviewLayout = null;
        imageEditActivity.mEditToolsMenu = null;
        imageEditActivity.mItemView = null;
        imageEditActivity.mBackgroundView = null;
        imageEditActivity.mEditLayoutView = null;
        imageEditActivity.mImgAlignLineV = null;
        imageEditActivity.mImgAlignLineH = null;
        imageEditActivity.mCollageMenuLayout = null;
        imageEditActivity.mCollageMenu = null;
        imageEditActivity.mEditText = null;
        imageEditActivity.mEditTextLayout = null;
        imageEditActivity.mSwapToastView = null;
        imageEditActivity.mSwapOverlapView = null;
        imageEditActivity.mDoodleView = null;
        imageEditActivity.mRatioAndBgLayout = null;
        imageEditActivity.mBtnRatio = null;
        imageEditActivity.mBtnBackground = null;
        imageEditActivity.mTvBackground = null;
        imageEditActivity.mMenuMask = null;
        imageEditActivity.mBottomLayout = null;
        imageEditActivity.mNewMarkBgSingle = null;
        imageEditActivity.mBannerAdLayout = null;
    }
}
