/*
 * Base for book pages. A subclass inflates its layout through bindPage, and a DetailCallback turns
 * the book request's answer into the load state via its show result. showBlurredCover and
 * formatWords serve the header's backdrop and word count. The ButterKnife binding made in bindPage
 * is kept until onDestroy releases it.
 */
package com.alretec.reader.bookstore;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alretec.reader.activity.BaseActivity2;
import com.alretec.reader.views.PageStateView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

/**
 * A book's page (the book detail, the partner's book detail): its header over the blurred cover
 * and its own blurred title bar (R.id.dq), which stands in for the screen's once the book shows.
 */
public abstract class BaseBookDetailActivity extends BaseActivity2 {

    protected static final int DESC_LINES = 3;
    /**
     * Radius passed to the iterative box blur for the cover backdrop.
     */
    private static final int BLUR_RADIUS = 25;

    /**
     * Held from bindPage until onDestroy, which unbinds it once.
     */
    protected Unbinder unbinder;

    @Override
    protected String getTitleText() {
        return getString(R.string.detail_title);
    }

    /** The page inflated and bound; the left button of its title bar leaves. */
    protected View bindPage(int layout) {
        // Inflated with no parent; the caller places the returned view.
        View view = getLayoutInflater().inflate(layout, null);
        unbinder = ButterKnife.bind(this, view);
        ((BaseTitleBar) view.findViewById(R.id.dq)).setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                exit();
            }

            @Override
            public void onRightClick(View view) {
            }
        });
        return view;
    }

    @Override
    public void setLoadState(PageStateView.LoadState state) {
        super.setLoadState(state);
        // Only SUCCEED hides the screen's title bar, leaving the page's own bar; loading and error
        // states bring it back.
        mTitleBarView.setVisibility(state == PageStateView.LoadState.SUCCEED ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after unbinding, so a second call does nothing; a page that never called bindPage
        // skips this.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected void showBlurredCover(SimpleDraweeView blurView, String cover) {
        // No cover means no request, so the blurred view keeps whatever it showed.
        if (TextUtils.isEmpty(cover)) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(cover))
                .setPostprocessor(new IterativeBoxBlurPostProcessor(BLUR_RADIUS))
                .build();
        // Passing the old controller lets Fresco reuse it rather than replace it on each call.
        blurView.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(blurView.getController())
                .setImageRequest(request)
                .build());
    }

    /** "126000" -> "12.6万字"; fewer than ten thousand as they are. */
    protected String formatWords(String word) {
        if (TextUtils.isEmpty(word)) {
            return "";
        }
        try {
            long words = Long.parseLong(word);
            if (words >= 10000) {
                // Rounds to one decimal place in units of ten thousand: 99999 gives round(99.999)
                // = 100, divided by 10 is 10.0.
                return getString(R.string.detail_words_wan, String.valueOf(Math.round(words / 1000f) / 10f));
            }
            return getString(R.string.detail_words, word);
        } catch (NumberFormatException e) {
            return word;
        }
    }

    public void exit() {
        setExitSwichLayout();
    }

    /** The page's answer: the book shown (show is false when the answer has none), else the error state. */
    protected abstract class DetailCallback<T> extends HttpCallback<T> {

        protected abstract boolean show(T response);

        @Override
        public void onSuccess(T response) {
            // An answer arriving while the screen is finishing is dropped, so no state is set on
            // it.
            if (!isFinishing()) {
                // show decides success: false turns even a delivered answer into the error state.
                setLoadState(show(response) ? PageStateView.LoadState.SUCCEED : PageStateView.LoadState.ERROR);
            }
        }

        @Override
        public void onFailure(Throwable error, String message) {
            if (!isFinishing()) {
                setLoadState(PageStateView.LoadState.ERROR);
            }
        }
    }
}
