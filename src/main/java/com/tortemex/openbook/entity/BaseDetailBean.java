/*
 * Serializable bean that describes one item's detail: name, author, intro, picture URL, sort,
 * price, and discount and free flags. It has plain getters and setters and applies no rules across
 * fields. For example, isfree, isdiscount and the price strings are stored independently, and
 * nothing keeps them consistent.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

public class BaseDetailBean implements Serializable {

	/**
	 * detailStatus and feeType are public and also have accessors, so either path can change them.
	 */
	public String detailStatus;
	public String feeType;
	private static final long serialVersionUID = -6417451159489401140L;

	private String detailAuthor;

	private String detailIntro;

	private String detailName;

	private String detailPicURL;

	private String detailPrice;

	private String detailSort;

	/**
	 * id, discount and the price strings hold text as given and are not parsed or checked here.
	 */
	private String id;
	private String discount;
	/**
	 * The three boolean flags default to false until their setters are called.
	 */
	private boolean isdiscount;
	private boolean isprice;
	private String discountprice;
	private boolean isfree;
	/**
	 * realprice is separate from detailPrice and discountprice, and no setter derives one price
	 * from another.
	 */
	private String realprice;


	public String getDetailAuthor() {
		return detailAuthor;
	}

	public String getDetailIntro() {
		return detailIntro;
	}

	public String getDetailName() {
		return detailName;
	}

	public String getDetailPicURL() {
		return detailPicURL;
	}

	public String getDetailPrice() {
		return detailPrice;
	}

	public String getDetailSort() {
		return detailSort;
	}

	
	public String getDetailStatus() {
		return detailStatus;
	}

	
	public String getDiscount() {
		return discount;
	}

	
	public String getDiscountprice() {
		return discountprice;
	}

	
	public String getFeeType() {
		return feeType;
	}

	public String getId() {
		return id;
	}


	
	public String getRealprice() {
		return realprice;
	}

	
	/**
	 * The isIs prefix comes from the bean convention for a boolean field named isdiscount; the
	 * same applies to isIsfree and isIsprice.
	 */
	public boolean isIsdiscount() {
		return isdiscount;
	}

	
	public boolean isIsfree() {
		return isfree;
	}

	
	public boolean isIsprice() {
		return isprice;
	}

	public void setDetailAuthor(String detailAuthor) {
		this.detailAuthor = detailAuthor;
	}

	public void setDetailIntro(String detailIntro) {
		this.detailIntro = detailIntro;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}

	public void setDetailPicURL(String detailPicURL) {
		this.detailPicURL = detailPicURL;
	}

	public void setDetailPrice(String detailPrice) {
		this.detailPrice = detailPrice;
	}

	public void setDetailSort(String detailSort) {
		this.detailSort = detailSort;
	}
	
	
	public void setDetailStatus(String detailStatus) {
		this.detailStatus = detailStatus;
	}

	
	public void setDiscount(String discount) {
		this.discount = discount;
	}

	
	public void setDiscountprice(String discountprice) {
		this.discountprice = discountprice;
	}

	
	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public void setId(String id) {
		this.id = id;
	}


	
	public void setIsdiscount(boolean isdiscount) {
		this.isdiscount = isdiscount;
	}

	
	public void setIsfree(boolean isfree) {
		this.isfree = isfree;
	}

	
	public void setIsprice(boolean isprice) {
		this.isprice = isprice;
	}

	
	public void setRealprice(String realprice) {
		this.realprice = realprice;
	}

	@Override
	public String toString() {
		// Lists only name, author, picture URL, sort, id and feeType. Intro, status, prices and
		// the discount and free flags are left out.
		return "BaseDetailBean [detailAuthor=" + detailAuthor + ", detailName=" + detailName + ", detailPicURL=" + detailPicURL
				+ ", detailSort=" + detailSort + ", id=" + id + "feeType="+feeType+"]";
	}

}
