/*
 * Refreshes the bookshelf through the static refreshShelf when a message with code 83829 arrives;
 * other codes are ignored.
 */
package com.tortemex.openbook.activity;

import android.os.Handler;
import android.os.Message;

final class BookShelfMessageHandler extends Handler {
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 83829:
			BookShelfActivity.refreshShelf();
			break;
		}
	}
}
