package com.jalralin.collagemaker.mvp.presenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jalralin.collagemaker.mvp.view.ITextView;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

/**
 * The text editor's presenter: what is typed in the editor's EditText goes into the selected text
 * item as it is typed. It keeps the item as it was when editing began, so that cancel can put it
 * back (or take away a text that was new).
 */
public class ImageTextPresenter extends BaseAttachPresenter<ITextView> {
    private final EditText editText;
    private BackgroundItem item;
    private BackgroundItem savedState;
    private boolean newItem;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (item == null || item.getText().equals(s.toString())) {
                return;
            }
            item.setText(s.toString());
            if (view != null) {
                view.setDoneButtonVisible(s.length() > 0);
                view.onAlignmentChanged(item.getLineCount(), item.getAlignment());
                view.invalidateEditLayout();
            }
        }
    };

    public ImageTextPresenter(EditText editText) {
        this.editText = editText;
        if (editText != null) {
            editText.addTextChangedListener(textWatcher);
        }
        bindItem(GraphicsItemUtils.getSelectedTextItem());
    }

    private void bindItem(BackgroundItem textItem) {
        item = textItem;
        savedState = textItem != null ? textItem.copy() : null;
        newItem = textItem != null && textItem.getText().isEmpty();
    }

    /** The keyboard is up: the EditText holds the item's text, with the cursor at its end. */
    public void onKeyboardShown() {
        if (item == null || editText == null) {
            return;
        }
        if (!item.getText().equals(editText.getText().toString())) {
            editText.setText(item.getText());
        }
        editText.setSelection(editText.length());
        editText.requestFocus();
        KeyboardUtil.showKeyboard(editText);
    }

    /**
     * Brings the item up to date with the EditText and redraws it. When another text has been
     * selected meanwhile, that one is edited from now on and the panels show it.
     */
    public void updateEditState() {
        BackgroundItem selected = GraphicsItemUtils.getSelectedTextItem();
        if (item != null && selected != null && selected != item) {
            item.setEditable(false);
            bindItem(selected);
            selected.setEditable(true);
            if (editText != null) {
                editText.setText(selected.getText());
            }
            if (view != null) {
                view.refreshPanels(selected);
            }
        }
        if (item != null && editText != null) {
            item.setText(editText.getText().toString());
        }
        if (view != null) {
            view.updateAlignmentState(item);
            view.invalidateEditLayout();
        }
    }

    /** Typing is done: the text stays in the item and the keyboard goes away. */
    public void confirmText() {
        if (item != null && editText != null) {
            item.setText(editText.getText().toString());
        }
        if (editText != null) {
            editText.clearFocus();
            KeyboardUtil.hideKeyboard(editText);
        }
        if (view != null) {
            view.invalidateEditLayout();
        }
    }

    /** Keeps the edited text; an empty text is taken away. */
    public void applyText() {
        if (item != null) {
            item.setEditable(false);
            if (item.getText().trim().isEmpty()) {
                ItemManager.getInstance().removeItem(item);
            }
        }
        if (view != null) {
            view.invalidateEditLayout();
        }
    }

    /** Puts the item back as it was when editing began; a new text is taken away. */
    public void cancelEdit() {
        if (item != null) {
            if (newItem) {
                ItemManager.getInstance().removeItem(item);
            } else if (savedState != null) {
                item.restore(savedState);
            }
            item.setEditable(false);
        }
        if (view != null) {
            view.invalidateEditLayout();
        }
    }

    /** Lets go of the EditText: no more typing reaches the item, and the field is emptied. */
    public void release() {
        if (editText != null) {
            editText.removeTextChangedListener(textWatcher);
            KeyboardUtil.hideKeyboard(editText);
            editText.setText("");
        }
    }

    /** The editor closes (also by the keyboard closing or back): a text left empty is taken away. */
    public void unbindItem() {
        if (item != null) {
            item.setEditable(false);
            if (item.getText().trim().isEmpty()) {
                ItemManager.getInstance().removeItem(item);
            }
        }
        item = null;
    }
}
