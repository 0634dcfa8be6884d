/*
 * Adapter for the recent list that binds group header rows, titled by their time text, and book
 * rows that show when each book was added; it signals shelf additions by broadcast.
 */
package com.alretec.reader.record.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alretec.reader.entities.RecentEntity;

public class RecentRecordAdapter extends BaseRecordAdapter<RecentEntity> {

	public RecentRecordAdapter(Context context) {
		// Source type 1 selects the second set of event names in BaseRecordAdapter.
		super(context, 1);
	}

	@Override
	protected void onItemClicked(RecentEntity entry) {
		Intent intent = new Intent("com.alretec.reader.record.RecentReadingFragment.RECEIVER");
		// Sends a fixed code under what and, unlike the cloud adapter, no book id.
		intent.putExtra("what", 2016063002);
		context.sendBroadcast(intent);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		RecentEntity entry = entries.get(position);
		// The entry's item type decides the cast, which matches the holder that onCreateViewHolder
		// built for that type.
		if (entry.getItemType() == TYPE_GROUP) {
			((HeaderViewHolder) holder).headerText.setText(entry.getAddToCloudTime());
		} else if (entry.getItemType() == TYPE_ITEM) {
			// An empty time clears the line so a recycled row does not keep another book's text;
			// the suffix reads "added to shelf".
			if (!TextUtils.isEmpty(entry.getAddToCloudTime())) {
				((ItemViewHolder) holder).timeView.setText(entry.getAddToCloudTime() + " 加入书架");
			} else {
				((ItemViewHolder) holder).timeView.setText("");
			}
			bindItem((ItemViewHolder) holder, entry);
		}
	}

	@Override
	public int getHeaderType() {
		return 0;
	}
}
