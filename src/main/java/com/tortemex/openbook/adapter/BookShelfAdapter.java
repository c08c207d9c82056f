/*
 * Renders one shelf page of up to nine books in a grid, plus an add slot that opens the bookstore
 * when it is the last page and not full. BookShelfGridAdapter builds one of these per page and
 * hands it that page's slice of the shelf, the page index and the whole shelf's size. Page-local
 * positions become shelf-wide indexes as pageIndex * 9 + position whenever the grid adapter or
 * controller is called. Each bound book view gets its own click and long-click listeners, which
 * read this adapter's context, settings, controller and title. Binding a book can also start
 * downloads through DownLoadService when Wi-Fi and the account's auto setting allow it.
 */
package com.tortemex.openbook.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tortemex.openbook.R;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.service.DownLoadService;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.BookShelfUtil;
import com.tortemex.openbook.util.SettingUtil;
import com.tortemex.openbook.widget.RoundProgressBar;
import com.jaltavia.lang.Files;
import com.jaltavia.system.PhoneManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class BookShelfAdapter extends BaseAdapter {
	/**
	 * This page's slice of the shelf, at most nine books; getView treats any position at or past
	 * its size as the add slot.
	 */
	private List<BookShelfItem> items;
	Context context;
	/**
	 * Decoded covers keyed by file path, so each cover is read from disk once per adapter; the
	 * grid adapter makes a new page adapter on every page bind, so the cache lasts only as long as
	 * that page adapter.
	 */
	private HashMap<String, Bitmap> coverCache = new HashMap<String, Bitmap>();
	BookShelfUtil shelfUtil;
	private BookShelfGridAdapter gridAdapter;
	private ShelfViewHolder holder;
	/**
	 * Zero-based page number; with nine books per page, page 2 position 4 is shelf index 22.
	 */
	int pageIndex;
	/**
	 * Size of the whole shelf, not of this page, compared in getCount to tell whether this is the
	 * last page.
	 */
	private int totalCount;
	PositionCallback controller;
	/**
	 * Set by the item click listener just before showUpdateDialog, which reads it for the dialog
	 * message.
	 */
	String title;
	SettingUtil settings;
	/**
	 * Gates only the automatic first download in getView; the grid adapter passes its first-load
	 * flag here.
	 */
	private boolean downloadEnabled = true;
	ListAdapter addButtonAdapter = new EmptyFooterAdapter(this);
	private AccountHelper accountHelper;

	public BookShelfAdapter(Context context, List<BookShelfItem> items,
			BookShelfUtil shelfUtil, BookShelfGridAdapter gridAdapter,
			int pageIndex, int totalCount, PositionCallback controller,
			boolean downloadEnabled, AccountHelper accountHelper) {
		this.items = items;
		this.context = context;
		this.shelfUtil = shelfUtil;
		this.gridAdapter = gridAdapter;
		this.pageIndex = pageIndex;
		this.totalCount = totalCount;
		this.controller = controller;
		this.settings = new SettingUtil(context);
		this.downloadEnabled = downloadEnabled;
		this.accountHelper = accountHelper;
	}

	/**
	 * Takes a page-local position and removes the matching shelf-wide entry through the grid
	 * adapter, which then rebinds all pages.
	 */
	public void deleteItem(int position) {
		gridAdapter.removeItem(pageIndex * 9 + position);
	}

	/**
	 * Callers pass a shelf-wide position, not a page-local one, and must set title first, because
	 * the message is built from title and not from item.
	 */
	public void showUpdateDialog(Context context, final String id,
			final BookShelfItem item, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(title + "有更新");
		builder.setPositiveButton("确认", new DownloadConfirmListener(this,
				context, id, position));
		builder.setNegativeButton("取消", new BookOpenListener(this, context,
				item, position));
		builder.create().show();
	}

	@Override
	public synchronized int getCount() {
		// The add slot is counted only on the last page and only when that page is not full.
		// Example: with 12 books, page 1 holds 3, 9 + 3 == 12 and 3 != 9, so the count is 4. With
		// exactly 18 books, page 1 is full and gets no slot; the grid adapter then makes a page 2
		// with an empty slice, where 18 + 0 == 18 gives a count of 1, the add slot alone.
		if (pageIndex * 9 + items.size() == totalCount && items.size() != 9) {
			return items.size() + 1;
		}

		return items.size();
	}

	@Override
	public synchronized Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public synchronized long getItemId(int position) {
		return position;
	}

	@Override
	public synchronized View getView(int position, View convertView,
			ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			// The holder is a shared field reassigned on each bind, so the code below always acts
			// on the holder of the view being bound.
			holder = new ShelfViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.shelf_item,
					null);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ShelfViewHolder) view.getTag();
		}
		// Child views are looked up again on every bind, recycled or not, so the holder fields
		// always match the current view.
		holder.coverView = (ImageView) view.findViewById(R.id.iv_cover);
		holder.shelfIcon = (ImageView) view.findViewById(R.id.iv_shelf);
		holder.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
		holder.updateIcon = (ImageView) view.findViewById(R.id.iv_update);
		holder.readIcon = (ImageView) view.findViewById(R.id.iv_read);
		holder.downloadProgress = (RoundProgressBar) view
				.findViewById(R.id.pb_download);
		holder.titleView = (TextView) view.findViewById(R.id.tv_title);
		holder.summaryView = (TextView) view.findViewById(R.id.tv_summary);

		// Positions below the slice size are books; the one extra position getCount may add is the
		// add slot.
		if (position < items.size()) {
			BookShelfItem item = (BookShelfItem) getItem(position);
			// 显示书名
			holder.titleView.setText(item.getTitle().replace("《", "")
					.replace("》", ""));
			holder.titleView.setVisibility(View.VISIBLE);
			// 获得封面图片路径
			String coverPath = item.getCoverPath();
			// Items with no cover path skip all the cover, progress, icon and download setup
			// below; only their title and listeners are set.
			if (coverPath != null) {
				// 如果路径存在则更新coverView
				if (new File(coverPath).exists()) {
					// The file is decoded only on a bind that finds no entry for its path; later
					// binds reuse the cached bitmap.
					if (coverCache.get(coverPath) == null) {
						coverCache.put(coverPath, Files.fetchImage(coverPath));
					}
					holder.coverView.setImageBitmap(coverCache.get(coverPath));
				} else {
					holder.coverView.setImageResource(R.drawable.bg);
				}
				// 如果本地不存在，则置灰
				if (!item.isLocale()) {
					// A book not yet on the device is dimmed to alpha 100 out of 255 and shows its
					// download ring.
					holder.coverView.setAlpha(100);
					holder.downloadProgress.setVisibility(View.VISIBLE);
					holder.downloadProgress.updateProgress(item.getProgress());

					// Progress 0 means no download has begun, so the read icon replaces the
					// percentage text; any other value is shown as text, e.g. 45 gives "45%".
					if (item.getProgress() == 0) {
						holder.readIcon.setVisibility(View.VISIBLE);
						holder.summaryView.setVisibility(View.GONE);
						// An automatic first download starts only for download-type books, on
						// Wi-Fi, while downloadEnabled is true and the account's auto setting is
						// on; each bind that meets these conditions calls DownLoadService again.
						if (item.getBookType() != null
								&& item.getBookType() == BookShelfItem.BookType.download_book) {
							if (PhoneManager.getInstance(context)
									.isConnectedWifi()
									&& downloadEnabled
									&& accountHelper.getAutoOn()) {
								// The boolean argument is true only when the price text equals the
								// exact literal compared here.
								if (item.getBookPrice() != null
										&& item.getBookPrice().length() > 0) {
									DownLoadService.startPaidDownload(
											context,
											item.getFeeType(),
											item.getId(), BookShelfItem.ShelfType.book
													.toString(),
											item.getCoverPath(),
											item.getTitle(),
											item.getBookPrice().equals(
													"3书币/千字") ? true : false,
											item.getBookPrice());
								} else {
									// With a null or empty price the flag is passed as true, and
									// the price is passed on as it is.
									DownLoadService.startPaidDownload(
											context,
											item.getFeeType(),
											item.getId(), BookShelfItem.ShelfType.book
													.toString(),
											item.getCoverPath(),
											item.getTitle(), true,
											item.getBookPrice());
								}
							}
						}
					} else {
						holder.readIcon.setVisibility(View.GONE);
						holder.summaryView.setVisibility(View.VISIBLE);
						holder.summaryView.setText(item.getProgress() + "%");
					}

					// Fee type "0" shows the shelf icon on a book not on the device; any other or
					// null fee type hides it.
					if (item.getFeeType() != null
							&& item.getFeeType().equals("0")) {
						holder.shelfIcon.setVisibility(View.VISIBLE);
					} else {
						holder.shelfIcon.setVisibility(View.GONE);
					}
				} else {
					// A local book with progress strictly between 0 and 100 is still mid-download,
					// so it stays dimmed and keeps its ring and percentage.
					if (item.getProgress() > 0 && item.getProgress() < 100) {
						holder.coverView.setAlpha(100);
						holder.downloadProgress.setVisibility(View.VISIBLE);
						holder.downloadProgress.updateProgress(item.getProgress());
						holder.readIcon.setVisibility(View.GONE);
						holder.shelfIcon.setVisibility(View.GONE);
						holder.summaryView.setVisibility(View.VISIBLE);
						holder.summaryView.setText(item.getProgress() + "%");
						
					}else {
						// At 0, at 100 or at any value outside that range, the book is shown at
						// full opacity with every overlay hidden.
						holder.coverView.setAlpha(255);
						holder.shelfIcon.setVisibility(View.GONE);
						holder.readIcon.setVisibility(View.GONE);
						holder.downloadProgress.setVisibility(View.GONE);
						holder.summaryView.setVisibility(View.GONE);
					}
				}

				// Fee type "1" shows the delete icon; the update check after this may hide it
				// again.
				if (item.getFeeType() != null
						&& item.getFeeType().equals("1")) {
					holder.deleteIcon.setVisibility(View.VISIBLE);
				} else {
					holder.deleteIcon.setVisibility(View.GONE);
				}

				// 更新图标操作
				if (item.isUpdate()) {
					// An update hides both the delete and shelf icons set above, so only the
					// update icon shows.
					holder.updateIcon.setVisibility(View.VISIBLE);
					holder.deleteIcon.setVisibility(View.GONE);
					holder.shelfIcon.setVisibility(View.GONE);
					// Unlike the first download above, this update download is not gated by
					// downloadEnabled, only by Wi-Fi, the auto setting and a non-empty price.
					if (PhoneManager.getInstance(context).isConnectedWifi()
							&& accountHelper.getAutoOn()) {
						if (item.getBookPrice() != null
								&& item.getBookPrice().length() > 0) {
							DownLoadService.startDownload(context,
									item.getId(),
									"book",
									"isUpdate",
									"aaa",
									"1","");
						}
					}
				} else {
					holder.updateIcon.setVisibility(View.GONE);
				}
			}

			// 点击item打开，设置监听
			view.setOnClickListener(new ShelfItemClickListener2(this, item,
					position));
			// 长按后删除
			view.setOnLongClickListener(new ShelfItemLongClickListener(
					this, item, position));

		} else {
			// 加号适配器，如果当前page的数据不满9就显示加号
			holder.coverView.setImageResource(R.drawable.add);
			holder.updateIcon.setVisibility(View.GONE);
			holder.shelfIcon.setVisibility(View.GONE);
			holder.deleteIcon.setVisibility(View.GONE);
			holder.readIcon.setVisibility(View.GONE);
			holder.downloadProgress.setVisibility(View.GONE);
			holder.summaryView.setVisibility(View.GONE);
			holder.titleView.setVisibility(View.GONE);
			// The add slot opens the bookstore; a book's delete on long press does not stay with it.
			view.setOnClickListener(new AddBookClickListener(this));
			view.setOnLongClickListener(null);
		}

		return view;
	}
}
