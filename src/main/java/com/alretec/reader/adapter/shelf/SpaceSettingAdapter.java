/*
 * Lists space settings as rows, each with a description and a check box, using the convertView
 * pattern. A new row is inflated and its two views are kept in a SpaceSettingHolder stored as the
 * row's tag, while recycled rows take the holder back from that tag. Each row's check state comes
 * straight from the setting's isCheckbox flag.
 */
package com.alretec.reader.adapter.shelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alretec.reader.entities.SpaceSetting;
import com.winter.reader.R;

import java.util.ArrayList;

public class SpaceSettingAdapter extends BaseAdapter {

    private ArrayList<SpaceSetting> settings;
    private Context context;

    public SpaceSettingAdapter(Context context, ArrayList<SpaceSetting> settings) {
        // The adapter shows the caller's list object itself, so changes to that list appear after
        // notifyDataSetChanged.
        this.settings = settings;
        this.context = context;
    }

    @Override
    public int getCount() {
        return settings != null ? settings.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return settings != null ? settings.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they change whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SpaceSettingHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lm, null);
            holder = new SpaceSettingHolder();
            holder.descView = (TextView) convertView.findViewById(R.id.aiw);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.d3);
            convertView.setTag(holder);
        } else {
            holder = (SpaceSettingHolder) convertView.getTag();
        }

        bindSetting(holder, settings.get(i));

        return convertView;
    }

    private void bindSetting(SpaceSettingHolder holder, SpaceSetting setting) {
        holder.descView.setText(setting.getDesc());
        // The box is set to checked or unchecked on every bind, so a recycled row never keeps the
        // previous setting's state.
        if(setting.isCheckbox()){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
    }

    class SpaceSettingHolder {
        public TextView descView;
        public CheckBox checkBox;
    }
}
