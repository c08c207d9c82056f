/*
 * Reads the whole body of an HTTP reply into a string at construction time, so toString later does
 * no I/O.
 */
package com.tortemex.openbook.util;

import com.jaltavia.lang.Streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The reply of a connection; toString gives its body, read as UTF-8.
 */
public class Response {

	private final String body;

	public Response(HttpURLConnection con) throws IOException {
		// getResponseCode sends the request if it has not been sent yet. Codes 400 and above read
		// the error stream instead, so the error body is kept rather than an exception being
		// thrown.
		InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// getErrorStream can return null when there is no body. The result is then an empty
		// string.
		if (in != null) {
			Streams.copy(in, out);
			in.close();
		}
		body = out.toString("UTF-8");
	}

	@Override
	public String toString() {
		return body;
	}
}
