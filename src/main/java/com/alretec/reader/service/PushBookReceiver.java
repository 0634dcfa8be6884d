/*
 * Dispatches broadcasts by action. PUSH_BOOK forwards its book id to ShelfService as a start
 * command with task type 2014015, a package-added broadcast removes the app notification through
 * MainApplication, and the package-removed and package-replaced broadcasts are received but do
 * nothing.
 */
package com.alretec.reader.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.util.Logger;

public class PushBookReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action is ignored.
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                Logger.log("asmith", action);
                if (action.equals("com.alretec.reader.PUSH_BOOK")) {
                    int mBookId = 0;
                    if (intent != null) {
                        // A missing "push_book_id" extra becomes 0 and is forwarded as is.
                        mBookId = intent.getIntExtra("push_book_id", 0);
                    }
                    Intent pushBook = new Intent(context, ShelfService.class);
                    pushBook.putExtra("task_type", 2014015);
                    pushBook.putExtra("push_book_id", mBookId);
                    context.startService(pushBook);

                } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {

                    // Any installed package triggers this, not just packages this app downloaded.
                    MainApplication.removeNotivication();

                } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {

                } else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {

                }
            }
        }
    }
}
