package com.jalralin.collagemaker.activity.listener;

import java.util.ArrayList;

/**
 * Callbacks of the photo picker (GalleryMultiSelectGroupView) to the screen that hosts it.
 */
public interface GalleryPickerListener {

    /**
     * A new photo, such as a camera shot, is to be added to the gallery and selected. The picker
     * itself does not call this; the host's camera result does.
     */
    void onImageSelected(String imagePath);

    /**
     * A photo was tapped off. The picker calls {@link #onImagesChosen} with the rest right after.
     */
    void onImageDeselected(String path);

    /**
     * The user chose a folder in the folder list; paths is the current selection (unchanged).
     */
    void onFolderSelected(ArrayList<String> paths, String folderPath);

    /**
     * A photo was saved to the given path.
     */
    void onImageSaved(String path);

    /**
     * Whether taps add to the selection (true) or replace it. The answer wins over the gallery
     * mode.
     */
    boolean isMultiSelect();

    /**
     * The camera tile was tapped; gallery is the picker's gallery mode.
     */
    void onCameraClick(int gallery);

    /**
     * The selection changed; paths is the whole new selection in the order the photos were picked.
     */
    void onImagesChosen(ArrayList<String> paths);

    /**
     * The folder shown changed to folderPath ("/Recent" for all photos).
     */
    void updateFolderTitle(String folderPath);

    /**
     * The folder list was opened (true) or closed (false).
     */
    void updateSignIcon(boolean isExpand);
}
