/*
 * Declares the calls a presenter makes on an attached editor panel to drive the editor's shared
 * UI: header, edit layout, item and doodle views, background, tools menu, fragments and the
 * hosting edit activity. Only hasFragment and isEditLayoutShowing return a value; every other call
 * is a command with no result.
 */
package com.jalralin.collagemaker.mvp.view;

import android.os.Bundle;

import java.util.ArrayList;

/** What a panel attached to an editor offers its presenter: the editor's shared views and panels. */
public interface IBaseAttachView<P> {
    void hideHeader();

    void setEditLayoutIndex(int index);

    void showItemView();

    void setItemViewEnabled(boolean enabled);

    void hideItemView();

    void showDoodleView();

    void hideDoodleView();

    void hideBackgroundView();

    void showBackgroundView();

    void setToolsMenuEnabled(boolean enabled);

    /**
     * Fragments are named by their class, not an instance; removeFragment and hasFragment take the
     * class the same way.
     */
    void addFragment(Class fragmentClass, Bundle bundle, boolean addToBackStack, boolean replace);

    void removeFragment(Class fragmentClass);

    boolean hasFragment(Class fragmentClass);

    void notifyEditActivity();

    void updateEditActivityList(ArrayList<String> paths);

    void setToolsMenuShown(boolean show);

    void updateToolsMenu();

    void hideItemViewHandles();

    void setEditActivityEnabled(boolean enabled);

    void setEditActivityVisible(boolean visible);

    void resetEditLayout();

    boolean isEditLayoutShowing();

    void setToolsMenuClickable(boolean clickable);

    void onBackgroundVisible(boolean visible);

    void onFragmentReady();

    void resetEditLayoutView();

    void setEditLayoutProgress(int progress);

    void setDisplaySize(int width, int height);

    void invalidateEditLayout();
}
