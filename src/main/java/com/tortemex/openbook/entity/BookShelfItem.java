/*
 * Bookshelf entry that can travel both as an Android Parcelable and through Java serialization.
 * writeToParcel packs selected fields into one Bundle, and CREATOR rebuilds the item through the
 * Parcel constructor, which reads the same keys back. readProgress, update and progress are not
 * written to the parcel. progress is also transient, so after Java deserialization it reads as 0,
 * which equals NONE_PROGRESS. Static factories return fixed sample items.
 */
package com.tortemex.openbook.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.tortemex.openbook.util.UpdateHelper;

import java.io.File;
import java.io.Serializable;

/**
 * 书架内容对象
 * 
 */
public class BookShelfItem implements Parcelable, Serializable {

	/**
	 * Android finds this field by the name CREATOR; it delegates each item to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<BookShelfItem> CREATOR = new Parcelable.Creator<BookShelfItem>() {
		public BookShelfItem createFromParcel(Parcel in) {
			return new BookShelfItem(in);
		}

		public BookShelfItem[] newArray(int size) {
			return new BookShelfItem[size];
		}
	};

	/**
	 * Fixed sample entries with a hardcoded path, a null cover, empty id, fee type and price, and
	 * a null bookType.
	 */
	public static BookShelfItem getAlbum() {
		return new BookShelfItem("画报", null,
				"mnt/sdcard/ifeng/openbook/epubs/mag270.epub.folder", "",
				"epub", ShelfType.album, "", "", null);
	}

	public static BookShelfItem getMagazine() {
		return new BookShelfItem("周刊", null,
				"mnt/sdcard/ifeng/openbook/epubs/mag262.epub.folder", "",
				"epub", ShelfType.magazine, "", "", null);
	}

	public static BookShelfItem getTest() {
		return new BookShelfItem("结婚", null,
				"mnt/sdcard/ifeng/openbook/epubs/test", "", "epub",
				ShelfType.book, "", "", null);
	}

	public static BookShelfItem getTest2() {
		return new BookShelfItem("眨眼之间", null,
				"mnt/sdcard/ifeng/openbook/epubs/1", "", "epub",
				ShelfType.magazine, "", "", null);
	}

	/**
	 * 默认无阅读进度
	 */
	public static final int NONE_PROGRESS = 0;

	private static final long serialVersionUID = 9010854237645377913L;

	/**
	 * Fee type text, carried through the parcel under the key feeType.
	 */
	String feeType;
	/**
	 * 是否是免费的
	 */
	boolean isfree;

	String bookPrice;

	BookType bookType;
	/**
	 * 章节ID
	 */
	String chapterId;
	
	/**
	 * 封面地址
	 */
	String coverPath;

	String id;
	/**
	 * epub文件格式
	 */
	String format = "epub";
	/**
	 * 阅读进度
	 */
	ReadProgress readProgress;

	/**
	 * 显示进度
	 */
	private transient int progress = NONE_PROGRESS;

	/**
	 * Reads the Bundle that writeToParcel wrote, key by key. Fields outside the bundle stay at
	 * their defaults: readProgress is null, update is false and progress is 0.
	 */
	BookShelfItem(Parcel parcel) {
		Bundle bundle = parcel.readBundle();
		this.title = bundle.getString("title");
		this.coverPath = bundle.getString("coverPath");
		this.path = bundle.getString("path");
		this.id = bundle.getString("id");
		this.format = bundle.getString("format");
		String shelfTypeStr = bundle.getString("shelfType");
		this.chapterId = bundle.getString("chapterId");
		this.feeType = bundle.getString("feeType");
		this.isfree = bundle.getBoolean("isfree");
		this.bookPrice = bundle.getString("bookPrice");

		// The stored name must match a BookType constant exactly, such as download_book, for
		// valueOf to resolve it.
		this.bookType = BookType.valueOf(bundle.getString("bookType") == null ? ""
				: bundle.getString("bookType"));
		// A missing shelfType key leaves the field null, which mirrors writeToParcel writing null
		// for a null shelf type.
		if (shelfTypeStr != null) {
			this.shelfType = ShelfType.valueOf(shelfTypeStr);
		}
	}

	/**
	 * chapterId, isfree and readProgress are not set here and keep their defaults until later
	 * setters run.
	 */
	public BookShelfItem(String title, String coverPath, String path,
			String id, String format, ShelfType shelfType, String feeType,
			String bookPrice, BookType bookType) {
		super();
		this.title = title;
		this.coverPath = coverPath;
		this.path = path;
		this.id = id;
		this.format = format;
		this.shelfType = shelfType;
		this.feeType = feeType;
		this.bookPrice = bookPrice;
		this.bookType = bookType;
	}

	/**
	 * 图书类型，画册，周刊
	 */
	ShelfType shelfType;

	/**
	 * 书名
	 */
	String title;

	/**
	 * 文件地址
	 */
	String path;

	/**
	 * Cached result of the latest isUpdate call.
	 */
	boolean update;

	@Override
	public int describeContents() {
		return 0;
	}

	public String getBookPrice() {
		return bookPrice;
	}

	public BookType getBookType() {
		return bookType;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public String getFeeType() {
		return feeType;
	}

	public String getFormat() {
		return format;
	}

	/**
	 * Maps book to 2 and album or magazine to 1. shelfType must be set first, because a switch on
	 * null throws NullPointerException.
	 */
	public int getHint() {
		int hint = 0;
		switch (this.shelfType) {
		case book:
			hint = 2;
			break;
		case album:
		case magazine:
			hint = 1;
			break;
		}
		return hint;
	}

	public String getId() {
		return id;
	}

	/**
	 * 获取路径
	 * 
	 * @return
	 */
	public String getPath() {
		return path;
	}

	public int getProgress() {
		return progress;
	}

	public ReadProgress getReadProgress() {
		// When nothing is stored, this builds a fresh all-zero ReadProgress on every call without
		// keeping it. Changes made to that returned object are therefore lost.
		return this.readProgress == null ? new ReadProgress(0, 0, 0L, 0)
				: readProgress;
	}

	public ShelfType getShelfType() {
		return shelfType;
	}

	public String getTitle() {
		return title;
	}

	public boolean isDefault() {
		// An item counts as default when its id starts with "default"; for example "default_01"
		// qualifies and a null id does not.
		return this.id != null && this.id.startsWith("default");
	}

	public boolean isIsfree() {
		return isfree;
	}

	/**
	 * 是否本地图书
	 */
	public boolean isLocale() {
		return (path != null && new File(path).exists());
	}

	/**
	 * 是否连载中
	 */
	public boolean isSerializing() {

		// True when chapterId is null or empty, and false as soon as any chapter id is set.
		return this.chapterId == null || this.chapterId.equals("");

	}

	public boolean isUpdate() {
		// Queries UpdateHelper with this item's id on every call and caches the answer in the
		// update field.
		boolean result = UpdateHelper.getUpdate(this.id);
		setUpdate(result);
		return result;
	}

	public void resetProgress() {
		// Sets the display progress back to NONE_PROGRESS, which is 0.
		this.progress = NONE_PROGRESS;
	}

	public void setBookPrice(String bookPrice) {
		this.bookPrice = bookPrice;
	}

	public void setBookType(BookType bookType) {
		this.bookType = bookType;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsfree(boolean isfree) {
		this.isfree = isfree;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 设置阅读进度
	 * 
	 * @param progress
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setReadProgress(ReadProgress readProgress) {
		this.readProgress = readProgress;
	}

	public void setShelfType(ShelfType shelfType) {
		this.shelfType = shelfType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public String toString() {

		return "BookShelfItem [title=" + title + ",isfree=" + this.isfree
				+ ", coverPath=" + coverPath + ", path=" + path + ", id=" + id
				+ ", format=" + format + ", shelfType=" + shelfType
				+ ", chapterId=" + chapterId + ", readProgress=" + readProgress
				+ ",feeType=" + this.feeType + ",bookPrice" + this.bookPrice
				+ "]";
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		Bundle bundle = new Bundle();
		bundle.putString("title", this.title);
		bundle.putString("coverPath", this.coverPath);
		bundle.putString("path", this.path);
		bundle.putString("id", this.id);
		bundle.putString("format", this.format);
		// Stores the enum name, so the Parcel constructor can resolve it again with
		// ShelfType.valueOf.
		bundle.putString("shelfType", this.shelfType == null ? null
				: this.shelfType.toString());
		bundle.putSerializable("chapterId", this.chapterId);
		bundle.putString("feeType", this.feeType);
		bundle.putBoolean("isfree", this.isfree);
		bundle.putString("bookPrice", this.bookPrice);
		// bookType must be non-null here, because toString is called on it.
		bundle.putString("bookType", this.bookType.toString());
		parcel.writeBundle(bundle);
	}

	public enum BookType {
		default_book,
		download_book
	}

	/**
	 * 书架类型
	 */
	public enum ShelfType {
		/**画报*/
		album,
		/**杂志*/
		magazine,
		/**图书*/
		book
	}
}
