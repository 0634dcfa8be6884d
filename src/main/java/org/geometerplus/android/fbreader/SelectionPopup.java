/*
 * Acts on the reader's current text selection. createViews inflates and binds the popup's layout.
 * Each handler reads the selected text, closes the popup and clears the selection, then either
 * shares the text through a chooser or copies it to the clipboard with a toast.
 */
package org.geometerplus.android.fbreader;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

import com.alretec.reader.util.ToastUtil;
import com.winter.reader.R;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/** Offered over a text selection: copy it to the clipboard, or share it. */
class SelectionPopup extends ButtonsPopupPanel {
    final static String ID = "control_show_selection_popup";

    SelectionPopup(FBReaderApp fbReader) {
        super(fbReader);
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    protected void createViews(FBReader activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.reader_selection_popup, myWindow, false);
        ButterKnife.bind(this, view);
        myWindow.addView(view);
    }

    public void onClickShare() {
        // The text is read first, so it is already held when the selection is cleared two lines
        // below.
        String text = Application.getTextView().getSelectedText();
        Application.hideActivePopup();
        Application.getTextView().clearSelection();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The book's title goes in as the subject; the chooser lets the user pick the receiving
        // app.
        intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getBaseBook().getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        mActivity.startActivity(Intent.createChooser(intent, "分享"));
    }

    public void onClickCopy() {
        String text = Application.getTextView().getSelectedText();
        Application.hideActivePopup();
        Application.getTextView().clearSelection();
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtil.show("已复制");
    }
}
