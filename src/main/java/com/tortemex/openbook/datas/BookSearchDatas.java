/*
 * Serializable search result: a list of matched BaseDetailBean entries that starts empty rather
 * than null, and a total count that defaults to zero, each behind a getter and setter.
 */
package com.tortemex.openbook.datas;

import com.tortemex.openbook.entity.BaseDetailBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 搜索数据类
 * 
 * 
 */
public class BookSearchDatas implements Serializable {

	private static final long serialVersionUID = 5698064894666518827L;
	/**
	 *搜索列表
	 */
	private ArrayList<BaseDetailBean> search = new ArrayList<BaseDetailBean>();
	/**
	 *总数
	 */
	private int total;



	public ArrayList<BaseDetailBean> getSearch() {
		return search;
	}

	public int getTotal() {
		return total;
	}

	public void setSearch(ArrayList<BaseDetailBean> search) {
		this.search = search;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
