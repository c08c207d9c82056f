/*
 * Pulls brace-delimited fields out by name and reduces them to a status of 1 or 0.
 */
package com.tortemex.openbook.pay.alipay.util;

/**
 * Reads the Alipay result string "resultStatus={…};memo={…};result={…}". getStatus() is 1 when a paid
 * result (9000) carries no sign, otherwise 0.
 */
public class PayResultParser {

	private final String result;

	public PayResultParser(String result) {
		this.result = result;
	}

	/**
	 * Returns the text between name={ and the next }; for example, field("a={x};b={y}", "b") gives
	 * y.
	 */
	private static String field(String text, String name) {
		int start = text.indexOf(name + "={");
		if (start < 0) {
			return null;
		}
		// Skips the name and the two characters = and {, so start points at the first character of
		// the value.
		start += name.length() + 2;
		int end = text.indexOf("}", start);
		return end < 0 ? null : text.substring(start, end);
	}

	public int getStatus() {
		String content = field(result, "result");
		// A 9000 status with no result field also gives 1, and any other status gives 0 whatever
		// the result field holds.
		if ("9000".equals(field(result, "resultStatus")) && (content == null || !content.contains("sign="))) {
			return 1;
		}
		return 0;
	}
}
