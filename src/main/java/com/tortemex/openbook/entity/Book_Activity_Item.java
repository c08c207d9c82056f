/*
 * Read-only data of one activity or special book; fields have only getters, so their values come
 * from Gson, which fills private fields directly.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

/**
 * One activity of the activity list, or one book of a special.
 */
public class Book_Activity_Item implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	/**
	 * Kept as the reply's text, unparsed, like every field here.
	 */
	private String time;
	private String content;
	private String imageUrl;
	private String sendcoins;
	private String wordonbutton;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/** "0" when the activity can be joined. */
	public String getSendcoins() {
		return sendcoins;
	}

	public String getWordonbutton() {
		return wordonbutton;
	}
}
