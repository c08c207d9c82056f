/*
 * Groups the two lists a home page response carries, recommended books and specials, into one
 * serializable bean with plain accessors; either list stays null until it is set.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页接口的整合
 */
public class Subject_all implements Serializable 
{	
	private static final long serialVersionUID = 1L;
	public List<BookRecommend> recommend;
	public List<Specials> specials;
	public List<BookRecommend> getRecommend() {
		return recommend;
	}
	public List<Specials> getSpecials() {
		return specials;
	}
	public void setRecommend(List<BookRecommend> recommend) {
		this.recommend = recommend;
	}
	public void setSpecials(List<Specials> specials) {
		this.specials = specials;
	}
	
}
