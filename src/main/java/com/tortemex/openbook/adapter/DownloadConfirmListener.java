/*
 * A dialog click handler that starts a download of one book through DownLoadService, dismisses the
 * dialog and, under the read book order, reports the position to the shelf's controller.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.content.DialogInterface;

import com.tortemex.openbook.service.DownLoadService;

final class DownloadConfirmListener
        implements
            DialogInterface.OnClickListener {

    private final Context         context;

    final BookShelfAdapter shelf;

    private final String          bookId;

    private final int             position;

    DownloadConfirmListener(BookShelfAdapter shelf, Context context,
            String bookId, int position) {
        this.shelf = shelf;
        this.bookId = bookId;
        this.context = context;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only bookId varies between calls; every other argument is a fixed value.
        DownLoadService.startDownload(context, bookId, "book",
                "isUpdate", "aaa", "1", "");
        dialog.dismiss();
        // getBookOrder must not return null here, or the equals call throws.
        if (shelf.settings.getBookOrder().equals(
                "youcan.reader.Read_order")) {
            shelf.controller.onPositionSelected(position);
        }
    }

}
