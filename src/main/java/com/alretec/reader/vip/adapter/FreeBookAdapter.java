/*
 * Shows a list of sections, each a FreeBookEntity with a title, up to five book slots and a more
 * button. setEntities copies rows into its own list and notifies the adapter given to
 * setOuterAdapter, not this one, so setOuterAdapter must come first. Binding runs bindItem, then
 * bindBooks for the slots, then bindBookItem for each book's texts and tags. bindBooks stores the
 * section type under R.id.a4 and the BookEntity under R.id.a3 on each shown slot, and the section
 * on the more view. FreeBookVH's click handlers read these tags back and pass them to the
 * OnBookClickListener.
 */
package com.alretec.reader.vip.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.entities.BookEntity;
import com.alretec.reader.entities.FreeBookEntity;
import com.alretec.reader.views.Base2345ImageView;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

public class FreeBookAdapter extends RecyclerView.Adapter{

    private List<FreeBookEntity> entities = new ArrayList<>();
    /**
     * Adapter that is told about data changes in place of this one.
     */
    private RecyclerView.Adapter outerAdapter;

    public void setOuterAdapter(RecyclerView.Adapter adapter){
        this.outerAdapter = adapter;
    }

    /**
     * Replaces the contents rather than keeping the caller's list. A null argument empties the
     * list but sends no notification.
     */
    public void setEntities(List<FreeBookEntity> list){
        if (entities == null){
            entities = new ArrayList<>();
        }
        entities.clear();

        if (list != null){
            entities.addAll(list);
            // Throws NullPointerException if setOuterAdapter was not called first.
            outerAdapter.notifyDataSetChanged();
        }
    }

    private OnBookClickListener listener;

    public void setListener(OnBookClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FreeBookVH) holder, position);
    }

    public FreeBookVH createItemHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mb, null);
        return new FreeBookVH(itemView);
    }


    /**
     * Positions past the end and null sections are skipped, so the holder keeps whatever it showed
     * before.
     */
    public void bindItem(FreeBookVH holder, int position){
        if (holder != null && entities != null && position < entities.size()){

            FreeBookEntity entity = entities.get(position);

            if (entity != null){
                holder.title.setText(entity.getTitle());
                bindBooks(holder, entity);
            }
        }

    }


    /**
     * All slots and the more button are hidden first, so a recycled holder never shows books from
     * the row it displayed earlier.
     */
    private void bindBooks(FreeBookVH holder, FreeBookEntity entity){
        List<BookEntity> books = entity.getList();

        for (RelativeLayout slot : holder.bookItemLy) {
            slot.setVisibility(View.GONE);
        }
        holder.more.setVisibility(View.GONE);

        if (books == null){
            return;
        }

        int bookSize = books.size();
        if (bookSize == 0){
            return;
        }

        // at most five book slots are shown
        int length = 5 < bookSize ? 5 : bookSize;

        // The cap of five matches the five entries of bookItemLy. Slots at index length and above
        // stay hidden from the start of this method.
        for (int i = 0; i < length; i++) {
            RelativeLayout bookItem = holder.bookItemLy[i];
            BookEntity book = books.get(i);

            // A null book hides only its own slot. With books [A, null, C], slots 0 and 2 show and
            // slot 1 stays gone.
            if (book != null){
                // Tags are written before the slot becomes visible. Hidden (GONE) slots get no
                // clicks, so onClickItem only reads tags that are set.
                holder.bookItemLy[i].setTag(R.id.a4, entity.getType());
                holder.bookItemLy[i].setTag(R.id.a3, book);
                bindBookItem(bookItem, book);
                bookItem.setVisibility(View.VISIBLE);
            }else {
                bookItem.setVisibility(View.GONE);
            }
        }

        int total = entity.getTotal();
        // Compares the section total with the number of books received, not with the number shown.
        // With total 12 and 5 books the button shows; with total 5 and 5 books it stays hidden.
        if (total > bookSize){
            // onClickMore reads this tag; it is set only on the path that makes the button
            // visible.
            holder.more.setTag(entity);
            holder.more.setVisibility(View.VISIBLE);
        }else {
            holder.more.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the child views by id on every bind, because slot views have no holder of their
     * own.
     */
    private void bindBookItem(RelativeLayout view, BookEntity book){

        Base2345ImageView icon = (Base2345ImageView) view.findViewById(R.id.cm);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView comment = (TextView) view.findViewById(R.id.rh);
        TextView author = (TextView) view.findViewById(R.id.ri);
        TextView word = (TextView) view.findViewById(R.id.rj);
        TextView tag_one = (TextView) view.findViewById(R.id.rk);
        TextView tag_two = (TextView) view.findViewById(R.id.rl);

        icon.setImageURI(book.getImage_link());
        title.setText(book.getTitle());
        String comm = book.getComment();
        if (!TextUtils.isEmpty(comm)) {
            // Newlines and ideographic (full-width) spaces are removed and outer whitespace
            // trimmed, keeping the blurb on one run of text.
            comment.setText(comm.replace("\n", "").replace("　", "").trim());
        } else {
            comment.setText("");
        }
        author.setText(book.getAuthor());
        try {
            // A null or non-numeric word count throws NumberFormatException and leaves the text
            // empty. Counts of 10000 or more use integer division, so 23456 shows as 2万字 and 9999
            // as 9999字.
            long bor = Long.parseLong(book.getWord());
            if (bor < 10000) {
                word.setText(bor + "字");
            } else {
                word.setText((bor / 10000) + "万字");
            }
        } catch (NumberFormatException e) {
            word.setText("");
        }

        String tag = book.getPtag();
        String[] tags = null;

        if (!TextUtils.isEmpty(tag)) {
            // Tags are comma-separated. A single tag goes into tag_two and tag_one is hidden; with
            // two or more, only the first two are shown.
            tags = tag.split(",");
        }

        if (!TextUtils.isEmpty(tag) && tags != null) {
            if (tags.length == 1) {
                tag_one.setVisibility(View.GONE);
                tag_two.setVisibility(View.VISIBLE);
                tag_two.setText(tags[0]);
            } else if (tags.length > 1) {
                tag_one.setVisibility(View.VISIBLE);
                tag_two.setVisibility(View.VISIBLE);
                tag_one.setText(tags[0]);
                tag_two.setText(tags[1]);
            } else {
                // Reached when the split yields no parts, for example a tag string of just ",".
                tag_one.setVisibility(View.GONE);
                tag_two.setVisibility(View.GONE);
            }
        } else {
            tag_one.setVisibility(View.GONE);
            tag_two.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }


    /**
     * Inner rather than static, so its click handlers can read the enclosing adapter's listener.
     */
    class FreeBookVH extends RecyclerView.ViewHolder{
        @BindView(R.id.title)TextView title;
        @BindView(R.id.vf)LinearLayout more;
        /**
         * The initial array is replaced by the binding, which fills it with the five slot views.
         */
        @BindViews({R.id.an1, R.id.an2, R.id.an3, R.id.an4, R.id.an5})RelativeLayout[] bookItemLy = new RelativeLayout[5];

        public FreeBookVH(View view){
            super(view);

            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.an1, R.id.an2, R.id.an3, R.id.an4, R.id.an5})
        public void onClickItem(View v) {
            if (listener != null){
                // Casting the tag to int unboxes the Integer stored by bindBooks.
                int type = (int) v.getTag(R.id.a4);
                BookEntity entity = (BookEntity) v.getTag(R.id.a3);

                listener.onItemClick(type, entity);
            }

        }

        @OnClick(R.id.vf)
        public void onClickMore(View v) {
            if (listener != null){
                FreeBookEntity entity = (FreeBookEntity) v.getTag();
                listener.onMoreClick(entity);
            }
        }
    }

    /**
     * Callbacks for taps on a single book, with its section type, and on a section's more button.
     */
    public interface OnBookClickListener{
        void onItemClick(int type, BookEntity entity);
        void onMoreClick(FreeBookEntity entity);
    }
}
