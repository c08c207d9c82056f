/*
 * Builds a book's detail screen in two stages. onCreate reads the id and from extras, subscribes
 * to BookInfor results, shows the progress dialog and requests book info for that id. loadComplete
 * then fills the fields, starts the cover load, picks the main button's action, rebuilds the
 * related-book and comment rows and starts CatalogLoadTask. A download-status receiver lives from
 * onCreate to onDestroy.
 */
package com.tortemex.openbook.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.BuyClickListener;
import com.tortemex.openbook.adapter.ShelfItemOpenListener;
import com.tortemex.openbook.common.ApiEndpoints;
import com.tortemex.openbook.entity.BookComment;
import com.tortemex.openbook.entity.BookInfor;
import com.tortemex.openbook.entity.BookRelation;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.entity.Catalog;
import com.tortemex.openbook.entity.Catalog_Item;
import com.tortemex.openbook.util.BookShelfUtil;
import com.tortemex.openbook.util.DownloadHelper;
import com.renmevik.loader.DataLoader;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;
import com.renmevik.loader.service.LoaderService;

import java.util.List;
import java.util.Map;

/**
 * A book's detail page: the book data from the BookInfor loader, the first catalog page, related
 * books and comments, the read/buy/download button and the offline download.
 */
public class BookInforActivity extends IfengOpenBaseActivity implements LoadCallback, View.OnClickListener {
	/**
	 * Static and shared by every instance: each loadComplete replaces it, it is null until the
	 * first one, and toBookstore reads it.
	 */
	static BookInfor.BookIntro bookIntro;
	String bookId;
	String from;
	DownloadHelper downloadHelper;
	View buyButton;
	ProgressBar progressBar;
	LoaderService<Catalog> catalogService = new LoaderService<Catalog>(ApiEndpoints.catalogParser());
	List<Catalog_Item> catalogItems;
	List<Map<String, Object>> catalogMaps;
	int pageOffset;
	private DataLoader loader;
	private DownloadStatusReceiver statusReceiver;

	/**
	 * The id and from extras are read back in onCreate. A non-Activity context has no task to
	 * join, so FLAG_ACTIVITY_NEW_TASK is added, which Android requires in that case.
	 */
	public static void start(Context context, String bookId, String from) {
		Intent intent = new Intent(context, BookInforActivity.class);
		intent.putExtra("id", bookId);
		intent.putExtra("from", from);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_infos);
		bookId = getIntent().getStringExtra("id");
		from = getIntent().getStringExtra("from");
		buyButton = findViewById(R.id.download);
		progressBar = (ProgressBar) findViewById(R.id.v2_progressbar);
		findViewById(R.id.back).setOnClickListener(this);
		downloadHelper = new DownloadHelper(this);
		statusReceiver = new DownloadStatusReceiver(this, new BookInforProgressHandler(this));
		registerReceiver(statusReceiver, DownloadStatusReceiver.createIntentFilter());
		loader = getOpenApp().getDataLoaderManager();
		// Subscription is per data class, so every BookInfor result delivered while this activity
		// is registered reaches loadComplete, including loads started elsewhere.
		loader.registerCallback(this, BookInfor.class);
		getDefaultProgressDialog().show();
		// The id is appended to the request key, so a missing id extra appends the text null;
		// startLoading throws if no BookInfor loader was added.
		loader.startLoading(new LoadTask<String, Context, Object>(
				"http://mobile.book.example/RC/book/bookinfo.htm?id=" + bookId, this), BookInfor.class);
	}

	@Override
	protected void onDestroy() {
		// The loader's callback list holds this activity, so without unregistering, the activity
		// would stay reachable and would receive later BookInfor results after destruction.
		super.onDestroy();
		unregisterReceiver(statusReceiver);
		loader.unregisterCallback(this);
	}

	@Override
	public void loadComplete(LoadTask<?, ?, ?> task) {
		// DataLoader calls this only for a non-null result, so getResult is a BookInfor here.
		// getIntro, getBookIntroduce, getBookRelation and getBookComment must be non-null for the
		// lines below. The price line appends the discount price when isdiscount or isprice is
		// set.
		bookIntro = ((BookInfor) task.getResult()).getIntro();
		((TextView) findViewById(R.id.bookName)).setText(bookIntro.getBookName());
		((TextView) findViewById(R.id.bookAuthor)).setText("作者：" + bookIntro.getBookAuthor());
		((TextView) findViewById(R.id.bookCategory)).setText("分类：" + bookIntro.getBookCategory());
		((TextView) findViewById(R.id.bookStatus)).setText("状态：" + bookIntro.getStatus() + "  共"
				+ bookIntro.getChapterCounts() + "章");
		((TextView) findViewById(R.id.bookPrice)).setText("价格：" + bookIntro.getBookPrice()
				+ (bookIntro.isdiscount || bookIntro.isprice ? "  折扣价：" + bookIntro.discountprice : ""));
		((TextView) findViewById(R.id.bookIntroduces)).setText(bookIntro.getBookIntroduce().replace("<br/>", "\n"));
		getOpenApp().getCoverLoader().startLoading(
				new LoadTask<String, ImageView, Object>(bookIntro.getBookURL(), (ImageView) findViewById(R.id.cover)));

		// read a local copy; buy a paid book; download the others (as the store rows do)
		BookShelfItem item = new BookShelfUtil(this).getBookItems().findItemById(BookShelfItem.ShelfType.book, bookId);
		// A local shelf copy wins over price. Otherwise only a book that isPayBook accepts, that
		// is not flagged free and whose price is not 3书币/千字 goes to buying. Everything else gets
		// the download listener and keeps the button image from the layout. buyButton must be an
		// ImageView for the casts.
		if (item != null && item.isLocale()) {
			((ImageView) buyButton).setImageResource(R.drawable.openbt);
			buyButton.setOnClickListener(new ShelfItemOpenListener(item));
		} else if (Bookstore.isPayBook(bookIntro.getBookPrice()) && !bookIntro.isfree
				&& !"3书币/千字".equals(bookIntro.getBookPrice())) {
			((ImageView) buyButton).setImageResource(R.drawable.buybt);
			buyButton.setOnClickListener(new BuyClickListener(toBookstore()));
		} else {
			buyButton.setOnClickListener(new DownloadClickListener(this));
		}
		findViewById(R.id.offline_down).setOnClickListener(new OfflineDownloadClickListener(this));
		findViewById(R.id.mulu).setOnClickListener(new CatalogNavClickListener(this));

		// Both containers are emptied first, so another BookInfor delivery rebuilds the rows
		// instead of appending duplicates.
		ViewGroup relations = (ViewGroup) findViewById(R.id.other_book_layout);
		relations.removeAllViews();
		for (int i = 0; i < bookIntro.getBookRelation().size(); i++) {
			BookRelation relation = bookIntro.getBookRelation().get(i);
			addLine(relations, relation.getBooksname() + "  " + relation.getBooksAuthor())
					.setOnClickListener(new ChapterRelationClickListener(this, i));
		}
		ViewGroup comments = (ViewGroup) findViewById(R.id.book_comment_layout);
		comments.removeAllViews();
		for (BookComment comment : bookIntro.getBookComment())
			addLine(comments, comment.getBookCommentName() + "  " + comment.getBookCommentDate() + "\n"
					+ comment.getBookCommentContent());
		// The catalog load starts only once the intro is in, and starts again on every later
		// BookInfor delivery.
		new CatalogLoadTask(this).execute();
	}

	@Override
	public void loadFail(LoadTask<?, ?, ?> task) {
		getDefaultProgressDialog().dismiss();
		showMessage("载入失败");
	}

	private TextView addLine(ViewGroup parent, String text) {
		TextView line = new TextView(this);
		line.setPadding(16, 12, 16, 12);
		line.setText(text);
		parent.addView(line);
		return line;
	}

	/**
	 * Builds the Bookstore that BuyClickListener receives, copying price flags and prices from the
	 * intro. bookIntro must already be loaded, which holds because only loadComplete calls this.
	 */
	private Bookstore toBookstore() {
		Bookstore book = new Bookstore(bookId, bookIntro.getBookName(), bookIntro.getBookURL(),
				bookIntro.getBookIntroduce(), bookIntro.getBookAuthor(), bookIntro.getBookRecommend(),
				bookIntro.getStatus(), bookIntro.getFeeType());
		book.bookPrice = bookIntro.getBookPrice();
		book.isfree = bookIntro.isfree;
		book.isdiscount = bookIntro.isdiscount;
		book.isprice = bookIntro.isprice;
		book.realprice = bookIntro.realprice;
		book.discountprice = bookIntro.discountprice;
		book.discount = bookIntro.discount;
		return book;
	}

	/** Shows the first catalog page (name and VIP mark of each chapter). */
	void setCatalogAdapter(List<Map<String, Object>> maps) {
		// Rows are rebuilt on each call. Each map needs String values under name and isVip, or the
		// casts throw ClassCastException; a missing key shows empty text.
		ViewGroup list = (ViewGroup) findViewById(R.id.catalog_items);
		list.removeAllViews();
		for (Map<String, Object> map : maps) {
			View row = getLayoutInflater().inflate(R.layout.item_catalogue, list, false);
			((TextView) row.findViewById(R.id.catalogue_name)).setText((String) map.get("name"));
			((TextView) row.findViewById(R.id.catalogue_vip)).setText((String) map.get("isVip"));
			list.addView(row);
		}
	}

	void exit() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the back view has this activity as its click listener, so any click closes the
		// screen.
		finish();
	}
}
