/*
 * Builds the reading screen of a DetailActivity in one pass. It creates the EpubPageFactory page
 * controller, picks a textured or black page background from preferences, parses the EPUB file,
 * restores the reading position and opens the book, then creates the menu and panel widgets and
 * hides the loading bar. All state lives in fields of the activity and in DetailActivity statics,
 * which this code reads and writes directly. Two static flags choose how the book opens:
 * PayActivity.paying is checked first, then VipChapterActivity.fromVipChapter, and otherwise the
 * saved position is used. Any exception while preparing or opening the book shows an error and
 * finishes the activity before the menus are built.
 */
package com.tortemex.openbook.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.entity.CurrentReadMessage;
import com.tortemex.openbook.util.EpubUtil;
import com.tortemex.openbook.widget.BookBackgroundPanel;
import com.tortemex.openbook.widget.ChapterNavigationBar;
import com.tortemex.openbook.widget.EpubPageFactory;
import com.tortemex.openbook.widget.FontSizeSeekBar;
import com.tortemex.openbook.widget.PageStyle;
import com.tortemex.openbook.widget.PopupMenuWindow;
import com.tortemex.openbook.widget.ReaderMenu;

import java.io.File;

final class DetailSetupRunnable implements Runnable
{
  final DetailActivity activity;

  DetailSetupRunnable(DetailActivity detailActivity)
  {
    this.activity = detailActivity;
  }

  public final void run()
  {
    // The controller is created first because the background branch, the book opening and the menu
    // panels all call into it.
    this.activity.readerController = new EpubPageFactory(this.activity.screenWidth, this.activity.screenHeight, this.activity.pageWidget, this.activity, this.activity);
    this.activity.readerController.setAccountHelper(this.activity.getOpenApp().getAccountHelper());
    // "bg" defaults to true, so with no saved setting the textured background is used; each bitmap
    // is built only when its field is still null, so later runs reuse it.
    if (this.activity.preferences.getBoolean("bg", true))
    {
      if (this.activity.savedBackground == null)
        this.activity.savedBackground = this.activity.createBackgroundBitmap();
      this.activity.updateSurfaceColor();
    }
    else
    {
      if (this.activity.blackBackground == null)
        this.activity.blackBackground = Bitmap.createBitmap(new int[] { Color.BLACK }, 1, 1, Bitmap.Config.ARGB_8888);
      // "br" defaults to 1, so black mode dims the brightness unless the preference holds another
      // value.
      if (this.activity.preferences.getInt("br", 1) == 1)
        this.activity.setDimBrightness();
      this.activity.readerController.setPageStyle(PageStyle.black);
    }
    // With a shelf item set, the static bookstore is rebuilt from its id, shelf type name and
    // cover path; otherwise the previous static value stays and is what the controller receives
    // below.
    if (DetailActivity.bookShelfItem != null)
      DetailActivity.bookstore = new Bookstore(DetailActivity.bookShelfItem.getId(), DetailActivity.bookShelfItem.getShelfType().name(), DetailActivity.bookShelfItem.getCoverPath(), null, null, null);
    try
    {
      this.activity.epubDatas = EpubUtil.prepare(new File(this.activity.location), this.activity.hint, this.activity, this.activity.bookId);
      if (PayActivity.paying)
      {
        CurrentReadMessage currentMsg = this.activity.bookShelfUtil.getReadNumber(this.activity.bookId, BookShelfItem.ShelfType.book.name(), false);
        if (currentMsg != null)
        {
          this.activity.pageOffset = currentMsg.currentRead;
          this.activity.chapterIndex = currentMsg.currentChapter;
        }
        // The size check keeps get(size - 1) from running on an empty chapter id list; the last id
        // is stored under the book id in "is_serializing".
        if (this.activity.epubDatas.getcId().size() != 0)
        {
          SharedPreferences.Editor editor = this.activity.getSharedPreferences("is_serializing", 0).edit();
          editor.putString(this.activity.bookId, (String)this.activity.epubDatas.getcId().get(this.activity.epubDatas.getcId().size() - 1));
          editor.commit();
        }
        // This branch and the VIP-chapter branch use DetailActivity.epubVipId without a null
        // check, so it must be set; only the default branch checks it.
        DetailActivity.epubVipId.setBookId(this.activity.bookId);
        this.activity.readerController.setCurrentVip(DetailActivity.epubVipId);
        this.activity.readerController.bookstore = DetailActivity.bookstore;
        // In every branch openBook runs before initBook, which positions at chapterIndex and
        // pageOffset and passes the book title.
        this.activity.readerController.openBook(this.activity.location, this.activity.epubDatas);
        this.activity.readerController.initBook(this.activity.chapterIndex, this.activity.pageOffset, this.activity.epubDatas.getTitle());
      }
      else if (VipChapterActivity.fromVipChapter)
      {
        // start the book from its beginning
        this.activity.pageOffset = 0;
        this.activity.chapterIndex = 0;
        DetailActivity.epubVipId.setBookId(this.activity.bookId);
        this.activity.readerController.setCurrentVip(DetailActivity.epubVipId);
        this.activity.readerController.bookstore = DetailActivity.bookstore;
        this.activity.readerController.openBook(this.activity.location, this.activity.epubDatas);
        this.activity.readerController.initBook(this.activity.chapterIndex, this.activity.pageOffset, this.activity.epubDatas.getTitle());
      }
      else
      {
        // A saved position, if any, overrides chapterIndex and pageOffset; with none, those fields
        // keep the values they already had.
        CurrentReadMessage currentMsg = this.activity.bookShelfUtil.getReadNumber(this.activity.bookId, BookShelfItem.ShelfType.book.name(), false);
        if (currentMsg != null)
        {
          this.activity.pageOffset = currentMsg.currentRead;
          this.activity.chapterIndex = currentMsg.currentChapter;
        }
        if (DetailActivity.epubVipId != null)
        {
          DetailActivity.epubVipId.setBookId(this.activity.bookId);
          this.activity.readerController.setCurrentVip(DetailActivity.epubVipId);
          this.activity.readerController.bookstore = DetailActivity.bookstore;
        }
        this.activity.readerController.openBook(this.activity.location, this.activity.epubDatas);
        this.activity.readerController.initBook(this.activity.chapterIndex, this.activity.pageOffset, this.activity.epubDatas.getTitle());
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      // The message reports an unknown error and suggests deleting and re-downloading the book;
      // the return skips menu setup for the finishing activity.
      this.activity.showMessage("很抱歉,出现未知错误,请尝试删除后重新下载");
      this.activity.finish();
      return;
    }
    // Menu widgets are built only after the book opened; the popup and background panel share the
    // menu view from readerMenu.
    this.activity.readerMenu = new ReaderMenu(this.activity, this.activity.pageWidget);
    this.activity.popupMenu = new PopupMenuWindow(this.activity, this.activity.pageWidget, this.activity.readerMenu.getMenuView());
    this.activity.backgroundPanel = new BookBackgroundPanel(this.activity, this.activity.readerController, this.activity.readerMenu.getMenuView());
    this.activity.spacingPanel = new FontSizeSeekBar(this.activity, this.activity.readerController);
    this.activity.progressPanel = new ChapterNavigationBar(this.activity, this.activity.readerController);
    this.activity.readerMenu.setMenuListener(this.activity);
    this.activity.readerMenu.bindToolbar(this.activity.toolbar, this.activity.popupMenu);
    this.activity.updateBackgroundIcon();
    this.activity.prepareReaderViews();
    this.activity.prepareReaderListeners();
    // Hiding the loading bar is the last step, so it stays visible through the whole setup.
    this.activity.loadingBar.setVisibility(View.GONE);
  }
}
