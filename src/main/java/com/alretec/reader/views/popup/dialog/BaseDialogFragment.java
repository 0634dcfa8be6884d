package com.alretec.reader.views.popup.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;

import com.alretec.reader.views.popup.Dismissible;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public abstract class BaseDialogFragment extends DialogFragment implements Dismissible, TraceFieldInterface {
    /**
     * This field is static, so every subclass instance shares it and the last value assigned wins.
     * RedEnvelopeDialog.show() relies on it.
     */
    static FragmentManager fragmentManager;

    @Override
    public void dismissSafely() {
        dismiss();
    }

    /**
     * Dialog start and stop are reported to ApplicationStateMonitor as an activity start and stop.
     */
    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
