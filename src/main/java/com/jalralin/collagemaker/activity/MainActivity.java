/*
 * Serves as the app's home screen, sending each tap to an editor, the camera, the system picker,
 * settings, the pro page or the gift screen. Two flows come back through onActivityResult. For the
 * camera, onViewClicked picks a file in the save folder and remembers it in cameraUri, and a
 * successful result sends that file's path to ImageEditActivity. For the pinboard, several images
 * can be picked, their URIs are turned into file paths through the media store, and the list goes
 * to ImageFreeActivity. cameraUri is kept in the saved state because the activity can be recreated
 * while the camera app is open.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SettingsFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.gallery.utils.GalleryModeUtils;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.CameraUriStore;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.utils.IntentUtils;

import java.io.File;
import java.util.ArrayList;

import butterknife.ButterKnife;

/** The home screen: the entries to every editor, the pro page, settings and the gift. */
public class MainActivity extends BaseActivity {
    /**
     * These request codes tell the two pending results apart in onActivityResult; any other code
     * is ignored there.
     */
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_PINBOARD = 5;
    RecyclerView mRecyclerView;
    ImageView mHomeGift;
    TextView mTvCollage;
    TextView mTvPinBoard;
    TextView mTvEdit;
    TextView mTvMirror;
    FrameLayout mProgressView;
    FrameLayout mMainLayout;
    AppCompatImageView mBtnPro;
    TextView mNewMark;
    /**
     * The file URI of the photo the camera app is asked to write. The camera tap sets it, the
     * camera result reads it, and it is written to the saved state in between.
     */
    private Uri cameraUri;

    @Override
    protected String getScreenName() {
        return "MainActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        cameraUri = CameraUriStore.restoreUri(savedInstanceState);
        // The store's catalog loads from the app's start, so the editors' store entries find it.
        StoreManager.getInstance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as a string, and empty when no camera photo is pending.
        outState.putString("IMAGE_PATH_FROM_CAMERA", cameraUri != null ? cameraUri.toString() : "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result carries no data of its own, because the photo sits in the file chosen
        // before launch. If cameraUri is null or the capture was cancelled, nothing opens.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraUri != null) {
            ArrayList<String> paths = new ArrayList<>();
            // On a file URI, getPath is the absolute file path, which is the form the editor
            // takes.
            paths.add(cameraUri.getPath());
            startActivity(new Intent(this, ImageEditActivity.class)
                    .putStringArrayListExtra(ImageEditActivity.EXTRA_KEY_LIST_PATHS, paths));
        } else if (requestCode == REQUEST_PINBOARD && resultCode == RESULT_OK && data != null) {
            // The picked paths go under ImageEditActivity's list key, which ImageFreeActivity is
            // given as well.
            startActivity(new Intent(this, ImageFreeActivity.class)
                    .putStringArrayListExtra(ImageEditActivity.EXTRA_KEY_LIST_PATHS, getPickedPaths(data)));
        }
    }

    /** The file paths of the photos the picker app returned, read from the media store. */
    private ArrayList<String> getPickedPaths(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        // A multi-pick arrives as ClipData and a single pick as getData. When neither is present,
        // the path list comes back empty.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            // Each URI is resolved through its media store DATA column. A null cursor or an empty
            // row skips that image, so the result can hold fewer paths than were picked.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    paths.add(cursor.getString(0));
                }
                cursor.close();
            }
        }
        return paths;
    }

    private void openEditor(int galleryMode) {
        startActivity(new Intent(this, ImageEditActivity.class)
                .putExtra(ImageEditActivity.EXTRA_KEY_GALLERY_MODE, galleryMode));
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.nav_collage:
                openEditor(GalleryModeUtils.MODE_COLLAGE);
                break;
            case R.id.nav_edit:
                openEditor(GalleryModeUtils.MODE_SINGLE);
                break;
            case R.id.nav_camera:
                // The file is named "IMG_<current millis>.jpg" in the user's save folder, so each
                // capture gets its own name.
                cameraUri = Uri.fromFile(new File(AppPreferences.getSaveFolder(this),
                        "IMG_" + System.currentTimeMillis() + ".jpg"));
                // The camera app gets a content URI for the same file, with read and write grants,
                // while cameraUri keeps the file form so the path can be read when the result
                // arrives.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, IntentUtils.getContentUri(this, new File(cameraUri.getPath())))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
                break;
            case R.id.nav_mirror:
                // Mirror opens the single-photo editor with the mirror flag added.
                startActivity(new Intent(this, ImageEditActivity.class)
                        .putExtra(ImageEditActivity.EXTRA_KEY_GALLERY_MODE, GalleryModeUtils.MODE_SINGLE)
                        .putExtra(ImageEditActivity.EXTRA_KEY_MIRROR, true));
                break;
            case R.id.pinboard_entry:
                // The system content picker is limited to images and allows choosing several at
                // once.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_PINBOARD);
                break;
            case R.id.nav_more:
                FragmentFactory.addFragment(this, SettingsFragment.class, null,
                        R.id.full_screen_fragment_container, true);
                break;
            case R.id.btn_pro:
                Bundle args = new Bundle();
                // PRO_FROM tells the pro page which screen opened it.
                args.putString("PRO_FROM", "Home");
                FragmentFactory.addFragment(this, SubscribeProFragment.class, args,
                        R.id.full_screen_fragment_container, true);
                break;
            case R.id.home_gift:
                startActivity(new Intent(this, FunnyAdActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open pro page handles back first: it closes its details before itself.
        SubscribeProFragment pro = (SubscribeProFragment) FragmentFactory.findFragment(this, SubscribeProFragment.class);
        // Only a visible pro page takes the back press. Otherwise the default back handling runs.
        if (pro != null && pro.isVisible()) {
            pro.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
