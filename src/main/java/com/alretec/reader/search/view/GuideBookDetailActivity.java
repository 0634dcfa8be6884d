/*
 * Reads the partner and book ids from the intent in onInitView, and loadData passes them to
 * getGuideDetail. A usable answer is kept in detail, and showDetail fills every view from it.
 * showAppState then labels the app button from three checks: whether the app is installed, whether
 * its package file is on disk, or else that it must be downloaded. The downloading flag is shared
 * between openGuideApp, which sets it and registers this activity with Downloader, and the
 * listener callbacks, which clear it. While the flag is set, taps and label refreshes are ignored
 * so the progress text stays on the button.
 */
package com.alretec.reader.search.view;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.bookstore.BaseBookDetailActivity;
import com.alretec.reader.search.model.GuideBookDetailEntity;
import com.alretec.reader.search.model.response.GuideBookDetailResponse;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.Base2345ImageView;
import com.alretec.reader.views.KmProgressBar;
import com.common2345.download.DownloadListener;
import com.common2345.download.DownloadTask;
import com.common2345.download.Downloader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.km.common.ui.button.KMMainButton;
import com.km.common.ui.titlebar.KMBlurTitleBar;
import com.winter.reader.R;

import java.io.File;
import java.util.List;

/**
 * A partner's book, opened from a search result of source 2 (extras guide_book_cid, the partner,
 * and guide_book_id, its book), from getGuideDetail: the header over the blurred cover, the
 * description, the first and last chapters and three books of the partner to recommend. The book
 * is read in the partner's app: the button opens it when installed, else downloads its package
 * (showing the progress) and hands it to the system's installer. An unknown book shows the error
 * state.
 */
public class GuideBookDetailActivity extends BaseBookDetailActivity implements DownloadListener {

    KMBlurTitleBar mBlurTitleBar;
    ImageButton mBlurExitButton;
    View mBlurBackground;
    LinearLayout mHeaderInfo;
    SimpleDraweeView mBlurView;
    ImageView mBlurMask;
    Base2345ImageView mBookCover;
    TextView mBookTitle;
    TextView mBookAuthor;
    TextView mBookClassify;
    TextView mBookWordOrPrice;
    TextView mBookStatus;
    LinearLayout mDescriptionExpandLayout;
    RelativeLayout mDescriptionLayout;
    ImageView mDescriptionExpandMask;
    View mDescriptionExpandMargin;
    TextView mBookDescription;
    ImageView mBookDescExpandIcon;
    TextView sourceView;
    TextView mDescriptionAbove;
    KMMainButton mDescriptionBelow;
    KmProgressBar mDownloadProgress;
    LinearLayout mCatalogLayout;
    TextView mCatalogFirstPart;
    TextView mCatalogEndPart;
    LinearLayout mRecommendLayout;
    NestedScrollView mNestedScrollView;
    LinearLayout[] mRecommendBookLayout;
    Base2345ImageView[] mRecommendBookCover;
    TextView[] mRecommendBookTitle;
    TextView[] mRecommendBookAuthor;

    /**
     * Both come straight from getStringExtra, so they are null when the opener left the extras
     * out, and they are passed to getGuideDetail as they are.
     */
    private String cid;
    private String pid;
    /**
     * Stays null until a response with a book arrives, which is why every click handler checks it
     * first.
     */
    private GuideBookDetailEntity detail;
    /**
     * Starts false, so the description first shows collapsed at DESC_LINES; expandDesc flips it
     * and showDescription redraws from it.
     */
    private boolean descExpanded;
    /**
     * True from the moment a download is queued until onSuccess, onError or onCancel; a second tap
     * during that time would otherwise queue a second task for the same file.
     */
    private boolean downloading;

    @Override
    protected void onInitView() {
        cid = getIntent().getStringExtra("guide_book_cid");
        pid = getIntent().getStringExtra("guide_book_id");
    }

    @Override
    protected View createView() {
        return bindPage(R.layout.guide_book_detail_activity);
    }

    @Override
    protected void loadData() {
        ServerApi.getGuideDetail(cid, pid, new DetailCallback<GuideBookDetailResponse>() {
            @Override
            protected boolean show(GuideBookDetailResponse response) {
                // A null response, a non-zero status, or missing data or book all count as no
                // book, and returning false lets the base callback handle that case instead of
                // showing the detail.
                if (response == null || response.getStatus() != 0 || response.getData() == null
                        || response.getData().getBook() == null) {
                    return false;
                }
                detail = response.getData();
                showDetail();
                return true;
            }
        });
    }

    private void showDetail() {
        GuideBookDetailEntity.Book book = detail.getBook();
        mBookCover.setImageURI(book.getImageLink());
        showBlurredCover(mBlurView, book.getImageLink());
        mBookTitle.setText(book.getTitle());
        mBlurTitleBar.setTitleBarName(book.getTitle());
        mBookAuthor.setText(book.getAuthor());
        mBookClassify.setText(book.getCategory());
        // The word count wins over the price: with an empty word and a price of "5" the price
        // string is formatted with "5", and with both empty the field is blank.
        mBookWordOrPrice.setText(!TextUtils.isEmpty(book.getWord()) ? formatWords(book.getWord())
                : TextUtils.isEmpty(book.getPrice()) ? "" : getString(R.string.guide_price, book.getPrice()));
        // Only the exact string "1" means finished; any other value, null included, shows the book
        // as still serialising.
        mBookStatus.setText("1".equals(book.getOver()) ? R.string.detail_status_over : R.string.detail_status_serial);
        sourceView.setText(getString(R.string.guide_source, book.getSource()));

        mBookDescription.setText(book.getShortComment());
        showDescription();

        // The catalog block appears when either chapter name is non-empty; an empty one simply
        // leaves its line blank.
        boolean hasCatalog = !TextUtils.isEmpty(book.getFirstChapter()) || !TextUtils.isEmpty(book.getLatestChapter());
        mCatalogLayout.setVisibility(hasCatalog ? View.VISIBLE : View.GONE);
        mCatalogFirstPart.setText(book.getFirstChapter());
        mCatalogEndPart.setText(book.getLatestChapter());

        GuideBookDetailEntity.App app = detail.getApp();
        // Without app data both the app's description and its button are hidden; with app data but
        // an empty description, only the description is hidden.
        mDescriptionAbove.setText(app == null ? "" : app.getDesc());
        mDescriptionAbove.setVisibility(app == null || TextUtils.isEmpty(app.getDesc()) ? View.GONE : View.VISIBLE);
        mDescriptionBelow.setVisibility(app == null ? View.GONE : View.VISIBLE);
        // Hidden on every redraw of the detail; only openGuideApp makes it visible.
        mDownloadProgress.setVisibility(View.GONE);
        showAppState();

        List<GuideBookDetailEntity.Book> recommend = detail.getRecommend();
        if (recommend == null || recommend.isEmpty()) {
            mRecommendLayout.setVisibility(View.GONE);
        } else {
            mRecommendLayout.setVisibility(View.VISIBLE);
            // Runs over the view slots rather than the list, so extra recommendations are ignored.
            // With two books and three slots, the third slot turns INVISIBLE, which keeps its
            // space so the row keeps its layout.
            for (int i = 0; i < mRecommendBookLayout.length; i++) {
                if (i < recommend.size()) {
                    mRecommendBookLayout[i].setVisibility(View.VISIBLE);
                    mRecommendBookCover[i].setImageURI(recommend.get(i).getImageLink());
                    mRecommendBookTitle[i].setText(recommend.get(i).getTitle());
                    mRecommendBookAuthor[i].setText(recommend.get(i).getAuthor());
                } else {
                    mRecommendBookLayout[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void showDescription() {
        // Integer.MAX_VALUE lifts the line limit, so the expanded text shows in full.
        mBookDescription.setMaxLines(descExpanded ? Integer.MAX_VALUE : DESC_LINES);
        mDescriptionExpandMask.setVisibility(descExpanded ? View.GONE : View.VISIBLE);
        mDescriptionExpandMargin.setVisibility(descExpanded ? View.GONE : View.VISIBLE);
        mBookDescExpandIcon.setRotation(descExpanded ? 180 : 0);
    }

    private File apkFile() {
        // Both showAppState and openGuideApp derive the same APKS_DIR/<package>.apk path, so a
        // package downloaded on an earlier visit is found and offered for install. Callers must
        // ensure getApp() is not null first.
        return new File(AppConstants.APKS_DIR + "/" + detail.getApp().getPackageName() + ".apk");
    }

    /** The button says what a tap does: open the app, install its package, or download it. */
    private void showAppState() {
        GuideBookDetailEntity.App app = detail.getApp();
        // During a download the button carries the progress text, so the label is left alone.
        if (app == null || downloading) {
            return;
        }
        // The checks run in order: an installed app is opened even when a package file is also on
        // disk, and a file on disk is installed before any new download is tried.
        if (ReaderUtils.isAppInstalled(this, app.getPackageName())) {
            mDescriptionBelow.setText(getString(R.string.guide_open_app, app.getName()));
        } else if (apkFile().exists()) {
            mDescriptionBelow.setText(getString(R.string.guide_install_app, app.getName()));
        } else {
            mDescriptionBelow.setText(getString(R.string.guide_download_app, app.getName()));
        }
    }

    // ---- the page's clicks

    public void expandDesc(View view) {
        descExpanded = !descExpanded;
        showDescription();
    }

    /** The partner's app: opened when installed, else its package installed, else downloaded. */
    public void openGuideApp(View view) {
        // Ignored before the detail loads, for a book without app data, and while a download is
        // running.
        if (detail == null || detail.getApp() == null || downloading) {
            return;
        }
        GuideBookDetailEntity.App app = detail.getApp();
        if (ReaderUtils.isAppInstalled(this, app.getPackageName())) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The package manager gives no launch intent for a package without a launcher
            // activity; the tap then does nothing.
            if (launch != null) {
                startActivity(launch);
            }
            return;
        }
        File apk = apkFile();
        if (apk.exists()) {
            ReaderUtils.installApk(this, apk.getPath());
            return;
        }
        // No download address means there is nothing to fetch, so the button does nothing.
        if (TextUtils.isEmpty(app.getDownloadUrl())) {
            return;
        }
        // Set before the task is queued, so a tap arriving before the first callback is already
        // refused.
        downloading = true;
        mDownloadProgress.setProgress(0);
        mDownloadProgress.setVisibility(View.VISIBLE);
        mDescriptionBelow.setText(R.string.guide_downloading);
        // The file goes to the same path apkFile gives, so the install branch above finds it on
        // later taps and visits.
        Downloader.getInstance().addTask(app.getDownloadUrl(), apk.getPath(), this);
        Downloader.getInstance().start();
    }

    /** "More": the partner's books of this category, searched. */
    public void onRecommendMoreClick(View view) {
        // getBook() is not null here, because show stores detail only when it has a book.
        if (detail != null && !TextUtils.isEmpty(detail.getBook().getCategory())) {
            ReaderUtils.openSearchByWord(this, detail.getBook().getCategory());
        }
    }

    /** A recommended cover: that book's partner detail. */
    public void openOtherBookDetail(View view) {
        if (detail == null || detail.getRecommend() == null) {
            return;
        }
        // The tapped view is matched by identity against the cover slots, bounded by both the slot
        // count and the list size, and its index picks the recommended book.
        for (int i = 0; i < mRecommendBookCover.length && i < detail.getRecommend().size(); i++) {
            if (view == mRecommendBookCover[i]) {
                GuideBookDetailEntity.Book book = detail.getRecommend().get(i);
                // Opens another instance of this same activity for the recommended book, with the
                // same two extras the search page passes.
                Intent intent = new Intent(this, GuideBookDetailActivity.class);
                intent.putExtra("guide_book_cid", book.getCid());
                intent.putExtra("guide_book_id", book.getId());
                startActivity(intent);
                return;
            }
        }
    }

    // ---- the app's download (Downloader tells on the main thread)

    private boolean gone() {
        // Treats a finishing activity, or one whose unbinder is null, as gone, so late download
        // callbacks skip touching its views.
        return isFinishing() || unbinder == null;
    }

    @Override
    public void onWait(DownloadTask task) {
    }

    @Override
    public void onStart(DownloadTask task) {
    }

    @Override
    public void onUpdateProgress(DownloadTask task) {
        // A total size of zero or less is unknown, and skipping it avoids dividing by zero.
        if (gone() || task.getTotalSize() <= 0) {
            return;
        }
        // Multiplies before dividing so integer division does not round small fractions down to
        // zero; 3000 of 12000 bytes gives 300000 / 12000 = 25.
        int percent = (int) (task.getDownloadedSize() * 100 / task.getTotalSize());
        mDownloadProgress.setProgress(percent);
        mDescriptionBelow.setText(getString(R.string.guide_downloading_percent, percent));
    }

    @Override
    public void onTaskList(List<DownloadTask> taskList) {
    }

    @Override
    public void onSuccess(DownloadTask task) {
        // Cleared before the gone check, so the flag is reset even when the page is closing.
        downloading = false;
        if (gone()) {
            return;
        }
        mDownloadProgress.setProgress(100);
        mDownloadProgress.setVisibility(View.GONE);
        // With downloading now false and the file on disk, the label turns to install unless the
        // app is already installed.
        showAppState();
        // Installs from the path the task reports, which is the apkFile path it was given.
        ReaderUtils.installApk(this, task.getFilePath());
    }

    @Override
    public void onError(DownloadTask task, String error) {
        // Clears the flag first so the button accepts a new tap to retry.
        downloading = false;
        if (gone()) {
            return;
        }
        mDownloadProgress.setVisibility(View.GONE);
        showAppState();
        ToastUtil.show(getString(R.string.guide_download_failed));
    }

    @Override
    public void onCancel(DownloadTask task) {
        // A cancelled task restores the button the same way a failure does, but shows no message.
        downloading = false;
        if (!gone()) {
            mDownloadProgress.setVisibility(View.GONE);
            showAppState();
        }
    }
}
