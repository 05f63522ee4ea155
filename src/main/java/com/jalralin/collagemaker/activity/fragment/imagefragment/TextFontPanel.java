/*
 * Builds a three-column grid of font rows from loadFonts and sets the font of the selected text
 * item on a tap. applyFont changes the item, redraws it and marks the row through applyItem. The
 * import row starts FileSelectorActivity; the path it returns is added to a string set in
 * preferences, then the list is rebuilt and the font applied. A pending auto-show path from
 * preferences is applied once when the view is created, then cleared.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.RecyclerItemClickListener;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.FileSelectorActivity;
import com.jalralin.collagemaker.activity.fragment.effect.BaseColorFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.base.SimplePresenter;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.storage.StorePathUtils;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.FontStoreInfo;
import com.jalralin.collagemaker.store.bean.StoreItemDetail;
import com.jalralin.collagemaker.utils.StoreItemInfoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The text's font panel: "Import" (a font file picked in FileSelectorActivity), the default font,
 * the fonts shipped in assets/fonts, the imported ones and the store's downloaded fonts. A tap sets
 * the selected text's font. A font named by the store (the auto-show path) is applied on opening.
 */
public class TextFontPanel extends BaseColorFragment {
    /**
     * This request code ties onActivityResult to the import started from the import row.
     */
    private static final int REQUEST_IMPORT_FONT = 0x51;
    private static final String FONT_ASSET_FOLDER = "fonts";
    /** The imported font files, in the app's preferences. */
    private static final String KEY_IMPORTED_FONTS = "ImportedFontPaths";

    RecyclerView mRecyclerView;
    private FontAdapter adapter;

    /** One row: a label shown in its font; path null is the default font, "" the import row. */
    private static final class FontEntry {
        final String label;
        final String path;
        /**
         * Loaded on the first bind and kept on the entry, so scrolling back to a row does not load
         * its file again.
         */
        Typeface typeface;

        FontEntry(String label, String path) {
            this.label = label;
            this.path = path;
        }
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new SimplePresenter<>();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_text_font;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new FontAdapter(loadFonts());
        mRecyclerView.setAdapter(adapter);
        new RecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // position indexes adapter.entries as they stand now, and onActivityResult may
                // have replaced that list.
                FontEntry entry = adapter.entries.get(position);
                // Only the import row has the empty path. The default font row has path null and
                // goes to applyFont.
                if ("".equals(entry.path)) {
                    startActivityForResult(new Intent(mContext, FileSelectorActivity.class), REQUEST_IMPORT_FONT);
                } else {
                    applyFont(entry.path);
                }
            }
        };
        // A font that the store asked for is applied once, if its file is there.
        String autoShowPath = AppPreferences.getAutoShowPath(mContext);
        if (autoShowPath != null) {
            // Cleared before the file check, so a missing file is not retried on every opening.
            AppPreferences.setAutoShowPath(mContext, null);
            if (new File(autoShowPath).isFile()) {
                applyFont(autoShowPath);
            }
        }
        // Marks the current text's font after any auto-show change, so the grid shows the font the
        // item now uses.
        applyItem(GraphicsItemUtils.getSelectedTextItem());
    }

    /** Marks (and scrolls to) the item's font; a null item changes nothing. */
    public final void applyItem(BackgroundItem item) {
        if (item == null || adapter == null) {
            return;
        }
        // indexOf returns -1 for a font path not in the list, and setSelected(-1) leaves no row
        // marked.
        int position = adapter.indexOf(item.getFontPath());
        adapter.setSelected(position);
        if (position >= 0) {
            mRecyclerView.scrollToPosition(position);
        }
    }

    /** Sets the selected text's font; false when there is no text or the file is no font. */
    private boolean applyFont(String path) {
        BackgroundItem item = GraphicsItemUtils.getSelectedTextItem();
        // setFontPath reports false when the path does not load as a font, and the item is then
        // not redrawn.
        if (item == null || !item.setFontPath(path)) {
            return false;
        }
        refreshItemView(1);
        applyItem(item);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled pick or a missing intent ends here.
        if (requestCode != REQUEST_IMPORT_FONT || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = data.getStringExtra("FONT_PATH");
        // The FONT_PATH extra must name an existing file; otherwise nothing is stored.
        if (path == null || !new File(path).isFile()) {
            return;
        }
        // The stored set is copied before the new path is added, and putStringSet gets the copy.
        // Because it is a set, a font imported twice is stored once.
        Set<String> imported = new HashSet<>(AppPreferences.getPreferences(mContext)
                .getStringSet(KEY_IMPORTED_FONTS, new HashSet<String>()));
        imported.add(path);
        AppPreferences.getPreferences(mContext).edit().putStringSet(KEY_IMPORTED_FONTS, imported).apply();
        if (adapter != null) {
            // Rebuilding the whole list picks up the new file in the imported section. Each row's
            // typeface is loaded again on bind.
            adapter.entries = loadFonts();
            adapter.notifyDataSetChanged();
        }
        // Applied after the list is rebuilt, so that applyItem can find and mark the new row.
        applyFont(path);
    }

    private List<FontEntry> loadFonts() {
        List<FontEntry> fonts = new ArrayList<>();
        // Index 0 is always the import row and index 1 the default font.
        fonts.add(new FontEntry(getString(R.string.text_font_import), ""));
        fonts.add(new FontEntry(getString(R.string.text_font_default), null));
        try {
            String[] names = mContext.getAssets().list(FONT_ASSET_FOLDER);
            for (String name : names != null ? names : new String[0]) {
                // Asset fonts are addressed as ASSET_PREFIX plus fonts/ and the file name. For
                // example, a.ttf becomes ASSET_PREFIX + "fonts/a.ttf", with the label a.
                fonts.add(new FontEntry(label(name),
                        BackgroundItem.ASSET_PREFIX + FONT_ASSET_FOLDER + "/" + name));
            }
        } catch (IOException e) {
            // No shipped fonts: the default and imported ones remain.
        }
        // Imported paths whose files have since been deleted are skipped, though they stay in the
        // stored set.
        for (String path : AppPreferences.getPreferences(mContext)
                .getStringSet(KEY_IMPORTED_FONTS, new HashSet<String>())) {
            if (new File(path).isFile()) {
                fonts.add(new FontEntry(label(new File(path).getName()), path));
            }
        }
        // Store fonts are listed only when downloaded, meaning the file must exist under the
        // pack's download folder. The label is the detail title when there is one, otherwise the
        // store name.
        for (FontStoreInfo info : StoreManager.getInstance().getFontList()) {
            String path = StorePathUtils.getDownloadPath(mContext, info.packageName) + File.separator + info.getFileName();
            if (new File(path).isFile()) {
                StoreItemDetail detail = StoreItemInfoUtils.getItemDetail(info);
                fonts.add(new FontEntry(detail != null ? detail.title : info.name, path));
            }
        }
        return fonts;
    }

    /** A font's file name without its extension. */
    private static String label(String fileName) {
        // For Serif-Bold.ttf the last dot gives Serif-Bold. A name with no dot, or whose only dot
        // leads, like .ttf, is kept whole.
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    private final class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<FontEntry> entries;
        /**
         * -1 means no row is marked.
         */
        private int selected = -1;

        FontAdapter(List<FontEntry> entries) {
            this.entries = entries;
        }

        int indexOf(String path) {
            // The loop starts at 1 because the import row's empty path is not a font. A null path
            // matches the default row, and the first equal path wins when a file is listed twice.
            for (int i = 1; i < entries.size(); i++) {
                String entryPath = entries.get(i).path;
                if (path == null ? entryPath == null : path.equals(entryPath)) {
                    return i;
                }
            }
            return -1;
        }

        void setSelected(int position) {
            selected = position;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtils.dpToPx(parent.getContext(), 56f)));
            view.setGravity(Gravity.CENTER);
            view.setMaxLines(2);
            view.setTextSize(16f);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FontEntry entry = entries.get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(entry.label);
            if (entry.typeface == null) {
                // A throwaway BackgroundItem loads the font the same way the text will. The
                // default row, the import row and any file that fails to load fall back to
                // Typeface.DEFAULT.
                BackgroundItem sample = new BackgroundItem();
                entry.typeface = entry.path != null && !entry.path.isEmpty() && sample.setFontPath(entry.path)
                        ? sample.getTypeface() : Typeface.DEFAULT;
            }
            view.setTypeface(entry.typeface);
            // The selected row is drawn in white on a coloured fill, and the others use dark text
            // on a clear background.
            view.setTextColor(position == selected ? Color.WHITE : Color.rgb(0x21, 0x21, 0x21));
            view.setBackgroundColor(position == selected ? Color.rgb(0xFF, 0x40, 0x81) : Color.TRANSPARENT);
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}
