/*
 * Runs the full-screen reading screen for one book file, whose path, format and id arrive as
 * intent extras or, after recreation, from saved state. onCreate measures the screen, sets the
 * system screen-off timeout to two minutes and posts DetailSetupRunnable 500 ms later; until then
 * readerController may be null, so several handlers test it first. Menu taps reach onSelect, which
 * swaps panels in the shared popupMenu, toggles the night background, opens the catalog or adds a
 * bookmark. onPause writes the position to the shelf; onDestroy frees the bitmaps and page
 * factory, unregisters the finish receiver and restores the old timeout.
 */
package com.tortemex.openbook.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.api.ApiEndpoints;
import com.tortemex.openbook.datas.BookmarkDatas;
import com.tortemex.openbook.datas.EpubDatas;
import com.tortemex.openbook.datas.EpubVipId;
import com.tortemex.openbook.entity.Balance;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.Bookmark;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.entity.CurrentReadMessage;
import com.tortemex.openbook.util.BookShelfUtil;
import com.tortemex.openbook.util.CommonUtils;
import com.tortemex.openbook.util.EpubUtil;
import com.tortemex.openbook.widget.BookBackgroundPanel;
import com.tortemex.openbook.widget.ChapterNavigationBar;
import com.tortemex.openbook.widget.EpubPageFactory;
import com.tortemex.openbook.widget.FontSizeSeekBar;
import com.tortemex.openbook.widget.MenuItemClickListener;
import com.tortemex.openbook.widget.PageCallback;
import com.tortemex.openbook.widget.PageStyle;
import com.tortemex.openbook.widget.PageWidget;
import com.tortemex.openbook.widget.PopupMenuWindow;
import com.tortemex.openbook.widget.ReaderMenu;
import com.jaltavia.annotation.InjectExtras;
import com.jaltavia.annotation.InjectView;
import com.renmevik.loader.service.LoaderService;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class DetailActivity extends IfengOpenBaseActivity implements MenuItemClickListener, PageCallback {

    /**
     * Path of the book file; bookmarks are read from and written to it through EpubUtil, and it is
     * put into the saved instance state so a recreated screen reopens the same file.
     */
    @InjectExtras(name = LOCATION)
    String location;
    @InjectExtras(name = FORMAT)
    private String format;
    /**
     * Book id used as the key when onPause writes the reading position to the shelf.
     */
    @InjectExtras(name = "id")
    String bookId;

    /**
     * Display size in pixels from the default display, handed to pageWidget in onCreate.
     */
    int screenHeight;
    int screenWidth;

    @InjectView(id = R.id.book_page)
    PageWidget pageWidget;
    @InjectView(id = R.id.hot_region)
    View toolbar;

    ReaderMenu readerMenu;
    PopupMenuWindow popupMenu;

    FontSizeSeekBar spacingPanel;
    ChapterNavigationBar progressPanel;
    BookBackgroundPanel backgroundPanel;

    EpubDatas epubDatas;
    EpubPageFactory readerController;

    /**
     * Static, so one EpubVipId is shared by every instance of this screen.
     */
    public static EpubVipId epubVipId = new EpubVipId();

    FinishActionReceiver finishReceiver;

    /**
     * Built lazily for the two backgrounds: savedBackground is decoded from R.drawable.turn_page
     * on the first switch back to the normal background, and blackBackground is a single black
     * pixel made on the first switch to night; both are recycled when the screen closes.
     */
    Bitmap savedBackground;
    Bitmap blackBackground;

    ProgressBar loadingBar;

    /**
     * Opened on the "is_bookbg" file; key "bg" is true for the normal background (also when the
     * key is absent) and false for night, and key "surface" picks the page colour.
     */
    SharedPreferences preferences;

    /**
     * Created while the activity is built, so it posts to that thread; onDestroy clears its whole
     * queue.
     */
    Handler handler = new Handler();

    /**
     * Optional extra; stays 0 when the intent lacks it.
     */
    @InjectExtras(name = HINT, optional = true)
    int hint = 0;

    /**
     * savedBrightness is the app's stored brightness on the 0-255 scale, read when leaving night
     * mode; dimLevel is in thousandths of full brightness, so 150 means 0.15.
     */
    private int savedBrightness;
    private int dimLevel;

    /**
     * Restored from the "state.chapter" and "state.offset" entries in onCreate; both stay 0 on a
     * fresh start.
     */
    public int chapterIndex = 0;
    public int pageOffset = 0;

    int pendingPage = 0;

    public static final String LOCATION = "extra.location";
    public static final String FORMAT = "extra.format";
    public static final String HINT = "extra.hint";

    static BookShelfItem bookShelfItem;

    BookShelfUtil bookShelfUtil;
    static Bookstore bookstore;

    PowerManager powerManager = null;

    LoaderService<Balance> balanceRequest = new LoaderService<Balance>(ApiEndpoints.balance());

    @Override
    public void startActivity(Class<? extends Activity> intentStart) {
        super.startActivity(intentStart);
    }


    /**
     * Builds the intent with the three extras the injected fields read; FLAG_ACTIVITY_NEW_TASK
     * lets a context that is not an activity, such as the application, start the screen.
     */
    public static void start(Context context, String location, String format, String bookId) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(LOCATION, location);
        intent.putExtra(FORMAT, format);
        intent.putExtra("id", bookId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Set only once the finish receiver is registered, so onDestroy unregisters it only then;
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    boolean receiverRegistered = false;

    IfengOpenApp app;

    /**
     * Registers a receiver for the "action.finish" broadcast.
     */
    static void registerFinishReceiver(DetailActivity activity) {
        // The receiver is kept on the activity so onDestroy can pass the same instance to
        // unregisterReceiver.
        activity.finishReceiver = new FinishActionReceiver(activity, (byte) 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.finish");
        activity.registerReceiver(activity.finishReceiver, filter);
    }

    /**
     * Called by prepareReaderListeners right after registerFinishReceiver.
     */
    static void markReceiverRegistered(DetailActivity activity) {
        activity.receiverRegistered = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so the title bar is
        // removed and the window made full-screen ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        super.onCreate(savedInstanceState);
        app = getOpenApp();

        setContentView(R.layout.activity_detail);
        loadingBar = (ProgressBar) findViewById(R.id.progress);
        loadingBar.setVisibility(View.VISIBLE);
        bookShelfUtil = new BookShelfUtil(getApplicationContext());
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        pageWidget.setScreenSize(screenWidth, screenHeight);
        preferences = getSharedPreferences("is_bookbg", Context.MODE_PRIVATE);
        // After recreation the saved values win over the extras, and the position comes only from
        // here, defaulting to chapter 0 and offset 0.
        if (savedInstanceState != null) {
            location = savedInstanceState.getString(LOCATION);
            format = savedInstanceState.getString(FORMAT);
            chapterIndex = savedInstanceState.getInt("state.chapter", 0);
            pageOffset = savedInstanceState.getInt("state.offset", 0);
        }
        // readScreenOffTimeout also keeps the current value in savedTimeout for onDestroy; 120000
        // ms lets the screen stay on for two idle minutes while reading.
        savedTimeout = readScreenOffTimeout();
        setScreenOffTimeout(120000);
        // The rest of the setup runs from DetailSetupRunnable 500 ms after this point.
        handler.postDelayed(new DetailSetupRunnable(this), 500);
    }

    @Override
    protected void onPause() {
        // The position is written on every pause, so it survives being killed in the background.
        // Before the deferred setup has made the controller there is no position to write.
        if (readerController != null) {
            // The shelf record holds the byte offset and chapter index plus the absolute offset
            // and the book size, stored through BookShelfUtil.
            CurrentReadMessage readMessage = new CurrentReadMessage(bookId, BookShelfItem.ShelfType.book, readerController.getByteOffset(), readerController.getChapterIndex());
            readMessage.allOffset = readerController.getAbsoluteOffset();
            readMessage.size = readerController.bookSize;
            bookShelfUtil.setReadNumber(readMessage);
        }
        // Any open panel is closed before the screen leaves the foreground.
        if (popupMenu != null) {
            popupMenu.dismissPanel();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (savedBackground != null) {
            savedBackground.recycle();
        }
        if (blackBackground != null) {
            blackBackground.recycle();
        }
        // A deferred setup that has not run yet is dropped, so it cannot open the book for a
        // closed screen.
        handler.removeCallbacksAndMessages(null);
        // Releases the page factory only once setup has created it.
        if (readerController != null) {
            readerController.release();
        }

        if (receiverRegistered) {
            unregisterReceiver(finishReceiver);
        }
        // savedTimeout stays 0 when the system setting could not be read, and then the timeout set
        // in onCreate is left in place.
        if (savedTimeout != 0) {
            setScreenOffTimeout(savedTimeout);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 16 with data moves the reader; chapter index and offset default to 0
        // when the result lacks them, and gotoChapter jumps there.
        if (resultCode == 16 && data != null) {
            int chapterIndex = data.getIntExtra("com.tortemex.openbook.chapterIndex", 0);
            int chapterOffset = data.getIntExtra("com.tortemex.openbook.chapterOffset", 0);
            readerController.gotoChapter(chapterIndex, chapterOffset);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Without a controller no position is written, so a screen recreated before setup reads
        // the defaults 0 and 0 in onCreate.
        if (readerController != null) {
            out.putInt("state.chapter", readerController.getChapterIndex());
            out.putInt("state.offset", readerController.getByteOffset());
        }
        out.putString(LOCATION, location);
        out.putString(FORMAT, format);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Menu toggles the reader menu, refreshing the background icon when it opens so it matches
        // the stored "bg" flag; every branch that acts returns true so the key goes no further.
        if (keyCode == KeyEvent.KEYCODE_MENU && readerMenu != null) {
            if (readerMenu.isMenuShowing()) {
                readerMenu.hideMenu();
            } else {
                readerMenu.showMenu();
                updateBackgroundIcon();
            }
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismissPanel();
            } else if (readerMenu != null && readerMenu.isMenuShowing()) {
                readerMenu.hideMenu();
            } else {
                startActivity(BookShelfActivity.class);
                finish();
            }
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && readerController != null) {
            readerController.flipNext();
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && readerController != null) {
            readerController.flipPrev();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private int savedTimeout = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        // The release of Back and the volume keys, and any repeated release, is consumed so the
        // base class does not act on keys already handled in onKeyDown.
        if (event.getRepeatCount() == 0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_UP:
                    result = true;
                    break;
                default:
                    result = super.onKeyUp(keyCode, event);
                    break;
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public final void onSelect(int id, View clicked) {
        switch (id) {
            case R.id.menu_back:
                finish();
                break;

            case R.id.panel_progress:
                // The progress seek bar is moved to the current absolute offset first, so it opens
                // at the reading position.
                progressPanel.getSeekBar().setProgress((readerController.getAbsoluteOffset()));
                if (!progressPanel.isShown()) {
                    // The three panels share popupMenu: the current one is dismissed, the window
                    // is resized and then the new panel is shown, so the height applies to the
                    // panel being opened; 44 dp becomes 88 px at density 2.
                    popupMenu.dismiss();
                    popupMenu.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics()));
                    popupMenu.showPanel(progressPanel);
                }
                break;

            case R.id.panel_spacing:

                spacingPanel.syncProgress();
                if (!spacingPanel.isShown()) {
                    popupMenu.dismiss();
                    popupMenu.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics()));
                    popupMenu.showPanel(spacingPanel);
                }
                break;

            case R.id.menu_font:
                // The background panel gets the taller 158 dp window.
                if (!backgroundPanel.isShown()) {
                    popupMenu.dismiss();
                    popupMenu.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 158, getResources().getDisplayMetrics()));
                    popupMenu.showPanel(backgroundPanel);
                }
                break;

            case R.id.menu_bg:
                if (popupMenu.isShowing()) {
                    popupMenu.dismiss();
                }
                // An absent "bg" counts as the normal background. The first switch to night in
                // this screen's life, while blackBackground is still null, also sets the seek bar
                // to 50 and dims the screen; later switches only change the page style.
                boolean normalBackground = preferences.getBoolean("bg", true);
                Log.i("info", normalBackground + "   ->boolean");
                SharedPreferences.Editor editor = preferences.edit();
                if (normalBackground) {
                    if (blackBackground == null) {
                        backgroundPanel.getSeekBar().setProgress(50);
                        blackBackground = Bitmap.createBitmap(new int[] { Color.BLACK }, 1, 1, Bitmap.Config.ARGB_8888);
                        setDimBrightness();

                    }

                    readerController.setPageStyle(PageStyle.black);
                    editor.putBoolean("bg", false);
                    readerMenu.setBackgroundIcon(R.drawable.menu_reader_background);
                } else {
                    if (savedBackground == null) {
                        savedBackground = createBackgroundBitmap();
                    }
                    // Leaving night restores the app's stored brightness; 0 is mapped to -1, which
                    // tells the window to follow the system brightness setting.
                    savedBrightness = app.getBrightness();
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    if (savedBrightness == 0) {
                        lp.screenBrightness = -1;
                    } else {
                        // The stored brightness is 0-255, e.g. 102 becomes 0.4 of full brightness.
                        lp.screenBrightness = savedBrightness * 1.0f / 255;
                    }
                    getWindow().setAttributes(lp);
                    // The seek bar shows the stored brightness, and updateSurfaceColor reapplies
                    // the chosen page colour rather than a fixed style.
                    backgroundPanel.getSeekBar().setProgress(app.getBrightness());
                    updateSurfaceColor();

                    editor.putBoolean("bg", true);
                    readerMenu.setBackgroundIcon(R.drawable.menu_reader_night);
                }
                // commit writes the flag synchronously before the page is redrawn in its new
                // style.
                editor.commit();
                readerController.refreshView();
                break;

            case R.id.menu_content:
                // BookmarkCategoryActivity.launch takes arrays, so the catalog lists are copied
                // first; the current chapter index goes along with them.
                BookmarkCategoryActivity.launch(this, getCatalogTitleArray(), getCatalogItemArray(), epubDatas.getDatasMap(), location, epubDatas.getTitle(), readerController.getChapterIndex());
                break;

            case R.id.menu_bookmark:
                // Bookmarks are read from the data stored for the book file, one is built for the
                // current chapter, and the whole list is written back, also when it is unchanged.
                BookmarkDatas datas = EpubUtil.getBookmarkDatas(new File(location));
                List<Bookmark> bookmarkList = datas.getBookmarks();
                EpubDatas.CatalogEntry entry = epubDatas.getCatalogList().get(readerController.getChapterIndex());
                Bookmark bookmark = new Bookmark();
                bookmark.name = epubDatas.getCatalogTitles().get(readerController.getChapterIndex());
                bookmark.url = entry.url;
                bookmark.date = CommonUtils.getCurrentDate();
                // Progress is the chapter's start offset plus the page offset, cast to int, over
                // the total chapter size; e.g. 3000 + 500 over 10000 gives 0.35, shown as "35.0%".
                float allRate = (float) ((int) (epubDatas.getChaptersOffset().get(readerController.getChapterIndex()) + readerController.getPageOffset()) * 1.0 / epubDatas.getChaptersSize());
                DecimalFormat df = new DecimalFormat("#0.0");
                bookmark.percent = df.format((allRate * 100)) + "%";
                bookmark.chapterIndex = readerController.getChapterIndex();
                bookmark.offset = readerController.getByteOffset();//章节所在偏移量
                if (!bookmarkList.contains(bookmark)) {//添加书签，判断书签是否已经存在
                    bookmarkList.add(bookmark);
                    showMessage("添加书签成功！");
                } else {
                    showMessage("该书签已添加！");
                }
                datas.setBookmarks(bookmarkList);
                EpubUtil.addBookmarkData(new File(location), datas);
                break;

            default:
                break;
        }
    }


    /**
     * Writes the system-wide screen-off timeout; any exception, such as lacking permission to
     * write system settings, is printed and the timeout stays as it was.
     */
    private void setScreenOffTimeout(int millis) {
        try {
            Settings.System.putInt(getContentResolver(), "screen_off_timeout", millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public final void setDimBrightness() {

        dimLevel = 150;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = dimLevel / 1000.0f;
        getWindow().setAttributes(params);

    }

    /**
     * Maps the stored "surface" value to a page style; an absent key gives the normal style, and a
     * value matching none of the five leaves the current style.
     */
    final void updateSurfaceColor() {
        if (preferences.getInt("surface", 1193046) == 1193046) {
            readerController.setPageStyle(PageStyle.normal);
        } else if (preferences.getInt("surface", 1193046) == 1193047) {
            readerController.setPageStyle(PageStyle.blue);
        } else if (preferences.getInt("surface", 1193046) == 1193048) {
            readerController.setPageStyle(PageStyle.green);
        } else if (preferences.getInt("surface", 1193046) == 1193049) {
            readerController.setPageStyle(PageStyle.gray);
        } else if (preferences.getInt("surface", 1193046) == 1193040) {
            readerController.setPageStyle(PageStyle.yellow);
        }
    }

    /**
     * "bg" true shows the night icon, offering the switch to night; false shows the normal
     * background icon.
     */
    final void updateBackgroundIcon() {
        if (preferences.getBoolean("bg", true)) {
            readerMenu.setBackgroundIcon(R.drawable.menu_reader_night);
        } else {
            readerMenu.setBackgroundIcon(R.drawable.menu_reader_background);
        }

    }


    /**
     * Copies the catalog titles into an array in catalog order; an empty list gives an empty
     * array.
     */
    private String[] getCatalogTitleArray() {
        List<String> catalogTitles = epubDatas.getCatalogTitles();
        String[] result = new String[catalogTitles.size()];
        for (int i = 0; i < catalogTitles.size(); i++) {
            result[i] = catalogTitles.get(i);
        }
        return result;
    }

    private String[] getCatalogItemArray() {
        List<String> catalogItems = epubDatas.getCatalogItems();
        String[] result = new String[catalogItems.size()];
        for (int i = 0; i < catalogItems.size(); i++) {
            result[i] = catalogItems.get(i);
        }
        return result;
    }

    /**
     * Shows the opened page: at rest the page view shows the factory's back page.
     */
    final void prepareReaderViews() {
        readerController.refreshView();
    }

    /**
     * Registers the finish receiver and records that it is registered, so onDestroy knows to
     * unregister it.
     */
    final void prepareReaderListeners() {
        registerFinishReceiver(this);
        markReceiverRegistered(this);
    }

    /**
     * The factory has moved the position, e.g. back to the previous chapter before login, so the
     * page is drawn again. The login screen keeps this callback after the reader has closed.
     */
    @Override
    public final void notifyPage() {
        if (!isFinishing()) {
            readerController.refreshView();
        }
    }

    @Override
    public final void onCloseRequested() {
        if (savedBackground != null) savedBackground.recycle();
        if (blackBackground != null) blackBackground.recycle();
        readerController.release();
        finish();
    }

    /**
     * Decodes R.drawable.turn_page as ARGB_8888; the purgeable and input-shareable options let
     * older Android versions drop the pixels under memory pressure and decode them again from the
     * kept input.
     */
    public final Bitmap createBackgroundBitmap() {
        BitmapFactory.Options options;
        options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;

        return BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.turn_page), null, options);
    }


    /**
     * Returns the system screen-off timeout in milliseconds and copies it into savedTimeout; when
     * the setting is missing both stay 0.
     */
    private int readScreenOffTimeout() {
        int timeout = 0;
        try {
            timeout = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            savedTimeout = timeout;
        } catch (Settings.SettingNotFoundException e1) {
            e1.printStackTrace();
        }
        return timeout;
    }

}
