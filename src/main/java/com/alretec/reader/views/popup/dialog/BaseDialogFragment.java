/*
 * Base dialog fragment whose dismissSafely is a plain dismiss, holding one static FragmentManager
 * shared by every subclass.
 */
package com.alretec.reader.views.popup.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;

import com.alretec.reader.views.popup.Dismissible;

public abstract class BaseDialogFragment extends DialogFragment implements Dismissible {
    static FragmentManager fragmentManager;

    @Override
    public void dismissSafely() {
        dismiss();
    }
}
