/*
 * Holds one book as shown in the store listing: identity, descriptive text, cover and download
 * links, load state, pricing flags, attached comments and related books. Instances come from one
 * of three constructors or from the static cast methods, which copy fields from a BaseDetailBean.
 * Fields are public and also have getters and setters, so callers may use either route. A few
 * getters substitute display text for missing values. Equality and hashing depend only on id, so
 * lists and sets treat two objects with the same id as one book.
 */
package com.tortemex.openbook.entity;

import com.jaltavia.annotation.FillAble;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 书城书籍实体类
 */
public class Bookstore implements Serializable {

	private static final long serialVersionUID = -4511329167039190470L;

	@FillAble
	public String bookname;
	/**
	 * Sole key for equals and hashCode, so changing it while the object sits in a HashSet or is a
	 * HashMap key leaves it unreachable under its old bucket.
	 */
	public String id;
	@FillAble
	public String bookAuthor;
	public String bookRecommend;
	public String bookUrl;
	@FillAble
	public String status;
	public String chapterCounts;
	public String wordcounts;
	public String grade;
	public String bookIntroduce;
	public String bookDownUrl;
	public String bookPrice;
	public String bookPublish;
	public String bookComment;
	/** 是否已加载 */
	public Boolean isLoad = false;
	/** 加载失败 */
	public Boolean loadFail = false;
	/**
	 * Private, unlike the other fields, so it is reached only through isFlag and setFlag, and
	 * toString does not print it.
	 */
	private boolean flag;
	/** 第一标签 */
	public String firstTag;
	/** 书籍分类 */
	public String bookSort;
	/** 书籍类型 */
	public String bookType = "book";
	/** 是否属于连载 */
	public boolean isSerializing;
	/** 书籍精评集合 */
	public List<BookComment> bookCommentList;
	/** 是否展开 */
	public boolean isopen = false;
	/** 收费类型 */
	@FillAble
	public String feeType = "";
	/** 是否是折扣价 */
	public boolean isdiscount;
	/** 是否免费 */
	public boolean isfree;
	/** 是否是正常价格 */
	public boolean isprice;
	/** 真实价格 */
	public String realprice;
	/** 折扣价格 */
	public String discountprice;
	/** 折扣 */
	public String discount;

	/** 相关书籍 */
	public List<BookRelation> bookRelations;

	/**
	 * Full constructor; any argument may be null, and a null feeType here replaces the
	 * empty-string default.
	 */
	public Bookstore(String id, String bookname, String bookUrl,
			String bookIntroduce, String bookAuthor, String bookRecommend,
			String status, String feeType) {
		super();
		this.id = id;
		this.bookname = bookname;
		this.bookUrl = bookUrl;
		this.bookIntroduce = bookIntroduce;
		this.bookAuthor = bookAuthor;
		this.bookRecommend = bookRecommend;
		this.status = status;
		this.feeType = feeType;
	}

	/**
	 * Leaves status null and feeType at its empty-string default; prices, load flags and lists
	 * keep their initial values too.
	 */
	public Bookstore(String id, String bookname, String bookUrl,
			String bookIntroduce, String bookAuthor, String bookRecommend) {
		super();
		this.id = id;
		this.bookname = bookname;
		this.bookUrl = bookUrl;
		this.bookIntroduce = bookIntroduce;
		this.bookAuthor = bookAuthor;
		this.bookRecommend = bookRecommend;
	}

	/**
	 * Every field keeps its declared default: bookType is book, feeType is empty, the load flags
	 * are false, and the rest are null or false; cast starts from this.
	 */
	public Bookstore() {
		super();
	}

	@Override
	public boolean equals(Object o) {
		// Equality rests on id alone, either the same reference or equal strings. Name, price and
		// every other field are ignored; null and other types are never equal.
		if (!(o instanceof Bookstore))
			return false;
		Bookstore other = (Bookstore) o;
		return this.id == other.id || this.id != null && this.id.equals(other.id);
	}

	@Override
	public int hashCode() {
		// Agrees with equals, since both read only id; a null id hashes to 0, so all books without
		// an id share one bucket.
		return id == null ? 0 : id.hashCode();
	}

	public String getBookAuthor() {
		return bookAuthor;
	}

	public String getBookComment() {
		return bookComment;
	}

	public List<BookComment> getBookCommentList() {
		return bookCommentList;
	}

	public String getBookDownUrl() {
		return bookDownUrl;
	}

	public String getBookIntroduce() {
		return bookIntroduce;
	}

	public String getBookPrice() {
		// Gives 未知 in place of a null price so a view can show it directly; an empty string is
		// returned unchanged.
		return bookPrice != null ? bookPrice : "未知";
	}

	public String getBookPublish() {
		return bookPublish;
	}

	public String getBookRecommend() {
		return bookRecommend;
	}

	public List<BookRelation> getBookRelations() {
		return bookRelations;
	}

	public String getBookSort() {
		// Only the literal four-letter text null becomes 无; a real null reference passes through
		// unchanged, as does any other text.
		if (bookSort != null && bookSort.equals("null"))
			return "无";
		return bookSort;
	}

	public String getBookType() {
		return bookType;
	}

	public String getBookUrl() {
		return bookUrl;
	}

	public String getBookname() {
		return bookname;
	}

	public String getChapterCounts() {
		return chapterCounts;
	}

	public String getDiscount() {
		return discount;
	}

	public String getDiscountprice() {
		// Same 未知 fallback as getBookPrice, while getRealprice below has none and can return null.
		return discountprice != null ? discountprice : "未知";
	}

	public String getFeeType() {
		return feeType;
	}

	public String getFirstTag() {
		return firstTag;
	}

	public String getGrade() {
		return grade;
	}

	public String getId() {
		return id;
	}

	public Boolean getIsLoad() {
		return isLoad;
	}

	public Boolean getLoadFail() {
		return loadFail;
	}

	public String getRealprice() {
		return realprice;
	}

	public String getStatus() {
		return status;
	}

	public String getWordcounts() {
		return wordcounts;
	}

	public boolean isFlag() {
		return flag;
	}

	public boolean isIsdiscount() {
		return isdiscount;
	}

	public boolean isIsfree() {
		return isfree;
	}

	public boolean isIsopen() {
		return isopen;
	}

	public boolean isIsprice() {
		return isprice;
	}

	public boolean isSerializing() {
		return isSerializing;
	}

	public void setBookAuthor(String bookAuthor) {
		this.bookAuthor = bookAuthor;
	}

	public void setBookComment(String bookComment) {
		this.bookComment = bookComment;
	}

	public void setBookCommentList(List<BookComment> bookCommentList) {
		this.bookCommentList = bookCommentList;
	}

	public void setBookDownUrl(String bookDownUrl) {
		this.bookDownUrl = bookDownUrl;
	}

	public void setBookIntroduce(String bookIntroduce) {
		this.bookIntroduce = bookIntroduce;
	}

	public void setBookPrice(String bookPrice) {
		this.bookPrice = bookPrice;
	}

	public void setBookPublish(String bookPublish) {
		this.bookPublish = bookPublish;
	}

	public void setBookRecommend(String bookRecommend) {
		this.bookRecommend = bookRecommend;
	}

	public void setBookRelations(List<BookRelation> bookRelations) {
		this.bookRelations = bookRelations;
	}

	public void setBookSort(String bookSort) {
		this.bookSort = bookSort;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public void setBookUrl(String bookUrl) {
		this.bookUrl = bookUrl;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public void setChapterCounts(String chapterCounts) {
		this.chapterCounts = chapterCounts;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setDiscountprice(String discountprice) {
		this.discountprice = discountprice;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public void setFirstTag(String firstTag) {
		this.firstTag = firstTag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsLoad(Boolean isLoad) {
		this.isLoad = isLoad;
	}

	public void setIsdiscount(boolean isdiscount) {
		this.isdiscount = isdiscount;
	}

	public void setIsfree(boolean isfree) {
		this.isfree = isfree;
	}

	public void setIsopen(boolean isopen) {
		this.isopen = isopen;
	}

	public void setIsprice(boolean isprice) {
		this.isprice = isprice;
	}

	public void setLoadFail(Boolean loadFail) {
		this.loadFail = loadFail;
	}

	public void setRealprice(String realprice) {
		this.realprice = realprice;
	}

	public void setSerializing(boolean isSerializing) {
		this.isSerializing = isSerializing;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setWordcounts(String wordcounts) {
		this.wordcounts = wordcounts;
	}

	@Override
	public String toString() {
		// Prints most fields but leaves out flag, isopen, isfree, isprice, isdiscount, realprice,
		// discountprice and discount; the two lists print through their own toString.
		return "Bookstore [bookname=" + bookname + ", id=" + id
				+ ", bookAuthor=" + bookAuthor + ", bookRecommend="
				+ bookRecommend + ", bookUrl=" + bookUrl + ", status=" + status
				+ ", chapterCounts=" + chapterCounts + ", wordcounts="
				+ wordcounts + ", grade=" + grade + ", bookIntroduce="
				+ bookIntroduce + ", bookDownUrl=" + bookDownUrl
				+ ", bookPrice=" + bookPrice + ", bookPublish=" + bookPublish
				+ ", bookComment=" + bookComment + ", isLoad=" + isLoad
				+ ", loadFail=" + loadFail + ", firstTag=" + firstTag
				+ ", bookSort=" + bookSort + ", bookType=" + bookType
				+ ", bookCommentList=" + bookCommentList + ", bookRelations="
				+ bookRelations + ", isSerializing=" + isSerializing
				+ ",feeType=" + feeType + "]";
	}

	/** 由详情数据转换为书城书籍实体 */
	public static Bookstore cast(BaseDetailBean bean) {
		// A null bean gives null rather than an empty book, which lets the list version below hold
		// null entries.
		if (bean == null) {
			return null;
		}
		// Only the fields set below are copied; status, counts, grade, tag and load flags keep
		// their defaults, so bookType stays book.
		Bookstore book = new Bookstore();
		book.bookAuthor = bean.getDetailAuthor();
		book.bookname = bean.getDetailName();
		book.bookUrl = bean.getDetailPicURL();
		book.bookSort = bean.getDetailSort();
		book.bookIntroduce = bean.getDetailIntro();
		book.bookPrice = bean.getDetailPrice();
		book.feeType = bean.getFeeType();
		book.isfree = bean.isIsfree();
		book.isprice = bean.isIsprice();
		book.isdiscount = bean.isIsdiscount();
		book.realprice = bean.getRealprice();
		book.discountprice = bean.getDiscountprice();
		book.discount = bean.getDiscount();
		book.id = bean.getId();
		return book;
	}

	/**
	 * Converts element by element, keeping order and size: a null element becomes a null entry,
	 * and a null list returns null rather than an empty list.
	 */
	public static List<Bookstore> cast(List<BaseDetailBean> list) {
		if (list != null) {
			List<Bookstore> bookstores = new ArrayList<Bookstore>();
			for (BaseDetailBean detail : list) {
				bookstores.add(cast(detail));

			}
			return bookstores;
		}
		return null;
	}

	/** 判断是免费书籍还是收费书籍，需要根据书籍的收费字段返回boolean值 */
	public static Boolean isPayBook(String money) {
		// Exact string matches only: null, empty, 免费 and 0 count as free, everything else as paid.
		// Example: 3 gives true, 0 gives false, and 0.00 or a blank space gives true.
		if (money == null || money.length() == 0 || "免费".equals(money)
				|| "0".equals(money)) {
			return false;
		}

		return true;
	}
}
