/*
 * Serializable container for a book-detail response. It holds three OriginalListDatas sections, a
 * list of BookRecommend entries, a response code string and a total count. Each value sits in a
 * private field behind a plain getter and setter, with no checks and no defaults.
 */
package com.tortemex.openbook.datas;

import com.tortemex.openbook.entity.BookRecommend;

import java.io.Serializable;
import java.util.List;

public class BookDetailDatas implements Serializable {

	private static final long serialVersionUID = 279889L;

	private OriginalListDatas boutique;
	private OriginalListDatas commend;
	private OriginalListDatas hotSelled;

	/**
	 * Stays null until setRecommend runs, and getRecommend returns whatever was last set.
	 */
	private List<BookRecommend> recommend;

	private String responseCode;
	private int total;

	public OriginalListDatas getBoutique() {
		return boutique;
	}

	public OriginalListDatas getCommend() {
		return commend;
	}

	public OriginalListDatas getHotSelled() {
		return hotSelled;
	}

	public List<BookRecommend> getRecommend() {
		return recommend;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public int getTotal() {
		return total;
	}

	public void setBoutique(OriginalListDatas boutique) {
		this.boutique = boutique;
	}

	public void setCommend(OriginalListDatas commend) {
		this.commend = commend;
	}

	public void setHotSelled(OriginalListDatas hotSelled) {
		this.hotSelled = hotSelled;
	}

	public void setRecommend(List<BookRecommend> recommend) {
		this.recommend = recommend;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
