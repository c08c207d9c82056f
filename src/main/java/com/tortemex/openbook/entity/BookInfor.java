/*
 * Serializable book-detail model: BookInfor wraps one BookIntro plus a serializing flag, and
 * BookIntro carries the descriptive text, pricing and discount values, and lists of related books
 * and comments. The two isSerializing methods do not share state. BookInfor stores its flag
 * through setSerializing, while BookIntro computes its own answer from the status text. Most
 * BookIntro strings start as "" so callers can read them before any setter runs.
 */
package com.tortemex.openbook.entity;

import com.jaltavia.annotation.FillAble;

import java.io.Serializable;
import java.util.ArrayList;

public class BookInfor implements Serializable {

	private static final long serialVersionUID = -1744658235274375899L;
	/**
	 * Starts as an empty BookIntro, so getIntro returns a usable object until setIntro replaces
	 * it.
	 */
	private BookIntro intro = new BookIntro();
	/**
	 * Plain stored flag; nothing here derives it from intro's status, so it can disagree with
	 * intro.isSerializing().
	 */
	private boolean isSerializing;

	public BookIntro getIntro() {
		return intro;
	}

	public boolean isSerializing() {
		return isSerializing;
	}

	public void setIntro(BookIntro intro) {
		this.intro = intro;
	}

	public void setSerializing(boolean isSerializing) {
		this.isSerializing = isSerializing;
	}

	@Override
	public String toString() {
		// Only intro is printed; the serializing flag is left out.
		return "BookInfor [intro=" + intro + "]";
	}

	public static class BookIntro implements Serializable {

		private static final long serialVersionUID = 364426492380910287L;
		/**
		 * Both lists start empty, and their getters hand out these same instances, so adding to a
		 * returned list changes this intro.
		 */
		private ArrayList<BookRelation> bookRelation = new ArrayList<BookRelation>();
		private ArrayList<BookComment> bookComment = new ArrayList<BookComment>();;
		@FillAble
		private String bookAuthor = "";
		@FillAble
		private String bookIntroduce = "";
		@FillAble
		private String bookName = "";
		@FillAble
		private String bookPrice = "";
		@FillAble
		private String bookPublish = "";
		@FillAble
		private String bookRecommend = "";
		@FillAble
		private String bookCategory = "";
		@FillAble
		private String status = "";
		/**
		 * chapterCounts and feeType are public fields and also have getters and setters, so they
		 * can be written either way.
		 */
		@FillAble
		public String chapterCounts = "";
		// 付费类型
		@FillAble
		public String feeType = "";

		/**
		 * These pricing fields have no initializer, so the strings start null and the booleans
		 * false, unlike the "" defaults above.
		 */
		public boolean isfree;//是否免费！！！
		public String realprice;// 实际价格
		public boolean isdiscount;//是否有折扣！！！
		public String discount;// 折扣
		public boolean isprice;//是否打折！！！
		public String discountprice;// 折扣价格
		// 书籍类型
		private String bookType = "";
		private String bookURL = "";
		private String id = "";
		private String wordcounts = "";

		public BookIntro() {
		}

		public String getWordcounts() {
			return wordcounts;
		}

		public void setWordcounts(String wordcounts) {
			this.wordcounts = wordcounts;
		}

		public boolean isSerializing() {

			// Matches the exact status text 连载中. A new intro has status "" and answers false.
			// status must not be null here, because equals is called on it.
			return this.status.equals("连载中");

		}

		public String getBookAuthor() {
			return bookAuthor;
		}

		public String getBookCategory() {
			return bookCategory;
		}

		public ArrayList<BookComment> getBookComment() {
			return bookComment;
		}

		public String getBookIntroduce() {
			return bookIntroduce;
		}

		public String getBookName() {
			return bookName;
		}

		public String getBookPrice() {
			// A stored "0" is shown as 免费 and any other value is returned unchanged. For example,
			// after setBookPrice("0") this returns 免费 while toString still prints bookPrice=0.
			return "0".equals(bookPrice) ? "免费" : bookPrice;
		}

		public String getBookPublish() {
			return bookPublish;
		}

		public String getBookRecommend() {
			return bookRecommend;
		}

		public ArrayList<BookRelation> getBookRelation() {
			return bookRelation;
		}

		public String getBookType() {
			return bookType;
		}

		public String getBookURL() {
			return bookURL;
		}

		public String getChapterCounts() {
			return chapterCounts;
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

		public String getStatus() {
			return status;
		}

		public boolean isIsdiscount() {
			return isdiscount;
		}

		public boolean isIsfree() {
			return isfree;
		}

		public boolean isIsprice() {
			return isprice;
		}

		public void setBookAuthor(String bookAuthor) {
			this.bookAuthor = bookAuthor;
		}

		public void setBookCategory(String bookCategory) {
			this.bookCategory = bookCategory;
		}

		public void setBookComment(ArrayList<BookComment> bookComment) {
			this.bookComment = bookComment;
		}

		public void setBookIntroduce(String bookIntroduce) {
			this.bookIntroduce = bookIntroduce;
		}

		public void setBookName(String bookName) {
			this.bookName = bookName;
		}

		public void setBookPrice(String bookPrice) {
			this.bookPrice = bookPrice;
		}

		public void setBookPublish(String bookPublish) {
			this.bookPublish = bookPublish;
		}

		public void setBookRecommend(String bookRecommend) {
			this.bookRecommend = bookRecommend;
		}

		public void setBookRelation(ArrayList<BookRelation> bookRelation) {
			this.bookRelation = bookRelation;
		}

		public void setBookType(String bookType) {
			this.bookType = bookType;
		}

		public void setBookURL(String bookURL) {
			this.bookURL = bookURL;
		}

		public void setChapterCounts(String chapterCounts) {
			this.chapterCounts = chapterCounts;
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

		public void setStatus(String status) {
			this.status = status;
		}

		public String toString() {
			// Leaves out the comment list, the pricing and discount fields, chapterCounts and
			// wordcounts, and appends feeType after the closing bracket.
			return "BookIntro [bookRelation=" + bookRelation + ", bookAuthor="
					+ bookAuthor + ", bookIntroduce=" + bookIntroduce
					+ ", bookName=" + bookName + ", bookPrice=" + bookPrice
					+ ", bookPublish=" + bookPublish + ", bookRecommend="
					+ bookRecommend + ", bookCategory=" + bookCategory
					+ ", status=" + status
					+ ", bookType=" + bookType
					+ ", bookURL=" + bookURL + ", id=" + id + "]" + feeType;
		}

	}

}
