/*
 * Handles the steps of an automatic chapter purchase for EpubPageFactory. When the balance check
 * succeeds, the purchase is started. On success the paid chapter is reopened and shown, and on
 * failure the reader goes back to the previous chapter. Both end states close the progress dialog
 * and set shouldRender again.
 */
package com.tortemex.openbook.widget;

import android.widget.Toast;

import com.tortemex.openbook.datas.EpubVipId;
import com.tortemex.openbook.util.AutoPay;

import java.io.IOException;

/**
 * The result of an automatic chapter purchase started by EpubPageFactory.handleVipChapter.
 */
final class PayCallback implements AutoPay.autoPayCallback {
	final EpubPageFactory owner;

	PayCallback(EpubPageFactory owner) {
		this.owner = owner;
	}

	/** The balance covers the fee, so the chapters are bought. */
	@Override
	public final void getSueccess(EpubVipId vipInfo) {
		// Passes straight on to the purchase itself. The next callback arrives as autoSuccess or
		// failed.
		owner.autoPay.startPay();
	}

	/** The chapters are marked paid: the chapter is opened again and shown from its start. */
	@Override
	public final void autoSuccess(EpubVipId vipInfo) {
		owner.dismissProgressDialog();
		owner.shouldRender = true;
		try {
			// The chapter file path is bookDir plus the file name that datasMap stores for the
			// catalog entry at chapterIndex. If the open fails, the error is only printed, and
			// refreshView still runs.
			owner.openChapterFile(owner.bookDir + "/" + owner.epubDatas.getDatasMap().get(owner.epubDatas.getCatalogItems().get(owner.chapterIndex)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		owner.refreshView();
	}

	/** Back to the chapter the reader came from. */
	@Override
	public final void failed() {
		owner.dismissProgressDialog();
		owner.shouldRender = true;
		// Offset 0 opens the chapter the reader came from at its start.
		owner.gotoChapter(owner.lastChapterIndex, 0);
		Toast.makeText(EpubPageFactory.appContext, "订阅失败", Toast.LENGTH_SHORT).show();
	}
}
