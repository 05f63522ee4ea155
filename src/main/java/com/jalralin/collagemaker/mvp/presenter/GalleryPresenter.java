package com.jalralin.collagemaker.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.view.GalleryView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.utils.IntentUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;

/** The gallery panel's presenter: builds the collage from the picked photos, and the camera. */
public class GalleryPresenter extends BaseAttachPresenter<GalleryView> {
    public static final int REQUEST_CAMERA = 4;
    private final boolean singleSelect;

    public GalleryPresenter(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    /** A photo taken by the camera app joins the picks. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, Uri cameraUri) {
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && cameraUri != null && view != null) {
            view.onImageSelected(cameraUri.getPath());
        }
    }

    public void deselectImage(String path) {
        LogUtils.debug("GalleryPresenter", "deselect " + path);
    }

    /**
     * Asks the camera app for a photo written to a new file in folder (or the save folder when
     * folder is not a real one) and returns the file's Uri.
     */
    public Uri takePhoto(Fragment fragment, String folder) {
        File dir = folder != null ? new File(folder) : null;
        if (dir == null || !dir.isDirectory()) {
            dir = new File(AppPreferences.getSaveFolder(fragment.getActivity()));
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, IntentUtils.getContentUri(fragment.getActivity(), file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
        return uri;
    }

    /**
     * Rebuilds the collage from paths inside maxRect, laid out by templateId (null: the template
     * stored for that photo count); onDone, when given, runs once it is shown. A single-photo
     * gallery makes a collage of the latest pick alone, or puts it in place of the photo that the
     * editor's photo menu replaces.
     */
    public void createCollage(ArrayList<String> picks, final Rect maxRect, Integer templateId, final Runnable onDone) {
        ArrayList<String> latest = new ArrayList<>(picks.subList(picks.size() - 1, picks.size()));
        // Opened from the photo menu's Replace, the pick takes the replaced photo's place.
        final ArrayList<String> paths = !singleSelect ? picks : getContext() instanceof ImageEditActivity
                ? ((ImageEditActivity) getContext()).replacePick(latest) : latest;
        final int padding = DimenUtils.dpToPx(getContext(), 30.0F);
        final boolean single = paths.size() == 1;
        float ratio = GraphicsItemUtils.getLayoutRatio(getContext(), single);
        Rect display = ViewUtils.computeDisplayRect(maxRect, ratio, padding);
        int template = templateId != null ? templateId : AppPreferences.getTemplateId(getContext(), paths.size());
        view.updateEditActivityList(paths);
        GraphicsItemGroup group = GraphicsItemGroup.getInstance(getContext());
        group.setListener((GraphicsItemGroup.GraphicsItemGroupListener) view);
        group.createCollage(paths, display.width(), display.height(), template, new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                float ratio = GraphicsItemUtils.getLayoutRatio(getContext(), single);
                ImageItem item = GraphicsItemUtils.getSelectedImageItem();
                if (GraphicsItemUtils.isImageRatioMode() && GraphicsItemUtils.isValidImageItem(item)) {
                    ratio = GraphicsItemUtils.getImageRatio(item);
                }
                updateDisplaySize(ViewUtils.computeDisplayRect(maxRect, ratio, padding), ratio);
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }
}
