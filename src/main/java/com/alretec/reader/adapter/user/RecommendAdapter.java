/*
 * Feeds a recommendation list into a RecyclerView with four row layouts: single book, ad banner,
 * group of up to four books, and a block of up to three free books. getItemViewType returns each
 * item's type, and onCreateViewHolder maps that type to a holder. onBindViewHolder picks a bind
 * routine by holder class and stores link and id tags on clickable views. onClick reads those tags
 * and passes them to the BookClickListener. Data changes are reported to a separate adapter set
 * through setRecyclerAdapter, which must be set before any items are supplied.
 */
package com.alretec.reader.adapter.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alretec.reader.entities.RecommendEntity;
import com.km.common.util.DensityUtil;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.Base2345ImageView;
import com.winter.reader.R;

import java.util.ArrayList;

/**
 * The adapter itself serves as the click listener for whole rows and group images; the free-book
 * views get their own listeners.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{

	public interface BookClickListener
	{
		/**
		 * title is passed as null at every call site in this class.
		 */
		void onBookClick( String url, String id, String title );
	}

	private ArrayList<RecommendEntity.BookItem> items;
	private Context                             context;
	private BookClickListener                   clickListener;
	/**
	 * Change notifications go to this adapter instead of to this instance. setItems, appendItems
	 * and prependItems dereference it without a check.
	 */
	private RecyclerView.Adapter<?>				recyclerAdapter;

	public RecommendAdapter( Context context )
	{
		this.context = context;
	}

	public void setRecyclerAdapter( RecyclerView.Adapter<?> recyclerAdapter )
	{
		this.recyclerAdapter = recyclerAdapter;
	}

	public void setClickListener( BookClickListener clickListener )
	{
		this.clickListener = clickListener;
	}

	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to that list show up
	 * in the adapter.
	 */
	public void setItems( ArrayList<RecommendEntity.BookItem> items )
	{
		this.items = items;
		this.recyclerAdapter.notifyDataSetChanged();
	}

	/**
	 * Needs a list set earlier through setItems, because it adds into the existing list.
	 */
	public void appendItems( ArrayList<RecommendEntity.BookItem> items )
	{
		this.items.addAll( items );
		this.recyclerAdapter.notifyDataSetChanged();
	}

	/**
	 * The new items go to list indices 0 through size-1. The wrapping adapter is told that the
	 * same count of rows was inserted starting at its position 1.
	 */
	public void prependItems( ArrayList<RecommendEntity.BookItem> items )
	{
		this.items.addAll( 0, items );
		this.recyclerAdapter.notifyItemRangeInserted( 1, items.size() );
	}

	@Override
	public int getItemCount()
	{
		// A null list counts as empty, so the view can be attached before data arrives.
		return ( null != items ) ? items.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
		// A type outside 0 to 4 returns null, which onBindViewHolder skips.
		RecyclerView.ViewHolder holder = null;
		switch ( viewType )
		{
		// Types 0 and 2 share the single-book layout; bindSingleBook shows a badge when the type
		// is 2.
		case 0:
		case 2:
		{
			View rootView = LayoutInflater.from( context ).inflate( R.layout.cj, parent, false );
			holder = new VHSingleBook( rootView );
		}
		break;
		case 1:
		{
			View rootView = LayoutInflater.from( context ).inflate( R.layout.kj, parent, false );
			holder = new VHAd( rootView );
		}
		break;
		case 3:
		{
			View rootView = LayoutInflater.from( context ).inflate( R.layout.km, parent, false );
			holder = new VHMultiBook( rootView );
		}
		break;
		case 4:
		{
			View rootView = LayoutInflater.from( context ).inflate( R.layout.kq, parent, false );
			holder = new VHTodayFreeBook( rootView );
		}
		break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
	{
		// Returns early for a null or empty list, a null holder or a null item, leaving the
		// recycled row as it was.
		if ( null == items || 0 == items.size() )
		{
			return;
		}
		if ( null == holder )
		{
			return;
		}
		RecommendEntity.BookItem item = getItem( position );
		if ( null == item )
		{
			return;
		}
		if ( holder instanceof VHSingleBook )
		{
			bindSingleBook( ( VHSingleBook ) holder, item );
			// onClick reads the n tag as the URL and the m tag as the id.
			holder.itemView.setTag( R.id.n, item.getLink() );
			holder.itemView.setTag( R.id.m, item.getId() );
			holder.itemView.setOnClickListener( this );
			return;
		}
		if ( holder instanceof VHAd )
		{
			( ( VHAd ) holder ).banner.setImageURI( item.getImage_link() );
			( ( VHAd ) holder ).title.setText( item.getTitle() );
			( ( VHAd ) holder ).desc.setText( item.getDesc() );
			// Ad rows set no m tag, so their click passes a null id.
			holder.itemView.setTag( R.id.n, item.getLink() );
			holder.itemView.setOnClickListener( this );
			return;
		}
		if ( holder instanceof VHMultiBook )
		{
			bindMultiBook( ( VHMultiBook ) holder, item );
			RecommendEntity.More more = item.getMore();
			// A group row's click uses the group's more link, or null when the item has no more
			// section.
			holder.itemView.setTag( R.id.n, null != more ? more.getLink() : null );
			holder.itemView.setOnClickListener( this );
			return;
		}
		if ( holder instanceof VHTodayFreeBook )
		{
			// The row-level listener for this holder is set inside bindTodayFreeBook, and only
			// when a more section exists.
			bindTodayFreeBook( ( VHTodayFreeBook ) holder, item );
			return;
		}
	}

	private void bindSingleBook( VHSingleBook single, RecommendEntity.BookItem item )
	{
		single.icon.setImageURI( item.getImage_link() );
		single.title.setText( item.getTitle() );
		String comment = item.getComment();
		if (!TextUtils.isEmpty(comment)) {
			// The comment is shown as one line: embedded newlines are removed and outer whitespace
			// trimmed.
			single.comment.setText(comment.replace("\n", "").replace("", "").trim());
		} else {
			single.comment.setText("");
		}
		String author = item.getAuthor();

		if (TextUtils.isEmpty(author)) {
			single.author.setText( context.getResources().getString( R.string.j2 ) );
		}else{

			// Names longer than 10 characters are cut to 10 and followed by two dots; for example,
			// a 12-character name shows its first 10 characters plus "..".
			if (author.length() > 10) {
				author = author.substring( 0, 10 ) + "..";
			}

			single.author.setText(author);
		}

		String like = item.getWord();

		if (!TextUtils.isEmpty(like)) {
			single.word.setText(like + "");
		}else{
			single.word.setText("");
		}

		// The badge is chosen in priority order. Type 2 shows m8. Otherwise a vip value of 0 shows
		// m4. Otherwise an over value of 1 shows m3. In every other case the badge is hidden.
		if ( 2 == item.getType() )
		{
			single.status.setVisibility( View.VISIBLE );
			single.status.setImageURI( R.drawable.m8 );
		}else if( null != item.getVip() && 0 == item.getVip() ){
			//vip
			single.status.setVisibility(View.VISIBLE);
			single.status.setImageURI(R.drawable.m4);
		} else if ( null != item.getOver() && 1 == item.getOver() )
		{
			single.status.setVisibility( View.VISIBLE );
			single.status.setImageURI( R.drawable.m3 );
		}
		else
		{
			single.status.setVisibility( View.GONE );
		}
		// Tags arrive as one comma-separated string; only the first two parts are displayed.
		String tagstr = item.getPtags();
		String[] tags = null;
		if (!TextUtils.isEmpty(tagstr)) {
			tags = tagstr.split(",");
		}
		if (!TextUtils.isEmpty(tagstr) && null != tags) {
			int length = tags.length;
			int paddingH = DensityUtil.dpToPx( context, 3f );
			int paddingV = DensityUtil.dpToPx( context, 1f );
			// A single tag goes in the second label with the first style. For example, "love"
			// shows only tag_two.
			if (length == 1) {
				single.tag_one.setVisibility(View.GONE);
				single.tag_two.setVisibility(View.VISIBLE);
				single.tag_two.setText(tags[0]);
				single.tag_two.setBackgroundResource(R.drawable.go);
				single.tag_two.setTextColor(context.getResources().getColor(R.color.e8));
				single.tag_two.setPadding(paddingH, 0, paddingH, paddingV);
			}else if (length > 1){
				single.tag_one.setVisibility( View.VISIBLE );
				single.tag_two.setVisibility( View.VISIBLE );
				single.tag_one.setText(tags[0]);
				single.tag_two.setText(tags[1]);
				single.tag_one.setBackgroundResource(R.drawable.go);
				single.tag_one.setTextColor(context.getResources().getColor(R.color.e8));
				single.tag_two.setBackgroundResource(R.drawable.gq);
				single.tag_two.setTextColor(context.getResources().getColor(R.color.e9));
				single.tag_one.setPadding(paddingH, 0, paddingH, paddingV);
				single.tag_two.setPadding(paddingH, 0, paddingH, paddingV);
			}else{
				single.tag_one.setVisibility(View.GONE);
				single.tag_two.setVisibility(View.GONE);
			}
		}else {

			single.tag_one.setVisibility(View.GONE);
			single.tag_two.setVisibility(View.GONE);
		}
	}

	private void bindMultiBook( VHMultiBook multi, RecommendEntity.BookItem item )
	{
		multi.title.setText( item.getTitle() );
		multi.desc.setText( item.getDesc() );
		RecommendEntity.More more = item.getMore();
		// With no more section, the more label keeps the visibility it had before this row was
		// recycled.
		if ( null != more )
		{
			if ( TextUtils.isEmpty( more.getLink() ) )
			{
				multi.more.setVisibility( View.GONE );
			}
			else
			{
				multi.more.setVisibility( View.VISIBLE );
			}
		}
		ArrayList<RecommendEntity.MultiRecommend> multis = item.getBooks();
		if ( null == multis )
		{
			return;
		}
		// Caps the loop at four books to match the four image views. When there are fewer books,
		// the remaining images keep their previous content and listeners.
		for ( int i = 0; i < multis.size() && i <= 3; i++ )
		{
			RecommendEntity.MultiRecommend book = multis.get( i );
			if ( null != book )
			{
				multi.image[i].setImageURI( book.getImage() );
				// Each image carries its own book link but the group item's id, so a click reports
				// the group's id.
				multi.image[i].setTag( R.id.n, book.getLink() );
				multi.image[i].setTag( R.id.m, item.getId() );
				multi.image[i].setOnClickListener( this );
			}
		}
	}

	private void bindTodayFreeBook( VHTodayFreeBook todayFreeBook, RecommendEntity.BookItem item )
	{
		// An empty title leaves the label's current text unchanged.
		if ( !TextUtils.isEmpty( item.getTitle() ) )
		{
			todayFreeBook.mTVTitle.setText( item.getTitle() );
		}
		RecommendEntity.More more = item.getMore();
		if ( null != more )
		{
			if ( !TextUtils.isEmpty( more.getTitle() ) )
			{
				todayFreeBook.mTVMore.setText( more.getTitle() );
			}
			if ( TextUtils.isEmpty( more.getLink() ) )
			{
				todayFreeBook.mTVMore.setVisibility( View.GONE );
			}
			else
			{
				todayFreeBook.mTVMore.setVisibility( View.VISIBLE );
				todayFreeBook.mTVMore.setTag( R.id.n, more.getLink() );
				// Logs an event before forwarding the click. It reads tags from the clicked label,
				// so the URL is the more link stored just above.
				todayFreeBook.mTVMore.setOnClickListener( new View.OnClickListener()
				{
					@Override
					public void onClick( View view )
					{
						ReaderUtils.onEvent( context, "free_jingxuanseemore" );
						if ( null != clickListener )
						{
							String url = (String) view.getTag( R.id.n );
							String id  = (String) view.getTag( R.id.m );
							clickListener.onBookClick( url, id, null );
						}
					}
				} );
			}
			todayFreeBook.itemView.setOnClickListener( this );
		}
		else
		{
			todayFreeBook.mTVMore.setVisibility( View.GONE );
		}
		ArrayList<RecommendEntity.TodayFree> frees = item.getList();
		if ( null == frees || frees.isEmpty() )
		{
			return;
		}
		int size = frees.size();
		String[] tags = null;
		// Binds at most three books, one per slot, because the slot arrays have three entries.
		for ( int i = 0 ; i < size && i <= 2 ; i++ )
		{
			RecommendEntity.TodayFree free = frees.get( i );
			if ( null != free )
			{
				String tagstr = free.getPtag();
				// Reset for each book, so a book without tags does not reuse the previous book's
				// split.
				tags = null;
				if (!TextUtils.isEmpty(tagstr)) {
					tags = tagstr.split(",");
				}

				todayFreeBook.imageViews[i].setImageURI( free.getImage_link() );
				todayFreeBook.mTVReadingBookNum[i].setText( free.getRead_now() + "" );
				todayFreeBook.mTVBookName[i].setText( free.getTitle() );
				if (null != tags) {
					if (tags.length == 1) {
						// Slot i owns tag labels 2i and 2i+1. For example, book 1 writes to
						// mTVBookTag[2] and hides mTVBookTag[3].
						todayFreeBook.mTVBookTag[i + i].setVisibility(View.VISIBLE);
						todayFreeBook.mTVBookTag[i + i].setText(tags[0]);
						todayFreeBook.mTVBookTag[i + i + 1].setVisibility(View.GONE);
					}else if (tags.length == 2 || tags.length > 2){
						todayFreeBook.mTVBookTag[i + i].setVisibility(View.VISIBLE);
						if (tags[0].length() > 2) {
							todayFreeBook.mTVBookTag[i + i].setText(tags[0].substring(0, 2));
						} else {
							todayFreeBook.mTVBookTag[i + i].setText(tags[0]);
						}
						todayFreeBook.mTVBookTag[i + i + 1].setVisibility(View.VISIBLE);
						if (tags[1].length() > 2) {
							todayFreeBook.mTVBookTag[i + i + 1].setText(tags[1].substring(0, 2));
						} else {
							todayFreeBook.mTVBookTag[i + i + 1].setText(tags[1]);
						}
					}

				}else{
					todayFreeBook.mTVBookTag[i + i].setVisibility(View.GONE);
					todayFreeBook.mTVBookTag[i + i + 1].setVisibility(View.GONE);
				}
				// The n tag here holds the cover image link. The m tag holds the numeric id as
				// text, because the click handler casts tags to String.
				todayFreeBook.imageViews[i].setTag( R.id.n, free.getImage_link() );
				todayFreeBook.imageViews[i].setTag( R.id.m, String.valueOf( free.getId() ) );
				todayFreeBook.imageViews[i].setOnClickListener( new View.OnClickListener()
				{
					@Override
					public void onClick( View view )
					{
						ReaderUtils.onEvent( context, "free_jingxuanbook" );
						if ( null != clickListener )
						{
							String url = (String) view.getTag( R.id.n );
							String id  = (String) view.getTag( R.id.m );
							clickListener.onBookClick( url, id, null );
						}
					}
				} );
			}
		}
	}

	@Override
	public int getItemViewType( int position )
	{
		// The default type 0 maps to the single-book layout.
		if ( null == items )
		{
			return 0;
		}
		RecommendEntity.BookItem item = getItem( position );
		if ( null != item )
		{
			// The item's type is used directly as the view type, so it must be one of the values 0
			// to 4 handled in onCreateViewHolder.
			return item.getType();
		}
		return 0;
	}

	private RecommendEntity.BookItem getItem( int position )
	{
		// A position past the list end throws from List.get; null comes back only when there is no
		// list.
		return ( null != items ) ? items.get( position ) : null;
	}

	class VHSingleBook extends RecyclerView.ViewHolder
	{

		@BindView( R.id.cm )
		Base2345ImageView icon;
		@BindView( R.id.title )
		TextView          title;
		@BindView( R.id.rh )
		TextView          comment;
		@BindView( R.id.ri )
		TextView          author;
		@BindView( R.id.rj )
		TextView          word;
		@BindView( R.id.rk )
		TextView          tag_one;
		@BindView( R.id.rl )
		TextView		  tag_two;
		@BindView( R.id.rm )
		Base2345ImageView status;

		public VHSingleBook( View itemView )
		{
			super( itemView );
			ButterKnife.bind( this, itemView );
		}
	}

	class VHAd extends RecyclerView.ViewHolder
	{

		@BindView( R.id.vc )
		Base2345ImageView banner;
		@BindView( R.id.title )
		TextView          title;
		@BindView( R.id.aiw )
		TextView          desc;

		public VHAd( View itemView )
		{
			super( itemView );
			ButterKnife.bind( this, itemView );
		}
	}

	class VHMultiBook extends RecyclerView.ViewHolder
	{
		@BindView( R.id.title )
		TextView        title;
		@BindView( R.id.aiw )
		TextView        desc;
		@BindView( R.id.vf )
		TextView        more;
		/**
		 * The four ids fill the array in order, so image[i] is the slot for the i-th book of a
		 * group.
		 */
		@BindViews( { R.id.qg, R.id.qj, R.id.qm, R.id.qp } )
		Base2345ImageView[] image = new Base2345ImageView[4];

		public VHMultiBook( View itemView )
		{
			super( itemView );
			ButterKnife.bind( this, itemView );
		}
	}

	class VHTodayFreeBook extends RecyclerView.ViewHolder
	{
		@BindView( R.id.ajj )
		TextView mTVTitle;

		@BindView( R.id.ajk )
		TextView mTVMore;

		@BindViews( { R.id.ajl, R.id.ajr, R.id.ajx } )
		LinearLayout[] linearLayouts = new LinearLayout[3];

		@BindViews( { R.id.ajm, R.id.ajs, R.id.ajy } )
		Base2345ImageView[] imageViews = new Base2345ImageView[3];

		@BindViews( { R.id.ajn, R.id.ajt, R.id.ajz } )
		TextView[] mTVReadingBookNum = new TextView[3];

		@BindViews( { R.id.ajo, R.id.aju, R.id.ak0 } )
		TextView[] mTVBookName = new TextView[3];

		/**
		 * Six labels, two per slot in slot order, indexed as 2i and 2i+1 by bindTodayFreeBook.
		 */
		@BindViews( { R.id.ajp, R.id.ajq, R.id.ajv, R.id.ajw, R.id.ak1, R.id.ak2 } )
		TextView[] mTVBookTag = new TextView[6];

		public VHTodayFreeBook( View itemView )
		{
			super( itemView );
			ButterKnife.bind( this, itemView );
		}
	}

	/**
	 * Shared handler for rows and group images: it forwards the view's n and m tags and sends
	 * nothing if no listener is set.
	 */
	@Override
	public void onClick( View view )
	{
		if ( null != clickListener )
		{
			String url = (String) view.getTag( R.id.n );
			String id  = (String) view.getTag( R.id.m );
			clickListener.onBookClick( url, id, null );
		}
	}
}
