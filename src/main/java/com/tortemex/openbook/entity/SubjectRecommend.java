/*
 * Holds one serializable recommendation entry. It adds ad, detail picture, hint and format fields
 * to what it inherits from BookCommon, and exposes them both as fields and through plain getters
 * and setters.
 */
package com.tortemex.openbook.entity;

/**
 * 推荐实体
 */
public class SubjectRecommend extends BookCommon 
{
	private static final long serialVersionUID = 1L;
	String id;
	public String adUrl;
	String adImg;
	/**
	 * These defaults hold until a setter runs: hint is 2, format is "epub" and adShow is false.
	 * id, adUrl, adImg and detailPicURL start as null.
	 */
	public int hint = 2;
	public String detailPicURL;
	public String format="epub";
	public Boolean adShow = false;
	public String getAdImg() {
		return adImg;
	}
	public Boolean getAdShow() {
		return adShow;
	}
	public String getAdUrl() {
		return adUrl;
	}
	public String getDetailPicURL() {
		return detailPicURL;
	}
	public String getFormat() {
		return format;
	}
	public int getHint() {
		return hint;
	}
	/**
	 * getId and setId override the BookCommon pair and read and write the id field declared in
	 * this class.
	 */
	@Override
	public String getId() {
		return id;
	}
	public void setAdImg(String adImg) {
		this.adImg = adImg;
	}
	public void setAdShow(Boolean adShow) {
		this.adShow = adShow;
	}
	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
	public void setDetailPicURL(String detailPicURL) {
		this.detailPicURL = detailPicURL;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public void setHint(int hint) {
		this.hint = hint;
	}
	@Override
	public void setId(String id) {
		this.id = id;
	}
	
}
