/*
 * Shows a full-screen dialog whose content scales and fades in, with a close button and a receive
 * button that opens a web page. newInstance stores the FragmentManager in the shared static field
 * and removes any earlier fragment under the same tag. show() then adds this instance under that
 * tag through the same manager, so newInstance must run before show(). onViewCreated builds the
 * entry animator, onResume starts it and onDestroy cancels it.
 */
package com.alretec.reader.views.popup.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.util.ReaderUtils;
import com.winter.reader.R;

public class RedEnvelopeDialog extends BaseDialogFragment {
    ImageButton closeButton;
    ImageButton receiveButton;
    View contentView;
    RelativeLayout layout;
    private ObjectAnimator animator;
    private boolean animationFinished = false;

    public static RedEnvelopeDialog newInstance(FragmentManager manager) {
        fragmentManager = manager;
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("RedEnvelopeFragmentDialog");
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
        return new RedEnvelopeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, which is why the window is
        // configured here, before the view is returned.
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        getDialog().setCanceledOnTouchOutside(false);
        contentView = inflater.inflate(R.layout.k2, container, true);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layout = (RelativeLayout) view.findViewById(R.id.agx);
        closeButton = (ImageButton) view.findViewById(R.id.agz);
        receiveButton = (ImageButton) view.findViewById(R.id.ah0);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderUtils.onEvent(getActivity(), "jingxuan_closewindow");
                dismissSafely();
            }
        });
        receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveNow();
            }
        });
        // Seven scale keyframes shrink the layout to nothing and grow it back, while six alpha
        // keyframes fade it in. Before interpolation, the midpoint lands on the scale keyframe 0
        // and on alpha 0.5, between the 0.4 and 0.6 keyframes.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f, 0.4f, 0f, 0.4f, 0.8f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f, 0.4f, 0f, 0.4f, 0.8f, 1f);
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(layout, pvhX, pvhY, pvhA);
        animator = objectAnimator.setDuration(1000);
        // The overshoot tension of 1.2 lets the animation fraction rise past 1 before settling at
        // the end.
        animator.setInterpolator(new OvershootInterpolator(1.2f));
    }

    @Override
    public void onResume() {
        super.onResume();
        // animationFinished becomes true only in onAnimationEnd, so the entry animation is played
        // again on resume until it has completed once.
        if (!animationFinished) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    layout.setAlpha(0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationFinished = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The start is posted 5 ms later on the calling thread's looper rather than run inside
            // onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animator.start();
                }
            }, 5);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel stops a running animation, and removing the listeners detaches the callbacks that
        // reference this fragment's fields.
        animator.cancel();
        animator.removeAllListeners();
    }

    @Override
    public void show() {
        // Returns without adding when the host activity is finishing or, from API 17 where
        // isDestroyed exists, already destroyed.
        if ((getActivity() != null && getActivity().isFinishing()) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null && getActivity().isDestroyed()))
            return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, "RedEnvelopeFragmentDialog");
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismissSafely() {
        // Dismisses without throwing if state was already saved, then clears any view animation on
        // the layout.
        super.dismissAllowingStateLoss();
        layout.clearAnimation();
    }


    public void receiveNow() {
        ReaderUtils.onEvent(getActivity(), "jingxuan_receiveimmediately");
        dismissSafely();
        // The dismiss runs first, then the web page opens at the controller URL built from the
        // collection and welfareCenter2 names.
        ReaderUtils.openWebPage(getActivity(), ApiParams.buildControllerUrl("collection", "welfareCenter2"), 1, 0);
    }

}
