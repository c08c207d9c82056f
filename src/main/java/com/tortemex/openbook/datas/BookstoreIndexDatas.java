/*
 * Serializable holder for bookstore index content: a list of recommendations and two lists of
 * Bookstore entries, one for books and one for albums. Each list starts empty, so its getter
 * returns a non-null list unless a setter has stored null. The setters replace the list reference
 * rather than its contents.
 */
package com.tortemex.openbook.datas;

import com.tortemex.openbook.entity.BookRecommend;
import com.tortemex.openbook.entity.Bookstore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookstoreIndexDatas implements Serializable {
    public List<BookRecommend> bookRecommends = new ArrayList<BookRecommend>();
    public ArrayList<Bookstore> books = new ArrayList<Bookstore>();
    public ArrayList<Bookstore> albums = new ArrayList<Bookstore>();

    public ArrayList<Bookstore> getAlbums() {
        return albums;
    }

    public List<BookRecommend> getBookRecommends() {
        return bookRecommends;
    }

    public ArrayList<Bookstore> getBooks() {
        return books;
    }

    public void setAlbums(ArrayList<Bookstore> albums) {
        this.albums = albums;
    }

    public void setBookRecommends(List<BookRecommend> bookRecommends) {
        this.bookRecommends = bookRecommends;
    }

    public void setBooks(ArrayList<Bookstore> books) {
        this.books = books;
    }

}
