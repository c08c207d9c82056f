/*
 * Feeds a PageListView from sections fixed at construction. getItem and getItemViewType each map a
 * flat position to a section by walking sectionSizes, and getView binds a header or book row from
 * that result. Book rows take their badges, placeholder state, cover and buy, read or add-to-shelf
 * button from the Bookstore and the shelf. Binding also writes SharedPreferences.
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
import com.jaltavia.loader.ImageLoader;
import com.jaltavia.loader.LoadContext;
import com.jaltavia.view.PageListView;
import com.renmevik.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows sections as one flat list: each section is a title row (type 0) followed by its books
 * (type 1). An empty section still gets its title row.
 */
public final class LimitfreeBookstoreAdapter extends BaseAdapter implements PageListView.PageAdapter<Object> {
	/**
	 * Replaced by the constructor's list, which is kept by reference; section order follows it.
	 */
	ArrayList<String> sectionTitles = new ArrayList<String>();
	/**
	 * Also kept by reference. sectionSizes and totalCount are computed once, so later changes to
	 * these lists are not reflected.
	 */
	Map<String, List<Bookstore>> booksBySection = new HashMap<String, List<Bookstore>>();

	// 每个分组的size，包括标题
	ArrayList<Integer> sectionSizes = new ArrayList<Integer>();
	/**
	 * Always equals the sum of sectionSizes, and is the row count the list sees.
	 */
	int totalCount = 0;

	/**
	 * Reused on every book-row bind to find the matching shelf item.
	 */
	BookShelfUtil shelfUtil;

	/**
	 * Set as a side effect of getItem and read later in getView for the same row. getItem must run
	 * before the divider check.
	 */
	private Boolean isLastBook = false;
	/**
	 * Static and shared by all instances. Each new adapter replaces it, and the click listeners
	 * start activities with it.
	 */
	public static Context appContext;
	ShelfListener listener;
	SharedPreferences prefs = null;
	public static String selectedPrice = null;
	public Boolean showDiscount;
	ImageLoader2 loader;

	public LimitfreeBookstoreAdapter(Context context, ImageLoader2 loader, ArrayList<String> sectionTitles,
			Map<String, List<Bookstore>> booksBySection, Boolean showDiscount) {
		// Static, so it is cleared per adapter and then overwritten by every getItem on a book
		// row.
		selectedPrice = null;
		// From here on, every instance's getItem and getView write preferences through the newest
		// adapter's context.
		appContext = context;
		this.loader = loader;
		this.sectionTitles = sectionTitles;
		this.booksBySection = booksBySection;
		this.showDiscount = showDiscount;

		// Every title must have a list in booksBySection, or sections.size() throws
		// NullPointerException. Example: sections of 3 and 0 books give sizes [4, 1] and
		// totalCount 5.
		for (String sectionTitle : sectionTitles) {
			// A title listed twice adds its section twice, with two title rows pointing at the
			// same book list.
			List<Bookstore> sections = booksBySection.get(sectionTitle);
			totalCount += sections.size();
			totalCount++;
			sectionSizes.add(sections.size() + 1);// 标题占一行
		}

		shelfUtil = new BookShelfUtil(context);
	}

	@Override
	public int getCount() {
		return totalCount;
	}

	@Override
	public Object getItem(int position) {
		// Finds the first section whose running total exceeds position, then the offset inside it,
		// where -1 is the title. Example with sizes [4, 2]: position 4 stops at total 6, so 2 - (6
		// - 4) - 1 = -1 (title). Position 5 gives 0, the first book of section 1.
		int total = 0;
		int sectionIndex = 0;
		// position must be below totalCount. Otherwise the loop runs out with sectionIndex equal
		// to the section count, and the get below throws IndexOutOfBoundsException.
		for (; sectionIndex < sectionSizes.size(); sectionIndex++) {
			total += sectionSizes.get(sectionIndex);
			if (total > position) {// 定位到section
				break;
			}
		}
		int valueIndex = 0;
		// total - position is how many rows of the section remain from position on, and
		// subtracting it and one from the section size gives the offset. For example, position 6
		// with sizes [4, 3] gives 3 - 1 - 1 = 1.
		valueIndex = total - position;
		valueIndex = sectionSizes.get(sectionIndex) - valueIndex - 1;
		// -1为标题
		if (valueIndex == -1) {
			// Title rows return the title String itself, which getView reads back with toString.
			return sectionTitles.get(sectionIndex);

		} else {
			List<Bookstore> value = booksBySection.get(sectionTitles.get(sectionIndex));
			// Beyond returning the book, this sets isLastBook and the static selectedPrice. A book
			// price of "" is also recorded in the "is_serializing" preferences. getBookPrice must
			// not be null.
			if (valueIndex + 1 == value.size()) {
				// With 3 books, index 2 is the last.
				isLastBook = true;
			} else {
				isLastBook = false;
			}
			selectedPrice = value.get(valueIndex).getBookPrice();
			if (selectedPrice.equals("")) {
				// commit writes synchronously; the value stored under the book's id is the literal
				// text chapterid.
				prefs = appContext.getSharedPreferences("is_serializing", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(value.get(valueIndex).getId(), "chapterid");
				editor.commit();

			}
			return value.get(valueIndex);
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable across data changes.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Title rows are disabled so they cannot be clicked.
		return getItemViewType(position) != 0;
	}

	@Override
	public int getViewTypeCount() {
		// With two types, ListView passes getView a convertView only from a row of the same type,
		// which the header and book branches rely on when they reuse a layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 and every position equal to a running total are title rows. With sizes [4,
		// 2], rows 0 and 4 are titles. This must agree with the index arithmetic in getItem.
		if (position == 0)
			return 0;
		int total = 0;
		int sectionIndex = 0;
		for (; sectionIndex < sectionSizes.size(); sectionIndex++) {
			total += sectionSizes.get(sectionIndex);
			// Checked before the break, so the first row of each later section is caught: with
			// sizes [4, 2], position 4 matches total 4 here. The last total equals totalCount and
			// is never a valid position.
			if (position == total) {
				return 0;
			}
			if (total > position) {// 定位到section
				break;
			}
		}

		return 1;

	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == 0) {
			// Recycled header views keep old listeners and visibility, so all of them are set
			// again here.
			String title = getItem(position).toString();
			if (convertView == null) {
				// Inflated without a parent, so layout parameters on the layout's root are
				// ignored.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_bookstore_head, null);
			}
			// Looked up on every bind, since a recycled header may have shown another section.
			LinearLayout layoutIcon = (LinearLayout) convertView.findViewById(R.id.LayoutIcon);
			ImageView classicsIcon = (ImageView) convertView.findViewById(R.id.classicsIcon);
			ImageView fineIcon = (ImageView) convertView.findViewById(R.id.fineIcon);
			// Only this section shows the icon row. SaleClickListener starts an activity only for
			// the label "限时打折".
			if (title.equals("图书精选")) {
				layoutIcon.setVisibility(View.VISIBLE);
				SaleClickListener classicsListener = new SaleClickListener(listener, "图书精选");
				classicsIcon.setOnClickListener(classicsListener);
				SaleClickListener fineListener = new SaleClickListener(listener, "画报精选");
				fineIcon.setOnClickListener(fineListener);
			} else {
				layoutIcon.setVisibility(View.GONE);
			}

			TextView text = (TextView) convertView.findViewById(R.id.title);
			text.setText(title);

			TextView tvMore = (TextView) convertView.findViewById(R.id.lxmore);

			// The more link gets a listener that carries its own section title.
			SaleClickListener moreListener = new SaleClickListener(this.listener, title);
			tvMore.setOnClickListener(moreListener);
			// showDiscount is a Boolean, so null throws on unboxing. -0x99999a is 0xFF666666
			// (opaque gray).
			if (showDiscount && !title.equals("今日限免")) {
				text.setTextColor(-0x99999a);
				tvMore.setVisibility(View.VISIBLE);
			} else {
				text.setTextColor(Color.RED);
				tvMore.setVisibility(View.GONE);
			}

		} else if (type == 1) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_bookstore_content, null);
			}
			// A new filler is made per bind and used only in the non-placeholder branch, through
			// fillPOJO.
			PurePojoFiller filler = new PurePojoFiller(convertView);
			// Must come before the isLastBook check further down, since that flag is set by this
			// call.
			final Bookstore value = (Bookstore) getItem(position);

			final RelativeLayout spread = (RelativeLayout) convertView.findViewById(R.id.spread);
			TextView tvSpread = (TextView) convertView.findViewById(R.id.lxdiscount);
			final ImageView free = (ImageView) convertView.findViewById(R.id.listbook_free_image);
			final ImageView vip = (ImageView) convertView.findViewById(R.id.listbook_vip_image);

			// getFeeType must not be null. "1" shows the free badge, while "0" or isIsfree shows
			// the vip badge.
			if (value.getFeeType().equals("1")) {
				free.setVisibility(View.VISIBLE);
			} else {
				free.setVisibility(View.GONE);
			}
			if (value.getFeeType().equals("0") || value.isIsfree()) {
				vip.setVisibility(View.VISIBLE);
			} else {
				vip.setVisibility(View.GONE);
			}
			final ImageView lxv = (ImageView) convertView.findViewById(R.id.lxv);

			// Either discount flag shows the discount text and its marker image.
			if (value.isIsdiscount() || value.isIsprice()) {
				tvSpread.setVisibility(View.VISIBLE);
				lxv.setVisibility(View.VISIBLE);
			} else {
				tvSpread.setVisibility(View.GONE);
				lxv.setVisibility(View.GONE);
			}
			// The info and delete listeners below receive this spread panel; isIsopen decides
			// whether it starts visible.
			if (value.isIsopen()) {
				spread.setVisibility(View.VISIBLE);
			} else {
				spread.setVisibility(View.GONE);
			}
			// Writes a separate preference file per book id on every bind. commit() writes
			// synchronously on the calling thread.
			SharedPreferences.Editor editor = appContext
					.getSharedPreferences("is_serializing" + value.getId(), Context.MODE_PRIVATE).edit();
			editor.putString(value.getId(), value.feeType);
			editor.commit();
			// Placeholder and info groups; exactly one of them is made visible below.
			final RelativeLayout progressBarLayout = (RelativeLayout) convertView.findViewById(R.id.progressBarLayout);
			final ProgressBar progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);
			final LinearLayout iteminfopany = (LinearLayout) convertView.findViewById(R.id.iteminfopany);
			final TextView putongtext = (TextView) convertView.findViewById(R.id.putong_textview);

			final TextView lxbooktage = (TextView) convertView.findViewById(R.id.lx_bookage);
			final TextView lxpricediscount = (TextView) convertView.findViewById(R.id.pricediscount);
			final TextView lxintroduce = (TextView) convertView.findViewById(R.id.lxintroduce);
			final TextView lxname = (TextView) convertView.findViewById(R.id.lx_name);
			RelativeLayout lxlinerbookinfo = (RelativeLayout) convertView.findViewById(R.id.linerbookinfo);
			// Both listeners get this adapter, the row's spread panel and its book.
			HideAndOpenSearchListener infoListener = new HideAndOpenSearchListener(this, spread, value);
			lxlinerbookinfo.setOnClickListener(infoListener);

			ImageView deleteIcon = (ImageView) convertView.findViewById(R.id.lxdelete);
			OpenSearchListener deleteListener = new OpenSearchListener(this, spread, value);
			deleteIcon.setOnClickListener(deleteListener);

			// Age and price-discount labels show only for the book type.
			if ("book".equals(value.getBookType())) {
				lxbooktage.setVisibility(View.VISIBLE);
				lxpricediscount.setVisibility(View.VISIBLE);
			} else {
				lxbooktage.setVisibility(View.GONE);
				lxpricediscount.setVisibility(View.GONE);
			}

			if (value != null && value.isLoad) {

				// Placeholder rows show a progress bar, or failure text when loadFail is set,
				// instead of the book info. No fields are filled.
				if (value.loadFail) {
					putongtext.setVisibility(View.VISIBLE);
					progressbar.setVisibility(View.GONE);
				} else {
					putongtext.setVisibility(View.GONE);
					progressbar.setVisibility(View.VISIBLE);
				}
				progressBarLayout.setVisibility(View.VISIBLE);
				iteminfopany.setVisibility(View.GONE);
			} else {
				// A real row shows again everything the placeholder branch hid, because the view
				// may be a recycled placeholder.
				putongtext.setVisibility(View.GONE);
				progressBarLayout.setVisibility(View.GONE);
				iteminfopany.setVisibility(View.VISIBLE);
				// The setText calls below run after fillPOJO, so they decide the final text of the
				// introduction, discount and name views.
				filler.fillPOJO(value);
				// setTextSize(float) uses sp, so this is 12sp.
				lxintroduce.setTextSize(12);
				// At most two lines show.
				lxintroduce.setMaxLines(2);
				// getBookIntroduce must not be null.
				lxintroduce.setText(value.getBookIntroduce().replace("<br/>", " "));

				String discountString = value.getDiscount();
				tvSpread.setTextSize(15);
				tvSpread.setTextColor(Color.RED);

				// A discount of 8 shows as 8折, and a null discount shows as null折.
				tvSpread.setText(discountString + "折");
				// Names longer than 8 chars are cut: a 10-char name shows its first 8 chars plus
				// "..".
				if (value.getBookname() != null && value.getBookname().length() > 8) {
					lxname.setText(value.getBookname().subSequence(0, 8) + "..");
				} else {
					lxname.setText(value.getBookname());
				}

				// 图片
				final ImageView coverImage = (ImageView) convertView.findViewById(R.id.cover);

				final View lineView = convertView.findViewById(R.id.tv_bookstore_item_line);

				// Hides the divider under the last book of a section.
				if (isLastBook) {
					lineView.setVisibility(View.GONE);
				} else {
					lineView.setVisibility(View.VISIBLE);
				}
				// Covers go through the ImageLoader singleton rather than the loader field; the
				// view's tag is set to the url before the request.
				final String url = value.getBookUrl();
				coverImage.setTag(url);
				ImageLoader.getInstance().startLoading(new LoadContext(url, coverImage, Bitmap.class, 258));
				// 书城和书架状态同步
				final BookShelfItem shelfItem = shelfUtil.getBookItems().findItemById(ShelfType.valueOf(value.getBookType()),
						value.getId());
				// The lookup above uses ShelfType.valueOf, which throws IllegalArgumentException
				// if getBookType names no constant.
				ImageView buyImage = (ImageView) convertView.findViewById(R.id.buy_image);
				// A paid book not stored locally gets buy or add-to-shelf, a locally stored book
				// gets read, and everything else gets add-to-shelf.
				if ("book".equals(value.getBookType()) && Bookstore.isPayBook(value.getBookPrice())
						&& (shelfItem == null || !shelfItem.isLocale())) {
					// The else-if test below is exactly the negation of this one, so every paid
					// book not stored locally ends with buy or add-to-shelf. For example, feeType
					// 2, not free and a price other than 3书币/千字 gives buy.
					if (!value.getBookPrice().equals("3书币/千字") && value.getFeeType().equals("2") && !value.isIsfree()) {
						buyImage.setImageResource(R.drawable.theme_bt_buy);
						buyImage.setOnClickListener(new BuyClickListener2(value));
					} else if (value.getBookPrice().equals("3书币/千字") || value.isIsfree() || !value.getFeeType().equals("2")) {
						buyImage.setImageResource(R.drawable.theme_btn_add_bookshelf);
						buyImage.setOnClickListener(new AddToShelfClickListener(value));
					}

				} else if (shelfItem != null && shelfItem.isLocale()) {
					buyImage.setImageResource(R.drawable.theme_bt_reading);
					// Reading goes through the shelf item rather than the Bookstore.
					buyImage.setOnClickListener(new DetailClickListener(shelfItem));
				} else {
					buyImage.setImageResource(R.drawable.theme_btn_add_bookshelf);
					buyImage.setOnClickListener(new AddToShelfClickListener(value));
				}

			}
		} else {
			convertView = null;
		}
		return convertView;
	}

	@Override
	public void addPage(Object pageData) {

	}

}
