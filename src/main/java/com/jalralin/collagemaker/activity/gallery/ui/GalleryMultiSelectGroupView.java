package com.jalralin.collagemaker.activity.gallery.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.gallery.loader.ImageLoader;
import com.jalralin.collagemaker.activity.gallery.loader.ImageLoaderProvider;
import com.jalralin.collagemaker.activity.gallery.utils.GalleryModeUtils;
import com.jalralin.collagemaker.activity.listener.GalleryPickerListener;
import com.jalralin.collagemaker.appdata.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The collage editor's photo picker: a grid of the device's photos, newest first, with a camera
 * tile in front, and over it (tab {@link #TAB_FOLDERS}) the list of folders. The folder
 * "/Recent" holds every photo; the others are the photos' parent directories. Taps select up to
 * {@link #setMaxSelectCount} photos in the order tapped; the grid shows each one's place in the
 * order, and every change goes to the {@link GalleryPickerListener}.
 */
public class GalleryMultiSelectGroupView extends FrameLayout {
    /** The folder path that stands for all photos. */
    public static final String FOLDER_RECENT = "/Recent";
    /** The photo grid. */
    public static final int TAB_PHOTOS = 0;
    /** The folder list. */
    public static final int TAB_FOLDERS = 1;

    private static final int COLUMNS = 4;
    private static final float BAR_HEIGHT_DP = 48.0f;
    /** Rows of the grid in view; the half row shows that it scrolls. */
    private static final float VISIBLE_ROWS = 2.5f;
    private static final String[] PROJECTION = {"_id", "_data", "bucket_display_name", "date_added"};

    private final ImageLoader imageLoader = ImageLoaderProvider.get();
    /** Folder path to its photos, "/Recent" first, then in the order of each folder's newest photo. */
    private final LinkedHashMap<String, ArrayList<String>> folders = new LinkedHashMap<>();
    private final HashMap<String, String> folderNames = new HashMap<>();
    private final ArrayList<String> folderPaths = new ArrayList<>();
    /** Paths from addImagePath that the media store has not listed yet, newest first. */
    private final ArrayList<String> addedPaths = new ArrayList<>();
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private ArrayList<String> photos = new ArrayList<>();
    private String currentFolder = FOLDER_RECENT;
    private int currentTab = TAB_PHOTOS;
    private int galleryMode = GalleryModeUtils.MODE_COLLAGE;
    private int maxSelectCount = Integer.MAX_VALUE;
    private GalleryPickerListener listener;
    private RecyclerView photoGrid;
    private RecyclerView folderList;
    private PhotoAdapter photoAdapter;
    private FolderAdapter folderAdapter;

    public GalleryMultiSelectGroupView(Context context) {
        super(context);
    }

    public GalleryMultiSelectGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryMultiSelectGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The height of the whole gallery panel at the bottom, button bar (Cancel, folder, Apply) and
     * grid, in pixels.
     */
    public static int getBottomBarHeight(Context context) {
        return DimenUtils.dpToPx(context, BAR_HEIGHT_DP) + getGridHeight(context);
    }

    public int getGroupHeight(Context context) {
        return getBottomBarHeight(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the layout fixes it, the view is as high as the grid part of the panel.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getGridHeight(getContext()), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListener(GalleryPickerListener listener) {
        this.listener = listener;
    }

    public void setGalleryMode(int galleryMode) {
        this.galleryMode = galleryMode;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * Shows the photo grid ({@link #TAB_PHOTOS}) or the folder list ({@link #TAB_FOLDERS}).
     */
    public void setCurrentTab(int tab) {
        this.currentTab = tab;
        if (this.folderList != null) {
            this.folderList.setVisibility(tab == TAB_FOLDERS ? VISIBLE : GONE);
        }
    }

    /**
     * Builds the grid and the folder list. The photos come with {@link #refresh()}.
     */
    public void setupViews() {
        if (this.photoGrid != null) {
            return;
        }
        Context context = getContext();
        this.photoGrid = new RecyclerView(context);
        this.photoGrid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        this.photoAdapter = new PhotoAdapter();
        this.photoGrid.setAdapter(this.photoAdapter);
        addView(this.photoGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.folderList = new RecyclerView(context);
        this.folderList.setLayoutManager(new LinearLayoutManager(context));
        this.folderList.setBackgroundColor(Color.WHITE);
        this.folderAdapter = new FolderAdapter();
        this.folderList.setAdapter(this.folderAdapter);
        addView(this.folderList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setCurrentTab(this.currentTab);
    }

    /**
     * Reads the photos from the media store again and shows the folder stored in AppPreferences
     * ("/Recent" when none is).
     */
    public void refresh() {
        this.imageLoader.resume(getContext());
        loadPhotos();
        String folder = AppPreferences.getSelectedFolder(getContext());
        showFolder(TextUtils.isEmpty(folder) ? FOLDER_RECENT : folder);
    }

    /** Holds back thumbnail loading until the next {@link #refresh()}. */
    public void pause() {
        this.imageLoader.pause(getContext());
    }

    /** Cancels the thumbnail loads of the cells in view; refresh() loads them again. */
    public void stop() {
        if (this.photoGrid == null) {
            return;
        }
        for (int i = 0; i < this.photoGrid.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = this.photoGrid.getChildViewHolder(this.photoGrid.getChildAt(i));
            if (holder instanceof PhotoHolder) {
                this.imageLoader.clear(((PhotoHolder) holder).image);
            }
        }
    }

    /** Drops the listener, the lists and the thumbnails. */
    public void release() {
        // pause() held back the loads of the whole editor: the panels' images load again.
        this.imageLoader.resume(getContext());
        this.listener = null;
        if (this.photoGrid != null) {
            this.photoGrid.setAdapter(null);
        }
        if (this.folderList != null) {
            this.folderList.setAdapter(null);
        }
        this.folders.clear();
        this.folderNames.clear();
        this.folderPaths.clear();
        this.addedPaths.clear();
        this.selectedPaths.clear();
        this.photos = new ArrayList<>();
    }

    /** A copy of the selection, in the order the photos were picked. */
    public ArrayList<String> getSelectedPaths() {
        return new ArrayList<>(this.selectedPaths);
    }

    /** Replaces the selection (null clears it). */
    public void setSelectedPaths(ArrayList<String> paths) {
        this.selectedPaths.clear();
        if (paths != null) {
            this.selectedPaths.addAll(paths);
        }
        notifySelectionChanged();
    }

    /** Adds the path to the end of the selection unless it is there already. */
    public void markSelected(String path) {
        if (!TextUtils.isEmpty(path) && !this.selectedPaths.contains(path)) {
            this.selectedPaths.add(path);
        }
        notifySelectionChanged();
    }

    /** Makes the path the only selected photo. */
    public void selectSingle(String path) {
        this.selectedPaths.clear();
        if (!TextUtils.isEmpty(path)) {
            this.selectedPaths.add(path);
        }
        notifySelectionChanged();
    }

    /**
     * Puts a new photo (a camera shot) at the top of "/Recent" and of its folder. It stays there
     * through refresh() until the media store lists it.
     */
    public void addImagePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        this.addedPaths.remove(path);
        this.addedPaths.add(0, path);
        ArrayList<String> recent = this.folders.get(FOLDER_RECENT);
        if (recent == null || !recent.contains(path)) {
            addPhoto(path, null, true);
            this.folderPaths.clear();
            this.folderPaths.addAll(this.folders.keySet());
            notifyListsChanged();
        }
    }

    /**
     * Shows the folder with that path and stores it as the selected folder.
     */
    public void selectFolder(String folderPath) {
        if (TextUtils.isEmpty(folderPath)) {
            return;
        }
        AppPreferences.setSelectedFolder(getContext(), folderPath);
        showFolder(folderPath);
    }

    /** Opens the folder list when it is closed and closes it when it is open. */
    public void toggleFolderList() {
        setCurrentTab(this.currentTab == TAB_FOLDERS ? TAB_PHOTOS : TAB_FOLDERS);
        if (this.listener != null) {
            this.listener.updateSignIcon(this.currentTab == TAB_FOLDERS);
        }
    }

    /** The folder shown, "/Recent" for all photos. */
    public String getCurrentFolder() {
        return this.currentFolder;
    }

    /** The listener decides when there is one (the gallery mode does not then count). */
    private boolean isMultiSelect() {
        return this.listener != null ? this.listener.isMultiSelect() : GalleryModeUtils.isMultiSelect(this.galleryMode);
    }

    private void loadPhotos() {
        this.folders.clear();
        this.folderNames.clear();
        this.folders.put(FOLDER_RECENT, new ArrayList<String>());
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, "date_added DESC");
        if (cursor != null) {
            try {
                int dataColumn = cursor.getColumnIndex("_data");
                int bucketColumn = cursor.getColumnIndex("bucket_display_name");
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    if (!TextUtils.isEmpty(path)) {
                        addPhoto(path, bucketColumn >= 0 ? cursor.getString(bucketColumn) : null, false);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        ArrayList<String> recent = this.folders.get(FOLDER_RECENT);
        for (int i = this.addedPaths.size() - 1; i >= 0; i--) {
            String path = this.addedPaths.get(i);
            if (recent.contains(path)) {
                this.addedPaths.remove(i);
            } else {
                addPhoto(path, null, true);
            }
        }
        this.folderPaths.clear();
        this.folderPaths.addAll(this.folders.keySet());
    }

    private void addPhoto(String path, String bucketName, boolean atTop) {
        String parent = new File(path).getParent();
        if (parent == null) {
            parent = "/";
        }
        ArrayList<String> folder = this.folders.get(parent);
        if (folder == null) {
            folder = new ArrayList<>();
            this.folders.put(parent, folder);
            this.folderNames.put(parent, TextUtils.isEmpty(bucketName) ? new File(parent).getName() : bucketName);
        }
        ArrayList<String> recent = this.folders.get(FOLDER_RECENT);
        if (atTop) {
            recent.add(0, path);
            folder.add(0, path);
        } else {
            recent.add(path);
            folder.add(path);
        }
    }

    private void showFolder(String folderPath) {
        this.currentFolder = folderPath;
        ArrayList<String> list = this.folders.get(folderPath);
        this.photos = list != null ? list : new ArrayList<String>();
        notifyListsChanged();
        if (this.listener != null) {
            this.listener.updateFolderTitle(folderPath);
        }
    }

    private void onFolderClick(String folderPath) {
        toggleFolderList();
        selectFolder(folderPath);
        if (this.listener != null) {
            this.listener.onFolderSelected(getSelectedPaths(), folderPath);
        }
    }

    /**
     * Multi-select: a tap adds the photo (below the limit) or takes it off. Single-select: a tap
     * makes it the only one.
     */
    private void onPhotoClick(String path) {
        if (!isMultiSelect()) {
            selectSingle(path);
        } else if (this.selectedPaths.remove(path)) {
            notifySelectionChanged();
            if (this.listener != null) {
                this.listener.onImageDeselected(path);
            }
        } else if (this.selectedPaths.size() < this.maxSelectCount) {
            markSelected(path);
        } else {
            return;
        }
        if (this.listener != null) {
            this.listener.onImagesChosen(getSelectedPaths());
        }
    }

    private void onCameraClick() {
        if (this.listener != null) {
            this.listener.onCameraClick(this.galleryMode);
        }
    }

    private void notifySelectionChanged() {
        if (this.photoAdapter != null) {
            this.photoAdapter.notifyDataSetChanged();
        }
    }

    private void notifyListsChanged() {
        notifySelectionChanged();
        if (this.folderAdapter != null) {
            this.folderAdapter.notifyDataSetChanged();
        }
    }

    private static int getCellSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
    }

    private static int getGridHeight(Context context) {
        return Math.round(getCellSize(context) * VISIBLE_ROWS);
    }

    private final class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_PHOTO = 1;

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
        }

        @Override
        public int getItemCount() {
            return photos.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(viewType == TYPE_CAMERA ? R.layout.item_gallery_camera : R.layout.item_gallery_photo, parent, false);
            view.getLayoutParams().height = getCellSize(parent.getContext());
            if (viewType == TYPE_CAMERA) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCameraClick();
                    }
                });
                return new RecyclerView.ViewHolder(view) {
                };
            }
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof PhotoHolder)) {
                return;
            }
            final String path = photos.get(position - 1);
            PhotoHolder photoHolder = (PhotoHolder) holder;
            int cellSize = getCellSize(getContext());
            imageLoader.load(path, photoHolder.image, cellSize, cellSize);
            int order = selectedPaths.indexOf(path);
            photoHolder.mask.setVisibility(order >= 0 ? VISIBLE : GONE);
            photoHolder.order.setVisibility(order >= 0 ? VISIBLE : GONE);
            photoHolder.order.setText(String.valueOf(order + 1));
            photoHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhotoClick(path);
                }
            });
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (holder instanceof PhotoHolder) {
                imageLoader.clear(((PhotoHolder) holder).image);
            }
        }
    }

    private static final class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View mask;
        final TextView order;

        PhotoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gallery_photo_image);
            mask = itemView.findViewById(R.id.gallery_photo_mask);
            order = itemView.findViewById(R.id.gallery_photo_order);
        }
    }

    private final class FolderAdapter extends RecyclerView.Adapter<FolderHolder> {

        @Override
        public int getItemCount() {
            return folderPaths.size();
        }

        @Override
        public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(FolderHolder holder, int position) {
            final String folderPath = folderPaths.get(position);
            ArrayList<String> list = folders.get(folderPath);
            int count = list != null ? list.size() : 0;
            holder.name.setText(FOLDER_RECENT.equals(folderPath)
                    ? getResources().getString(R.string.gallery_recent) : folderNames.get(folderPath));
            holder.name.setTextColor(getResources().getColor(folderPath.equals(currentFolder)
                    ? R.color.label_selected : R.color.label_normal));
            holder.count.setText(getResources().getQuantityString(R.plurals.gallery_photo_count, count, count));
            if (count > 0) {
                int size = DimenUtils.dpToPx(getContext(), 56.0f);
                imageLoader.load(list.get(0), holder.cover, size, size);
            } else {
                imageLoader.clear(holder.cover);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFolderClick(folderPath);
                }
            });
        }
    }

    private static final class FolderHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        FolderHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.gallery_folder_cover);
            name = itemView.findViewById(R.id.gallery_folder_name);
            count = itemView.findViewById(R.id.gallery_folder_count);
        }
    }
}
