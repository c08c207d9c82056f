/*
 * Runs the bookshelf screen: it loads the saved shelf list through BookShelfUtil, shows it in a
 * paged grid, and keeps one static list, adapter and category filter that static helpers and
 * receivers also use. onCreate sets things up in a set order: the adapter comes before the two
 * broadcast receivers that update it, and the loader callback is registered before the
 * recommendation request whose answer arrives in loadComplete. Recommended books the shelf lacks
 * get a cover saved to disk and are added to the list, which is then saved. onDestroy unregisters
 * the receivers and the callback that onCreate registered.
 */
package com.tortemex.openbook.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.BookShelfGridAdapter;
import com.tortemex.openbook.adapter.PositionCallback;
import com.tortemex.openbook.config.ApiEndpoints;
import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.datas.BookShelfDatas;
import com.tortemex.openbook.datas.BookShelfRecommends;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.BookType;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.UpdateBook;
import com.tortemex.openbook.util.BookShelfUtil;
import com.tortemex.openbook.util.CommonUtils;
import com.tortemex.openbook.util.DeviceUtil;
import com.tortemex.openbook.widget.OnMenuItemClickListener;
import com.tortemex.openbook.widget.ShelfMenu;
import com.jaltavia.lang.Files;
import com.renmevik.loader.DataLoader;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;
import com.renmevik.loader.service.LoaderService;
import com.renmevik.loader.service.NetworkBitmapLoader;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class BookShelfActivity extends IfengOpenBaseActivity implements View.OnClickListener, PositionCallback,
        OnMenuItemClickListener, LoadCallback {
    /**
     * Current category filter for the grid: null when the first category is chosen, ShelfType.book
     * when the "图书" category is chosen; see onActivityResult.
     */
    public static BookShelfItem.ShelfType shelfType = null;
    /**
     * Static so refreshShelf and other static callers can reach the grid of the live screen; it is
     * replaced on each onCreate.
     */
    static BookShelfGridAdapter adapter;
    private static ViewFlow viewFlow;
    /**
     * The whole shelf in display order; the grid may show only the part that matches shelfType, so
     * grid positions must be mapped back into this list.
     */
    static BookShelfDatas shelfDatas;
    static Long startTime;
    static Handler handler = new BookShelfMessageHandler();
    DownloadReceiver updateReceiver;
    LoadDefaultReceiver bookReceiver;
    DataLoader loader;
    BookShelfUtil bookShelfUtil;
    private org.taptwo.android.widget.e pullView;
    private CircleFlowIndicator flowIndicator;
    // 个人中心和书城按钮
    private ImageView personalButton;
    private ImageView bookstoreButton;
    private ImageView menuButton;
    // 菜单
    private ShelfMenu popupMenu;
    private String sessionId;
    private String channel;
    private NetworkBitmapLoader imageLoader;
    /**
     * Declared but not used by any method here; recommendations are fetched through loader in
     * onCreate instead.
     */
    LoaderService<BookShelfRecommends> recommendService = new LoaderService<BookShelfRecommends>(
            ApiEndpoints.bookShelfRecommends());

    /**
     * 更新完成后删除整本完成更新的书籍
     * 
     * @param bookShelfItem
     */
    public static void removeUpdatedBook(BookShelfItem bookShelfItem) {
        // Every entry with the book's id is removed, not just the first, and the iterator's own
        // remove is used so the list can change during the loop. On an IOException the trace is
        // printed and the update list may stay unsaved.
        try {
            UpdateBook updateBook = UpdateBook.load();
            Iterator<UpdateBook.books> iterator = updateBook.getBooks().iterator();
            while (iterator.hasNext()) {
                UpdateBook.books next = iterator.next();
                if (next.getBookId().equals(bookShelfItem.getId())) {
                    iterator.remove();
                }
            }
            updateBook.save();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新书架界面
     */
    static synchronized void refreshShelf() {
        // Synchronized on the class, so calls from different threads redraw one at a time; it
        // assumes onCreate has already set adapter.
        adapter.notifyDataSetChanged();
    }

    /**
     * Both menu actions need a login. When there is none, the user is sent to the login screen
     * with an entry point that matches the action.
     */
    @Override
    public final void onMenuItemClick(int id) {
        // 同步进度按钮
        if (id == 327) {
            // 判断是否登陆
            if (!((IfengOpenApp) getApplication()).getAccountHelper().isLogined()) {
                // 弹出登陆提示
                showMessage("登陆后才可以使用同步进度功能");
                LoginRegisterActivity.startSyncProgress(BookShelfActivity.this);
            } else {

                // The dialog was made non-cancelable in onCreate, so back cannot close it while
                // the sync request runs.
                getDefaultProgressDialog().show();
                // 向服务器同步进度
                ((IfengOpenApp) getApplication()).getSyncHelper().requestProgressSync(
                        new SyncCallbackListener(BookShelfActivity.this));
            }
            // 读取进度按钮
        } else if (id == 328) {
            // 判断是否登陆
            if (!((IfengOpenApp) getApplication()).getAccountHelper().isLogined()) {
                // 弹出登陆提示
                showMessage("登陆后才可以使用同步进度功能");
                LoginRegisterActivity.startLoadProgress(BookShelfActivity.this);
            } else {
                // 浏览从服务器下载书籍的界面
                startActivity(new Intent(BookShelfActivity.this, SyncAcitivity.class));
            }
        }
    }

    @Override
    public final void onPositionSelected(int position) {
        // The grid shows only the current shelf type: its index becomes the whole list's.
        position = shelfDatas.indexOf(shelfDatas.filter(shelfType).get(position));
        // 将选中的书籍移到书架最前面
        shelfDatas.add(0, shelfDatas.get(position));
        // The insert at 0 shifted the chosen entry one place right, so it is removed at position + 1.
        // Example: choosing index 3 puts a copy at 0 and removes index 4.
        shelfDatas.remove(position + 1);
        // The grid may hold a copy (filtered, or since a download), so it is given the new order.
        adapter.setDatas(shelfDatas.filter(shelfType));
        // The reordered list is saved through the same BookShelfUtil that the receivers and
        // loadComplete use, so the new order outlasts this screen.
        bookShelfUtil.save(shelfDatas);
    }


    /**
     * 初始化界面
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置布局
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookshelf);
        // 设置屏幕的宽和高
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen size is stored in DeviceUtil before any view or adapter is built.
        DeviceUtil.initScreenParams(metrics.widthPixels, metrics.heightPixels);

        // 获得view flow
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        flowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(flowIndicator);

        // 初始化书架的数据
        bookShelfUtil = new BookShelfUtil(BookShelfActivity.this);
        // The shelf is loaded before the adapter is built, because the adapter is given this same
        // list object.
        shelfDatas = bookShelfUtil.getBookItems();
        // 初始化进度对话框
        getDefaultProgressDialog().setCancelable(false);

        // 初始化viewflow的适配器
        adapter = new BookShelfGridAdapter(BookShelfActivity.this, shelfDatas, bookShelfUtil, BookShelfActivity.this,
                ((IfengOpenApp) getApplication()).getAccountHelper());
        viewFlow.setAdapter(adapter);

        startTime = System.currentTimeMillis();

        pullView = new BookstoreDetailNavListener(BookShelfActivity.this);
        viewFlow.setOnPullListener(pullView);

        // 获得并设置个人中心的监听器
        personalButton = (ImageView) findViewById(R.id.btn_book_shelf_personal_center);
        bookstoreButton = (ImageView) findViewById(R.id.btn_book_shelf_bookstore);
        personalButton.setVisibility(View.VISIBLE);
        bookstoreButton.setVisibility(View.VISIBLE);

        menuButton = (ImageView) findViewById(R.id.btn_main_menu);
        menuButton.setOnClickListener(this);
        personalButton.setOnClickListener(this);
        bookstoreButton.setOnClickListener(this);
        findViewById(R.id.category_type).setOnClickListener(this);

        // 注册书籍正在下载的广播
        updateReceiver = new DownloadReceiver(adapter, bookShelfUtil);
        registerReceiver(updateReceiver, DownloadReceiver.createIntentFilter());

        // 注册加载默认书籍的广播
        bookReceiver = new LoadDefaultReceiver(adapter, bookShelfUtil);
        registerReceiver(bookReceiver, LoadDefaultReceiver.createIntentFilter());


        // 获得数据加载器
        loader = ((IfengOpenApp) getApplication()).getDataLoaderManager();
        // Registered before startLoading, so a recommendation result reaches loadComplete on this
        // screen; onDestroy unregisters it.
        loader.registerCallback(this, BookShelfRecommends.class);

        // 获得个人信息
        sessionId = ((IfengOpenApp) getApplication()).getAccountHelper().getSessionId();
        channel = ((IfengOpenApp) getApplication()).getAccountHelper().getChannel();

        // 初始化菜单
        View menuView = findViewById(R.id.bg_layout);
        popupMenu = new ShelfMenu(this, menuView, this);
        // 判断外置SD卡是否存在
        if (!CommonUtils.isSDCardAvailable()) {
            Toast.makeText(BookShelfActivity.this, "请安装SD卡", Toast.LENGTH_LONG).show();
        }



        // 向服务器发送更新请求
        if (sessionId != null && channel != null) {
            ((IfengOpenApp) getApplication()).getUpdateHelper().requestLoading(
                    new UpdateCallbackListener(BookShelfActivity.this), sessionId, channel);
        }

        // Created before the request is sent, since loadComplete uses it to fetch covers.
        imageLoader = new NetworkBitmapLoader(this);
        // 向服务器发送默认图书請求
        String url = "http://mobile.books.example/RC/book/bookshelf.htm?sessionId=" + sessionId + "&c=" + channel;
        // The URL itself is the task's parameter; the result is decoded as BookShelfRecommends and
        // delivered to loadComplete.
        loader.startLoading(new LoadTask<String, Context, Object>(url, this), BookShelfRecommends.class);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receivers and the callback that onCreate registered, so this activity
        // does not get broadcasts or load results after it is gone.
        this.unregisterReceiver(updateReceiver);
        this.unregisterReceiver(bookReceiver);
        loader.unregisterCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_menu:
                popupMenu.show();
                break;
            case R.id.btn_book_shelf_personal_center:
                startActivity(PersonalCenterActivity.class);
                break;
            case R.id.btn_book_shelf_bookstore:
                startActivity(new Intent(BookShelfActivity.this, BookstoreDetailBaseActivity.class));
                break;
            case R.id.category_type:
                // The category screen is told which row to mark: 0 when no filter is set, 1 for
                // books. Request code 1 brings its answer to onActivityResult.
                startActivityForResult(new Intent(BookShelfActivity.this, BookShelfCategoryActivity.class)
                        .putExtra("selected", shelfType == null ? 0 : 1), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is BookShelfCategoryActivity's answer when another category was chosen
        if (resultCode == 1) {
            // Any type other than "图书" clears the filter; the grid is then given the freshly
            // filtered list.
            shelfType = "图书".equals(data.getStringExtra("type")) ? ShelfType.book : null;
            adapter.setDatas(shelfDatas.filter(shelfType));
        }
    }

    /**
     * 点击返回键退出程序的处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) and only the dialog's confirm button leaves; other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 弹出对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(BookShelfActivity.this);
            builder.setMessage(R.string.exit_tip);
            builder.setPositiveButton("确认", new ExitClickListener(BookShelfActivity.this));
            builder.setNegativeButton("取消", new CancelClickListener(BookShelfActivity.this));
            builder.create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);


    }

    @Override
    public void loadComplete(LoadTask<?, ?, ?> task) {
        // 显示接收到的默认图书
        BookShelfRecommends bookShelfRecommends = ((BookShelfRecommends) task.getResult());
        for (int i = 0; i < bookShelfRecommends.getBookshelf().getBooks().size(); i++) {

            BookShelfItem bookShelfItem = shelfDatas.findItemById(BookShelfItem.ShelfType.book,
                    bookShelfRecommends.getBookshelf().getBooks().get(i).getId());
            // A recommended book is added only if no book-type item with its id is on the shelf
            // yet, so repeated loads do not add duplicates.
            if (bookShelfItem == null) {

                // 下载书架中默认的封面
                String bookId = bookShelfRecommends.getBookshelf().getBooks().get(i).getId();
                // 创建下载数据的目录
                Files.makeDir(new File(AppConfig.coverDir));
                // 创建新的书籍封面的文件
                File file = new File(AppConfig.coverDir, BookShelfItem.ShelfType.book + "_"
                        + bookShelfRecommends.getBookshelf().getBooks().get(i).getId());
                Bitmap m_bitmap = imageLoader.fetch(
                        bookShelfRecommends.getBookshelf().getBooks().get(i).getDetailPicURL());
                // If the cover cannot be fetched, the book is not added at all.
                if (m_bitmap != null) {
                    try {
                        Files.writeCompressedImage(file, m_bitmap);
                        // The bitmap is freed once written, since only the file path is kept.
                        m_bitmap.recycle();
                        // Fee type is saved in a preferences file of its own per book, keyed by
                        // the book id.
                        SharedPreferences preference = getApplication().getSharedPreferences(
                                "is_serializing" + bookId, MODE_PRIVATE);
                        SharedPreferences.Editor edit = preference.edit();
                        edit.putString(bookId,
                                bookShelfRecommends.getBookshelf().getBooks().get(i).getFeeType());
                        edit.commit();

                        // 将默认书籍添加到书架中 并不下载
                        // 获得相关的参数
                        String title = bookShelfRecommends.getBookshelf().getBooks().get(i)
                                .getDetailName();
                        String coverPath = file.getAbsolutePath();
                        // Only the target folder path is recorded; the book is listed as a default
                        // epub and is not downloaded here.
                        String fileDirPath = AppConfig.bookDir + "/book_" + bookId;
                        ShelfType type = BookShelfItem.ShelfType.book;
                        String feeType = bookShelfRecommends.getBookshelf().getBooks().get(i)
                                .getFeeType();
                        String price = bookShelfRecommends.getBookshelf().getBooks().get(i)
                                .getDetailPrice();
                        // 添加到书架中
                        BookShelfItem item = new BookShelfItem(title, coverPath, fileDirPath, bookId, "epub", type,
                                feeType, price, BookType.default_book);
                        // Added at the end and saved and redrawn once per added book, so the shelf
                        // stays in step even if a later book fails.
                        shelfDatas.add(item);
                        bookShelfUtil.save(shelfDatas);
                        adapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

    /**
     * A failed load leaves the shelf unchanged.
     */
    @Override
    public void loadFail(LoadTask<?, ?, ?> task) {
    }

}
