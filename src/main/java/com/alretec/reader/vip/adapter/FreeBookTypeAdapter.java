/*
 * Shows a flat list of books that all carry the one type given to the constructor. setEntities
 * replaces the list and appendEntities adds to it; both notify the adapter set through
 * setOuterAdapter, so that must be set first. bindItem fills the row through bindBookEntity and
 * tags the item view with the type under R.id.a4 and the book under R.id.a3.
 * FreeBookTypeVH.onClickItem reads those tags from the clicked view and passes them to the
 * OnTypeItemClickListener.
 */
package com.alretec.reader.vip.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.BookEntity;
import com.km.common.util.DensityUtil;
import com.alretec.reader.views.Base2345ImageView;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

public class FreeBookTypeAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first setEntities or appendEntities call; getItemCount reports 0 until then.
     */
    private List<BookEntity> entities;
    private RecyclerView.Adapter outerAdapter;
    private OnTypeItemClickListener listener;
    /**
     * The same value is tagged on every row and reported with every click.
     */
    private int type;

    public FreeBookTypeAdapter(int type) {
        this.type = type;
    }

    public void setOuterAdapter(RecyclerView.Adapter adapter){
        this.outerAdapter = adapter;
    }

    public void setListener(OnTypeItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given books into the adapter's own list. A null argument empties the list without
     * notifying.
     */
    public void setEntities(List<BookEntity> list) {
        if (entities == null) {
            entities = new ArrayList<>();
        }
        entities.clear();

        if (list != null) {
            entities.addAll(list);
            // Throws NullPointerException if setOuterAdapter has not been called.
            outerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds to the end without removing anything; a null argument changes nothing and sends no
     * notification.
     */
    public void appendEntities(List<BookEntity> list) {
        if (entities == null) {
            entities = new ArrayList<>();
        }
        if (list != null) {
            entities.addAll(list);
            outerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FreeBookTypeVH) holder, position);
    }

    public FreeBookTypeVH createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cj, null);
        return new FreeBookTypeVH(itemView);
    }

    public void bindItem(FreeBookTypeVH holder, int position) {
        // Out-of-range positions and null books are skipped, leaving the holder's earlier content
        // in place.
        if (holder != null && entities != null && position < entities.size()) {
            BookEntity bookEntity = entities.get(position);

            if (bookEntity != null) {
                bindBookEntity(holder, bookEntity);
                holder.itemView.setTag(R.id.a4, type);
                holder.itemView.setTag(R.id.a3, bookEntity);
            }
        }
    }

    /**
     * Fills the row like FreeBookAdapter.bindBookItem, but also styles the tag views.
     */
    private void bindBookEntity(FreeBookTypeVH holder, BookEntity book) {
        holder.icon.setImageURI(book.getImage_link());
        holder.title.setText(book.getTitle());

        String com = book.getComment();
        if (!TextUtils.isEmpty(com)) {
            holder.comment.setText(com.replace("\n", "").replace("　", "").trim());
        } else {
            holder.comment.setText("");
        }
        holder.author.setText(book.getAuthor());
        try {
            // A null or non-numeric count throws NumberFormatException and clears the text. For
            // example, 150000 shows as 15万字 through integer division, and 800 shows as 800字.
            long bor = Long.parseLong(book.getWord());
            if (bor < 10000) {
                holder.word.setText(bor + "字");
            } else {
                holder.word.setText((bor / 10000) + "万字");
            }
        } catch (NumberFormatException e) {
            holder.word.setText("");
        }

        String tag = book.getPtag();
        String[] tags = null;

        if (!TextUtils.isEmpty(tag)) {
            tags = tag.split(",");
        }

        if (!TextUtils.isEmpty(tag) && tags != null) {
            // Padding of 3dp left and right, 0 top and 1dp bottom, converted to pixels for this
            // device.
            int px = DensityUtil.dpToPx(MainApplication.getContext(),3.0F );
            int px2 = DensityUtil.dpToPx(MainApplication.getContext(),1.0F );
            if (tags.length == 1) {
                holder.tag_one.setVisibility(View.GONE);
                holder.tag_two.setVisibility(View.VISIBLE);
                holder.tag_two.setText(tags[0]);

                // A single tag is shown in tag_two but styled as the first tag, with background go
                // and colour e8.
                holder.tag_two.setBackgroundResource(R.drawable.go);
                holder.tag_two.setTextColor(MainApplication.getContext().getResources().getColor(R.color.e8));

                holder.tag_two.setPadding(px, 0, px, px2);
            } else if (tags.length > 1) {
                holder.tag_one.setVisibility(View.VISIBLE);
                holder.tag_two.setVisibility(View.VISIBLE);
                holder.tag_one.setText(tags[0]);
                holder.tag_two.setText(tags[1]);

                holder.tag_one.setBackgroundResource(R.drawable.go);
                holder.tag_one.setTextColor(MainApplication.getContext().getResources().getColor(R.color.e8));
                // With two or more tags, the second uses its own background gq and colour e9; tags
                // after the second are not shown.
                holder.tag_two.setBackgroundResource(R.drawable.gq);
                holder.tag_two.setTextColor(MainApplication.getContext().getResources().getColor(R.color.e9));

                holder.tag_one.setPadding(px, 0, px, px2);
                holder.tag_two.setPadding(px, 0, px, px2);
            } else {
                // Reached when splitting gives no parts, for example ",".
                holder.tag_one.setVisibility(View.GONE);
                holder.tag_two.setVisibility(View.GONE);
            }
        } else {
            holder.tag_one.setVisibility(View.GONE);
            holder.tag_two.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    /**
     * Inner class so onClickItem can reach the enclosing adapter's listener.
     */
    class FreeBookTypeVH extends RecyclerView.ViewHolder {

        @BindView(R.id.rf)
        RelativeLayout itemLayout;
        @BindView(R.id.cm)
        Base2345ImageView icon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.rh)
        TextView comment;
        @BindView(R.id.ri)
        TextView author;
        @BindView(R.id.rj)
        TextView word;

        @BindView(R.id.rk)
        TextView tag_one;
        @BindView(R.id.rl)
        TextView tag_two;


        public FreeBookTypeVH(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.rf)
        public void onClickItem(View v) {
            if (listener != null) {
                // Unboxes the Integer type stored in bindItem; the book is read from tag R.id.a3
                // on the same clicked view.
                int tp = (int) v.getTag(R.id.a4);
                BookEntity entity = (BookEntity) v.getTag(R.id.a3);

                listener.onItemClick(tp, entity);
            }
        }
    }

    /**
     * Callback for a tap on a book row, with the adapter's type.
     */
    public interface OnTypeItemClickListener {
        void onItemClick(int type, BookEntity bookEntity);
    }
}
