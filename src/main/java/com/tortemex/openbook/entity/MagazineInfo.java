/*
 * Describes one magazine issue: identifiers, titles, links, description, size and price, with
 * lists of other issues and of articles. Most members are plain accessors over public fields.
 * getPeriod is the one computed value. It derives the issue month from published with a shared
 * compiled pattern and writes the result back into period, so reading it can change the stored
 * field.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 杂志（阅读器返回结果） */
public class MagazineInfo implements Serializable {
	private static final long serialVersionUID = 2407919637974541554L;
	public String subject;
	/** 主题（阅读器返回结果） */
	public String subhead;
	/** ID */
	public String vmagid;
	/** 阅读高清地址 */
	public String url;
	public String type;
	public String category;
	/** 刊物简介 */
	public String desc;

	public String img;

	public String published;

	public String period;

	/**
	 * Must match the whole text as three hyphen-separated digit runs; 0* strips leading zeros of
	 * the middle run before group 1 captures it. Pattern is immutable, and each call makes its own
	 * Matcher.
	 */
	private static final Pattern periodPattern = Pattern
			.compile("\\d+\\-0*(\\d+)\\-(\\d+)");

	public static Pattern getPeriodpattern() {
		return periodPattern;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/** 其它期刊列表 */
	public List<OtherItem> otherItemList;
	/** 文章列表 */
	public List<ArticalItem> articalList;

	public String caption;

	public String catalog;

	public String size;

	public String price;

	public String imgUrl;

	public String getCategory() {
		return category;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getSubhead() {
		return subhead;
	}

	public void setSubhead(String subhead) {
		this.subhead = subhead;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getVmagid() {
		return vmagid;
	}

	public void setVmagid(String vmagid) {
		this.vmagid = vmagid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	/** 由发布日期得出期数（月份），不匹配时返回已有的期数 */
	public String getPeriod() {
		String result = null;
		// A null published returns null even when period was set through setPeriod.
		if (published == null) {
			return null;
		} else {
			Matcher matcher = periodPattern.matcher(published);
			// matches needs the entire string to fit, so text with extra parts falls through and
			// the previous period is returned. Example: 9-03-1 captures 3 and yields 3月.
			if (matcher.matches()) {
				// Overwrites the field, so a value given to setPeriod is replaced the first time a
				// matching published is read.
				period = matcher.group(1) + "月";
			}
			result = period;
		}
		return result;
	}

	public List<OtherItem> getOtherItemList() {
		return otherItemList;
	}

	public void setOtherItemList(List<OtherItem> otherItemList) {
		this.otherItemList = otherItemList;
	}

	public List<ArticalItem> getArticalList() {
		return articalList;
	}

	public void setArticalList(List<ArticalItem> articalList) {
		this.articalList = articalList;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	/** 设置周期 */
	public void setPeriod(String period) {
		this.period = period;
	}
}
