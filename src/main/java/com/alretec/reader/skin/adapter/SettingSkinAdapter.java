/*
 * Shows the two built-in reader themes as a list and switches between them. loadSkins rebuilds the
 * list from the shared preference "skin". Each row shows a background, an icon, a title and a
 * button reading in-use or tap-to-use, and taps on either the row or the button go to
 * onSkinClicked. Choosing the first theme restores the engine's default skin at once. The second
 * loads a skin file from external storage asynchronously and writes the preference only after the
 * engine reports success; each success path reloads and redraws the list so the buttons follow the
 * stored choice.
 */
package com.alretec.reader.skin.adapter;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.SettingSkinEntity;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.util.ReaderUtils;
import com.km.skin.core.listener.SkinSwitchCallback;
import com.km.skin.base.engine.SkinEngine;
import com.winter.reader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.util.UIUtil;

public class SettingSkinAdapter extends RecyclerView.Adapter<SettingSkinAdapter.ViewHolder> {
    private List<SettingSkinEntity> skins = new ArrayList<>();
    private Activity activity;
    /**
     * These are the values stored under the "skin" preference, equal to the list position plus
     * one.
     */
    public static final int SKIN_WOOD = 1;
    public static final int SKIN_PITHY = 2;

    public SettingSkinAdapter(Activity activity) {
        this.activity = activity;
        loadSkins();
    }

    /**
     * Rebuilds the entries in the same list instance. Exactly one entry is marked in use when the
     * stored value is 1 or 2, and none for any other value.
     */
    private void loadSkins() {
        if (skins != null) {
            skins.clear();
        }

        // Index 0 is the wood theme and index 1 the minimal theme, and onSkinClicked relies on
        // this order.
        for (int i = 0; i < 2; i++) {
            SettingSkinEntity skin = new SettingSkinEntity();
            // 默认为木屋
            int skinselected = MainApplication.getSharePrefer().getInt("skin",1);
            if (i == 0) {
                skin.setBg(R.drawable.qd);
                skin.setIcon(R.drawable.qe);
                skin.setDec("经典木屋");
                if(skinselected == SKIN_WOOD){
                    skin.setUse(true);
                }else {
                    skin.setUse(false);
                }
            } else {
                skin.setBg(R.drawable.qf);
                skin.setIcon(R.drawable.qg);
                skin.setDec("极简主义");
                if(skinselected == SKIN_PITHY){
                    skin.setUse(true);
                }else {
                    skin.setUse(false);
                }
            }
            skins.add(skin);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.l7, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (skins != null) {
            holder.bg.setBackgroundResource(skins.get(position).getBg());
            holder.icon.setImageResource(skins.get(position).getIcon());
            holder.title.setText(skins.get(position).getDec());

            // 正在使用还是点击使用
            if (skins.get(position).isUse()) {
                holder.use.setText("正在使用");
                holder.use.setTextColor(activity.getResources().getColor(R.color.bm));
                holder.use.setBackgroundResource(R.drawable.b9);
                holder.use.setClickable(false);
            } else {
                holder.use.setText("点击使用");
                holder.use.setTextColor(activity.getResources().getColor(R.color.h));
                holder.use.setBackgroundResource(R.drawable.b7);
                holder.use.setClickable(true);
            }

            // Listeners are attached on every bind, replacing those of a recycled row, and capture
            // this bind's position.
            holder.bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSkinClicked(position, holder);
                }
            });

            holder.use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSkinClicked(position, holder);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return skins == null ? 0 : skins.size();
    }

    /**
     * A tap on the entry already in use only resets the button text; otherwise the position picks
     * the theme to apply.
     */
    private void onSkinClicked(int position, ViewHolder holder) {
        if (skins.get(position).isUse()) {
            holder.use.setText("正在使用");
        } else {
            // 0 经典木屋   1 极简主义
            switch (position) {
                case 0:
                    // 换肤木屋
                    ReaderUtils.onEvent(activity,"skin_wood");
                    // The default skin is restored synchronously, so the preference is written and
                    // the list refreshed right after.
                    SkinEngine.getInstance().restoreDefaultSkin();
                    // commit writes synchronously, so loadSkins, which reads the preference next,
                    // sees the new value.
                    MainApplication.getSharePrefer().edit().putInt("skin",1).commit();
                    loadSkins();
                    notifyDataSetChanged();
                    ToastUtil.show("已切换主题");
                    break;
                case 1:
                    // 换肤极简
                    ReaderUtils.onEvent(activity,"skin_pithy");

                    // Expects a file named km.skin at the root of external storage. If loading
                    // fails, the preference keeps its old value and the list is not refreshed.
                    String path = Environment.getExternalStorageDirectory() + File.separator + "km.skin";
                    File file = new File(path);
                    SkinEngine.getInstance().loadSkin(file.getAbsolutePath(), new SkinSwitchCallback() {
                        // The loading overlay shown here is removed by both onSuccess and
                        // onFailed.
                        @Override
                        public void onStart() {
                            //加載progress
                            UIUtil.addLoadingView(activity,"");
                        }
                        // On success the stored choice becomes 2, and the list is rebuilt so the
                        // minimal entry shows as in use.
                        @Override
                        public void onSuccess() {
                            //移除progress
                            UIUtil.removeLoadingView();
                            // 把皮肤信息写入sp
                            MainApplication.getSharePrefer().edit().putInt("skin",2).commit();
                            loadSkins();
                            notifyDataSetChanged();
                            ToastUtil.show( "已切换主题");
                        }
                        @Override
                        public void onFailed() {
                            //移除progress
                            UIUtil.removeLoadingView();
                            ToastUtil.show("切换主题失败");
                        }
                    });
                    break;
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.akq)
        LinearLayout bg;
        @BindView(R.id.akr)
        ImageView icon;
        @BindView(R.id.aks)
        TextView title;
        @BindView(R.id.akt)
        Button use;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
