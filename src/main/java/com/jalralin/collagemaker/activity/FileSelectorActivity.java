/*
 * Lets the user pick a .ttf or .otf font file listed in the device's external media store and
 * returns its path to the calling activity. onCreate sets up the toolbar, pull-to-refresh and
 * list, then loadFontFiles queries the media store on a background thread. The resulting list is
 * passed through mHandler to the UI thread, where it replaces mFontFiles and refreshes
 * FontAdapter. Tapping a row calls returnFontPath, which stores the file's folder in
 * AppPreferences, sets a FONT_PATH result and finishes. A separate button adds FileBrowserFragment
 * on top, and while that fragment is present, back presses go to it.
 */
package com.jalralin.collagemaker.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.fragment.commonfragment.FileBrowserFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.FileItem;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.LocaleUtils;

import java.io.File;
import java.util.ArrayList;

public class FileSelectorActivity
        extends AppCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Replaced as a whole by mHandler after each load. It stays null until the first load arrives,
     * and FontAdapter counts that as zero rows.
     */
    private ArrayList<FileItem> mFontFiles;

    private FontAdapter mFontAdapter;

    private Toolbar mToolbar;

    /**
     * Set on the first pick so that further taps before the activity closes do not write the
     * preference or the result again.
     */
    private boolean mFontChosen;

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context so that resources are resolved with the locale LocaleUtils
        // chooses.
        super.attachBaseContext(LocaleUtils.applyLocale(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427356);
        mToolbar = findViewById(2131297032);
        mToolbar.setTitle(2131689677);
        mToolbar.setTitleTextColor(getResources().getColor(2131099959));
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FileSelectorActivity.this.onBackPressed();
            }
        });
        // Handled by this activity's onClick, which opens the file browser fragment.
        findViewById(2131296396).setOnClickListener(this);
        mSwipeRefreshLayout = findViewById(2131296266);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(2131099930);
        RecyclerView fontFileList = findViewById(2131296845);
        fontFileList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mFontAdapter = new FontAdapter();
        fontFileList.setAdapter(mFontAdapter);
        // Loading starts right away; loadFontFiles turns the refresh spinner on itself.
        loadFontFiles();
    }

    @Override
    public void onClick(View v) {
        // Uses add rather than replace, so the font list stays underneath. commitAllowingStateLoss
        // avoids the exception that commit throws once the activity state has been saved.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.jalralin.collagemaker.R.anim.slide_in_right, com.jalralin.collagemaker.R.anim.slide_out_right, com.jalralin.collagemaker.R.anim.slide_in_right, com.jalralin.collagemaker.R.anim.slide_out_right)
                .add(2131296586, new FileBrowserFragment(), FileBrowserFragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // While the browser fragment is shown, back is handed to its goUp instead of closing the
        // activity.
        FileBrowserFragment fontFragment = (FileBrowserFragment) FragmentFactory.findFragment(this, FileBrowserFragment.class);
        if (fontFragment != null) {
            fontFragment.goUp();
        } else {
            finish();
        }
    }

    /**
     * Created during activity construction, so it is bound to the main looper and handleMessage
     * runs on the UI thread. This lets the worker thread hand over results safely.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            // The query thread can finish after the user has left, so late results are dropped.
            if (!FileSelectorActivity.this.isFinishing()) {
                super.handleMessage(msg);
                // loadFontFiles sends its list even when it is empty. An empty result still clears
                // the old rows and stops the spinner.
                if (msg.obj != null) {
                    FileSelectorActivity.this.mFontFiles = (ArrayList<FileItem>) msg.obj;
                    if (FileSelectorActivity.this.mFontAdapter != null) {
                        FileSelectorActivity.this.mFontAdapter.notifyDataSetChanged();
                    }
                    // Stops the spinner, whether loadFontFiles or the user's pull gesture started
                    // it.
                    if (FileSelectorActivity.this.mSwipeRefreshLayout != null && FileSelectorActivity.this.mSwipeRefreshLayout.isRefreshing()) {
                        FileSelectorActivity.this.mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }
    };

    private void loadFontFiles() {
        // A pull gesture has already shown the spinner before onRefresh runs, so it is only
        // switched on here for loads the code starts itself.
        if (this.mSwipeRefreshLayout != null && !this.mSwipeRefreshLayout.isRefreshing()) {
            this.mSwipeRefreshLayout.setRefreshing(true);
        }
        new Thread(new Runnable() {
            @Override
            public final void run() {
                ArrayList<FileItem> fontPaths = new ArrayList();
                String[] projection = {"_id", "_data", "_size"};
                // Selects files whose _data path ends in .ttf or .otf. SQLite LIKE ignores ASCII
                // case, so ".TTF" also matches.
                Cursor cursor = FileSelectorActivity.this.getContentResolver().query(Uri.parse("content://media/external/file"), projection, "_data" + " like " + "\"%.ttf\"" + " or " + "_data" + " like " + "\"%.otf\"", null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int idCol = cursor.getColumnIndex("_id");
                        int pathCol = cursor.getColumnIndex("_data");
                        int sizeCol = cursor.getColumnIndex("_size");
                        do {
                            cursor.getString(idCol);
                            String path = cursor.getString(pathCol);
                            cursor.getString(sizeCol);
                            // Skip empty paths and files inside hidden folders
                            boolean visible = false;
                            if (!TextUtils.isEmpty(path)) {
                                visible = true;
                                // For example, "/storage/emulated/0/.fonts/a.ttf" splits into "",
                                // "storage", "emulated", "0", ".fonts", "a.ttf". Because ".fonts"
                                // starts with a dot, the file is skipped. A file whose own name
                                // starts with a dot is skipped too.
                                String[] foldersList = path.split(File.separator);
                                for (String folder : foldersList) {
                                    if (folder.startsWith(".")) {
                                        visible = false;
                                        break;
                                    }
                                }
                            }
                            if (visible) {
                                // "/sdcard/Fonts/Roboto.ttf" gives the name "Roboto.ttf".
                                String name = path.substring(path.lastIndexOf("/") + 1);
                                FileItem fileItem = new FileItem();
                                fileItem.path = path;
                                fileItem.name = name;
                                fontPaths.add(fileItem);
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                LogUtils.debug("FileSelectorActivity", "data = " + fontPaths.toString());
                // Message code 0 is not checked by the handler; only the list in obj matters.
                FileSelectorActivity.this.mHandler.obtainMessage(0, fontPaths).sendToTarget();
            }
        }).start();
    }

    @Override
    public void onRefresh() {
        loadFontFiles();
    }

    /**
     * Reads the outer mFontFiles directly, so after mHandler swaps the list, notifyDataSetChanged
     * is the only step needed.
     */
    private final class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener {
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131427472, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FileItem fontItem = mFontFiles.get(position);
            FontViewHolder fontHolder = (FontViewHolder) holder;
            fontHolder.nameView.setText(fontItem.name);
            fontHolder.pathView.setText(fontItem.path);
            fontHolder.iconView.setImageResource(2131231056);
            // The tag carries the row's item, so this one adapter-wide listener can tell which row
            // was tapped.
            holder.itemView.setTag(fontItem);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public final int getItemCount() {
            return mFontFiles != null ? mFontFiles.size() : 0;
        }

        @Override
        public final void onClick(View v) {
            // instanceof also rejects a view whose tag is null.
            if (!FileSelectorActivity.this.isFinishing() && v.getTag() instanceof FileItem) {
                FileItem item = (FileItem) v.getTag();
                returnFontPath(item.path);
            }
        }
    }

    private final class FontViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView pathView;
        final ImageView iconView;

        FontViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(2131296773);
            pathView = itemView.findViewById(2131296487);
            iconView = itemView.findViewById(R.id.icon);
        }
    }

    public final void returnFontPath(String fontPath) {
        if (!mFontChosen) {
            // Saves the parent folder: "/sdcard/Fonts/a.ttf" gives "/sdcard/Fonts". A path with no
            // slash is saved whole, and a null or empty path is saved as "".
            AppPreferences.setLastFontFolder(this, TextUtils.isEmpty(fontPath) ? "" : (fontPath.contains("/") ? fontPath.substring(0, fontPath.lastIndexOf("/")) : fontPath));
            mFontChosen = true;
            Intent intent = new Intent();
            intent.putExtra("FONT_PATH", fontPath);
            // The caller reads the chosen file from the FONT_PATH extra of this OK result.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
