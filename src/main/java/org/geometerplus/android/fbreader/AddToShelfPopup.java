/*
 * Shows a bottom popup in the reader that asks whether to add the current book to the shelf, then
 * carries out the choice. createControlPanel must run first: it creates the popup window once per
 * activity, inflates the layout and binds the five views that show_ and hide_ animate. OK adds the
 * book when the network is available, cancel deletes it, and the close button, any touch on the
 * shade, or OK without a network all hide the popup. mActivity and myWindow are the state that
 * every handler shares.
 */
package org.geometerplus.android.fbreader;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.ErrorMessages;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.util.WindowFlagUtil;
import com.winter.reader.R;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

class AddToShelfPopup extends ButtonsPopupPanel {

    final static String ID = "control_show_read_exit_popup";

    @Override
    public String getId() {
        return ID;
    }

    @BindView(R.id.a76)
    TextView mTVShade;

    @BindView(R.id.z4)
    ImageButton mIBClose;

    @BindView(R.id.a5w)
    TextView mTVCancel;

    @BindView(R.id.a5x)
    TextView mTVOK;

    @BindView(R.id.z3)
    LinearLayout mPopLayout;

    /**
     * Keeps the app in mFbReaderApp as well as passing it to the superclass; no views are bound
     * until createControlPanel runs.
     */
    AddToShelfPopup(FBReaderApp fbreader) {
        super(fbreader);
        mFbReaderApp = fbreader;
    }

    @Override
    protected void show_() {
        super.show_();
        if (null != mActivity && !mActivity.getShowStatusBarFlag())
            WindowFlagUtil.setFullScreen(mActivity.getWindow());
        // The shade and the panel each get their own entrance animation, and both start together.
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.aq);
        mTVShade.startAnimation(animation);
        Animation animation1 = AnimationUtils.loadAnimation(mActivity, R.anim.n);
        mPopLayout.startAnimation(animation1);
    }

    @Override
    protected void hide_() {
        // The exit animations start at once, but the window itself is hidden only after
        // AppConstants.DEFAULT_PROGRESS milliseconds, so the animations can play while it is still
        // shown; super.hide_ is not called here.
        Animation animation2 = AnimationUtils.loadAnimation(mActivity, R.anim.ap);
        mTVShade.startAnimation(animation2);
        Animation animation1 = AnimationUtils.loadAnimation(mActivity, R.anim.m);
        mPopLayout.startAnimation(animation1);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // myWindow is read when the delay ends, not when hide_ was called, so it is
                // checked again at that point.
                if (null != myWindow) {
                    myWindow.hide();
                }
            }
        }, AppConstants.DEFAULT_PROGRESS);
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
        // Only build the popup window when none exists for this activity yet
        if (myWindow != null && activity == myWindow.getActivity()) {
            return;
        }

        mActivity = activity;

        // A new window replaces any earlier one, which only happens when the activity differs from
        // the one the old window was built for.
        myWindow = new CustomPopupWindow(
                mActivity,
                root,
                CustomPopupWindow.Location.BottomTopMenu
        );

        // The window is passed as parent only for layout params and the view is not attached; bind
        // fills the @BindView fields and wires the handlers below through
        // AddToShelfPopup_ViewBinding, and the view is then added by hand.
        View view = activity.getLayoutInflater().inflate(R.layout.hg, myWindow, false);
        ButterKnife.bind(this, view);
        myWindow.addView(view);
    }

    /**
     * The extra args are ignored.
     */
    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root, Object... args) {
        createControlPanel(activity, root);
    }

    @OnClick(R.id.z4)
    public void close(View v) {
        // Records the close event, then hides whichever popup is currently active.
        ReaderUtils.onEvent(MainApplication.getContext(), "try_add_close");
        Application.hideActivePopup();
    }

    @OnClick(R.id.a5x)
    public void clickOK(View v) {
        // The book is added only when the network is there; otherwise message 100000 is shown
        // and the popup just closes.
        if (!NetworkUtils.isNetworkAvailable()) {
            ReaderUtils.onEvent(MainApplication.getContext(), "try_add_yes");
            ToastUtil.show(ErrorMessages.messages.get(100000));
            Application.hideActivePopup();
        } else {
            // Online path: adds the book, runs the cancelMenu action, then shows a fixed
            // confirmation toast; no event is logged on this path.
            mActivity.addBookToShelf();
            Application.runAction("cancelMenu", "cancelMenu", true);
            ToastUtil.show("已加入到书架");
        }
    }

    @OnClick(R.id.a5w)
    public void clickCancel(View v) {
        ReaderUtils.onEvent(MainApplication.getContext(), "try_add_no");
        // Cancel deletes the book rather than just closing, then runs the same cancelMenu action
        // as the online OK path.
        mActivity.deleteBook();
        Application.runAction("cancelMenu", "cancelMenu", true);
    }

    @OnTouch(R.id.a76)
    public boolean touchShade(View v, MotionEvent event) {
        // Any touch action on the shade, not only a tap, hides the popup, and returning true
        // consumes the event.
        Application.hideActivePopup();
        return true;
    }

    @OnTouch(R.id.z3)
    public boolean touchPopLayout(View v, MotionEvent event) {
        // Consumes every touch on the panel, so the event is reported as handled and goes no
        // further.
        return true;
    }
}
