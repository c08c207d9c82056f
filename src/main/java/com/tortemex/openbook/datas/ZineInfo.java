/*
 * Serializable description of one magazine issue, with public string fields for caption, catalog,
 * images, price, size, URL and more, plus an optional list of related ZineInfo entries. getPeriod
 * derives a period label from the published string using a shared compiled pattern. It stores that
 * label back in the period field, so toString shows the derived value only after getPeriod has
 * run.
 */
package com.tortemex.openbook.datas;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZineInfo implements Serializable {
    private static final long serialVersionUID = 2407919637974541554L;

    /**
     * Requires the whole of published to be three hyphen-separated digit runs. It captures the
     * middle run without its leading zeros, and the last run; "1-007-3" captures "7" and "3". Only
     * group 1 is read.
     */
    private static final Pattern periodPattern = Pattern
            .compile("\\d+\\-0*(\\d+)\\-(\\d+)");

    public static Pattern getPeriodpattern() {
        return periodPattern;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String caption;
    public String catalog;
    public String category;
    public String desc;
    public String img;
    public String imgUrl;
    public String period;
    public String price;
    public String published;
    public String size;
    public String subhead;
    public String subject;
    public String type;
    public String url;
    public String vmagid;

    public List<ZineInfo> zineList;

    public String getCaption() {
        return caption;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getCategory() {
        return category;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Returns null when published is null, leaving period unchanged. When the whole string matches
     * periodPattern, period becomes the captured middle number followed by 月 and is returned;
     * "1-007-3" gives "7月", and an all-zero middle such as "1-000-3" keeps one digit and gives
     * "0月". Otherwise the current field value is returned, which comes from setPeriod or an
     * earlier match.
     */
    public String getPeriod() {
        if (published == null) return null;
        final Matcher matcher = periodPattern.matcher(published);
        if (matcher.matches()) {
            return period = matcher.group(1) + "月";
        }
        return period;
    }

    public String getPrice() {
        return price;
    }

    public String getPublished() {
        return published;
    }

    public String getSize() {
        return size;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVmagid() {
        return vmagid;
    }

    public List<ZineInfo> getZineList() {
        return zineList;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVmagid(String vmagid) {
        this.vmagid = vmagid;
    }

    public void setZineList(List<ZineInfo> zineList) {
        this.zineList = zineList;
    }

    /**
     * Joins vmagid, img, caption, size, period, price, published, url and desc with "; ". period
     * is the stored field and is not recomputed here.
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("vmagid=").append(vmagid).append("; ");
        sb.append("img=").append(img).append("; ");
        sb.append("caption=").append(caption).append("; ");
        sb.append("size=").append(size).append("; ");
        sb.append("period=").append(period).append("; ");
        sb.append("price=").append(price).append("; ");
        sb.append("published=").append(published).append("; ");
        sb.append("url=").append(url).append("; ");
        sb.append("desc=").append(desc).append(" ");
        return sb.toString();
    }
}
