/*
 * Adapter for the cloud shelf list that binds every row as a book row with a reading-progress
 * line, and reports shelf additions by broadcast.
 */
package com.alretec.reader.record.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alretec.reader.entities.RecentEntity;

public class CloudRecordAdapter extends BaseRecordAdapter<RecentEntity> {

	public CloudRecordAdapter(Context context) {
		// Source type 0 selects the first set of event names in BaseRecordAdapter.
		super(context, 0);
	}

	@Override
	protected void onItemClicked(RecentEntity entry) {
		// Tells the cloud shelf receiver which book was added by passing getB under the key what.
		Intent intent = new Intent("com.alretec.reader.record.CloudShelfFragment.RECEIVER");
		intent.putExtra("what", entry.getB());
		context.sendBroadcast(intent);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		RecentEntity entry = entries.get(position);
		// Shows 读至： (read to) followed by the chapter, or clears the text so a recycled row loses
		// the old progress.
		if (!TextUtils.isEmpty(entry.getChapter())) {
			((ItemViewHolder) holder).timeView.setText("读至：" + entry.getChapter());
		} else {
			((ItemViewHolder) holder).timeView.setText("");
		}
		bindItem((ItemViewHolder) holder, entry);
	}

	@Override
	public int getHeaderType() {
		return 0;
	}
}
