/*
 * Handles a cancel request in the reader. Each call does only one step: if a menu is open, it
 * hides the menu; if a popup is open, it hides the popup. Otherwise the call moves toward leaving
 * the book, where `showReadExitPopup` decides whether to leave at once or first show the
 * add-to-shelf prompt. Whether book loading has completed changes which path is taken.
 */
package org.geometerplus.android.fbreader;

import android.content.Intent;
import android.text.TextUtils;

import com.alretec.reader.MainActivity;
import com.alretec.reader.adapter.shelf.ShelfBooks;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.ShelfInfo;
import com.alretec.reader.event.BusEvent;
import com.alretec.reader.fbreader.loader.BookLoadManager;
import com.alretec.reader.frgt.user.BookShelfGridFragment;
import com.alretec.reader.models.BookInfoMod;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.greenrobot.eventbus.EventBus;

class ShowCancelMenuAction extends FBAndroidAction {
    ShowCancelMenuAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {
        Reader.getTextView().clearSelection();
        // params[0] is an optional String tag; a non-empty tag sends the exit check straight after
        // closing a popup. params[1] is an optional boolean that forces leaving without the shelf
        // prompt. Values of other types throw ClassCastException.
        String tag = (params != null && params.length > 0) ? (String) params[0] : "";
        boolean showAdd2shelf = false;
        if (params != null && params.length > 1) {
            showAdd2shelf = (boolean) params[1];
        }

        // Only the menu is hidden in this case; a popup under it stays until the next cancel.
        if (BaseActivity.isMenuShowing()) {
            BaseActivity.hideActivateMenu();
        } else {
            if (BaseActivity.isPopupShowing()) {
                BaseActivity.hideActivatePopup();
                if (!TextUtils.isEmpty(tag)) {
                    showReadExitPopup(BaseActivity, showAdd2shelf);
                } else {
                    // With no tag and an unfinished load, the load is stopped, all pending loads
                    // are cancelled, and a BusEvent with the book id is posted before the exit
                    // layout is shown. With no tag and a finished load, only the popup closes.
                    if (!BaseActivity.isBookLoadCompleted()) {
                        BaseActivity.interceptLoadingBook();
                        BookLoadManager.getInstance().cancelAll();
                        if (BaseActivity != null && BaseActivity.getBaseBook() != null) {
                            EventBus.getDefault().post(new BusEvent(BaseActivity.getBaseBook().getId()));
                        }

                        BaseActivity.setExitSwichLayout();
                    }
                }
            } else {
                // With nothing open, an unfinished load goes straight to the exit layout without
                // cancelling loads; a finished load goes through the shelf check.
                if (!BaseActivity.isBookLoadCompleted()) {
                    BaseActivity.setExitSwichLayout();
                } else {
                    showReadExitPopup(BaseActivity, showAdd2shelf);
                }
            }
        }
    }

    private void showReadExitPopup(FBReader reader, boolean showAdd2shelf) {
        // Leaves at once when the caller forced it or when the shelf lookup for the book's url id
        // returns 1. When the book was opened from the sd card, MainActivity is also started.
        if (showAdd2shelf || BookInfoMod.getInstance().isExistsInShelf(reader.getBaseBook().getUrl_id()) == 1) {
            BaseActivity.setExitSwichLayout();
            if (BaseActivity.isOpenFromSdcard) {
                Intent newIntent = new Intent(BaseActivity, MainActivity.class);
                BaseActivity.startActivity(newIntent);
            }
        } else {
            //不在书架中，显示加入书架提示框
            boolean showAddPopup = true;
            ShelfBooks adapter = BookShelfGridFragment.getInstance().getAdapter();
            if (adapter != null) {
                // The first entry with a null book, or a null current book, stops the scan with
                // the prompt on. A matching id stops it with the prompt off. For a shelf [A, B]
                // while reading B, A does not match, B matches, so the reader leaves without the
                // prompt. A null adapter or an empty shelf keeps the prompt.
                for (ShelfInfo shelfInfos : adapter.getShelfInfos()) {
                    BaseBook book = shelfInfos.getBook();
                    if (book == null) {
                        showAddPopup = true;
                        break;
                    }
                    BaseBook baseBook = reader.getBaseBook();
                    if (baseBook == null) {
                        showAddPopup = true;
                        break;
                    }
                    if (book.getId() == baseBook.getId()) {
                        showAddPopup = false;
                        break;
                    }
                }
            }

            if (showAddPopup) {
                BaseActivity.showAddToShelfPopup();
            } else {
                BaseActivity.setExitSwichLayout();
                if (BaseActivity.isOpenFromSdcard) {
                    Intent newIntent = new Intent(BaseActivity, MainActivity.class);
                    BaseActivity.startActivity(newIntent);
                }
            }
        }

    }
}
