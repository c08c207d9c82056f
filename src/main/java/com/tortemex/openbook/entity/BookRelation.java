/*
 * Serializable record of a related book, whose string fields all default to "". Two static cast
 * helpers turn one relation or a list of relations into Bookstore objects. The list form calls the
 * single form for each element, so both apply the same field mapping.
 */
package com.tortemex.openbook.entity;

import com.jaltavia.annotation.FillAble;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookRelation implements Serializable {

	private static final long serialVersionUID = 6484673212476918607L;

	@FillAble
	private String bookCategory = "";
	@FillAble
	private String booksAuthor = "";
	@FillAble
	private String booksIntroduce = "";

	private String booksPrice = "";
	private String booksPublish = "";
	private String booksRecommend = "";
	private String booksRelationId = "";
	private String booksRelationURL = "";

	@FillAble
	private String booksname = "";

	/**
	 * Null input gives null. Otherwise the method copies author, introduction, price, publisher,
	 * recommendation, name, URL and id into a new Bookstore; bookCategory is not copied.
	 */
	public static Bookstore cast(BookRelation relation) {
		Bookstore bookstore = null;
		if (relation != null) {
			bookstore = new Bookstore();
			bookstore.setBookAuthor(relation.getBooksAuthor());
			bookstore.setBookIntroduce(relation.getBooksIntroduce());
			bookstore.setBookPrice(relation.getBooksPrice());
			bookstore.setBookPublish(relation.getBooksPublish());
			bookstore.setBookRecommend(relation.getBooksRecommend());
			bookstore.setBookname(relation.getBooksname());
			bookstore.setBookUrl(relation.getBooksRelationURL());
			bookstore.setId(relation.getBooksRelationId());
		}
		return bookstore;
	}

	/**
	 * Null input gives null. Otherwise the result keeps the input's order and size, and a null
	 * element becomes a null entry through the single-item cast.
	 */
	public static List<Bookstore> cast(List<BookRelation> relations) {
		List<Bookstore> bookstores = null;
		if (relations != null) {
			// Sized to the input up front, since exactly one entry is added per relation.
			bookstores = new ArrayList<Bookstore>(relations.size());
			for (int index = 0; index < relations.size(); index++) {
				bookstores.add(cast(relations.get(index)));
			}
		}
		return bookstores;
	}

	public String getBookCategory() {
		return bookCategory;
	}

	public String getBooksAuthor() {
		return booksAuthor;
	}

	public String getBooksIntroduce() {
		return booksIntroduce;
	}

	public String getBooksPrice() {
		return booksPrice;
	}

	public String getBooksPublish() {
		return booksPublish;
	}

	public String getBooksRecommend() {
		return booksRecommend;
	}

	public String getBooksRelationId() {
		return booksRelationId;
	}

	public String getBooksRelationURL() {
		return booksRelationURL;
	}

	public String getBooksname() {
		return booksname;
	}

	public void setBookCategory(String bookCategory) {
		this.bookCategory = bookCategory;
	}

	public void setBooksAuthor(String booksAuthor) {
		this.booksAuthor = booksAuthor;
	}

	public void setBooksIntroduce(String booksIntroduce) {
		this.booksIntroduce = booksIntroduce;
	}

	public void setBooksPrice(String booksPrice) {
		this.booksPrice = booksPrice;
	}

	public void setBooksPublish(String booksPublish) {
		this.booksPublish = booksPublish;
	}

	public void setBooksRecommend(String booksRecommend) {
		this.booksRecommend = booksRecommend;
	}

	public void setBooksRelationId(String booksRelationId) {
		this.booksRelationId = booksRelationId;
	}

	public void setBooksRelationURL(String booksRelationURL) {
		this.booksRelationURL = booksRelationURL;
	}

	public void setBooksname(String booksname) {
		this.booksname = booksname;
	}

}
