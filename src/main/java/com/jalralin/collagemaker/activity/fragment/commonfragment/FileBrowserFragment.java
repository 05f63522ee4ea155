/*
 * Lets the user browse storage folders and pick a font file, starting from a saved import folder
 * or else the external storage root. loadFiles lists the current folder on a new thread and posts
 * the result to a handler on the creating thread, tagged with a load number so that only the
 * latest load replaces the shared files list that the adapter renders. A load posts the sorted
 * entries first and, when folders exist, posts copies with counts of subfolders and font files in
 * each. Tapping a folder changes currentPath and reloads, tapping a font passes its path to the
 * host activity, and goUp climbs one folder or closes the browser.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.FileSelectorActivity;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.FileItem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A font tap casts the host activity to FileSelectorActivity, so this fragment must be hosted by
 * that activity.
 */
public class FileBrowserFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bound to the looper of the thread that runs onCreate, so worker results reach the views on
     * that thread.
     */
    private Handler handler;
    /**
     * Changed by taps and goUp, and read by each worker thread when it starts listing.
     */
    private String currentPath;
    private Toolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private FileAdapter adapter;
    /**
     * The last list the handler accepted; it stays null until the first post, and getItemCount
     * treats null as zero rows.
     */
    private List<FileItem> files;
    /**
     * True between onCreateView and onDestroyView; it keeps the handler from touching the toolbar
     * or adapter while no view exists.
     */
    private boolean viewCreated;
    /** Counts loadFiles calls; handler takes the messages of the latest call only. */
    private int loadCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved folder wins, and a missing or empty value falls back to the external storage
        // root.
        this.currentPath = AppPreferences.getPreferences(this.getContext()).getString("ImportFontDirPath", null);
        if (TextUtils.isEmpty(this.currentPath)) {
            this.currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        this.handler = new Handler(Looper.myLooper()) {
            public final void handleMessage(Message msg) {
                // A worker may finish after the fragment is detached, or after a newer load started;
                // its result is dropped then.
                if (!FileBrowserFragment.this.isAdded() || msg.what != FileBrowserFragment.this.loadCount) {
                    return;
                }
                super.handleMessage(msg);
                if (msg.obj != null) {
                    // The whole list is replaced, and the adapter reads this field directly on its
                    // next bind.
                    FileBrowserFragment.this.files = (List) msg.obj;
                    if (FileBrowserFragment.this.viewCreated) {
                        // The subtitle changes here rather than on tap, so it names a folder only
                        // once that folder's listing has arrived.
                        FileBrowserFragment.this.toolbar.setSubtitle(FileBrowserFragment.this.currentPath);
                        FileBrowserFragment.this.adapter.notifyDataSetChanged();
                    }
                    // The first post of a load stops the spinner; the second post finds it already
                    // stopped.
                    if (FileBrowserFragment.this.refreshLayout != null) {
                        if (FileBrowserFragment.this.refreshLayout.isRefreshing()) {
                            FileBrowserFragment.this.refreshLayout.setRefreshing(false);
                        }
                    }
                }
            }
        };
        this.adapter = new FileAdapter();
        // On first create the load starts before any view exists, so no spinner is shown, and the
        // result waits in files until onCreateView attaches the adapter.
        if (this.files == null) {
            this.loadFiles();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131427432, container, false);
        // The toolbar belongs to the host activity, not to this layout, which is why goUp clears
        // its subtitle on leaving.
        this.toolbar = this.getActivity().findViewById(R.id.toolbar);
        this.toolbar.setTitle(2131689733);
        this.toolbar.setSubtitle(this.currentPath);
        this.toolbar.setSubtitleTextColor(-5066062);
        this.refreshLayout = view.findViewById(R.id.refreshLayout);
        this.refreshLayout.setEnabled(true);
        // A pull to refresh calls onRefresh, which reloads the current folder.
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeResources(2131099930);
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(this.adapter);
        this.viewCreated = true;
        return view;
    }

    public final void goUp() {
        // At the storage root (case ignored), or at the filesystem root for a folder outside it,
        // going up leaves the browser instead of climbing higher.
        if (this.currentPath.equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath())
                || new File(this.currentPath).getParent() == null) {
            // Cleared so the host toolbar stops showing a path once the browser closes.
            this.toolbar.setSubtitle(null);
            FragmentFactory.removeFragment(this.getActivity(), this.getClass());
            return;
        }
        // Example: /storage/emulated/0/Fonts becomes /storage/emulated/0, and a later goUp from
        // the storage root closes the browser.
        this.currentPath = new File(this.currentPath).getParent();
        this.loadFiles();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The spinner is stopped on pause, but a running load keeps posting, and its results are
        // still accepted while the fragment is added.
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
            this.refreshLayout.destroyDrawingCache();
            this.refreshLayout.clearAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        this.viewCreated = false;
        // Nulled so that loadFiles and the handler skip the spinner while no view exists; files is
        // kept for the next onCreateView.
        this.refreshLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Reloads the same folder, and the new load number makes the handler drop any older load
        // still running.
        this.loadFiles();
    }

    /**
     * Each call starts a new thread. Several can run at once, and only the messages of the latest
     * call set the list.
     */
    private void loadFiles() {
        // A spinner is shown only when a view exists, which is not yet the case during onCreate.
        if (this.refreshLayout != null) {
            if (!this.refreshLayout.isRefreshing()) {
                this.refreshLayout.setRefreshing(true);
            }
        }
        // Used as the message code. Example: a tap during load 3 starts load 4, and every later
        // post from load 3 is dropped.
        final int load = ++this.loadCount;
        new Thread(new Runnable() {
            public final void run() {
                // A null path posts nothing.
                if (FileBrowserFragment.this.currentPath == null) {
                    return;
                }
                // Lists visible folders and font files only
                File[] files = new File(FileBrowserFragment.this.currentPath).listFiles(
                    new FileFilter() {
                        public final boolean accept(File file) {
                            if (file.isDirectory()) {
                                return !file.getName().startsWith(".");
                            }
                            return FileUtils.isFontFile(file.getName());
                        }
                    });
                // listFiles gives null when the path is not a readable folder; an empty list is
                // posted so the screen clears.
                if (files == null) {
                    FileBrowserFragment.this.handler.obtainMessage(load, new ArrayList(0)).sendToTarget();
                    return;
                }
                List<FileItem> items = new ArrayList(files.length);
                boolean hasDirs = false;
                int length = files.length;
                int i = 0;
                while (i < length) {
                    File file = files[i];
                    // Entries removed between the listing and this check are skipped.
                    if (file.exists()) {
                        FileItem fileItem = new FileItem();
                        fileItem.path = file.getAbsolutePath();
                        fileItem.name = file.getName();
                        fileItem.isDirectory = file.isDirectory();
                        if (fileItem.isDirectory) {
                            hasDirs = true;
                        } else if (FileUtils.isFontFile(fileItem.name)) {
                            fileItem.isFont = true;
                        }
                        items.add(fileItem);
                    }
                    i++;
                }
                // Folders first, then by name ignoring case
                Collections.sort(items, new Comparator<FileItem>() {
                    // Returns -1 when only item1 is a folder and 1 when only item2 is. Otherwise
                    // names are compared in lower case, and names that differ only in case fall
                    // back to a case-sensitive compare, so "Arial" sorts before "arial".
                    public final int compare(FileItem item1, FileItem item2) {
                        int result = -1;
                        if (item1.isDirectory && !item2.isDirectory) {
                            return -1;
                        }
                        if (item1.isDirectory || !item2.isDirectory) {
                            String name1 = item1.name;
                            String name2 = item2.name;
                            if (item1.name != null) {
                                name1 = item1.name.toLowerCase(Locale.ENGLISH);
                            }
                            if (item2.name != null) {
                                name2 = item2.name.toLowerCase(Locale.ENGLISH);
                            }
                            if (name1.equals(name2)) {
                                if (item1.name != null) {
                                    result = item1.name.compareTo(item2.name);
                                }
                            } else {
                                result = name1.compareTo(name2);
                            }
                            return result;
                        }
                        return 1;
                    }
                });
                // The sorted list is posted at once, before the slower scan of each folder.
                FileBrowserFragment.this.handler.obtainMessage(load, items).sendToTarget();
                // With no folders there is nothing to count, so one post ends the load.
                if (!hasDirs) {
                    return;
                }
                // Second pass: count subfolders and font files inside each folder
                List<FileItem> dirs = new ArrayList(items.size());
                for (FileItem shown : items) {
                    // Folders are counted on copies: the first post's items may be on screen.
                    FileItem item = shown;
                    if (shown.isDirectory) {
                        item = new FileItem();
                        item.path = shown.path;
                        item.name = shown.name;
                        item.isDirectory = true;
                    }
                    // Files are shared with the first list and folders are new copies, so the
                    // second list keeps the same order and length.
                    dirs.add(item);
                    if (item.isDirectory) {
                        item.dirCount = 0;
                        item.fontCount = 0;
                        // isEmpty follows the raw listing, so a folder that holds only hidden
                        // entries is not empty yet shows zero counts.
                        item.isEmpty = true;
                        File[] children = new File(item.path).listFiles();
                        if (!(children == null || children.length == 0)) {
                            item.isEmpty = false;
                            int childCount = children.length;
                            int j = 0;
                            while (j < childCount) {
                                File child = children[j];
                                // Hidden and vanished entries are skipped, and a file that fails
                                // isFontFile counts toward neither total.
                                if (!(child.getName().startsWith(".") || !child.exists())) {
                                    if (child.isDirectory()) {
                                        item.dirCount++;
                                    } else if (FileUtils.isFontFile(child.getName())) {
                                        item.fontCount = item.fontCount + 1;
                                    }
                                }
                                j++;
                            }
                        }
                    }
                }
                // The counted copies replace the list, unless a newer load has started by the time
                // the handler gets them.
                FileBrowserFragment.this.handler.obtainMessage(load, dirs).sendToTarget();
            }
        }).start();
    }

    /**
     * Holds the name, info and icon views of one row, looked up once each time a row is inflated.
     */
    private final class FileViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView infoView;
        final ImageView iconView;

        FileViewHolder(View itemView) {
            super(itemView);

            this.nameView = itemView.findViewById(R.id.fileName);
            this.infoView = itemView.findViewById(R.id.fileInfo);
            this.iconView = itemView.findViewById(R.id.icon);
        }
    }

    /**
     * Renders the fragment's files list and acts as the click listener for every row, reading the
     * clicked item from the row's tag.
     */
    private final class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private FileAdapter() {
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(2131427472, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FileItem item = FileBrowserFragment.this.files.get(position);
            FileViewHolder viewHolder = (FileViewHolder) holder;
            viewHolder.nameView.setText(item.name);
            if (item.isDirectory) {
                viewHolder.infoView.setVisibility(View.VISIBLE);
                viewHolder.iconView.setImageResource(2131231055);
                CharSequence info = "";
                if (item.isEmpty) {
                    info = FileBrowserFragment.this.getText(2131689625);
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Example: 2 subfolders and 1 font give the plural folder text, then ", ",
                    // then the singular font text, each formatted with its count.
                    if (item.dirCount > 0) {
                        stringBuilder.append(FileBrowserFragment.this.getString(item.dirCount == 1 ? 2131689603 : 2131689604, item.dirCount));
                    }
                    if (item.fontCount > 0) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(", ");
                        }
                        stringBuilder.append(FileBrowserFragment.this.getString(item.fontCount == 1 ? 2131689601 : 2131689602, item.fontCount));
                    }
                    // A folder that is not empty but holds no counted entries shows the font text
                    // formatted with 0.
                    if (stringBuilder.length() == 0 && item.fontCount == 0) {
                        stringBuilder.append(FileBrowserFragment.this.getString(2131689601, 0));
                    }
                    info = stringBuilder;
                }
                viewHolder.infoView.setText(info);
            } else {
                viewHolder.infoView.setVisibility(View.GONE);
                viewHolder.iconView.setImageResource(item.isFont ? 2131231056 : 2131231127);
            }
            // The tag carries the bound item to onClick, so a recycled row acts on whatever it
            // shows now.
            viewHolder.itemView.setTag(item);
            viewHolder.itemView.setOnClickListener(this);
        }

        @Override
        public final int getItemCount() {
            return FileBrowserFragment.this.files != null ? FileBrowserFragment.this.files.size() : 0;
        }

        @Override
        public final void onClick(View v) {
            // isAdded keeps late clicks from acting after detach, when getActivity returns null.
            if (FileBrowserFragment.this.isAdded() && (v.getTag() instanceof FileItem)) {
                FileItem item = (FileItem) v.getTag();
                // A folder reloads in place, a font file goes to the host activity, and any other
                // file does nothing.
                if (item.isDirectory) {
                    FileBrowserFragment.this.currentPath = item.path;
                    FileBrowserFragment.this.loadFiles();
                } else if (item.isFont) {
                    ((FileSelectorActivity) FileBrowserFragment.this.getActivity()).returnFontPath(item.path);
                }
            }
        }
    }
}
