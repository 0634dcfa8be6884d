/*
 * Controls the search page through a shared set of panels: showPanel keeps exactly one of five
 * panels visible, and every path chooses its panel through it. Typing flows from onTextChanged to
 * requestSuggestions and then into thinkAdapter. A search runs through search(), which stores the
 * url, keyword and author flag that requestPage and searchByInput read later. requestPage picks
 * the server call, and its answers go to showPage or showFailure. Two serial counters drop the
 * answers of superseded requests, and settingEditorText keeps the page's own writes to the search
 * box from triggering suggestions. The history is kept as a JSON array string in shared
 * preferences.
 */
package com.alretec.reader.search.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.RecentEntity;
import com.alretec.reader.entities.ShelfInfo;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.models.RecentRecordMod;
import com.alretec.reader.search.model.SearchBookItem;
import com.alretec.reader.search.model.SearchInfoEntity;
import com.alretec.reader.search.model.response.SearchBookResponse;
import com.alretec.reader.search.model.response.SearchHotWordsResponse;
import com.alretec.reader.search.model.response.SearchThinkResponse;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.km.common.ui.book.model.BookMapper;
import com.km.common.ui.titlebar.KMSearchTitleBar;
import com.km.common.ui.widget.FlowLayout;
import com.km.common.ui.widget.TagItem;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The book search. Before anything is typed it shows the hot words (a8k shows the next ones), the
 * local search history (a8m clears it) and the recent reading; while typing, the suggestions
 * (getSearchSuggestions) and the shelf's matching books; a search shows the results a page at a
 * time (searchByAuthorOrName, or searchBooks when a page asked for a book to add), the empty
 * layout when nothing is found and the error layout, whose button searches again, when the
 * request fails. A result opens the book's detail, a partner's book its own detail; for a page
 * that asked (search_exit_callback), the chosen book goes back to it instead (result 1).
 */
public class SearchActivity extends BaseActivity implements KMSearchTitleBar.SearchListener,
        SearchResultBookAdapter.OnItemClickListener, LoadMoreRecycerView.OnLoadMoreListener {

    /**
     * Shared-preferences key under which the history is stored as a JSON array string of words,
     * newest first.
     */
    private static final String HISTORY_KEY = "search_history";
    private static final int HISTORY_SIZE = 10;
    /**
     * Size of each hot-word page; refreshHotWords advances hotWordsStart by this amount.
     */
    private static final int HOT_WORDS_SHOWN = 8;
    private static final int RECENT_READING_SHOWN = 3;

    /**
     * Each word becomes a tag whose name and value are both the word; an empty or null word maps
     * to null.
     */
    private static final BookMapper<TagItem, String> WORD_MAPPER = new BookMapper<TagItem, String>() {
        @Override
        public TagItem mappingNetToView(String word) {
            return TextUtils.isEmpty(word) ? null : new TagItem(word, word);
        }
    };

    View mStatusBar;
    FlowLayout mFLHotWordLayout;
    FlowLayout mFLSearchHistoryLayout;
    ImageView mIVHotWordReplace;
    ImageView mIVSearchHistoryClear;
    ListView mSearchThinkListview;
    LoadMoreRecycerView mSearchRecycerView;
    LinearLayout mOnlineErrLayout;
    Button mOnlineErrRetryBtn;
    LinearLayout mSearchEmptyLayout;
    LinearLayout mSearchHotwordHistoryLayout;
    LinearLayout mLLRecentReadingLayout;
    TextView mTVRecentReadingHeadTitle;
    LoadMoreRecycerView mRVRecentReading;
    KMSearchTitleBar mKMSearchTitleBar;

    private Unbinder unbinder;
    private SearchThinkAdapter thinkAdapter;
    private LinearLayout associationLayout;
    SearchResultBookAdapter resultAdapter;
    private List<String> hotWords = new ArrayList<String>();
    /**
     * Index in hotWords of the first word shown; reset to 0 whenever a new list arrives.
     */
    private int hotWordsStart;
    /** The page's function that gets the chosen book; empty when no page asked. */
    private String exitCallback;
    /** 0 searches to read, 1 to pick a book for the page that asked. */
    private int resultSource;
    /**
     * True only while setEditorText writes into the box, so onTextChanged ignores that change
     * instead of fetching suggestions over the results.
     */
    private boolean settingEditorText;
    /** The search shown: a category's url, or the words (by author or by name). */
    private String searchUrl = "";
    private String keyword = "";
    private boolean byAuthor;
    /**
     * page is the last page requested; pageCount is taken from the latest page response and
     * decides whether load-more asks for another page.
     */
    private int page;
    private int pageCount;
    /** Counts the searches and suggestion requests, so that the answer of an older one is dropped. */
    private int searchSerial;
    /**
     * Also bumped by search(), so a suggestion answer that arrives after a search is dropped
     * instead of covering the results.
     */
    private int thinkSerial;

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.search_activity);
        // The search bar of the page stands in for the screen's title bar.
        mTitleBarView.setVisibility(View.GONE);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onInitView() {
        exitCallback = getIntent().getStringExtra("search_exit_callback");
        // Any non-empty search_exit_callback switches the page to picking mode, and the suggestion
        // adapter is told the mode too.
        resultSource = TextUtils.isEmpty(exitCallback) ? 0 : 1;
        mKMSearchTitleBar.setOnClickListener(this);

        thinkAdapter = new SearchThinkAdapter(this, new ArrayList<SearchInfoEntity>());
        thinkAdapter.setResultSource(resultSource);
        associationLayout = new LinearLayout(this);
        associationLayout.setOrientation(LinearLayout.VERTICAL);
        // The header holds the shelf matches above the suggestions; the false argument makes it
        // non-selectable.
        mSearchThinkListview.addHeaderView(associationLayout, null, false);
        mSearchThinkListview.setAdapter(thinkAdapter);

        resultAdapter = new SearchResultBookAdapter(this, new ArrayList<SearchBookItem>());
        resultAdapter.setOnItemClickListener(this);
        mSearchRecycerView.setAdapter(resultAdapter);
        resultAdapter.setNotifyAdapter(mSearchRecycerView.getRealAdapter());
        mSearchRecycerView.setAutoLoadMoreEnable(true);
        mSearchRecycerView.setOnLoadMoreListener(this);

        showHistory();
        showRecentReading();
        // A search_keyword extra starts a name search right away; otherwise the page opens on hot
        // words and history.
        String word = getIntent().getStringExtra("search_keyword");
        if (!TextUtils.isEmpty(word)) {
            search("", word, false);
        } else {
            showPanel(mSearchHotwordHistoryLayout);
        }
    }

    @Override
    protected void onInitData() {
        loadHotWords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /** Shows one of the page's panels and hides the others. */
    private void showPanel(View panel) {
        // The panel passed in becomes visible and the other four are hidden; passing a view that
        // is not in this array hides all of them.
        View[] panels = {mSearchHotwordHistoryLayout, mSearchThinkListview, mSearchRecycerView, mSearchEmptyLayout,
                mOnlineErrLayout};
        for (View view : panels) {
            view.setVisibility(view == panel ? View.VISIBLE : View.GONE);
        }
    }

    // ---- hot words

    private void loadHotWords() {
        ServerApi.getHotSearchWords(new HttpCallback<SearchHotWordsResponse>() {
            @Override
            public void onSuccess(SearchHotWordsResponse response) {
                // A null response leaves the previous words in place.
                if (isFinishing() || response == null || response.getData() == null) {
                    return;
                }
                hotWords = response.getData();
                hotWordsStart = 0;
                showHotWords();
            }

            @Override
            public void onFailure(Throwable error, String message) {
            }
        });
    }

    /** The next hot words (the first ones again after the last); asks again when there were none. */
    public void refreshHotWords() {
        // An empty list, including one left by a failed or never-answered load, makes the button
        // request the words again.
        if (hotWords.isEmpty()) {
            loadHotWords();
            return;
        }
        // With 20 words the start goes 0, 8, 16, then 24 ≥ 20 wraps to 0; the third page shows
        // words 16 to 19, so only four.
        hotWordsStart += HOT_WORDS_SHOWN;
        if (hotWordsStart >= hotWords.size()) {
            hotWordsStart = 0;
        }
        showHotWords();
    }

    private void showHotWords() {
        // The subList view is copied into a new list, so the tags do not depend on the hot-word
        // list.
        List<String> shown = new ArrayList<String>(
                hotWords.subList(hotWordsStart, Math.min(hotWordsStart + HOT_WORDS_SHOWN, hotWords.size())));
        mFLHotWordLayout.removeAllViews();
        mFLHotWordLayout.setTags(shown, WORD_MAPPER, new FlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(int index, TagItem tag) {
                ReaderUtils.onEvent(SearchActivity.this, "search_hotword");
                search("", tag.getName(), false);
            }
        });
    }

    // ---- history

    private List<String> loadHistory() {
        List<String> history = new ArrayList<String>();
        try {
            // With no stored history the default "[]" yields an empty list.
            JSONArray words = new JSONArray(MainApplication.getSharePrefer().getString(HISTORY_KEY, "[]"));
            for (int i = 0; i < words.length(); i++) {
                history.add(words.getString(i));
            }
        } catch (JSONException e) {
            // A stored value that cannot be parsed counts as no history, and any entries already
            // read are dropped.
            history.clear();
        }
        return history;
    }

    /** Puts the words first in the history (once), keeping the last HISTORY_SIZE. */
    private void addHistory(String word) {
        List<String> history = loadHistory();
        // Removing by equality first means a repeated word moves to the front instead of appearing
        // twice: [b, a, c] plus a gives [a, b, c].
        history.remove(word);
        history.add(0, word);
        JSONArray words = new JSONArray();
        // Only the first HISTORY_SIZE words are written, so an eleventh distinct word pushes out
        // the oldest one.
        for (int i = 0; i < history.size() && i < HISTORY_SIZE; i++) {
            words.put(history.get(i));
        }
        MainApplication.getSharePrefer().edit().putString(HISTORY_KEY, words.toString()).apply();
    }

    public void clearHistoryRecords() {
        // With the key removed, loadHistory falls back to "[]", and showHistory redraws an empty
        // list and hides the clear icon.
        MainApplication.getSharePrefer().edit().remove(HISTORY_KEY).apply();
        showHistory();
    }

    private void showHistory() {
        List<String> history = loadHistory();
        mFLSearchHistoryLayout.removeAllViews();
        mFLSearchHistoryLayout.setTags(history, WORD_MAPPER, new FlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(int index, TagItem tag) {
                search("", tag.getName(), false);
            }
        });
        mIVSearchHistoryClear.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    // ---- recent reading

    private void showRecentReading() {
        List<RecentEntity> recent = RecentRecordMod.getInstance().loadRecentEntity();
        if (recent.isEmpty()) {
            mLLRecentReadingLayout.setVisibility(View.GONE);
            return;
        }
        mLLRecentReadingLayout.setVisibility(View.VISIBLE);
        mRVRecentReading.setAdapter(new RecentReadingAdapter(
                recent.subList(0, Math.min(RECENT_READING_SHOWN, recent.size()))));
    }

    /** The recent reading's rows: the title; a tap opens the book's detail. */
    private class RecentReadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<RecentEntity> entries;

        RecentReadingAdapter(List<RecentEntity> entries) {
            this.entries = entries;
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The platform's simple_list_item_1 layout has a TextView as its root, which makes the
            // cast in onBindViewHolder valid.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used as the
            // holder.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RecentEntity entry = entries.get(position);
            ((TextView) holder.itemView).setText(entry.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fiction book's detail goes by its url id, the others' by their id.
                    String id = "0".equals(entry.getBookType()) ? String.valueOf(entry.getUrl_id()) : String.valueOf(entry.getB());
                    ReaderUtils.openBookDetail(SearchActivity.this, id, entry.getBookType());
                }
            });
        }
    }

    // ---- typing

    @Override
    public void onTextChanged(boolean isAdded, CharSequence text) {
        if (settingEditorText) {
            return;
        }
        String words = text.toString().trim();
        mKMSearchTitleBar.setDeleteVisible(words.isEmpty() ? View.GONE : View.VISIBLE);
        // Bumped on every user edit, even an edit that empties the box, so a late suggestion
        // answer cannot bring the list back over the hot words.
        thinkSerial++;
        if (words.isEmpty()) {
            showPanel(mSearchHotwordHistoryLayout);
            return;
        }
        requestSuggestions(words);
    }

    private void requestSuggestions(final String words) {
        // Captures the serial of this request: typing "ab" and then "abc" gives serials 1 and 2,
        // and the answer for "ab" is dropped because 1 ≠ 2.
        final int serial = thinkSerial;
        ServerApi.getSearchSuggestions(String.valueOf(resultSource), words, new HttpCallback<SearchThinkResponse>() {
            @Override
            public void onSuccess(SearchThinkResponse response) {
                if (isFinishing() || serial != thinkSerial) {
                    return;
                }
                // A null response or missing data still shows the panel, with an empty suggestion
                // list.
                List<SearchInfoEntity> suggestions = response == null || response.getData() == null
                        ? new ArrayList<SearchInfoEntity>() : response.getData();
                thinkAdapter.refreshData(suggestions, words);
                thinkAdapter.showAssociations(associationLayout,
                        resultSource == 0 ? shelfBooksMatching(words) : new ArrayList<BaseBook>(), words);
                showPanel(mSearchThinkListview);
            }

            @Override
            public void onFailure(Throwable error, String message) {
            }
        });
    }

    /** The shelf's books (in groups too) whose titles hold the words. */
    private List<BaseBook> shelfBooksMatching(String words) {
        List<BaseBook> books = new ArrayList<BaseBook>();
        for (ShelfInfo cell : BookInfoMod.getInstance().getShelfInfos()) {
            List<BaseBook> cellBooks = new ArrayList<BaseBook>();
            // A group contributes all of its books; a single cell contributes its book when it is
            // not null.
            if (cell.getType() == ShelfInfo.TYPE_GROUP) {
                cellBooks.addAll(cell.getGroup().getBooks());
            } else if (cell.getBook() != null) {
                cellBooks.add(cell.getBook());
            }
            for (BaseBook book : cellBooks) {
                // Matching is a case-sensitive substring test on the title; books without a title
                // never match.
                if (book.getTitle() != null && book.getTitle().contains(words)) {
                    books.add(book);
                }
            }
        }
        return books;
    }

    private void setEditorText(String text) {
        settingEditorText = true;
        mKMSearchTitleBar.setEditorText(text);
        mKMSearchTitleBar.setEditorSelection(text.length());
        mKMSearchTitleBar.setDeleteVisible(text.isEmpty() ? View.GONE : View.VISIBLE);
        settingEditorText = false;
    }

    @Override
    public void onClear() {
        mKMSearchTitleBar.clearEditor();
    }

    @Override
    public void onEditorAction(boolean isSearch) {
        if (isSearch) {
            searchByInput();
        }
    }

    @Override
    public void onSearch() {
        // A tap in the box only lets the reader type; the suggestions follow the text.
    }

    @Override
    public void onLeftClick(View view) {
        setExitSwichLayout();
    }

    @Override
    public void onRightClick(View view) {
        setExitSwichLayout();
    }

    // ---- searching

    /** Searches the words typed; the search shown again when they are its words (the retry). */
    public void searchByInput() {
        String input = mKMSearchTitleBar.getEditorText().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtil.show(getString(R.string.search_input_empty));
            return;
        }
        // Searching the same word again repeats the stored url and author flag, so a category or
        // author search is retried as it was; a new word always becomes a plain name search.
        if (input.equals(keyword)) {
            search(searchUrl, keyword, byAuthor);
        } else {
            search("", input, false);
        }
    }

    /**
     * Searches the books of a category (url, titled word) or the word's books: by author when
     * byAuthor, else by name; the word goes into the box and the history.
     */
    public void search(String url, String word, boolean byAuthor) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // A null url becomes "", which requestPage reads as no category.
        this.searchUrl = url == null ? "" : url;
        this.keyword = word;
        this.byAuthor = byAuthor;
        // Invalidates any pending suggestion answer, so it cannot replace the results panel.
        thinkSerial++;
        setEditorText(word);
        addHistory(word);
        showHistory();
        resultAdapter.setShowCharacters(!byAuthor);
        // Old results are cleared at once, so the previous list is not shown while the first page
        // loads.
        resultAdapter.resetItems(new ArrayList<SearchBookItem>());
        showPanel(mSearchRecycerView);
        page = 1;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        // With pageCount 3 and page 3 the footer turns to no more and nothing is requested.
        if (page >= pageCount) {
            mSearchRecycerView.setLoadMoreState(LoadMoreRecycerView.STATE_NO_MORE);
            return;
        }
        page++;
        requestPage();
    }

    private void requestPage() {
        // Incremented before it is captured, so any newer search or page request makes this answer
        // stale, and it is then ignored.
        final int serial = ++searchSerial;
        // The page is captured because page may change, or be rolled back by showFailure, before
        // the answer arrives.
        final int requested = page;
        HttpCallback<SearchBookResponse> callback = new HttpCallback<SearchBookResponse>() {
            @Override
            public void onSuccess(SearchBookResponse response) {
                if (isFinishing() || serial != searchSerial) {
                    return;
                }
                // A non-zero status or missing data is treated like a network failure.
                if (response == null || response.getStatus() != 0 || response.getData() == null) {
                    showFailure(requested);
                } else {
                    showPage(requested, response.getData());
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                if (isFinishing() || serial != searchSerial) {
                    return;
                }
                showFailure(requested);
            }
        };
        if (!TextUtils.isEmpty(searchUrl)) {
            // The page is appended as a p parameter with the right separator: a url already
            // holding cat=5 gets &p=2, while a url without a query gets ?p=2.
            ServerApi.getAuthorizedUrlWithParams(searchUrl + (searchUrl.contains("?") ? "&" : "?") + "p=" + requested, callback);
        } else if (resultSource == 1) {
            // Picking mode uses searchBooks, with "author" or an empty type, instead of
            // searchByAuthorOrName.
            ServerApi.searchBooks(byAuthor ? "author" : "", keyword, String.valueOf(requested), callback);
        } else {
            ServerApi.searchByAuthorOrName(byAuthor, keyword, String.valueOf(requested), callback);
        }
    }

    private void showPage(int requested, SearchBookResponse.Result result) {
        // A null list counts as empty.
        ArrayList<SearchBookItem> books = result.getList() != null ? result.getList() : new ArrayList<SearchBookItem>();
        pageCount = result.getPageCount();
        // An empty first page shows the empty layout and leaves the load-more state as it was; a
        // non-empty one replaces the items and scrolls back to the top.
        if (requested == 1) {
            if (books.isEmpty()) {
                showPanel(mSearchEmptyLayout);
                return;
            }
            resultAdapter.resetItems(books);
            mSearchRecycerView.scrollToPosition(0);
            showPanel(mSearchRecycerView);
        } else {
            resultAdapter.appendItems(books);
        }
        // Requesting page 2 of 3 leaves the footer able to load more; page 3 of 3 ends it.
        mSearchRecycerView.setLoadMoreState(requested < pageCount ? LoadMoreRecycerView.STATE_MORE
                : LoadMoreRecycerView.STATE_NO_MORE);
    }

    /** A failed first page shows the error layout; a failed further page its footer, which asks again. */
    private void showFailure(int requested) {
        if (requested == 1) {
            showPanel(mOnlineErrLayout);
        } else {
            // The page is rolled back, so the next load-more asks for the same page again instead
            // of skipping it.
            page = requested - 1;
            mSearchRecycerView.setLoadMoreState(LoadMoreRecycerView.STATE_ERROR);
        }
    }

    @Override
    public void onItemClick(int pos, SearchBookItem item) {
        // In picking mode the book's id, title, cover and author go back with the callback name
        // under result code 1, and the page closes.
        if (resultSource == 1) {
            Intent data = new Intent();
            data.putExtra("search_exit_callback", exitCallback);
            data.putExtra("search_book_id", item.getId());
            data.putExtra("search_book_name", item.getTitle());
            data.putExtra("search_book_cover", item.getImageLink());
            data.putExtra("search_book_author", item.getAuthor());
            setResult(1, data);
            finish();
        } else if (item.getSource() == 2) {
            Intent intent = new Intent(this, GuideBookDetailActivity.class);
            intent.putExtra("guide_book_cid", item.getCid());
            intent.putExtra("guide_book_id", item.getId());
            startActivity(intent);
        } else {
            ReaderUtils.openBookDetail(this, item.getId(), item.getType());
        }
    }
}
