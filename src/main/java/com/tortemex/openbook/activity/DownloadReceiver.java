/*
 * Listens for download broadcasts and keeps the saved shelf list and the grid adapter in step with
 * them. Each intent needs a book id, or it is ignored, and a shelf type name that
 * ShelfType.valueOf accepts. A new-download or sync broadcast adds the parceled item to the stored
 * list when no item with that type and id exists. A progress broadcast only moves that item's bar.
 * A done broadcast reads a result code: 1 means success, 3 removes the book and its files, and any
 * other value is handled as a failure that deletes the partial download.
 */
package com.tortemex.openbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.tortemex.openbook.adapter.BookShelfGridAdapter;
import com.tortemex.openbook.datas.BookShelfDatas;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.CurrentReadMessage;
import com.tortemex.openbook.entity.OnLineBook;
import com.tortemex.openbook.entity.OnLineBook.BookEntry;
import com.tortemex.openbook.entity.OnLineBook.SyncProgress;
import com.tortemex.openbook.entity.ReadProgress;
import com.tortemex.openbook.stats.StatisticsReporter;
import com.tortemex.openbook.util.BookShelfUtil;
import com.tortemex.openbook.util.UpdateHelper;
import com.jaltavia.lang.Files;

import java.io.File;
import java.io.IOException;

/**
 * The downloading status receiver to send the message to update the
 * user interface.
 */
final class DownloadReceiver extends BroadcastReceiver
{

    public DownloadReceiver(BookShelfGridAdapter adapter, BookShelfUtil bookShelfUtil)
    {
        this.adapter = adapter;
        this.bookShelfUtil = bookShelfUtil;
    }

    /**
     * Covers exactly the four actions that onReceive branches on; register the receiver with this
     * filter so every branch can be reached.
     */
    public static IntentFilter createIntentFilter()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.com.ifeng.openbook.new_download");
        filter.addAction("action.com.ifeng.openbook.publish_progress");
        filter.addAction("action.com.ifeng.openbook.download_done");
        filter.addAction("action.com.ifeng.openbook.sync_done");
        return filter;
    }

    /**
     * Update the newly downloading book read progress.
     */
    private static void updateReadProgress(BookShelfItem item, long localLength)
    {
        try {
            // The first synced entry whose id matches supplies the chapter and offsets, and
            // localLength, the downloaded size, becomes the length. With no match, or when loading
            // fails and is only logged, the item keeps its old progress.
            for (BookEntry syscBook : OnLineBook.load().getSyscBooks()) {
                if (item.getId().equals(syscBook.getBookId())) {
                    final SyncProgress syncProgress = syscBook.getReadProgress();
                    item.setReadProgress(new ReadProgress(syncProgress.getChapter(),
                            syncProgress.getGlobalOffset(), localLength, syncProgress.getOffset()));
                    break;
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    // --- overrides

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        final String action = intent.getAction();
        final String bookId = intent.getStringExtra("extra.book.id");

        if (bookId == null) {
            return;
        }

        // Enum.valueOf throws for an unknown name and for a missing extra, so senders must always
        // set a valid type.
        final ShelfType shelfType = ShelfType.valueOf(intent.getStringExtra("extra.book.type"));

        if ("action.com.ifeng.openbook.new_download".equals(action)
                || "action.com.ifeng.openbook.sync_done".equals(action)) {
            StatisticsReporter.addRecord("DC", "[type=" + shelfType + ",id=" + bookId + "]");
            BookShelfItem item = intent.getParcelableExtra("extra.book.item");
            // Only a new download starts its bar at 0; a sync keeps the progress carried in the
            // item.
            if ("action.com.ifeng.openbook.new_download".endsWith(action)) {
                item.setProgress(0);
            }

            // refresh book shelf
            BookShelfDatas datas = bookShelfUtil.getBookItems();
            // The duplicate check uses both shelf type and id, so the same item arriving twice is
            // added and saved only once.
            if (datas.findItemById(shelfType, bookId) == null) {
                datas.add(item);

                // The adapter gets only the items of the shelf type BookShelfActivity currently
                // shows, while the full list is saved.
                adapter.setDatas(datas.filter(BookShelfActivity.shelfType));
                bookShelfUtil.save(datas);
            }
        }
        else if ("action.com.ifeng.openbook.publish_progress".equals(action)) {
            // The key is read exactly as extra.book.progres; if the extra is absent the bar is set
            // to 0.
            int progress = intent.getIntExtra("extra.book.progres", 0);
            adapter.setItemProgress(progress, shelfType, bookId);
        }
        else if ("action.com.ifeng.openbook.download_done".equals(action)) {
            // A missing result extra defaults to 2, which falls through to the failure branch
            // below.
            int result = intent.getIntExtra("extra.book.down_result", 2);
            BookShelfDatas datas = bookShelfUtil.getBookItems();
            BookShelfItem bookItem = datas.findItemById(shelfType, bookId);

            // Only items of the book shelf type get their read progress rebuilt from the
            // downloaded length. Errors are logged, and the rest of the result handling still
            // runs.
            if (bookItem != null && bookItem.getShelfType() == ShelfType.book) {
                try {
                    long length = intent.getLongExtra("extra.book.down_length", 0L);
                    updateReadProgress(bookItem, length);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (bookItem != null && result == 1) {
                // A finished update clears the item's update flag and drops it from the activity's
                // list of updated books.
                if (UpdateHelper.getUpdate(bookItem.getId())) {
                    bookItem.setUpdate(false);
                    BookShelfActivity.removeUpdatedBook(bookItem);
                }

                // reporter
                StatisticsReporter.addRecord("DSC", "[type=" + shelfType + ",id=" + bookId + "]");

                adapter.resetItemProgress(shelfType, bookId);

                Toast.makeText(context, new StringBuilder(String.valueOf(bookItem.getTitle())).append("下载完成").toString(), Toast.LENGTH_SHORT)
                        .show();
            }
            else if (result == 3) {
                // Result 3 removes the book from the stored list. If it was the current reading
                // record, that record is replaced by an empty one with zero counts.
                bookShelfUtil.removeItem(bookId);

                CurrentReadMessage message = bookShelfUtil.getReadNumber(null, null, true);
                if (message != null && bookId.equals(message.id)) {
                    message = new CurrentReadMessage(null, null, 0, 0);
                    bookShelfUtil.setReadNumber(message);
                }

                // clean resources
                String bookPath = bookItem == null ? null : bookItem.getPath();
                if (bookPath != null) {
                    Log.d("BookShelfView", "remove " + bookPath);
                    Files.deleteDir(new File(bookPath));
                }
                // Saves the shared shelf list, then reloads it so the activity and grid show the
                // stored state, the grid only the current shelf type.
                bookShelfUtil.save(BookShelfUtil.shelfDatas);
                BookShelfActivity.shelfDatas = bookShelfUtil.getBookItems();
                adapter.setDatas(BookShelfActivity.shelfDatas.filter(BookShelfActivity.shelfType));
            }
            else {
                // clean the resources.
                if (bookItem != null) {
                    // A failed download leaves a partial .epub file and a book directory; both are
                    // deleted and the progress bar is reset. A failed update keeps the directory,
                    // which still holds the book as it was before.
                    String bookPath = bookItem.getPath();
                    if (bookPath != null) {
                        Files.deleteFile(new File(new StringBuilder(String.valueOf(bookPath)).append(".epub").toString()));
                    }

                    if (bookPath != null && !bookItem.isUpdate()) {
                        Log.d("BookShelfView", "remove " + bookPath);
                        Files.deleteDir(new File(bookPath));
                    }

                    // The bar is reset only when the item was found; the failure toast shows
                    // either way.
                    adapter.resetItemProgress(shelfType, bookId);
                }

                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }

            // Only result 1 is logged as ok; 2, 3 and any other code are logged as a failure.
            Log.d("DownloadReceiver", result == 1 ? "done ok " + bookId : "done fail "
                    + bookId);
        }
    }

    // --- member data and method

    BookShelfGridAdapter    adapter;
    BookShelfUtil           bookShelfUtil;
}
