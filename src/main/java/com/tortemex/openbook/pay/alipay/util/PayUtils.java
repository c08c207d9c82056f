/*
 * Helpers for the payment screens: one reads the order reply XML with a DOM parser into an
 * OrderInfo, and the others show a progress spinner or an alert with one button.
 */
package com.tortemex.openbook.pay.alipay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.tortemex.openbook.entity.OrderInfo;

import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class PayUtils {

	/**
	 * Reads the order reply, e.g. {@code <result><success>T</success><content>…</content></result>}. A reply
	 * that cannot be read gives an OrderInfo without values.
	 */
	public static OrderInfo parseOrderInfo(Reader reader) {
		OrderInfo info = new OrderInfo();
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(reader));
			info.setSuccess(text(document, "success"));
			info.setContent(text(document, "content"));
		} catch (Exception e) {
			// A parse error is only logged, so the caller gets no exception.
			e.printStackTrace();
		}
		return info;
	}

	private static String text(Document document, String tag) {
		NodeList nodes = document.getElementsByTagName(tag);
		// Takes the text of the first element with that tag anywhere in the document, including
		// the text of its children, and gives null when the tag is absent.
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}

	public static ProgressDialog showProgress(Activity activity, String message) {
		// The dialog can be cancelled with back, and the caller must dismiss the dialog that is
		// returned.
		return ProgressDialog.show(activity, null, message, false, true);
	}

	public static void showDialog(Activity activity, String title, String message, int icon) {
		// The button has no listener, so tapping it only closes the dialog.
		new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
