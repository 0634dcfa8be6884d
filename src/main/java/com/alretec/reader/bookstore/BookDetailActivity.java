/*
 * Loads a book's detail from the server by the id and type taken from the launching intent, and
 * fills every section of the page from the one BookDetailEntity it returns. loadData keeps that
 * entity in detail and calls showDetail, which hands each section to a helper. The click handlers
 * and the two row adapters then read the same entity to open other screens or the reader. Every
 * handler that needs the book does nothing while detail is still null. bookType is chosen once in
 * onInitView and steers the header layout, the reader opened, the shelf lookup and the shelf sync.
 */
package com.alretec.reader.bookstore;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.bbs.model.entity.BBSEntity;
import com.alretec.reader.bookcomment.model.entity.BookCommentEntity;
import com.alretec.reader.bookstore.model.entity.BookDetailEntity;
import com.alretec.reader.bookstore.model.response.BookDetailResponse;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.Base2345ImageView;
import com.alretec.reader.views.recyclerview.adapter.RowAdapter;
import com.alretec.reader.vip.VIPPrivilegesActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.km.common.ui.book.model.BookMapper;
import com.km.common.ui.titlebar.KMBlurTitleBar;
import com.km.common.ui.widget.FlowLayout;
import com.km.common.ui.widget.TagItem;
import com.km.easyhttp.callback.HttpCallback3;
import com.winter.reader.R;

import org.geometerplus.android.fbreader.FBReader;

import java.util.List;

/**
 * A book's detail (extras detail_book_url_id and type: "0" fiction, "2"/"3" published, "4"
 * comic), from getBookDetail: the header over the blurred cover, the description, tags and
 * characters, the chapter entry, the comment block, the author's other books and the books the
 * reader may like, the copyright line. The bottom buttons open the reader and put the book on the
 * shelf; the category, the tags, the comment links and the recommended books open their screens.
 * A book the server does not have shows the error state. Prices, VIP and limited-time lines show
 * only as the server sends them.
 */
public class BookDetailActivity extends BaseBookDetailActivity {

    /**
     * Broadcast action that downloadToShelf sends once the book has been added, so that a receiver
     * listening on it can react to the new shelf entry.
     */
    private static final String SHELF_RECEIVER = "com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER";

    KMBlurTitleBar title_bar;
    ImageButton blur_exit_btn;
    ImageButton mIBShareOrComicDownload;
    NestedScrollView nested_scroll_view;
    View blur_bg;
    SimpleDraweeView blur_view;
    ImageView blur_mask;
    LinearLayout header_info;
    Base2345ImageView mTVBookCover;
    ImageView bookCornerMark;
    TextView mTVBookTitle;
    TextView book_score;
    TextView mTVXSBookStatus;
    TextView mTVBookAuthor;
    LinearLayout mLLHeadXSLayout;
    TextView mTVBookClassify;
    TextView mTVBookWords;
    LinearLayout mLLHeadTSLayout;
    TextView mTVCurrency;
    TextView mTVDiscountCurrency;
    LinearLayout mLLHeadComicLayout;
    TextView mTVComicBookStatus;
    TextView mTVVipFreeInfo;
    TextView mLatestChapter;
    LinearLayout mLLReadNumLayout;
    TextView mTVHasReadNum;
    TextView mTVAddShelfNum;
    TextView mTVRemain;
    TextView mTVEditorComment;
    RelativeLayout book_desc_layout;
    TextView book_desc;
    LinearLayout book_desc_expand_layout;
    ImageView book_desc_expand_mask;
    View book_desc_expand_margin;
    ImageView book_desc_expand_icon;
    LinearLayout chapterlist_entry;
    TextView chapterlist_total;
    TextView chapterlist_update_time;
    FlowLayout mFLLayout;
    TextView mTVCharacters;
    TextView mTVCommentTotal;
    TextView mTVPublishComment;
    LinearLayout mLLHasCommentLayout;
    RecyclerView mRVPostsList;
    RecyclerView mRVCommentList;
    TextView mTVMoreComment;
    LinearLayout mLLNoCommentLayout;
    View mViewCommentDivider;
    LinearLayout mLLRecommendAuthorLayout;
    TextView mTVRecommendAuthorTitle;
    TextView mTVRecommendAuthorMoreLink;
    LinearLayout mLLRecommendLikesLayout;
    TextView mTVRecommendLikesTitle;
    TextView mTVRecommendLikesMoreLink;
    TextView book_copyright;
    TextView book_copyright_stubview;
    ImageView mIVDeclareExpand;
    TextView mFreeRead;
    TextView mDownloadToShelf;
    /**
     * The four arrays below hold one entry per recommendation slot. Index i of the layout, cover
     * and title arrays belong to the same slot, which showBoard and openOtherBookDetail both
     * depend on.
     */
    ImageView[] bookstars;
    LinearLayout[] mLLAuthorbookLayout;
    Base2345ImageView[] mIVAuthorBookCover;
    TextView[] mTVAuthorBookTitle;
    LinearLayout[] mLLLikesBookLayout;
    Base2345ImageView[] mIVLikesBookCover;
    TextView[] mTVLikesBookTitle;

    /**
     * Both values are read from the intent extras in onInitView and passed unchanged to the detail
     * request, the comment screens and the shelf calls.
     */
    private String bookId;
    private String bookType;
    /**
     * Stays null until a response passes the checks in loadData, so a tap before that, or after a
     * failed load, is ignored.
     */
    private BookDetailEntity detail;
    private boolean descExpanded;
    /**
     * Starts true so the expand control shows before the text is measured; the posted check in
     * showDetail settles the real value.
     */
    private boolean descLong = true;
    private boolean declareExpanded;

    @Override
    protected void onInitView() {
        // An empty or missing type falls back to "0", the fiction layout, so every later
        // comparison against "2", "3" or "4" has a value to work with.
        bookId = getIntent().getStringExtra("detail_book_url_id");
        bookType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(bookType)) {
            bookType = "0";
        }
        // The click report runs alongside the page load, and a failed report is silently dropped.
        ServerApi.reportClick(bookType, bookId, new HttpCallback3() {
            @Override
            public void onFailure(Throwable error, String message) {
            }
        });
    }

    @Override
    protected View createView() {
        View view = bindPage(R.layout.book_detail_activity);
        // The layout managers are set only after bindPage has returned, because they use the list
        // fields that bindPage fills.
        mRVPostsList.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the lists scroll together with the outer
        // NestedScrollView instead of on their own.
        mRVPostsList.setNestedScrollingEnabled(false);
        mRVCommentList.setLayoutManager(new LinearLayoutManager(this));
        mRVCommentList.setNestedScrollingEnabled(false);
        return view;
    }

    @Override
    protected void loadData() {
        ServerApi.getBookDetail(bookType, bookId, new DetailCallback<BookDetailResponse>() {
            @Override
            protected boolean show(BookDetailResponse response) {
                // A null response, a non-zero status, missing data or missing book info all return
                // false and leave detail untouched.
                if (response == null || response.getStatus() != 0 || response.getData() == null
                        || response.getData().getBookInfo() == null) {
                    return false;
                }
                detail = response.getData();
                showDetail();
                return true;
            }
        });
    }

    // ---- showing the book

    private void showDetail() {
        BookDetailEntity.Book book = detail.getBookInfo();
        // Type "4" is a comic and "2" or "3" a published book; any other value takes the fiction
        // header. So exactly one of the three header layouts is made visible below.
        boolean comic = "4".equals(bookType);
        boolean published = "2".equals(bookType) || "3".equals(bookType);
        // Only the exact string "1" counts as finished; any other value, or null, shows the serial
        // wording.
        boolean over = "1".equals(book.getOver());

        mTVBookCover.setImageURI(book.getImageLink());
        showBlurredCover(blur_view, book.getImageLink());
        bookCornerMark.setVisibility(TextUtils.isEmpty(book.getCornerMark()) ? View.GONE : View.VISIBLE);
        mTVBookTitle.setText(book.getTitle());
        title_bar.setTitleBarName(book.getTitle());
        showScore(book.getScore());
        mTVBookAuthor.setText(book.getAuthor());
        mTVBookClassify.setText(book.getCategory());
        mTVBookClassify.setVisibility(TextUtils.isEmpty(book.getCategory()) ? View.GONE : View.VISIBLE);

        mLLHeadXSLayout.setVisibility(!comic && !published ? View.VISIBLE : View.GONE);
        // Both status texts are set whatever the type, even when their layout is hidden, so
        // switching visibility alone would show correct text.
        mTVXSBookStatus.setText(over ? R.string.detail_status_over : R.string.detail_status_serial);
        mTVBookWords.setText(formatWords(book.getWord()));
        mLLHeadTSLayout.setVisibility(published ? View.VISIBLE : View.GONE);
        showPrice(book.getCurrency(), book.getDiscountCurrency());
        mLLHeadComicLayout.setVisibility(comic ? View.VISIBLE : View.GONE);
        mTVComicBookStatus.setText(over ? R.string.detail_comic_over : R.string.detail_comic_serial);

        showIfSet(mTVVipFreeInfo, book.getVipFreeInfo());
        showIfSet(mLatestChapter, TextUtils.isEmpty(book.getLatestChapter()) ? ""
                : getString(R.string.detail_latest_chapter, book.getLatestChapter()));
        // The read count is always hidden here, whatever the server sends.
        mTVHasReadNum.setVisibility(View.GONE);
        mTVAddShelfNum.setText(getString(R.string.detail_shelf_times, book.getShelfTimes()));
        // The remaining line shows only when readOnce is set. isSet treats an empty value or "0"
        // as unset, so a "0" hides the line.
        showIfSet(mTVRemain, isSet(book.getReadOnce()) ? getString(R.string.detail_remain, book.getReaderRemain()) : "");
        showIfSet(mTVEditorComment, book.getComment());

        book_desc.setText(book.getShortComment());
        showDescription();
        // Once laid out, a description of DESC_LINES lines or fewer needs no expanding.
        book_desc.post(new Runnable() {
            @Override
            public void run() {
                if (book_desc != null && book_desc.getLineCount() > 0) {
                    // An expanded description stays long even when it fits, so the collapse
                    // control does not vanish while expanded.
                    descLong = book_desc.getLineCount() > DESC_LINES || descExpanded;
                    showDescription();
                }
            }
        });
        showIfSet(mTVCharacters, TextUtils.isEmpty(book.getCharacters()) ? ""
                : getString(R.string.detail_characters, book.getCharacters()));
        showTags(book.getSecondTag());

        // A null chapter count leaves the line empty instead of formatting "null".
        chapterlist_total.setText(book.getChapters() == null ? "" : getString(R.string.detail_chapters, book.getChapters()));
        long updated = book.getUpdateTime();
        // A value below 100000000000 is multiplied by 1000 before formatting, so 1600000000
        // becomes 1600000000000. A 13-digit value such as 1600000000000 passes unchanged, and a
        // value of 0 or less leaves the line empty.
        chapterlist_update_time.setText(updated <= 0 ? "" : getString(R.string.detail_update_time,
                ReaderUtils.formatTime(updated < 100000000000L ? updated * 1000 : updated, "yyyy-MM-dd")));

        showReview(detail.getBookReview());
        showBoard(detail.getAuthorBooks(), mLLRecommendAuthorLayout, mTVRecommendAuthorTitle, mTVRecommendAuthorMoreLink,
                mLLAuthorbookLayout, mIVAuthorBookCover, mTVAuthorBookTitle);
        showBoard(detail.getBookRecommend(), mLLRecommendLikesLayout, mTVRecommendLikesTitle, mTVRecommendLikesMoreLink,
                mLLLikesBookLayout, mIVLikesBookCover, mTVLikesBookTitle);

        String copyright = getString(R.string.detail_copyright,
                TextUtils.isEmpty(book.getSource()) ? getString(R.string.detail_copyright_platform) : book.getSource());
        book_copyright.setText(copyright);
        book_copyright_stubview.setText(copyright);
        showDeclare();

        // Only readNow equal to 1 switches the button to the read-now wording.
        mFreeRead.setText(book.getReadNow() == 1 ? R.string.detail_read_now : R.string.detail_free_read);
        showShelfState();
    }

    /** The score (out of 10) and as many lit stars of five as it makes, rounded. */
    private void showScore(String score) {
        // A missing or unparsable score becomes 0, which lights no star and shows the no-score
        // text.
        float value = 0;
        try {
            value = TextUtils.isEmpty(score) ? 0 : Float.parseFloat(score);
        } catch (NumberFormatException e) {
            value = 0;
        }
        // The score out of 10 is halved and rounded. "8.6" gives 4.3 and four lit stars; "9" gives
        // 4.5 and five, since Math.round rounds halves up.
        int lit = Math.round(value / 2);
        for (int i = 0; i < bookstars.length; i++) {
            bookstars[i].setSelected(i < lit);
        }
        // The shown number is the server's string as sent, not the parsed float, so "8.60" stays
        // "8.60".
        book_score.setText(value > 0 ? getString(R.string.detail_score, score) : getString(R.string.detail_no_score));
    }

    private void showPrice(String currency, String discount) {
        // isSet hides a price of "0" as well as an empty one.
        mTVCurrency.setText(isSet(currency) ? getString(R.string.detail_currency, currency) : "");
        // A discount shows only when it is set and differs from the price. With "50" and "30",
        // "30" appears and "50" gets a strike-through; with "50" and "50" the discount view is
        // hidden.
        if (isSet(discount) && !discount.equals(currency)) {
            mTVDiscountCurrency.setVisibility(View.VISIBLE);
            mTVDiscountCurrency.setText(getString(R.string.detail_currency, discount));
            // The strike flag is OR-ed into the existing paint flags, so other flags on the view
            // are kept.
            mTVCurrency.setPaintFlags(mTVCurrency.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mTVDiscountCurrency.setVisibility(View.GONE);
        }
    }

    private void showTags(List<BookDetailEntity.BookSecondTag> tags) {
        if (tags == null || tags.isEmpty()) {
            mFLLayout.setVisibility(View.GONE);
            return;
        }
        mFLLayout.setVisibility(View.VISIBLE);
        // Old tag views are removed before the new list is added, so tags do not pile up when
        // showDetail runs again.
        mFLLayout.removeAllViews();
        mFLLayout.setTags(tags, new BookMapper<TagItem, BookDetailEntity.BookSecondTag>() {
            @Override
            public TagItem mappingNetToView(BookDetailEntity.BookSecondTag tag) {
                // Each tag's numeric id is turned into a string for TagItem, and that string is
                // what openClassifyList later receives.
                return new TagItem(String.valueOf(tag.getTagId()), tag.getTagName());
            }
        }, new FlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(int index, TagItem tag) {
                // A tag opens the classify list in by-tag mode with the tag's name as title,
                // unlike the category line, which passes false.
                openClassifyList(tag.getId(), true, tag.getName());
            }
        });
    }

    private void showReview(BookDetailEntity.Review review) {
        List<BBSEntity.CommentToPostsEntity> posts = review == null ? null : review.getPosts();
        List<BookCommentEntity.CommentToBookEntity> comments = review == null ? null : review.getComment();
        boolean hasPosts = posts != null && !posts.isEmpty();
        boolean hasComments = comments != null && !comments.isEmpty();
        // A missing review or an empty total shows "0".
        String total = review == null || TextUtils.isEmpty(review.getTotal()) ? "0" : review.getTotal();
        mTVCommentTotal.setText(getString(R.string.detail_comment_total, total));
        // The with-comments and no-comments layouts are always opposite. The divider shows only
        // when posts and comments are both present.
        mLLHasCommentLayout.setVisibility(hasPosts || hasComments ? View.VISIBLE : View.GONE);
        mLLNoCommentLayout.setVisibility(hasPosts || hasComments ? View.GONE : View.VISIBLE);
        mRVPostsList.setVisibility(hasPosts ? View.VISIBLE : View.GONE);
        mRVCommentList.setVisibility(hasComments ? View.VISIBLE : View.GONE);
        mViewCommentDivider.setVisibility(hasPosts && hasComments ? View.VISIBLE : View.GONE);
        // New adapters are built on every call. An empty list keeps the old adapter but hides its
        // view.
        if (hasPosts) {
            mRVPostsList.setAdapter(new PostsAdapter(posts));
        }
        if (hasComments) {
            mRVCommentList.setAdapter(new CommentsAdapter(comments));
        }
    }

    /** A board of up to four books: a slot each, the ones without a book kept empty. */
    private void showBoard(BookDetailEntity.Boards board, LinearLayout section, TextView title, TextView more,
                           LinearLayout[] slots, Base2345ImageView[] covers, TextView[] titles) {
        // A missing board or an empty list hides the whole section.
        List<BookDetailEntity.BoardsBook> books = board == null ? null : board.getList();
        if (books == null || books.isEmpty()) {
            section.setVisibility(View.GONE);
            return;
        }
        section.setVisibility(View.VISIBLE);
        title.setText(board.getTitle());
        // The "more" link shows only when the board has a more object with a non-empty link, which
        // onRecommendMoreClick then opens.
        more.setVisibility(board.getMore() != null && !TextUtils.isEmpty(board.getMore().getLink()) ? View.VISIBLE : View.GONE);
        // Books beyond the number of slots are not shown. With two books and four slots, slots 2
        // and 3 become INVISIBLE, which keeps their space so the first two stay in place.
        for (int i = 0; i < slots.length; i++) {
            if (i < books.size()) {
                slots[i].setVisibility(View.VISIBLE);
                covers[i].setImageURI(books.get(i).getImageLink());
                titles[i].setText(books.get(i).getTitle());
            } else {
                slots[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showDescription() {
        // Collapsed, the text is cut to DESC_LINES lines; expanded, it has no limit.
        book_desc.setMaxLines(descExpanded ? Integer.MAX_VALUE : DESC_LINES);
        book_desc_expand_layout.setVisibility(descLong ? View.VISIBLE : View.GONE);
        // The fade mask and its margin show only while collapsed, and the icon turns 180 degrees
        // to point the other way when expanded.
        book_desc_expand_mask.setVisibility(descExpanded ? View.GONE : View.VISIBLE);
        book_desc_expand_margin.setVisibility(descExpanded ? View.GONE : View.VISIBLE);
        book_desc_expand_icon.setRotation(descExpanded ? 180 : 0);
    }

    private void showDeclare() {
        book_copyright.setVisibility(declareExpanded ? View.VISIBLE : View.GONE);
        book_copyright_stubview.setVisibility(declareExpanded ? View.GONE : View.VISIBLE);
        mIVDeclareExpand.setRotation(declareExpanded ? 180 : 0);
    }

    private void showShelfState() {
        // The shelf lookup uses the book id as a string together with this screen's bookType, the
        // same key that downloadToShelf checks before adding.
        boolean onShelf = BookInfoMod.getInstance().isBookInDB(String.valueOf(detail.getBookInfo().getId()), bookType);
        mDownloadToShelf.setText(onShelf ? R.string.detail_on_shelf : R.string.detail_add_shelf);
        // A book already on the shelf disables the button, so the add cannot be tapped twice.
        mDownloadToShelf.setEnabled(!onShelf);
    }

    private static boolean isSet(String value) {
        // The string "0" counts as unset here, in the same way as an empty or null string.
        return !TextUtils.isEmpty(value) && !"0".equals(value);
    }

    /**
     * Empty text both clears the view and hides it, so a cleared field takes no space.
     */
    private static void showIfSet(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** The book as the shelf and the reader take it, at its first chapter. */
    private BaseBook toBaseBook() {
        // The book id fills both the id and the url id. The chapter is always the first chapter;
        // freeRead overrides it with the shelf position when there is one.
        BookDetailEntity.Book info = detail.getBookInfo();
        BaseBook book = new BaseBook();
        book.setId(info.getId());
        book.setUrl_id(info.getId());
        book.setTitle(info.getTitle());
        book.setAuthor(info.getAuthor());
        book.setImage_link(info.getImageLink());
        book.setBookType(bookType);
        book.setOver(info.getOver());
        book.setChapterID(info.getFirstChapterId());
        book.setChapterName(info.getFirstChapterTitle());
        return book;
    }

    private void openScreen(Intent intent, String className) {
        // The target is named by class string. If no activity resolves, the tap does nothing
        // instead of throwing ActivityNotFoundException.
        intent.setClassName(this, className);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void openClassifyList(String id, boolean byTag, String title) {
        Intent intent = new Intent();
        intent.putExtra("classify_list_id", id);
        intent.putExtra("CLASSIFY_LIST_BY_TAG", byTag);
        intent.putExtra("classify_list_title", title);
        openScreen(intent, "com.alretec.reader.activity.booklist.BookClassifyListActivity");
    }

    /** Opens the reader at the chapter: the comic reader for a comic, else FBReader. */
    private void openReader(BaseBook book) {
        // A comic goes to the comic reader. Every other type opens FBReader with the book in the
        // "book" extra and the bookstore-catalog action.
        if ("4".equals(bookType)) {
            ReaderUtils.openComicReader(this, book);
        } else {
            Intent intent = new Intent(this, FBReader.class);
            intent.putExtra("book", book);
            intent.setAction("action.fromBookStore.catalog");
            startActivity(intent);
        }
    }

    // ---- the page's clicks

    /** The category line: the category's books. */
    public void goTagClassifyListActivity(View view) {
        if (detail != null) {
            // The category line passes the category id with byTag false, so the list opens in
            // category mode instead of tag mode.
            openClassifyList(detail.getBookInfo().getCategoryId(), false, detail.getBookInfo().getCategory());
        }
    }

    /** The VIP line: its link when the server gave one, else the VIP zone. */
    public void openVIP(View view) {
        if (detail == null) {
            return;
        }
        // An empty VIP link falls back to VIPPrivilegesActivity.
        String link = detail.getBookInfo().getVipInfoLink();
        if (!TextUtils.isEmpty(link)) {
            ReaderUtils.openWebPage(this, link);
        } else {
            startActivity(new Intent(this, VIPPrivilegesActivity.class));
        }
    }

    public void expandDesc(View view) {
        // A description that fits in DESC_LINES lines ignores taps. Otherwise each tap flips the
        // state and redraws.
        if (!descLong) {
            return;
        }
        descExpanded = !descExpanded;
        showDescription();
    }

    /** The chapter entry: the reader, from the book's first chapter. */
    public void openChapterList(View view) {
        // The chapter entry opens the reader straight at the first chapter from toBaseBook, not a
        // chapter list.
        if (detail != null) {
            openReader(toBaseBook());
        }
    }

    public void goBookCommentRating(View view) {
        Intent intent = new Intent();
        // The rating screen gets the same two extras this screen was started with.
        intent.putExtra("detail_book_url_id", bookId);
        intent.putExtra("type", bookType);
        openScreen(intent, "com.alretec.reader.bookcomment.activity.BookCommentRatingActivity");
    }

    public void goBookComment(View view) {
        ReaderUtils.openBookComment(this, bookId, bookType);
    }

    /** A board's "more": the board's whole list (the author's, or the books the reader may like). */
    public void onRecommendMoreClick(View view) {
        if (detail == null) {
            return;
        }
        // Any view other than the author board's more link is treated as the likes board's link.
        BookDetailEntity.Boards board = view == mTVRecommendAuthorMoreLink ? detail.getAuthorBooks() : detail.getBookRecommend();
        if (board == null || board.getMore() == null) {
            return;
        }
        Intent intent = new Intent();
        // An empty title on the more object falls back to the board's own title.
        intent.putExtra("block_list_title", TextUtils.isEmpty(board.getMore().getTitle()) ? board.getTitle()
                : board.getMore().getTitle());
        intent.putExtra("block_list_url", board.getMore().getLink());
        openScreen(intent, "com.alretec.reader.activity.booklist.BookBlockListActivity");
    }

    public void expandDeclare(View view) {
        declareExpanded = !declareExpanded;
        showDeclare();
    }

    public void expandDeclareLayout(View view) {
        expandDeclare(view);
    }

    /** "Free read": the reader, where the reader left the book on the shelf, else at its first chapter. */
    public void freeRead(View view) {
        if (detail == null) {
            return;
        }
        BaseBook book = toBaseBook();
        // When the shelf copy has a saved chapter id, its chapter id and name replace the first
        // chapter. Otherwise the reader starts at the first chapter.
        BaseBook onShelf = BookInfoMod.getInstance().getBookInfo(book.getId(), bookType);
        if (onShelf != null && !TextUtils.isEmpty(onShelf.getChapterID())) {
            book.setChapterID(onShelf.getChapterID());
            book.setChapterName(onShelf.getChapterName());
        }
        openReader(book);
    }

    /** Puts the book on the shelf (and the signed-in reader's cloud shelf). */
    public void downloadToShelf(View view) {
        if (detail == null) {
            return;
        }
        BaseBook book = toBaseBook();
        // A book already on the shelf returns here, so a repeated tap adds no duplicate and sends
        // no broadcast.
        if (BookInfoMod.getInstance().isBookInDB(String.valueOf(book.getId()), bookType)) {
            return;
        }
        BookInfoMod.getInstance().addBookToShelf(book, BookInfoMod.TypeOfAddBook.Manual);
        // The broadcast carries the code 2014002 on the shelf receiver's action.
        ReaderUtils.sendBroadcast(this, SHELF_RECEIVER, 2014002);
        ReaderUtils.onBookAddedToShelf();
        // Published books ("2" or "3") send their id in the third argument of the sync call; all
        // others send it in the second.
        if ("2".equals(bookType) || "3".equals(bookType)) {
            ReaderUtils.syncShelfBook(1, "", String.valueOf(book.getId()));
        } else {
            ReaderUtils.syncShelfBook(1, String.valueOf(book.getId()), "");
        }
        ToastUtil.show(getString(R.string.detail_added_to_shelf));
        // The shelf state is read again after the add, which switches the button to its on-shelf
        // text and disables it.
        showShelfState();
    }

    /** A recommended cover: that book's detail. */
    public void openOtherBookDetail(View view) {
        if (detail == null) {
            return;
        }
        // The tapped view is matched by identity against the author covers first, then the likes
        // covers. A view in neither array does nothing.
        for (int i = 0; i < mIVAuthorBookCover.length; i++) {
            if (view == mIVAuthorBookCover[i]) {
                openBoardBook(detail.getAuthorBooks(), i);
                return;
            }
        }
        for (int i = 0; i < mIVLikesBookCover.length; i++) {
            if (view == mIVLikesBookCover[i]) {
                openBoardBook(detail.getBookRecommend(), i);
                return;
            }
        }
    }

    private void openBoardBook(BookDetailEntity.Boards board, int index) {
        // The index is checked against the list size, since a slot past the list is only hidden
        // and can still be matched. The detail opens with this screen's bookType, not a type from
        // the board entry.
        if (board != null && board.getList() != null && index < board.getList().size()) {
            ReaderUtils.openBookDetail(this, String.valueOf(board.getList().get(index).getId()), bookType);
        }
    }

    // ---- the comment block's lists

    /** Forum posts about the book: title, author and replies; a tap opens the post. */
    private class PostsAdapter extends RowAdapter<BBSEntity.CommentToPostsEntity> {
        /**
         * Each post row uses detail_post_item, showing the title and one info line built from the
         * nickname and reply count.
         */
        PostsAdapter(List<BBSEntity.CommentToPostsEntity> posts) {
            super(R.layout.detail_post_item, posts);
        }

        @Override
        protected void bind(View row, final BBSEntity.CommentToPostsEntity post) {
            ((TextView) row.findViewById(R.id.detail_post_title)).setText(post.getTitle());
            ((TextView) row.findViewById(R.id.detail_post_info)).setText(
                    getString(R.string.detail_post_info, post.getNickname(), post.getReplyCount()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the post by its id, passing false as the second argument.
                    ReaderUtils.openBbsPost(BookDetailActivity.this, false, post.getId());
                }
            });
        }
    }

    /** Readers' comments: who, the stars, the text and when; a tap opens the book's comments. */
    private class CommentsAdapter extends RowAdapter<BookCommentEntity.CommentToBookEntity> {
        /**
         * Each comment row uses detail_comment_item, showing avatar, name, stars, text and time.
         */
        CommentsAdapter(List<BookCommentEntity.CommentToBookEntity> comments) {
            super(R.layout.detail_comment_item, comments);
        }

        @Override
        protected void bind(View row, BookCommentEntity.CommentToBookEntity comment) {
            ((Base2345ImageView) row.findViewById(R.id.detail_comment_avatar)).setImageURI(comment.getAvatar());
            ((TextView) row.findViewById(R.id.detail_comment_name)).setText(comment.getNickname());
            ((TextView) row.findViewById(R.id.detail_comment_score)).setText(
                    getString(R.string.detail_comment_stars, comment.getScore() / 2));
            ((TextView) row.findViewById(R.id.detail_comment_content)).setText(comment.getContent());
            ((TextView) row.findViewById(R.id.detail_comment_time)).setText(comment.getTime());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A comment row opens the book's whole comment list through goBookComment, not
                    // the single comment.
                    goBookComment(v);
                }
            });
        }
    }
}
