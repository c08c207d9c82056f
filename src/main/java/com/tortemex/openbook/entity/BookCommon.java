/*
 * Base data of a book entry: an id and a cover url, package-visible so subclasses and code in the
 * entity package read them directly.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

/**
 * What every recommended, ranked or categorised book has: an id and a url (the cover).
 */
public class BookCommon implements Serializable {

	private static final long serialVersionUID = 1L;
	String id;
	String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
