/*
 * Serializable ranking entry that adds no members to BookCommon beyond its serialVersionUID.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

/**
 * 排行榜对象
 */
public class BookRank extends BookCommon implements Serializable{
	private static final long serialVersionUID = -1856290486108948690L;
	
}
