/*
 * Backs a paged list of bookstore entries grouped into titled sections, where each section takes
 * one header row followed by its books. The constructor and addPage fill sectionKeys, sections and
 * sectionSizes, and getCount, getItem and getItemViewType map a flat list position onto a section
 * and an index by walking running sums of sectionSizes. getView binds header and book rows, picks
 * the buy, download or read button from the book's price and its local shelf entry, and attaches
 * the click listeners of this package. getItem also records the book's price and whether it ends
 * its section in shared fields that getView reads right after calling it, so the two must run in
 * that order.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.openbook.R;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.util.BookShelfUtil;
import com.jaltavia.form.PurePojoFiller;
import com.jaltavia.form.SimpleLoadContent;
import com.jaltavia.loader.ImageLoader;
import com.jaltavia.loader.LoadContext;
import com.jaltavia.view.PageListView.PageAdapter;
import com.renmevik.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书籍列表页的adapter
 */
public final class BookAdapter extends BaseAdapter implements PageAdapter {

	/**
	 * Section titles in display order; a section's index here is the index used for sectionSizes
	 * and the key used for sections.
	 */
	ArrayList<String> sectionKeys = new ArrayList<String>();
	Map<String, List<Bookstore>> sections = new HashMap<String, List<Bookstore>>();
	/**
	 * Row count of each section including its header, in the same order as sectionKeys; a section
	 * of 3 books stores 4.
	 */
	ArrayList<Integer> sectionSizes = new ArrayList<Integer>();

	/**
	 * Total rows over all sections, headers included; getCount returns it.
	 */
	int count = 0;

	/**
	 * Set by getItem to whether the returned book is the last of its section; getView hides the
	 * divider line for that row.
	 */
	private Boolean lastItem = false;

	// 图片加载器
	ImageLoader2 loader;

	/**
	 * Static, so all adapter instances share it and each constructor call replaces it; the section
	 * and info listeners start activities through it.
	 */
	public static Context context;

	/**
	 * Static and reset to null whenever an adapter is built.
	 */
	public static String selectedPrice;// 最近一次取出的书籍价格

	BookShelfUtil shelfUtil;

	public Boolean showAction;

	public BookAdapter(Context context, ImageLoader2 loader, ArrayList<String> sectionKeys,
			Map<String, List<Bookstore>> sections,Boolean showAction) {
		selectedPrice = null;
		this.context = context;
		this.loader = loader;
		this.sectionKeys = sectionKeys;
		this.sections = sections;
		this.showAction = showAction;
		this.shelfUtil = new BookShelfUtil(context);
		// Without a sections map the counts stay zero until addPage's first branch supplies one.
		if (sections != null)
			countSections();
	}

	/**
	 * Adds each section's book count plus one header row to count and appends that sum to
	 * sectionSizes; it adds to the existing totals rather than resetting them.
	 */
	private void countSections() {
		for (String key : sectionKeys) {
			List<Bookstore> items = sections.get(key);
			// 1 表示标题
			count += items.size();
			count += 1;
			sectionSizes.add(items.size() + 1);
		}
	}

	public final void setActionListener(ActionListener l) {
		this.actionListener = l;
	}

	ActionListener actionListener;

	/**
	 * Header rows (view type 0) cannot be clicked.
	 */
	public final boolean isEnabled(int position) {
		return getItemViewType(position) != 0;
	}

	// 分区
	public final void addPage(Object pageData) {
		// A page whose "本周精品" list is non-empty replaces the whole sections map and countSections
		// adds its sizes; any other page only appends its "最新上架" books to the existing list under
		// that key.
		SimpleLoadContent loadContent = (SimpleLoadContent) pageData;
		if ((((Map) loadContent.getContent()).get("本周精品") != null && ((List) ((Map) loadContent
				.getContent()).get("本周精品")).size() > 0)) {
			sections = (Map) loadContent.getContent();
			countSections();
		} else {
			sections.get("最新上架").addAll(
					(Collection) ((Map) loadContent.getContent()).get("最新上架"));
			count += ((List) ((Map) loadContent.getContent()).get("最新上架"))
					.size();
			// Appends the last section's grown size and then drops index 1: with sizes [4, 11] and
			// 5 new books the list goes to [4, 11, 16] and then to [4, 16].
			sectionSizes.add(sectionSizes.get(sectionSizes.size() - 1)
					+ ((List) ((Map) loadContent.getContent()).get("最新上架"))
							.size());
			sectionSizes.remove(1);
		}
		this.notifyDataSetChanged();
	}

	// 获得总数量
	public final int getCount() {
		return count;
	}

	// 获得子项
	public final Object getItem(int position) {
		int currentEnd = 0;
		int sectionIndex = 0;
		int index = 0;

		// 遍历所有分区，找到该位置所在的分区及分区内的下标
		for (; sectionIndex < sectionSizes.size(); sectionIndex++) {
			currentEnd += sectionSizes.get(sectionIndex);
			if (currentEnd > position) {
				// With sizes [4, 11], position 0 stops in section 0 with index 4 - 4 - 1 = -1, a
				// header; position 5 passes the first sum 4 and stops at sum 15 with index 11 - 10
				// - 1 = 0, the second section's first book. Positions must be below getCount.
				index = sectionSizes.get(sectionIndex) - (currentEnd - position) - 1;
				break;
			}
		}

		// -1 表示分区标题
		if (index == -1) {
			return sectionKeys.get(sectionIndex);
		}
		List<Bookstore> items = sections.get(sectionKeys.get(sectionIndex));

		// getView reads this right after calling getItem for the row being bound.
		if (index + 1 == items.size()) {
			lastItem = true;
		} else {
			lastItem = false;
		}
		
		BookAdapter.selectedPrice=items.get(index).getBookPrice();
		// A book whose price is the empty string gets an entry keyed by its id in the
		// "is_serializing" preferences, which also sets the prefs field; the price must not be
		// null here.
		if(selectedPrice.equals("")){
			prefs = context.getSharedPreferences("is_serializing", Context.MODE_PRIVATE);
		 	SharedPreferences.Editor editor = prefs.edit();
		 	editor.putString(items.get(index).getId(),"chapterid");
		 	editor.commit();
		}

		return items.get(index);
	}

	// 获得位置
	public final long getItemId(int position) {
		return position;
	}

	// 判断显示哪种类型的数据
	public final int getItemViewType(int position) {
		// Position 0 and each position equal to a running sum of sectionSizes begin a section and
		// are headers (0); with sizes [4, 11], positions 0 and 4 are headers, 1–3 and 5–14 are
		// books.
		int index = 0;
		if (position != 0) {
			for (int i = 0; i < sectionSizes.size(); i++) {
				index += sectionSizes.get(i);
				if (position == index) {
					return 0;
				} else if (index > position) {
					return 1;
				}
			}
			return 1;
		}
		return 0;
	}

	// 类别总数
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * Row whose info panel ExpandClickListener opened last; getView shows a panel only on this
	 * row, so opening one row closes the others after the refresh.
	 */
	int openPosition;

	SharedPreferences prefs = null;
	public final View getView(int position, View convertView, ViewGroup parent) {
		int type = this.getItemViewType(position);
		//位置超过20时，回收已滑过的图片缓存
		if((position - 20) >0){
			Object passed = getItem(position - 15);
			if (passed instanceof Bookstore)
				ImageLoader.getResourceCacheManager().removeItem(((Bookstore) passed).getBookUrl());
		}
		
		switch (type) {
		// 分组模块
		case 0:
			final String sectionName = getItem(position).toString();
			if (convertView == null)
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_section, null);

			((TextView) convertView.findViewById(R.id.title))
					.setText(sectionName);
			TextView action = (TextView) convertView
					.findViewById(R.id.item_section_action);
			// Only the section with this title shows the option row; its two buttons pass "图书精选"
			// and "画报精选" to SectionClickListener.
			if ("图书精选".equals(sectionName)) {
				((LinearLayout) convertView.findViewById(R.id.section_option))
						.setVisibility(View.VISIBLE);
				((ImageView) convertView.findViewById(R.id.option_book))
						.setOnClickListener(new SectionClickListener(
								actionListener, "图书精选"));
				((ImageView) convertView.findViewById(R.id.option_picture))
						.setOnClickListener(new SectionClickListener(
								actionListener, "画报精选"));
			} else {
				((LinearLayout) convertView.findViewById(R.id.section_option))
						.setVisibility(View.GONE);
			}

			action.setOnClickListener(new SectionClickListener(actionListener,
					sectionName));
			// showAction is unboxed here and decides whether the header's action link shows at
			// all.
			if(showAction){
				action.setVisibility(View.VISIBLE);
			}else{
				action.setVisibility(View.GONE);
			}
			break;
		// 内容模块
		case 1:
			if (convertView == null)
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_book, null);
			PurePojoFiller filler = new PurePojoFiller(convertView);
			final Bookstore item = (Bookstore) getItem(position);
			
			final RelativeLayout info = (RelativeLayout) convertView.findViewById(R.id.book_info);
			final TextView bookDiscount = (TextView)convertView.findViewById(R.id.book_discount);
			final ImageView imgFree = (ImageView)convertView.findViewById(R.id.imgFree);
			final ImageView imgPay = (ImageView)convertView.findViewById(R.id.imgPay);
			
			// Fee type "1" shows the free badge and "0" the pay badge; any other value hides both.
			if(item.getFeeType().equals("1")){
				imgFree.setVisibility(View.VISIBLE);
			}else{
				imgFree.setVisibility(View.GONE);
			}
			
			if(item.getFeeType().equals("0")){
				imgPay.setVisibility(View.VISIBLE);
			}else{
				imgPay.setVisibility(View.GONE);
			}
			final ImageView imgDiscount = (ImageView)convertView.findViewById(R.id.book_image);
			if(item.isIsdiscount() || item.isIsprice()){
				imgDiscount.setVisibility(View.VISIBLE);
			}else{
				imgDiscount.setVisibility(View.GONE);
			}
			
			// Visibility is set on every bind because convertView may still carry another row's
			// state.
			if (item.isIsopen() && openPosition == position) {
				info.setVisibility(View.VISIBLE);
			} else {
				info.setVisibility(View.GONE);
			}

			
			convertView.setOnClickListener(new ExpandClickListener(this,
					info, item,position));
			
		 	// Stores the fee type under the book id in a preferences file named after the id, on
		 	// each bind of the row.
		 	SharedPreferences.Editor editor = context.getSharedPreferences("is_serializing"+ item.getId(), Context.MODE_PRIVATE).edit();
		 	editor.putString(item.getId(), item.feeType);
		 	editor.commit();
		 	
			// 布局初始化
			final RelativeLayout loadingLayout = (RelativeLayout) convertView
					.findViewById(R.id.loading);
			final ProgressBar loadingProgress = (ProgressBar) convertView.findViewById(R.id.progress_loading);

			final LinearLayout loadInfo = (LinearLayout) convertView
					.findViewById(R.id.load_info);
			final TextView loadFail = (TextView) convertView
					.findViewById(R.id.loadFail);
			final TextView bookTipText = (TextView) convertView.findViewById(R.id.book_tip_text);
			final TextView bookTipPay = (TextView) convertView.findViewById(R.id.book_tip_pay);
			final TextView bookIntro = (TextView) convertView.findViewById(R.id.book_intro);
			final TextView bookName = (TextView)convertView.findViewById(R.id.book_name);
			
			final RelativeLayout bookInfo = (RelativeLayout)convertView.findViewById(R.id.book_list_info);
			final ImageView imgClose = (ImageView)convertView.findViewById(R.id.iv_close);
			
			bookInfo.setOnClickListener(new InfoClickListener(this, info, item));
			imgClose.setOnClickListener(new InfoCloseClickListener(this, info, item));
			
			if("book".equals(item.getBookType())){
				bookTipText.setVisibility(View.VISIBLE);
				bookTipPay.setVisibility(View.VISIBLE);
			}else{
				bookTipText.setVisibility(View.GONE);
				bookTipPay.setVisibility(View.GONE);
			}
			

			// While the book is loading only the loading layout shows, with the failure text or
			// the progress bar chosen by loadFail; otherwise the details are filled in.
			if (item != null && item.isLoad) {
				if (item.loadFail) {					
					loadFail.setVisibility(View.VISIBLE);
					loadingProgress.setVisibility(View.GONE);
				} else {
					loadFail.setVisibility(View.GONE);
					loadingProgress.setVisibility(View.VISIBLE);
				}
				loadingLayout.setVisibility(View.VISIBLE);
				loadInfo.setVisibility(View.GONE);
			} else {
				loadFail.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				loadInfo.setVisibility(View.VISIBLE);
				filler.fillPOJO(item);

				// 简介
				bookIntro.setTextSize(12);
				bookIntro.setMaxLines(2);
				bookIntro.setText(item.getBookIntroduce().replace("<br/>", " "));

				// 封面打折
				String sPrice = item.getDiscount();
				bookDiscount.setTextSize(15);
				bookDiscount.setTextColor(Color.RED);
				// The part before a "." is shown, e.g. "8.5" as "8折"; "8" stays "8折".
				if (sPrice.indexOf(".") != -1)
					sPrice =sPrice.substring(0, sPrice.indexOf("."));
				bookDiscount.setText(sPrice + "折");

				//书籍名称
				if(item.getBookname() !=null && item.getBookname().length()>8){
					bookName.setText(item.getBookname().subSequence(0,8)+"..");
				}else{
					bookName.setText(item.getBookname());
				}
				bookName.setText(item.getBookname());
				
				final ImageView view = (ImageView) convertView
						.findViewById(R.id.image);
				
				final View viewLine = convertView.findViewById(R.id.view_line);
				// lastItem still holds the value from getItem(position) above, so the last book of
				// a section has no divider.
				if(lastItem){
					viewLine.setVisibility(View.GONE);
				}else{
					viewLine.setVisibility(View.VISIBLE);
				}
				
				view.setTag(item.getBookUrl());
				
				ImageLoader.getInstance().startLoading(new LoadContext(
						item.getBookUrl(), view, Bitmap.class, 258));
				ImageView buyBtn = (ImageView) convertView
						.findViewById(R.id.bookButton);
				// 收费
				BookShelfItem shelfItem = shelfUtil.getBookItems().findItemById(ShelfType.valueOf(item.getBookType()), item.getId());
				// A paid book with no local shelf copy gets download when its price is "3书币/千字" or
				// it is flagged free, otherwise buy; any other book gets read when the shelf holds
				// a local copy and download if not.
				if ("book".equals(item.getBookType())
						&& Bookstore.isPayBook(item.getBookPrice())
						&& (null == shelfItem || !shelfItem.isLocale())) {
					if (item.getBookPrice().equals("3书币/千字")
							|| item.isIsfree()) {// 免费
						if (item.getBookPrice().equals("3书币/千字")
								|| item.isIsfree()) {
							buyBtn.setImageResource(R.drawable.btn_download);
							buyBtn.setOnClickListener(new DownloadClickListener(
									item));
						}
					} else {// 付费
						buyBtn.setImageResource(R.drawable.btn_buy);
						buyBtn.setOnClickListener(new BuyClickListener(item));
					}
				} else {
					// 下载
					if (null != shelfItem && shelfItem.isLocale()) {
						buyBtn.setImageResource(R.drawable.btn_read);
						buyBtn.setOnClickListener(new ShelfItemOpenListener(
								shelfItem));
					} else {
						buyBtn.setImageResource(R.drawable.btn_download);
						buyBtn.setOnClickListener(new DownloadClickListener(
								item));
					}
				}
			}
			break;
		}
		return convertView;
	}
}
