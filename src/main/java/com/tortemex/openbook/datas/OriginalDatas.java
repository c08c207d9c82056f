/*
 * Serializable holder for one content page: three OriginalListDatas sections (boutique,
 * hot-selling and commended lists), a recommend list, a total count and a response code string. It
 * only stores values through setters and returns them through getters. No field has an
 * initializer, so each getter returns null, or 0 for total, until its setter runs.
 */
package com.tortemex.openbook.datas;

import com.tortemex.openbook.entity.BookRecommend;

import java.io.Serializable;
import java.util.List;

public class OriginalDatas implements Serializable {
    private static final long serialVersionUID = 1L;
    private OriginalListDatas boutique;
    private OriginalListDatas hotSelled;
    private OriginalListDatas commend;
    private int total;
    private String responseCode;
    private List<BookRecommend> recommend;

    public OriginalListDatas getBoutique() {
        return boutique;
    }

    public OriginalListDatas getCommend() {
        return commend;
    }

    public OriginalListDatas getHotSelled() {
        return hotSelled;
    }

    public List<BookRecommend> getRecommend() {
        return recommend;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public int getTotal() {
        return total;
    }

    public void setBoutique(OriginalListDatas boutique) {
        this.boutique = boutique;
    }

    public void setCommend(OriginalListDatas commend) {
        this.commend = commend;
    }

    public void setHotSelled(OriginalListDatas hotSelled) {
        this.hotSelled = hotSelled;
    }

    public void setRecommend(List<BookRecommend> recommend) {
        this.recommend = recommend;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
