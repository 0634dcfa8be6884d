/*
 * Keeps a pool of dialogs for one Activity, with at most one per tag, and a second ordered list of
 * the ones currently put on screen. create adds a dialog to the pool when no pooled dialog reports
 * that tag. restore shows a pooled dialog and appends it to the shown list, so the list's last
 * entry is the most recently shown one; display calls these two in that order. popShown, dismiss,
 * hideAll and clearInactive take entries off the shown list, while find and isShowing only read
 * the lists.
 */
package com.alretec.reader.comic.view.dialog;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;

public class DialogManager {

    public static final String TAG_BUY_SINGLE_CHAPTER = "BuySingleChapterDialog";
    public static final String TAG_RECHARGE = "RechargeDialog";
    public static final String TAG_COMIC_LOADING = "ComicLoadingDialog";
    public static final String TAG_ADD_TO_SHELF = "AddToShelfDialog";
    public static final String TAG_COMIC_NETWORK_TIPS = "ComicNetWorkTipsDialog";

    /**
     * Passed to every dialog the pool creates; create does nothing while it is null.
     */
    private Activity activity;
    /**
     * Pool of created dialogs in creation order; entries stay here after being dismissed, so
     * restore can show them again.
     */
    private LinkedList<BaseDialog> dialogs = new LinkedList<>();
    /**
     * Dialogs shown through restore, oldest first; popShown takes from the end.
     */
    private LinkedList<BaseDialog> shownDialogs = new LinkedList<>();

    public DialogManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * An unknown tag adds nothing, so a later restore for it finds no match and returns false.
     */
    private void createDialog(String tag) {
        if (TAG_BUY_SINGLE_CHAPTER.equals(tag)) {
            dialogs.add(new BuySingleChapterDialog(activity));
        } else if (TAG_RECHARGE.equals(tag)) {
            dialogs.add(new RechargeDialog(activity));
        } else if (TAG_COMIC_LOADING.equals(tag)) {
            dialogs.add(new ComicLoadingDialog(activity));
        } else if (TAG_ADD_TO_SHELF.equals(tag)) {
            dialogs.add(new AddToShelfDialog(activity));
        } else if (TAG_COMIC_NETWORK_TIPS.equals(tag)) {
            dialogs.add(new ComicNetWorkTipsDialog(activity, 3));
        }
    }

    /**
     * 创建Dialog
     */
    public void create(String tag) {
        if (activity == null) {
            return;
        }
        if (dialogs == null) {
            dialogs = new LinkedList<>();
        }
        // Matching on getTag keeps repeated create calls for one tag from adding a second
        // instance.
        for (BaseDialog baseDialog : dialogs) {
            if (tag.equals(baseDialog.getTag())) {
                return;
            }
        }
        createDialog(tag);
    }

    /**
     * Returns false for an empty tag, an empty pool, or a tag no pooled dialog reports.
     */
    public boolean restore(String tag) {
        if (TextUtils.isEmpty(tag) || (dialogs == null || dialogs.size() == 0)) {
            return false;
        }
        if (shownDialogs == null) {
            shownDialogs = new LinkedList<>();
        }
        // Only created dialogs can be shown. Call create first, or use display.
        for (BaseDialog dialog : dialogs) {
            if (tag.equals(dialog.getTag())) {
                // Any earlier entry with the same tag is dismissed and dropped before the dialog
                // is appended, so a tag sits in the list at most once and moves to the end; with
                // shown [A, B], restoring A leaves [B, A].
                Iterator<BaseDialog> iterator = shownDialogs.iterator();
                while (iterator.hasNext()) {
                    BaseDialog shownDialog = iterator.next();
                    if (tag.equals(shownDialog.getTag())) {
                        shownDialog.dismiss();
                        iterator.remove();
                    }
                }
                shownDialogs.add(dialog);
                shownDialogs.getLast().show();
                return true;
            }
        }
        return false;
    }

    /**
     * 创建并显示Dialog
     */
    public boolean display(String tag) {
        create(tag);
        return restore(tag);
    }

    /**
     * 隐藏所有Dialog
     */
    public void hideAll() {
        if (shownDialogs != null) {
            for (BaseDialog dialog : shownDialogs) {
                dialog.dismiss();
            }
            shownDialogs.clear();
        }
        if (dialogs == null || dialogs.size() == 0) {
            return;
        }
        // Pooled dialogs are dismissed too, which also reaches dialogs that are not in the shown
        // list; the pool itself is kept.
        for (BaseDialog dialog : dialogs) {
            dialog.dismiss();
        }
    }

    /**
     * 隐藏最上层Dialog
     */
    private void hideTop() {
        if (dialogs == null || dialogs.size() == 0) {
            return;
        }
        // The top is taken as the last created dialog in the pool, not the last shown one; the
        // shown entry with the same tag is then dismissed and removed.
        BaseDialog dialog = dialogs.getLast();
        dialog.dismiss();
        int length = shownDialogs.size();
        if (shownDialogs == null || length == 0) {
            return;
        }
        for (BaseDialog baseDialog : shownDialogs) {
            if (dialog.getTag().equals(baseDialog.getTag())) {
                baseDialog.dismiss();
                shownDialogs.remove(baseDialog);
                return;
            }
        }
    }

    public BaseDialog popShown() {
        BaseDialog dialog = null;
        if (shownDialogs != null && shownDialogs.size() != 0) {
            dialog = shownDialogs.getLast();
            dialog.dismiss();
            // dismiss runs on the last entry first, and removeLast then returns that same entry;
            // the result is null when nothing is shown.
            dialog = shownDialogs.removeLast();
        }
        return dialog;
    }

    public void dismiss(String tag) {
        if (!TextUtils.isEmpty(tag) && (shownDialogs != null && shownDialogs.size() != 0)) {
            // Only the first entry with the tag is handled; returning right after remove stops the
            // loop from going on over a changed list.
            for (BaseDialog baseDialog : shownDialogs) {
                if (tag.equals(baseDialog.getTag())) {
                    baseDialog.dismiss();
                    shownDialogs.remove(baseDialog);
                    return;
                }
            }
        }
    }

    /**
     * Drops entries whose dialog no longer reports isShowing, for example ones closed outside this
     * class, and returns whether any shown entries remain.
     */
    public boolean clearInactive() {
        boolean hasActive = false;
        if (shownDialogs != null && shownDialogs.size() != 0) {
            Iterator<BaseDialog> iterator = shownDialogs.iterator();
            while (iterator.hasNext()) {
                BaseDialog baseDialog = iterator.next();
                if (!baseDialog.isShowing()) {
                    iterator.remove();
                }
            }
            hasActive = shownDialogs != null && shownDialogs.size() != 0;
        }
        return hasActive;
    }

    public boolean isShowing(String tag) {
        if (!TextUtils.isEmpty(tag) && (shownDialogs != null && shownDialogs.size() != 0)) {
            for (BaseDialog baseDialog : shownDialogs) {
                // A tag counts only when its entry is in the shown list and the dialog still
                // reports isShowing.
                if (tag.equals(baseDialog.getTag()) && baseDialog.isShowing()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Searches the pool, so it returns a created dialog whether or not it is showing, and null
     * when none matches.
     */
    public BaseDialog find(String tag) {
        if (dialogs != null && dialogs.size() != 0) {
            for (BaseDialog dialog : dialogs) {
                if (tag.equals(dialog.getTag())) {
                    return dialog;
                }
            }
        }
        return null;
    }

}
