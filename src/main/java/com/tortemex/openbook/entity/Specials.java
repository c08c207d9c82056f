/*
 * Describes a special topic by title, click text and id, with two book lists: activity items and
 * store books. The three strings are package-private, while both lists are public fields that also
 * have accessors.
 */
package com.tortemex.openbook.entity;

import java.util.List;

/**
 * 专题包含的书籍
 * */
public class Specials {

	String title;

	String click;

	String id;

	public List<Book_Activity_Item> books;

	public List<Bookstore> subject_books;

	public List<Book_Activity_Item> getBooks() {
		return books;
	}

	public String getClick() {
		return click;
	}

	public String getId() {
		return id;
	}

	public List<Bookstore> getSubject_books() {
		return subject_books;
	}

	public String getTitle() {
		return title;
	}

	public void setBooks(List<Book_Activity_Item> books) {
		this.books = books;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSubject_books(List<Bookstore> subject_books) {
		this.subject_books = subject_books;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
