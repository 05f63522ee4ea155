package com.jalralin.collagemaker.mvp.view;

import android.text.Layout;

import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;

/** The text editor as its presenter sees it. */
public interface ITextView extends IBaseAttachView {
    /** Shows the done button while the typed text is not empty. */
    void setDoneButtonVisible(boolean visible);

    /** The text was laid out again: it has lineCount lines with that alignment. */
    void onAlignmentChanged(int lineCount, Layout.Alignment alignment);

    /** Another text was selected: the open panels show its style. */
    void refreshPanels(BackgroundItem textItem);

    /** Shows the alignment row for a text of two lines or more, with its alignment. */
    void updateAlignmentState(BackgroundItem textItem);
}
