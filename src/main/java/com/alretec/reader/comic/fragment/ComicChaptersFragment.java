/*
 * Shared base for the chapter grids. It holds the comic, its chapters and the chosen chapter ids,
 * shows them in a four-column grid, and toggles a chapter's id on each tap. Subclasses fill
 * chapters, decide how each cell looks, and put the selection right in refresh. Both taps and
 * queue callbacks call refresh, so it is the one place where the screen is brought up to date.
 */
package com.alretec.reader.comic.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alretec.reader.comic.repository.ComicDownloadQueue;
import com.alretec.reader.database.entity.ComicChapter;
import com.alretec.reader.entities.BaseBook;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A grid of the comic's ("book" argument) chapters, a tap choosing or unchoosing one, that follows
 * the download queue. Subclasses give the layout, what a chapter's cell says, and refresh.
 */
abstract class ComicChaptersFragment extends Fragment implements ComicDownloadQueue.Listener {

    /**
     * Bound by ButterKnife from the subclass's layout in onCreateView.
     */
    RecyclerView mGridView;

    BaseBook book;
    /**
     * Filled by the subclass; the adapter reads it directly, so it must be changed in place, not
     * reassigned.
     */
    final ArrayList<ComicChapter> chapters = new ArrayList<>();
    /**
     * Keeps each id once and in the order it was chosen.
     */
    final Set<String> selected = new LinkedHashSet<>();
    final ChaptersAdapter adapter = new ChaptersAdapter();
    private final int layout;

    ComicChaptersFragment(int layout) {
        this.layout = layout;
    }

    /** The fragment, given the comic as its "book" argument. */
    static <T extends Fragment> T withBook(T fragment, BaseBook book) {
        Bundle args = new Bundle();
        args.putSerializable("book", book);
        fragment.setArguments(args);
        return fragment;
    }

    abstract void refresh();

    /** Shows the chapter in its cell. */
    abstract void showChapter(TextView title, ComicChapter chapter);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        ButterKnife.bind(this, view);
        // Four chapters per row.
        mGridView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mGridView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The book is set here, so a subclass must call super before it uses the book.
        book = (BaseBook) getArguments().getSerializable("book");
        // Paired with removeListener in onDestroy, so the queue does not call back into a
        // destroyed fragment.
        ComicDownloadQueue.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        ComicDownloadQueue.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onChapterDownloaded(int comicId, String chapterId, boolean success) {
        // Queue callbacks can come after the view is gone; refreshing then would touch views that
        // are no longer bound.
        if (getView() != null) {
            refresh();
        }
    }

    class ChaptersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item layout's root must be a TextView, because onBindViewHolder casts itemView
            // to one.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_chapter_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ComicChapter chapter = chapters.get(position);
            TextView title = (TextView) holder.itemView;
            showChapter(title, chapter);
            title.setSelected(selected.contains(chapter.getId()));
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns false when the id was not chosen, so a single tap chooses an
                    // unchosen chapter or unchooses a chosen one.
                    if (!selected.remove(chapter.getId())) {
                        selected.add(chapter.getId());
                    }
                    // Lets the subclass remove chapters that cannot be chosen and redraw the grid
                    // and the count.
                    refresh();
                }
            });
        }

        @Override
        public int getItemCount() {
            return chapters.size();
        }
    }
}
