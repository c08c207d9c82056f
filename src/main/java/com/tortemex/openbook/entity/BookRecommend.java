/*
 * Recommendation or ad entry built on BookCommon, holding ad links, images, display flags and a
 * recommend type. Its local file location is always computed from AppConfig.BOOKS_PATH and the
 * inherited id, and isLocale reports whether that file exists.
 */
package com.tortemex.openbook.entity;

import com.tortemex.openbook.config.AppConfig;

import java.io.File;

public class BookRecommend extends BookCommon {

	public String commendtype;
	public String adUrl;// 广告点击页面跳转
	public String detailPicURL;
	/**
	 * getPath never reads this field, and isLocale overwrites it with the computed path.
	 */
	public String path;
	public String format = "epub";
	public String foctoid;
	/**
	 * Defaults to 2, the same value BookShelfItem.getHint gives for the book shelf type.
	 */
	public int hint = 2;// 推荐类型 默认2

	public String adImg;//广告图片
	public Boolean adShow = false;
	public Boolean isShowAd = false;
	public String adImageUrl;

	public String getAdImg() {
		return adImg;
	}

	public void setAdImg(String adImg) {
		this.adImg = adImg;
	}

	public Boolean getIsShowAd() {
		return isShowAd;
	}

	public void setIsShowAd(Boolean isShowAd) {
		this.isShowAd = isShowAd;
	}

	public String getAdImageUrl() {
		return adImageUrl;
	}

	public void setAdImageUrl(String adImageUrl) {
		this.adImageUrl = adImageUrl;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public Boolean getAdShow() {
		return adShow;
	}

	public void setAdShow(Boolean adShow) {
		this.adShow = adShow;
	}

	public String getCommendtype() {
		return commendtype;
	}

	public void setCommendtype(String commendtype) {
		this.commendtype = commendtype;
	}

	public String getDetailPicURL() {
		return detailPicURL;
	}

	public void setDetailPicURL(String detailPicURL) {
		this.detailPicURL = detailPicURL;
	}

	public String getFoctoid() {
		return foctoid;
	}

	public void setFoctoid(String foctoid) {
		this.foctoid = foctoid;
	}

	public String getFormat() {
		return format;
	}

	public int getHint() {
		return hint;
	}

	public String getPath() {
		// Built from the inherited id each time. With BOOKS_PATH "/books" and id "42" the result
		// is "/books/book_42".
		return AppConfig.BOOKS_PATH + "/" + "book" + "_" + id;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setHint(int hint) {
		this.hint = hint;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 是否本地图书
	 */
	public boolean isLocale() {
		// Stores the computed path back into the field first, so an earlier setPath value is
		// replaced. The method is true only when that file or directory exists.
		path = this.getPath();
		return (path != null && new File(path).exists());
	}
}
