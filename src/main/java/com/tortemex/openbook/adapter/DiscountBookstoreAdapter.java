/*
 * Pages discounted Bookstore entries into discount_default_item rows. addPage always appends, and
 * replaceOnAdd is never consulted. getView shows the discount as red text with a "折" suffix and
 * shortens the book name. It shows the fee badges and hides the divider under the last row, evicts
 * the cover cached ten rows back, and starts the cover load. It then picks the buy, download or
 * read-now action, using the same price and shelf rules as the search list adapter. toggleOpen
 * keeps at most one row expanded through openedPosition. getView reads each row's isopen flag, so
 * a redraw after toggling needs notifyDataSetChanged.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.openbook.R;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.util.BookShelfUtil;
import com.tortemex.openbook.widget.IndependentButton;
import com.jaltavia.form.PurePojoFiller;
import com.jaltavia.form.SimpleLoadContent;
import com.jaltavia.loader.ImageLoader;
import com.jaltavia.loader.LoadContext;
import com.jaltavia.view.PageListView.PageAdapter;
import com.renmevik.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DiscountBookstoreAdapter extends BaseAdapter implements PageAdapter {
    public static boolean replaceOnAdd = false;

	private List<Bookstore> bookstores = new ArrayList<Bookstore>();
	private ImageLoader2 loader;
	BookShelfUtil shelfUtil;
	public Boolean showButtons;
	private int openedPosition = -1;
	public DiscountBookstoreAdapter(List<Bookstore> bookstores, ImageLoader2 loader, Boolean showButtons) {
		this.bookstores = bookstores;
		this.loader = loader;
		this.showButtons = showButtons;
	}
	
	/**
	 * An out-of-range position is ignored. Opening a row closes the one recorded in
	 * openedPosition, and closing the open row resets it to -1.
	 */
	public void toggleOpen(int position){
		if (position<0 || position>=bookstores.size())
		{
			
		}else if (bookstores.get(position).isIsopen()){
			bookstores.get(position).setIsopen(false);
			openedPosition = -1;
		}else{
			bookstores.get(position).setIsopen(true);
			if (openedPosition!=-1){
				bookstores.get(openedPosition).setIsopen(false);
			}
			openedPosition = position;
		}
		
		
		
	}

	@Override
	public void addPage(Object page) {
		
		SimpleLoadContent loadContent = (SimpleLoadContent) page;	
		// Unchecked cast of the page content to Bookstore objects. Nothing is cleared first, so
		// every page extends the list.
		bookstores.addAll((Collection<Bookstore>) loadContent.getContent());
		this.notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		return bookstores.size();
	}

	@Override
	public Object getItem(int position) {
		return bookstores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	} 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Evicts the cached cover of the entry ten rows above, only for position 11 and up. For
		// example, binding position 12 evicts entry 2.
		if (position - 10 > 0) {
			ImageLoader.getResourceCacheManager().removeItem(bookstores.get(position - 10).getBookUrl());
		}
		if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discount_default_item,null);
				
		}

		PurePojoFiller pojoFiller = new PurePojoFiller(convertView);
		
		Bookstore bookstore = bookstores.get(position);
		pojoFiller.fillPOJO(bookstore);
		
		ImageView bookvipiconview = ( ImageView ) convertView.findViewById(R.id.bookvipfeetypeimg);
		ImageView booknullfeetypeimg = ( ImageView ) convertView.findViewById(R.id.booknullfeetypeimg);
		ImageView discounticonview_textprice = ( ImageView ) convertView.findViewById(R.id.discounticonview_textprice);
		TextView discountfilpricetext = ( TextView ) convertView.findViewById(R.id.discountfilpricetext);
		TextView discountbooktextname = ( TextView ) convertView.findViewById(R.id.discountbooktextname);
		// getDiscount is shown as returned, so a null discount displays as "null折".
		String discountpricetext = bookstore.getDiscount();
		discountfilpricetext.setTextSize(15);
		discountfilpricetext.setTextColor(Color.RED);
		discountfilpricetext.setText(discountpricetext + "折");
		
		//截取书名最多八个字
		
		if(null != bookstore.getBookname() && bookstore.getBookname().length() > 8) {
			discountbooktextname.setText(bookstore.getBookname().subSequence(0, 8) +"..");
		} else {
			discountbooktextname.setText(bookstore.getBookname());
		}
		
		if ( bookstore.isIsdiscount() || bookstore.isIsprice() ) {
			discountfilpricetext.setVisibility(View.VISIBLE);
			discounticonview_textprice.setVisibility(View.VISIBLE);
		} else {
			discountfilpricetext.setVisibility(View.GONE);
			discounticonview_textprice.setVisibility(View.GONE);
		}
		
		if ( bookstore.getFeeType().equals("1"))
		{
			bookvipiconview.setVisibility(View.VISIBLE);
		}
		else
		{
			bookvipiconview.setVisibility(View.GONE);
		}
		
		// The free icon shows for feeType "0" or for books flagged free. getFeeType must be
		// non-null because equals is called on it.
		if ( bookstore.getFeeType().equals("0"))
		{
			booknullfeetypeimg.setVisibility(View.VISIBLE);
		}
		else if( bookstore.isIsfree())
		{
			booknullfeetypeimg.setVisibility(View.VISIBLE);
		}else {
			booknullfeetypeimg.setVisibility(View.GONE);
		}
		
		IndependentButton buyButtonLayout = (IndependentButton) convertView.findViewById(R.id.buy_button_layout);
		// Listeners are rebuilt on every bind, so recycled rows open their current book.
		buyButtonLayout.setOnClickListener(new DiscountButtonClickListener(this, bookstore));
		
		ImageView infoView = (ImageView)convertView.findViewById(R.id.discount_product_info_basic);
		infoView.setOnClickListener(new DiscountRowClickListener(this, bookstore));
		
		View line = convertView.findViewById(R.id.discount_bottom_line);
		
		// Reset to visible first, because a recycled row may have been the last row before. For
		// example, with 5 entries only position 4 hides the line.
		line.setVisibility(View.VISIBLE);
		
		if (bookstores != null) {
			if ((position + 1) == bookstores.size()){
				line.setVisibility(View.GONE);
			}
		}
		
		
		
		RelativeLayout buttonLayout = (RelativeLayout) convertView.findViewById(R.id.search_item_button_layout);
		if (bookstore.isIsopen()) {
			buttonLayout.setVisibility(View.VISIBLE);
		}
		else {
			buttonLayout.setVisibility(View.GONE);
		}
		
		// Stores feeType keyed by the book id, in a preference file named with the id. commit
		// writes synchronously on every bind.
		SharedPreferences.Editor editor = parent.getContext().getSharedPreferences("is_serializing"+bookstore.getId(), Context.MODE_PRIVATE).edit();
		editor.putString(bookstore.getId(), bookstore.feeType);
		editor.commit();
		
		
		
		


		ImageView bookcover = (ImageView) convertView.findViewById(R.id.bookcover);

		IndependentButton bookbtn = (IndependentButton) convertView
				.findViewById(R.id.button3);
		// showButtons is unboxed, so a null value would throw.
		if ( showButtons ) {
			bookbtn.setVisibility(View.VISIBLE);
		} else {
			bookbtn.setVisibility(View.GONE);
		}

		TextView nametxt = (TextView) convertView.findViewById(R.id.discountbooktextname);
		TextView authortxt = (TextView) convertView.findViewById(R.id.textview2);
		TextView hottxt = (TextView) convertView.findViewById(R.id.onlinebooktext);
		nametxt.setText(bookstore.getBookname());
		authortxt.setText(bookstore.getBookAuthor());
		// getBookIntroduce must be non-null. Each "<br/>" tag is shown as a space.
		hottxt.setText(bookstore.getBookIntroduce().replace("<br/>", " "));
		
		
		//截取书名最多十个字
		if(null != bookstore.getBookname() && bookstore.getBookname().length() > 10) {
			nametxt.setText(bookstore.getBookname().subSequence(0, 10) +"……");
		} else {
			nametxt.setText(bookstore.getBookname());
		}
		
		
		
		bookcover.setTag(bookstore.getBookUrl());

		
		ImageLoader.getInstance().startLoading(
				new LoadContext(bookstore.getBookUrl(), bookcover,
						Bitmap.class, 258));

		// Built lazily from the parent's context on the first bind and reused afterwards.
		if ( shelfUtil == null ) { 
			shelfUtil = new BookShelfUtil(parent.getContext());
		}
		// ShelfType.valueOf throws IllegalArgumentException if the book type string is not an
		// exact constant name.
		BookShelfItem bI = shelfUtil.getBookItems().findItemById(ShelfType.valueOf(bookstore.getBookType()), bookstore.getId());
		
		ImageView actionIcon = (ImageView) convertView.findViewById(R.id.button3);
		// A paid "book" with no local copy shows buy, unless its price is "3书币/千字" or it is free,
		// in which case it switches to download. Everything else reads the local copy if one
		// exists and otherwise downloads.
		if ( "book".equals(bookstore.getBookType()) && Bookstore.isPayBook(bookstore.getBookPrice()) && (bI == null || !bI.isLocale()) ) {
			actionIcon.setImageResource(R.drawable.button_buy_selector);
			if (!bookstore.getBookPrice().equals("3书币/千字")&&!bookstore.isIsfree()) 
			{
				actionIcon.setOnClickListener(new BuyClickListener(bookstore));
			}
			else
			{
				if ( bookstore.getBookPrice().equals("3书币/千字")||bookstore.isIsfree())
				{
					actionIcon.setImageResource(R.drawable.button_download_selector);
					actionIcon.setOnClickListener(new DownloadClickListener(bookstore));
				}
			}
				
		} else {
			if ( bI != null && bI.isLocale() ) {
				actionIcon.setImageResource(R.drawable.button_read_now_selector);
				actionIcon.setOnClickListener(new ShelfItemOpenListener(bI));
			} else {
				actionIcon.setImageResource(R.drawable.button_download_selector);
				actionIcon.setOnClickListener(new DownloadClickListener(bookstore));
			}
		}
		
		return convertView;
		
		
	}

	
}
