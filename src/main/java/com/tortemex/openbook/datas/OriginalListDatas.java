/*
 * One page of a book list decoded from JSON: books, page, tid, title and total. parseJSON decodes
 * it with Gson and reports empty or malformed input as the checked ParseException. parse, the
 * Parser entry point, rethrows that as the unchecked org.apache.http.ParseException.
 */
package com.tortemex.openbook.datas;

import com.google.gson.Gson;
import com.tortemex.openbook.entity.BaseDetailBean;
import com.jaltavia.lang.Strings;
import com.renmevik.loader.service.Parser;

import java.io.Serializable;
import java.util.ArrayList;

public class OriginalListDatas implements Parser<OriginalListDatas>, Serializable {

    private static final long serialVersionUID = -7748533496110587103L;
    /**
     * Rejects data that Strings.isEmpty reports as empty, then has Gson map JSON keys onto the
     * same-named fields. Any exception during decoding is replaced by a new ParseException without
     * message or cause.
     */
    public static OriginalListDatas parseJSON(String data) throws ParseException {
        OriginalListDatas result = null;
        if (Strings.isEmpty(data)) {
            throw new ParseException();
        } else {
            try {
                result = new Gson().fromJson(data, OriginalListDatas.class);
            } catch (Exception e) {
                throw new ParseException();
            }
        }
        return result;
    }

    public ArrayList<BaseDetailBean> books = new ArrayList<BaseDetailBean>();
    int page;
    String tid;
    String title;

    int total;

    public ArrayList<BaseDetailBean> getBooks() {
        return books;
    }

    public int getPage() {
        return page;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Adapts parseJSON to the Parser interface, whose parse does not declare the checked
     * exception. The stack trace is printed, and the rethrown exception's message is null because
     * ParseException carries none.
     */
    @Override
    public OriginalListDatas parse(String data) {
        try {
            return parseJSON(data);
        } catch (ParseException e) {
            e.printStackTrace();
            throw new org.apache.http.ParseException(e.getMessage());
        }
    }

    public void setBooks(ArrayList<BaseDetailBean> books) {
        this.books = books;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "BookListDetailDatas [ranked=" + books + ", total=" + page
                + "]";
    }

}
