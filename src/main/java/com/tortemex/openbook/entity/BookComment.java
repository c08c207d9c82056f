/*
 * Serializable holder for one book comment: its content, date, author name and time, all stored as
 * strings. Each field is marked with the FillAble annotation. The getters and setters copy values
 * straight through, without checking, trimming or parsing them.
 */
package com.tortemex.openbook.entity;

import com.jaltavia.annotation.FillAble;

import java.io.Serializable;

public class BookComment implements Serializable {

    private static final long serialVersionUID = 7707511640578291436L;

    /**
     * All four fields are private and start null until their setters are called.
     */
    @FillAble
    private String bookCommentContent;
    @FillAble
    private String bookCommentDate;
    @FillAble
    private String bookCommentName;
    @FillAble
    private String bookCommentTime;

    public String getBookCommentContent() {
        return bookCommentContent;
    }


    /**
     * Date and time are kept as separate strings, and neither is parsed or checked.
     */
    public String getBookCommentDate() {
        return bookCommentDate;
    }


    public String getBookCommentName() {
        return bookCommentName;
    }


    public String getBookCommentTime() {
        return bookCommentTime;
    }


    public void setBookCommentContent(String bookCommentContent) {
        this.bookCommentContent = bookCommentContent;
    }


    public void setBookCommentDate(String bookCommentDate) {
        this.bookCommentDate = bookCommentDate;
    }


    public void setBookCommentName(String bookCommentName) {
        this.bookCommentName = bookCommentName;
    }


    public void setBookCommentTime(String bookCommentTime) {
        this.bookCommentTime = bookCommentTime;
    }

}
