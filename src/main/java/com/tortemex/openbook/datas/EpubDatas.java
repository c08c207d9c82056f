/*
 * Holds the parsed catalogue of one book and converts between chapter positions and chapter URLs.
 * catalogItems is the ordered chapter list. datasMap maps each item to its URL, and urlAndId maps
 * the last path segment of a URL back to an item; getItemIndex, getNextUrl and getPreUrl use these
 * maps to go from URL to position and back. getCatalogList builds a cached list of name/URL pairs
 * from the same structures, so catalogItems and datasMap must be set before its first call.
 */
package com.tortemex.openbook.datas;

import com.tortemex.openbook.entity.Bookstore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpubDatas implements Serializable {
    private static final long serialVersionUID = -8273351762234042349L;

    private List<String> catalogItems;
    private List<String> catalogTitles;
    private List<Long> chaptersOffset;

    private long chaptersSize;

    private String catalog;

    private String title;
    private String subject;
    public boolean isVip;
    private List<String> cId;
    private ArrayList<CatalogEntry> catalogList;

    private String feeStatu;

    /**
     * Finds the catalogItems position of the chapter a URL points to. The URL is split on "/", and
     * its last segment is looked up in urlAndId; for "x/y/ch3.html" the key is "ch3.html". The
     * result is 0 when urlAndId is unset. It is -1 from indexOf when the mapped item is not in
     * catalogItems. A URL with no "/" is used whole as the key, and split drops trailing empty
     * parts, so "x/y/" uses "y".
     */
    public int getItemIndex(String url) {
        int result = 0;
        if (null != urlAndId) {
            String[] keyArray = url.split("\\/");
            if (null != keyArray) {
                String key = keyArray[keyArray.length - 1];
                String chapterId = urlAndId.get(key);
                result = catalogItems.indexOf(chapterId);
            }
        }

        return result;
    }

    public Bookstore getBookstore() {
        return bookstore;
    }

    public String getCatalog() {
        return catalog;
    }

    public List<String> getCatalogItems() {
        return catalogItems;
    }

    /**
     * Builds the list on the first call, with one entry per catalogItems element: the item becomes
     * the name and its datasMap value the url, or null if unmapped. The list is then cached, so
     * later changes to catalogItems or datasMap are not seen until setCatalogList replaces it, for
     * example with null.
     */
    public ArrayList<CatalogEntry> getCatalogList() {
        if (catalogList == null) {
            catalogList = new ArrayList<CatalogEntry>();
            for (String s : catalogItems) {
                CatalogEntry e = new CatalogEntry();
                e.name = s;
                e.url = this.datasMap.get(s);
                catalogList.add(e);
            }
        }
        return catalogList;
    }

    public List<String> getCatalogTitles() {
        return catalogTitles;
    }

    public Map<String, String> getChapterID() {
        return chapterID;
    }

    public Map<String, Boolean> getChapterVip() {
        return chapterVip;
    }

    public List<Long> getChaptersOffset() {
        return chaptersOffset;
    }

    public long getChaptersSize() {
        return chaptersSize;
    }

    public HashMap<String, String> getDatasMap() {
        return datasMap;
    }

    public String getFeeStatu() {
        return feeStatu;
    }

    public List<String> getFilePaht() {
        return filePaht;
    }

    public List<Boolean> getIsEntryFile() {
        return isEntryFile;
    }


    /**
     * Looks up the catalog item after currentIndex in datasMap. currentIndex + 1 must be a valid
     * catalogItems index, which hasNextChapter tests; otherwise get throws
     * IndexOutOfBoundsException.
     */
    public String getNextUrl(int currentIndex) {

        return this.datasMap.get(this.catalogItems.get(currentIndex + 1));
    }

    public Map<String, String> getPayChapterId() {
        return payChapterId;
    }

    /**
     * Mirror of getNextUrl for the previous chapter; currentIndex must be at least 1, which
     * hasPreChapter tests.
     */
    public String getPreUrl(int currentIndex) {
        return this.datasMap.get(this.catalogItems.get(currentIndex - 1));
    }

    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getUrlAndId() {
        return urlAndId;
    }

    public Map<String, EpubVipId> getVipAndId() {
        return vipAndId;
    }

    public List<EpubVipId> getVipList() {
        return vipList;
    }

    public List<String> getcId() {
        return cId;
    }

    /**
     * False only when currentIndex is the last position, e.g. 4 with five items. A null
     * catalogItems, or any other index including ones past the end, gives true.
     */
    public Boolean hasNextChapter(int currentIndex) {
        if (catalogItems != null && currentIndex + 1 == catalogItems.size()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * False only at index 0; negative indexes give true.
     */
    public Boolean hasPreChapter(int currentIndex) {
        if (currentIndex == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Derived from vipAndId, not from the public isVip field: true when the map has no entries,
     * and vipAndId must be non-null. toString prints the field, not this result.
     */
    public boolean isVip() {
        return vipAndId.size() == 0;
    }

    public void setBookstore(Bookstore bookstore) {
        this.bookstore = bookstore;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setCatalogItems(List<String> catalogItems) {
        this.catalogItems = catalogItems;
    }

    public void setCatalogList(ArrayList<CatalogEntry> catalogList) {
        this.catalogList = catalogList;
    }

    public void setCatalogTitles(List<String> catalogTitles) {
        this.catalogTitles = catalogTitles;
    }

    public void setChapterID(Map<String, String> chapterID) {
        this.chapterID = chapterID;
    }

    public void setChapterVip(Map<String, Boolean> chapterVip) {
        this.chapterVip = chapterVip;
    }

    public void setChaptersOffset(List<Long> chaptersOffset) {
        this.chaptersOffset = chaptersOffset;
    }

    public void setChaptersSize(long chaptersSize) {
        this.chaptersSize = chaptersSize;
    }

    public void setDatasMap(HashMap<String, String> datasMap) {
        this.datasMap = datasMap;
    }

    public void setFeeStatu(String feeStatu) {
        this.feeStatu = feeStatu;
    }

    public void setFilePaht(List<String> filePaht) {
        this.filePaht = filePaht;
    }

    public void setIsEntryFile(List<Boolean> isEntryFile) {
        this.isEntryFile = isEntryFile;
    }

    public void setPayChapterId(Map<String, String> payChapterId) {
        this.payChapterId = payChapterId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlAndId(Map<String, String> urlAndId) {
        this.urlAndId = urlAndId;
    }

    public void setVipAndId(Map<String, EpubVipId> vipAndId) {
        this.vipAndId = vipAndId;
    }

    public void setVipList(List<EpubVipId> vipList) {
        this.vipList = vipList;
    }

    public void setcId(List<String> cId) {
        this.cId = cId;
    }

    @Override
    public String toString() {
        return "EpubDatas [catalogItems=" + catalogItems + ", catalogTitles="
                + catalogTitles + ", chaptersSize=" + chaptersSize
                + ", chaptersOffset=" + chaptersOffset + ", catalogList="
                + catalogList + ", catalog=" + catalog + ", title=" + title
                + ", subject=" + subject + ", isVip=" + isVip + ", cId=" + cId
                + ", feeStatu=" + feeStatu + ", filePaht=" + filePaht
                + ", isEntryFile=" + isEntryFile + ", chapterVip=" + chapterVip
                + ", chapterID=" + chapterID + ", bookstore=" + bookstore + "]";
    }

    private Bookstore bookstore;
    /**
     * Maps each catalogItems entry to its chapter URL; read by getCatalogList, getNextUrl and
     * getPreUrl.
     */
    private HashMap<String, String> datasMap;

    private List<String> filePaht;
    private List<Boolean> isEntryFile;
    private Map<String, String> payChapterId;
    private List<EpubVipId> vipList;
    /**
     * Maps the last path segment of a chapter URL to its catalogItems entry; read by getItemIndex.
     */
    private Map<String, String> urlAndId;
    public Map<String, EpubVipId> vipAndId;
    private Map<String, Boolean> chapterVip;
    private Map<String, String> chapterID;

    /**
     * One catalogue row pairing a chapter name with its URL; toString returns only the name, so
     * wherever the entry is shown as text, the name appears.
     */
    public static class CatalogEntry implements Serializable
    {
        private static final long serialVersionUID = -4967776509114659783L;

        public String name;

        public String url;

        @Override
        public String toString()
        {
            return name;
        }

    }

}
