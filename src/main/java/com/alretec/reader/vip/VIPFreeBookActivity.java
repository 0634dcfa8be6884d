/*
 * One screen class serves two modes, chosen by the EXTRA_TYPE extra. With none (-1), it fetches
 * all sections at once from ServerApi into a FreeBookAdapter. With a type, it pages that section
 * through VIPFreeBookTypeMod into a FreeBookTypeAdapter with auto load-more. createView reads the
 * type and picks the adapter, so it must run before loadData and onLoadMore, which both use them.
 * A section's "more" link starts this same activity in paged mode, carrying the section's type and
 * title.
 */
package com.alretec.reader.vip;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.alretec.reader.activity.BaseActivity2;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.entities.BookEntity;
import com.alretec.reader.entities.FreeBookEntity;
import com.alretec.reader.entities.FreeBookTypeEntity;
import com.alretec.reader.entities.response.VIPFreeBookResponse;
import com.alretec.reader.listener.ResponseListener;
import com.alretec.reader.models.VIPFreeBookTypeMod;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.vip.adapter.FreeBookAdapter;
import com.alretec.reader.vip.adapter.FreeBookTypeAdapter;
import com.alretec.reader.views.PageStateView;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

/**
 * The members' free books, opened from the VIP zone. Without a type (extra EXTRA_TYPE) it shows
 * them by section (getVipFreeBookList), each with up to five books and a "more" that opens the
 * section; with a type it lists that section page by page (VIPFreeBookTypeMod). A book opens its
 * detail screen.
 */
public class VIPFreeBookActivity extends BaseActivity2 implements LoadMoreRecycerView.OnLoadMoreListener {

    public static final String EXTRA_TYPE = "free_book_type";
    public static final String EXTRA_TITLE = "free_book_title";

    private LoadMoreRecycerView listView;
    private FreeBookAdapter sectionAdapter;
    private FreeBookTypeAdapter typeAdapter;
    /**
     * Set to -1 when the extra is absent, which means section mode; any value of 0 or above
     * selects paged mode.
     */
    private int type;

    @Override
    protected View createView() {
        type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        // The layout's root is the list itself, so it is cast straight to LoadMoreRecycerView and
        // returned as the whole content view.
        listView = (LoadMoreRecycerView) LayoutInflater.from(this).inflate(R.layout.vip_free_book_activity, null);
        if (type < 0) {
            sectionAdapter = new FreeBookAdapter();
            sectionAdapter.setListener(new FreeBookAdapter.OnBookClickListener() {
                @Override
                public void onItemClick(int type, BookEntity entity) {
                    openBook(entity);
                }

                @Override
                public void onMoreClick(FreeBookEntity entity) {
                    if (entity != null) {
                        Intent intent = new Intent(VIPFreeBookActivity.this, VIPFreeBookActivity.class);
                        intent.putExtra(EXTRA_TYPE, entity.getType());
                        intent.putExtra(EXTRA_TITLE, entity.getTitle());
                        startActivity(intent);
                    }
                }
            });
            listView.setAdapter(sectionAdapter);
            sectionAdapter.setOuterAdapter(listView.getRealAdapter());
        } else {
            typeAdapter = new FreeBookTypeAdapter(type);
            typeAdapter.setListener(new FreeBookTypeAdapter.OnTypeItemClickListener() {
                @Override
                public void onItemClick(int type, BookEntity bookEntity) {
                    openBook(bookEntity);
                }
            });
            listView.setAdapter(typeAdapter);
            typeAdapter.setOuterAdapter(listView.getRealAdapter());
            // Only paged mode loads more; section mode registers no load-more listener.
            listView.setAutoLoadMoreEnable(true);
            listView.setOnLoadMoreListener(this);
        }
        return listView;
    }

    private void openBook(BookEntity book) {
        if (book != null && !ReaderUtils.isFastClick(500L)) {
            ReaderUtils.openBookDetail(this, book.getId(), book.getBook_type());
        }
    }

    @Override
    protected void loadData() {
        if (type < 0) {
            ServerApi.getVipFreeBookList(new HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The callback hands over a plain Object, cast here to the response type; a
                    // null passes the cast and is caught in handleResponse.
                    handleResponse((VIPFreeBookResponse) o);
                }

                public void handleResponse(VIPFreeBookResponse response) {
                    // Status 1 with data is the only success; any other status, or a missing
                    // response or data, shows the error page.
                    if (response == null || response.getStatus() != 1 || response.getData() == null) {
                        setLoadState(PageStateView.LoadState.ERROR);
                        return;
                    }
                    sectionAdapter.setEntities(response.getData());
                    setLoadState(PageStateView.LoadState.SUCCEED);
                }

                @Override
                public void onFailure(Throwable throwable, String s) {
                    setLoadState(PageStateView.LoadState.ERROR);
                }
            });
        } else {
            VIPFreeBookTypeMod.getInstance().getListDataAsync(type, VIPFreeBookTypeMod.LOAD_TYPE_NORMAL, new ResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    FreeBookTypeEntity entity = (FreeBookTypeEntity) object;
                    typeAdapter.setEntities(entity.getList());
                    // A pageCount of 1 or less means the first page is the last, so the footer
                    // shows no more; a larger count lets scrolling call onLoadMore.
                    listView.setLoadMoreState(entity.getPageCount() > 1
                            ? LoadMoreRecycerView.STATE_MORE : LoadMoreRecycerView.STATE_NO_MORE);
                    setLoadState(PageStateView.LoadState.SUCCEED);
                }

                @Override
                public void onError(int stateCode, String msg) {
                    setLoadState(PageStateView.LoadState.ERROR);
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        VIPFreeBookTypeMod.getInstance().getListDataAsync(type, VIPFreeBookTypeMod.LOAD_TYPE_MORE, new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                // No entity: every page is shown already.
                if (object == null) {
                    listView.setLoadMoreState(LoadMoreRecycerView.STATE_NO_MORE);
                    return;
                }
                // A new page is appended after the rows already shown, and the footer goes back to
                // STATE_MORE so the next scroll asks again.
                typeAdapter.appendEntities(((FreeBookTypeEntity) object).getList());
                listView.setLoadMoreState(LoadMoreRecycerView.STATE_MORE);
            }

            @Override
            public void onError(int stateCode, String msg) {
                // A failed page only marks the footer; rows already shown stay.
                listView.setLoadMoreState(LoadMoreRecycerView.STATE_ERROR);
            }
        });
    }

    @Override
    protected String getTitleText() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // The section screen is started without a title extra, so it falls back to the free books
        // string.
        return title != null ? title : getString(R.string.store_lists_free_books);
    }
}
