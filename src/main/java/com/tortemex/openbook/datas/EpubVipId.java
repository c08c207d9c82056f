/*
 * Serializable record of one chapter's VIP and payment state: identifiers such as bookId,
 * chapterId and path, status strings, an isPay flag, and lists and a map for paid chapter IDs and
 * paths. Values arrive through setters or readFromParcel. The Parcel constructor reads nothing, so
 * it leaves every field at its default. equals and hashCode cover the same nine fields, so
 * instances behave consistently in hash-based collections and in value lookups in lists. hasVip
 * and isPaySucess treat the string "0" as the positive status.
 */
package com.tortemex.openbook.datas;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpubVipId implements Serializable {
    private static final long serialVersionUID = -3551652310313098762L;
    private boolean isPay;

    private String vipStatu;
    private String bookId;
    private String path;
    private String payStatus;

    private String current;

    private int feeStatu;

    /**
     * The list and map fields still start empty from their initializers; every other field starts
     * at its default.
     */
    public EpubVipId() {
    }

    /**
     * Creates an instance without reading the Parcel; call readFromParcel afterwards to fill the
     * string fields.
     */
    public EpubVipId(Parcel in) {
    }

    /**
     * Value equality over bookId, bookName, chapterId, current, isPay, path, payStatus, title and
     * vipStatu, where two nulls count as equal. feeStatu, currentPath, cId and the pay lists and
     * map are not compared, so objects that differ only in those are equal. getClass is compared,
     * so a subclass instance never equals a base instance.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        EpubVipId other = (EpubVipId) obj;
        if (bookId == null) {
            if (other.bookId != null) {
                return false;
            }
        } else if (!bookId.equals(other.bookId)) {
            return false;
        }
        if (bookName == null) {
            if (other.bookName != null) {
                return false;
            }
        } else if (!bookName.equals(other.bookName)) {
            return false;
        }
        if (chapterId == null) {
            if (other.chapterId != null) {
                return false;
            }
        } else if (!chapterId.equals(other.chapterId)) {
            return false;
        }
        if (current == null) {
            if (other.current != null) {
                return false;
            }
        } else if (!current.equals(other.current)) {
            return false;
        }
        if (isPay != other.isPay) {
            return false;
        }
        if (path == null) {
            if (other.path != null) {
                return false;
            }
        } else if (!path.equals(other.path)) {
            return false;
        }
        if (payStatus == null) {
            if (other.payStatus != null) {
                return false;
            }
        } else if (!payStatus.equals(other.payStatus)) {
            return false;
        }
        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!title.equals(other.title)) {
            return false;
        }
        if (vipStatu == null) {
            if (other.vipStatu != null) {
                return false;
            }
        } else if (!vipStatu.equals(other.vipStatu)) {
            return false;
        }
        return true;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getCurrent() {
        return current;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public int getFeeStatu() {
        return feeStatu;
    }

    public String getPath() {
        return path;
    }

    public List<String> getPayChapterId() {
        return payChapterId;
    }

    public Map<String, String> getPayPathMap() {
        return payPathMap;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public List<String> getPayedPath() {
        return payedPath;
    }

    public String getTitle() {
        return title;
    }

    public String getVipStatu() {
        return vipStatu;
    }

    public List<String> getcId() {
        return cId;
    }

    /**
     * True when vipStatu is "0"; throws NullPointerException if vipStatu was never set.
     */
    public boolean hasVip() {
        return vipStatu.equals("0") ? true : false;
    }

    /**
     * Combines the same nine fields as equals with multiplier 31. Nulls contribute 0, and isPay
     * contributes 1231 or 1237 as Boolean.hashCode does, so equal objects hash alike. Changing one
     * of these fields after the object is put in a hash collection changes its hash.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bookId == null) ? 0 : bookId.hashCode());
        result = prime * result + ((bookName == null) ? 0 : bookName.hashCode());
        result = prime * result + ((chapterId == null) ? 0 : chapterId.hashCode());
        result = prime * result + ((current == null) ? 0 : current.hashCode());
        result = prime * result + (isPay ? 1231 : 1237);
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        result = prime * result + ((payStatus == null) ? 0 : payStatus.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((vipStatu == null) ? 0 : vipStatu.hashCode());
        return result;
    }

    public boolean isPay() {
        return isPay;
    }

    /**
     * Tests only the argument and no field: returns true when statu is "0", and throws
     * NullPointerException when statu is null.
     */
    public boolean isPaySucess(String statu) {

        if (statu.equals("0")) {
            return true;
        }
        return false;
    }

    /**
     * Reads eight strings in a fixed order: chapterId, payStatus, vipStatu, bookId, title, path,
     * current, bookName. The order must match the order in which they were written to the Parcel,
     * or values land in the wrong fields. isPay, feeStatu, currentPath and the collections are
     * left unchanged.
     */
    public void readFromParcel(Parcel in) {
        this.chapterId = in.readString();
        this.payStatus = in.readString();
        this.vipStatu = in.readString();
        this.bookId = in.readString();
        this.title = in.readString();
        this.path = in.readString();
        this.current = in.readString();
        this.bookName = in.readString();
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    public void setFeeStatu(int feeStatu) {
        this.feeStatu = feeStatu;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPay(boolean isPay) {
        this.isPay = isPay;
    }

    public void setPayChapterId(List<String> payChapterId) {
        this.payChapterId = payChapterId;
    }

    public void setPayPathMap(Map<String, String> payPathMap) {
        this.payPathMap = payPathMap;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayedPath(List<String> payedPath) {
        this.payedPath = payedPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVipStatu(String vipStatu) {
        this.vipStatu = vipStatu;
    }

    public void setcId(List<String> cId) {
        this.cId = cId;
    }

    /**
     * Shows the same string fields plus isPay and currentPath; feeStatu and the collections are
     * left out.
     */
    public String toString() {
        return "EpubVipId [chapterId=" + this.chapterId + ", vipStatu=" + this.vipStatu + ", bookId=" + this.bookId + ", title=" + this.title + ", isPay=" + this.isPay + ", path=" + this.path + ", current=" + this.current + ", bookName=" + this.bookName + ", payStatus=" + this.payStatus + ", currentPath=" + this.currentPath + "]";
    }

    /**
     * Collection fields start empty, so their getters return non-null until a setter stores null.
     */
    private List<String> cId = new ArrayList<String>();
    private String title;
    private String currentPath;
    private String bookName;
    private String chapterId;
    private Map<String, String> payPathMap = new HashMap<String, String>();
    private List<String> payChapterId = new ArrayList<String>();
    private List<String> payedPath = new ArrayList<String>();
}
