/*
 * Base list adapter for reading-record screens that mixes group header rows and book rows from one
 * entry list, with each entry's getItemType choosing its row kind. It keeps an edit mode with
 * check boxes and a running count of selected entries, which it reports to an
 * OnSelectCountListener. Change notifications go to a separately set wrapping adapter rather than
 * to this one, so setWrappedAdapter must be called before setEntries, addEntries or
 * removeSelected, which use it without a null check. Subclasses bind their extra text and supply
 * onItemClicked, which runs after a row's button adds a book to the shelf.
 */
package com.alretec.reader.record.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.RecentEntity;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.util.BookConverter;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.Base2345ImageView;
import com.alretec.reader.views.recyclerview.widget.listener.GroupedItemCallback;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;

public abstract class BaseRecordAdapter<T extends RecentEntity> extends RecyclerView.Adapter implements GroupedItemCallback {
	/**
	 * Values returned by an entry's getItemType; they pick the layout in onCreateViewHolder and
	 * drive isGroupPosition and isItemPosition.
	 */
	public static final int TYPE_ITEM = 0, TYPE_GROUP = 1;
	protected Context context;
	protected List<T> entries = new ArrayList<T>();
	private boolean editMode;
	/**
	 * Number of selected entries; row clicks in edit mode change it, and clearSelection and
	 * removeSelected reset it to 0.
	 */
	private int selectedCount;
	private OnSelectCountListener selectListener;
	private RecyclerView.Adapter wrappedAdapter;
	/**
	 * Chooses which analytics event names row selections, downloads and opens report: 0 and 1 each
	 * have their own set, and the default -1 sends none.
	 */
	protected int sourceType = -1;

	public BaseRecordAdapter(Context context) {
		this.context = context;
	}

	public BaseRecordAdapter(Context context, int sourceType) {
		this.context = context;
		this.sourceType = sourceType;
	}

	public void setWrappedAdapter(RecyclerView.Adapter wrappedAdapter) {
		this.wrappedAdapter = wrappedAdapter;
	}

	public void setEntries(List<T> entries) {
		// Keeps the caller's list reference itself, so later removals change that same list.
		this.entries = entries;
		wrappedAdapter.notifyDataSetChanged();
	}

	public void addEntries(List<T> entries) {
		// With a null list the new entries are dropped, but the wrapper is still told to refresh.
		if (this.entries != null) {
			this.entries.addAll(entries);
		}
		wrappedAdapter.notifyDataSetChanged();
	}

	public List<T> getEntries() {
		return entries;
	}

	public boolean isEntriesEmpty() {
		return entries == null || entries.isEmpty();
	}

	/**
	 * Marks only the first entry whose getB equals bid, and refreshes just that row.
	 */
	public void markInShelf(int bid) {
		if (entries != null) {
			for (int i = 0; i < entries.size(); i++) {
				RecentEntity entry = entries.get(i);
				if (entry.getB() == bid) {
					entry.setInShelf(true);
					if (wrappedAdapter != null)
						wrappedAdapter.notifyItemChanged(i);
					break;
				}
			}
		}
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (wrappedAdapter != null)
			wrappedAdapter.notifyDataSetChanged();
	}

	public void clearSelection() {
		// Does nothing on a null or empty list, and in that case does not notify the listener
		// either.
		if (entries != null && !entries.isEmpty()) {
			for (int i = 0; i < entries.size(); i++) {
				entries.get(i).setSelect(false);
			}
			selectedCount = 0;
			if (selectListener != null) {
				selectListener.onSelectCountChanged(selectedCount);
			}
			if (wrappedAdapter != null)
				wrappedAdapter.notifyDataSetChanged();
		}
	}

	public synchronized List<T> getSelectedEntries() {
		// Builds a new list, so callers can keep it after removeSelected changes entries.
		List<T> entryList = new ArrayList<T>();
		for (T entry : entries) {
			if (entry.isSelect()) {
				entryList.add(entry);
			}
		}
		return entryList;
	}

	public synchronized void removeSelected() {
		if (entries != null && !entries.isEmpty()) {
			// Removing through the iterator lets entries shrink during the loop without a
			// ConcurrentModificationException.
			Iterator<T> iterator = entries.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().isSelect()) {
					iterator.remove();
				}
			}
			selectedCount = 0;
			if (selectListener != null) {
				selectListener.onSelectCountChanged(selectedCount);
			}
			// drop group headers that no longer have any items
			if (entries.size() != 0) {
				// Group ids are assumed to rise along the list, so the last entry holds the
				// highest id. Example: a header and a book in group 0, then a header and a book in
				// group 1; removing the selected group-1 book leaves the group-1 header last,
				// findGroup(1) returns it with count 1, and it is removed.
				int lastGroup = entries.get(entries.size() - 1).getGroupId();
				for (int i = 0; i <= lastGroup; i++) {
					GroupInfo groupInfo = findGroup(i);
					if (groupInfo != null && groupInfo.count == 1 && groupInfo.entry.getItemType() == TYPE_GROUP) {
						entries.remove(groupInfo.entry);
					}
				}
			}
			wrappedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the first entry with groupId and the number of entries that share it, or null when
	 * none do. The scan stops at the first larger id, which assumes entries are ordered by group
	 * id.
	 */
	private GroupInfo findGroup(int groupId) {
		GroupInfo groupInfo = null;
		int count = 0;
		for (T entry : entries) {
			int id = entry.getGroupId();
			if (groupId == id) {
				if (groupInfo == null) {
					groupInfo = new GroupInfo();
					groupInfo.entry = entry;
				}
				count++;
			}
			if (id > groupId)
				break;
		}
		if (groupInfo != null)
			groupInfo.count = count;
		return groupInfo;
	}

	public void setSelectListener(OnSelectCountListener selectListener) {
		this.selectListener = selectListener;
	}

	public interface OnSelectCountListener {
		void onSelectCountChanged(int count);
	}

	/**
	 * The first entry of a group and the group's size, as filled in by findGroup.
	 */
	class GroupInfo {
		T entry;
		int count;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Rows are inflated with a null parent, so the root layout's own layout parameters are not
		// applied.
		if (viewType == TYPE_ITEM) {
			return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.kh, null));
		} else if (viewType == TYPE_GROUP) {
			return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.ki, null));
		} else {
			return null;
		}
	}

	/**
	 * Binds the shared book row. The shelf state picks the button label, 打开 (open) when the book
	 * is in the shelf and 下载 (download) otherwise; edit mode swaps the button for a check box that
	 * shows isSelect.
	 */
	protected void bindItem(final ItemViewHolder holder, final T entry) {
		if (entry != null) {
			holder.titleView.setText(entry.getTitle());
			holder.authorView.setText(entry.getAuthor());
			if (entry.isInShelf()) {
				holder.actionButton.setText("打开");
				holder.actionButton.setSelected(true);
			} else {
				holder.actionButton.setText("下载");
				holder.actionButton.setSelected(false);
			}
			if (editMode) {
				holder.actionButton.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(entry.isSelect());
			} else {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			}
			// Outside edit mode, a click opens the book detail page, keyed by getUrl_id for book
			// type "0" and by getB for other types. In edit mode it flips the check box and the
			// entry's selection, moves selectedCount by one in the same direction and reports the
			// new count; only selections send an event.
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!editMode) {
						if ("0".equals(entry.getBookType())) {
							ReaderUtils.openBookDetail(context, entry.getUrl_id() + "", entry.getBookType());
						} else {
							ReaderUtils.openBookDetail(context, entry.getB() + "", entry.getBookType());
						}
					} else {
						holder.checkBox.setChecked(!holder.checkBox.isChecked());
						boolean selected = entry.isSelect();
						entry.setSelect(!selected);
						if (selected) {
							selectedCount--;
						} else {
							selectedCount++;
							
							switch (sourceType) {
								case 0:
									ReaderUtils.onEvent(context, "left_recentmgmt_select");
									break;
								case 1:
									ReaderUtils.onEvent(context, "left_cloudmgmt_select");
									break;
							
							}
							
						}
						
						if (selectListener != null) {
							selectListener.onSelectCountChanged(selectedCount);
						}
					}
				}
			});
			// For a book not in the shelf, the button adds it: the entry and the button switch to
			// the open state, then come the shelf add, the subclass hook, the shelf broadcast, the
			// toast and, for type "0", a shelf sync. Nothing happens if conversion gives null. A
			// book already in the shelf is opened.
			holder.actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!entry.isInShelf()) {
						BaseBook book = BookConverter.toBaseBook(entry);
						if (book != null && context != null) {
							
							switch (sourceType) {
								case 0:
									ReaderUtils.onEvent(context, "left_recent_download");
									break;
								case 1:
									ReaderUtils.onEvent(context, "left_cloud_download");
									break;
							
							}
							
							entry.setInShelf(true);
							holder.actionButton.setText("打开");
							holder.actionButton.setSelected(true);
							BookInfoMod.getInstance().addBookToShelf(book, BookInfoMod.TypeOfAddBook.Manual);
							onItemClicked(entry);
							ReaderUtils.sendBroadcast(context, "com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER", 2014002);
							ToastUtil.show("已下载");
							ReaderUtils.onBookAddedToShelf();
							if ("0".equals(book.getBookType())) {
								ReaderUtils.syncShelfBook(1, String.valueOf(book.getId()), "");
							}
						}
					} else {
						
						switch (sourceType) {
							case 0:
								ReaderUtils.onEvent(context, "left_recent_open");
								break;
							case 1:
								ReaderUtils.onEvent(context, "left_cloud_open");
								break;
						
						}
						
						openEntry(entry);
					}
				}
			});
			holder.coverView.setImageURI(entry.getImage_url());
		}
	}

	/**
	 * Stores the current time in milliseconds as the book's open time before launching a reader.
	 * The comic path casts context to Activity, so the adapter must be built with an Activity for
	 * that case.
	 */
	private void openEntry(T entry) {
		if (entry != null) {
			BaseBook book = BookConverter.toBaseBook(entry);
			if (book != null && book.getBookType() != null && context != null) {
				BookInfoMod.getInstance().updateBookOpenTimeToDB(book.getId(), book.getBookType(), System.currentTimeMillis() + "");
				// Type "4" goes to openComicReader. Every other type opens in FBReader with the
				// from-shelf action.
				if ("4".equals(book.getBookType())) {
					ReaderUtils.openComicReader((Activity) context, book);
				} else {
					Intent intent = new Intent(context, FBReader.class);
					intent.putExtra("book", book);
					intent.setAction("action.fromShelf");
					context.startActivity(intent);
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return entries == null ? 0 : entries.size();
	}

	@Override
	public int getItemViewType(int position) {
		return entries.get(position).getItemType();
	}

	@Override
	public boolean isGroupPosition(int position) {
		return getItemViewType(position) == TYPE_GROUP;
	}

	@Override
	public boolean isItemPosition(int position) {
		return getItemViewType(position) == TYPE_ITEM;
	}

	/**
	 * Called with the entry after that row's button adds its book to the shelf.
	 */
	protected abstract void onItemClicked(T entry);

	static class HeaderViewHolder extends RecyclerView.ViewHolder {
		TextView headerText;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			headerText = (TextView) itemView.findViewById(R.id.aiv);
		}
	}

	/**
	 * Subclasses fill timeView; bindItem leaves it alone.
	 */
	static class ItemViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout itemLayout;
		Base2345ImageView coverView;
		TextView titleView, authorView, timeView;
		Button actionButton;
		CheckBox checkBox;

		public ItemViewHolder(View itemView) {
			super(itemView);
			itemLayout = (RelativeLayout) itemView.findViewById(R.id.n8);
			coverView = (Base2345ImageView) itemView.findViewById(R.id.aip);
			titleView = (TextView) itemView.findViewById(R.id.aiq);
			authorView = (TextView) itemView.findViewById(R.id.air);
			timeView = (TextView) itemView.findViewById(R.id.ais);
			actionButton = (Button) itemView.findViewById(R.id.ait);
			checkBox = (CheckBox) itemView.findViewById(R.id.aiu);
		}
	}
}
