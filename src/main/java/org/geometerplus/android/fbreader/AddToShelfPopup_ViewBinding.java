/*
 * Connects AddToShelfPopup to its inflated layout. The constructor finds five required views in
 * source, stores them in the popup's fields and routes their clicks and touches to the popup's
 * handler methods. Each view is also kept in a field of its own so that unbind can remove those
 * listeners later. unbind may run only once; it clears the popup's fields and every listener the
 * constructor set.
 */
package org.geometerplus.android.fbreader;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class AddToShelfPopup_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second call is detected.
     */
    private AddToShelfPopup target;

    /**
     * The bound views, kept only so that unbind can detach their listeners.
     */
    private View view2131625151;
    private View view2131625150;
    private View view2131624897;
    private View view2131625197;
    private View view2131624896;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public AddToShelfPopup_ViewBinding(final AddToShelfPopup target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the text names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.a5x, "field 'mTVOK' and method 'clickOK'");
        // castView checks the view against the expected class before it is stored in the popup's
        // field.
        target.mTVOK = Utils.castView(view, R.id.a5x, "field 'mTVOK'", TextView.class);
        view2131625151 = view;
        // DebouncingOnClickListener hands clicks to doClick but drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickOK(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a5w, "field 'mTVCancel' and method 'clickCancel'");
        target.mTVCancel = Utils.castView(view, R.id.a5w, "field 'mTVCancel'", TextView.class);
        view2131625150 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCancel(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.z4, "field 'mIBClose' and method 'close'");
        target.mIBClose = Utils.castView(view, R.id.z4, "field 'mIBClose'", ImageButton.class);
        view2131624897 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a76, "field 'mTVShade' and method 'touchShade'");
        target.mTVShade = Utils.castView(view, R.id.a76, "field 'mTVShade'", TextView.class);
        view2131625197 = view;
        // Touch events use a plain listener that returns the popup's result, so the popup decides
        // whether each event is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.touchShade(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.z3, "field 'mPopLayout' and method 'touchPopLayout'");
        target.mPopLayout = Utils.castView(view, R.id.z3, "field 'mPopLayout'", LinearLayout.class);
        view2131624896 = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.touchPopLayout(v, event);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddToShelfPopup target = this.target;
        // Guards against a second unbind, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the popup's fields keeps it from using views of a discarded layout.
        target.mTVOK = null;
        target.mTVCancel = null;
        target.mIBClose = null;
        target.mTVShade = null;
        target.mPopLayout = null;

        // Each listener is removed so the view no longer holds a reference to the popup through
        // its anonymous listener class.
        view2131625151.setOnClickListener(null);
        view2131625151 = null;

        view2131625150.setOnClickListener(null);
        view2131625150 = null;

        view2131624897.setOnClickListener(null);
        view2131624897 = null;

        view2131625197.setOnTouchListener(null);
        view2131625197 = null;

        view2131624896.setOnTouchListener(null);
        view2131624896 = null;
    }
}
