/*
 * Lists downloadable skins held in SkinWrapEntity objects and reports taps on each row's button to
 * a SkinSelectListener. The caller supplies the list with setSkins, pushes download progress
 * through updateProgress and marks the active skin with selectSkin. Both updateProgress and
 * selectSkin refresh the view themselves. Binding derives the button's text, colours and
 * clickability from the entry's in-use flag, download status and progress.
 */
package com.alretec.reader.skin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alretec.reader.entities.SkinWrapEntity;
import com.km.common.ui.imageview.KMImageView;
import com.winter.reader.R;

import java.util.List;

public class SkinAdapter extends RecyclerView.Adapter<SkinAdapter.ViewHolder>{

    private Context context;
    private List<SkinWrapEntity> skins;
    private SkinSelectListener listener;

    public SkinAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference without triggering a refresh, so later changes to that
     * list show up on the next bind.
     */
    public void setSkins(List<SkinWrapEntity> skins) {
        this.skins = skins;
    }

    /**
     * Requires setSkins first and a valid position, and rebinds only that row; for example,
     * updateProgress(3, 40) makes row 3 show "40%" if it is neither in use nor at status 0 or 2.
     */
    public void updateProgress(int position, int num) {
        skins.get(position).setProgress(num);
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lj, parent,  false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SkinWrapEntity skin = skins.get(position);
        holder.icon.setImageURI(skin.getSkinEntity().getPreview());
        holder.title.setText(skin.getSkinEntity().getTitle());

        // 设置文件大小文字
        holder.size.setText(skin.getSizeString());
        // The first entry hides its size label, and every other row sets it back to visible
        // because a recycled view may still be GONE.
        if (position == 0) {
            holder.size.setVisibility(View.GONE);
        } else {
            // 复用的条目需要恢复显示
            holder.size.setVisibility(View.VISIBLE);
        }

        // 正在使用还是点击使用
        if (skin.isUse()) {
            holder.use.setText("正在使用");
            holder.use.setTextColor(context.getResources().getColor(R.color.d_));
            holder.use.setBackgroundResource(R.drawable.skin_item_bt_use_bg);
            holder.use.setClickable(false);
        } else {

            // 根据下载状态来设置
            if (skin.getDownloadStatus() == 2) {
                holder.use.setText("立即使用");
                holder.use.setClickable(true);
            } else if (skin.getDownloadStatus() == 0) {
                holder.use.setText("下载并使用");
                holder.use.setClickable(true);
            } else {
                holder.use.setText(skin.getProgress() + "%");
                holder.use.setClickable(false);
            }

            holder.use.setTextColor(context.getResources().getColor(R.color.d8));
            holder.use.setBackgroundResource(R.drawable.skin_item_bt_un_use_bg);
        }

        // setOnClickListener makes a view clickable, so the state chosen above is saved here and
        // restored after the listener is attached.
        boolean clickable = holder.use.isClickable();
        holder.use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, taps are ignored; otherwise it receives the entry and its
                // bind-time position.
                if (listener != null) {
                    listener.onSkinSelected(skin, position);
                }
            }
        });
        holder.use.setClickable(clickable);
    }

    @Override
    public int getItemCount() {
        return skins == null ? 0 : skins.size();
    }

    public void setSkinSelectListener(SkinSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Requires setSkins first, and marks only the entry at Position as in use while clearing all
     * others. For example, Position 1 in a three-item list gives false, true, false, and a
     * position outside the list clears every entry.
     */
    public void selectSkin(int Position) {
        for (int i = 0; i < skins.size(); i++) {
            SkinWrapEntity skin = skins.get(i);
            if (Position != i) {
                skin.setUse(false);
            } else {
                skin.setUse(true);
            }
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.akr)
        KMImageView icon;
        @BindView(R.id.aks)
        TextView title;
        @BindView(R.id.als)
        TextView size;
        @BindView(R.id.akt)
        Button use;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives taps on a row's button and is set with setSkinSelectListener.
     */
    public interface SkinSelectListener {
        void onSkinSelected(SkinWrapEntity skinWrapEntity, int position);
    }
}
