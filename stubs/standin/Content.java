/*
 * Stand-in server (content): store lists, rankings, categories, search, subjects, activities, the free and discount
 * zones, book detail, chapter lists, the shelf's default books, the update check, covers and the media server's photo
 * albums, all computed from the data folder on each request. Book metadata keys: title, author, intro, category
 * (type_service code), sort (category name), status, feeType, price, chapterPrice, vipFrom, isfree, isdiscount,
 * discount, discountprice, isprice, realprice, rank.<bookrank_type code>, added (yyyy-MM-dd), original, focus, shelf,
 * subject, event, eventCoins, eventBegins, eventEnds, publish, recommend, comment.<n> (name|date time|text), ad (the
 * web page its focus picture advertises, where the store shows ads).
 */
package standin;

import static standin.StandInServer.map;

import standin.Books.Book;
import standin.Books.Chapter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

final class Content {

	private final StandInServer server;

	Content(StandInServer server) {
		this.server = server;
	}

	void register(Map<String, StandInServer.Route> routes) {
		session(routes, "/RC/book/bookcommends.htm", r -> commends(all()));
		session(routes, "/RC/book/yccommends.htm", r -> commends(filter(b -> b.flag("original"))));
		session(routes, "/RC/book/commendbooks.htm", r -> {
			List<Book> books = "27".equals(r.get("tid")) ? filter(b -> b.flag("original")) : all();
			books.sort(NEWEST);
			return map("responseCode", "0", "total", pages(books, 10), "commend", listPage(books, r.num("p", 1), 10, r.get("tid"), "最新上架"));
		});
		session(routes, "/RC/book/top.htm", r -> {
			String key = "rank." + r.get("type");
			List<Book> books = filter(b -> b.num(key) > 0);
			books.sort(Comparator.comparingInt((Book b) -> b.num(key)).reversed());
			return ranked(books, r, 15);
		});
		session(routes, "/RC/book/category.htm", r -> {
			List<Book> books = filter(b -> b.get("category").equals(r.get("type")));
			books.sort(NEWEST);
			return ranked(books, r, 15);
		});
		session(routes, "/RC/book/search.htm", r -> {
			String key = r.get("key").trim().toLowerCase(Locale.ROOT);
			return ranked(filter(b -> key.length() > 0 && (b.get("title") + "\n" + b.get("author") + "\n" + b.get("sort")
					+ "\n" + b.get("intro")).toLowerCase(Locale.ROOT).contains(key)), r, 15);
		});
		session(routes, "/RC/book/appendfreebooks.htm", r -> {
			List<Book> books = filter(b -> b.flag("isfree"));
			return map("responseCode", "0", "total", pages(books, 10), "freebooks",
					each(page(books, r.num("page", 1), 10), Content::detail));
		});
		session(routes, "/RC/book/appenddiscountbooks.htm", r -> {
			List<Book> books = filter(b -> b.flag("isdiscount") || b.flag("isprice"));
			return map("responseCode", "0", "total", pages(books, 10), "discountbooks",
					each(page(books, r.num("page", 1), 10), Content::detail));
		});
		session(routes, "/RC/book/bookinfo.htm", r -> info(server.books.get(r.get("id"))));
		routes.put("/RC/book/discountBooks.htm", r -> {
			List<Book> free = filter(b -> b.flag("isfree"));
			List<Book> discount = filter(b -> b.flag("isdiscount") || b.flag("isprice"));
			return map("responseCode", "0", "total", free.size() + discount.size(), "freebooks", each(free, Content::store),
					"discountbooks", each(discount, Content::store));
		});
		routes.put("/RC/book/specials.htm", r -> map("responseCode", "0", "recommend", recommends(), "specials",
				new ArrayList<Object>(subjects().values())));
		routes.put("/RC/book/special.htm", r -> {
			Object special = subjects().get(r.get("id"));
			return special == null ? map("responseCode", "1") : map("responseCode", "0", "activity", special);
		});
		routes.put("/RC/book/activities.htm", r -> {
			List<Object> items = new ArrayList<Object>();
			for (Book b : page(events(), r.num("page", 1), 15))
				items.add(event(b));
			return map("responesCode", "0", "total", pages(events(), 15), "activities", items);
		});
		routes.put("/RC/book/activity.htm", r -> {
			Book b = server.books.get(r.get("id"));
			return b == null || b.get("event").length() == 0 ? map("responseCode", "1")
					: map("responseCode", "0", "activity", event(b));
		});
		routes.put("/RC/book/chapter.htm", r -> {
			Book b = server.books.get(r.get("id"));
			if (b == null)
				return map("responseCode", "1", "total", 0, "chapters", new ArrayList<Object>());
			List<Object> items = new ArrayList<Object>();
			for (Chapter c : page(b.chapters, r.num("page", 1), 15))
				items.add(map("name", c.title, "isVip", c.vip ? "VIP" : "免费"));
			return map("responseCode", "0", "total", pages(b.chapters, 15), "chapters", items);
		});
		routes.put("/RC/book/bookshelf.htm", r -> {
			List<Book> books = filter(b -> b.flag("shelf"));
			return map("responseCode", "0", "bookshelf", listPage(books, 1, Math.max(1, books.size()), "", "书架推荐"));
		});
		routes.put("/RC/book/bookstore.htm", r -> {
			List<Book> books = all();
			books.sort(BY_SALES);
			return map("responseCode", "0", "bookRecommends", recommends(), "books", each(page(books, 1, 6), Content::store));
		});
		routes.put("/RC/user/hasUpdate.htm", r -> {
			String[] ids = r.get("bookIds").split(","), chapters = r.get("chapters").split(",");
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < ids.length && i < chapters.length; i++) {
				Book b = server.books.get(ids[i]);
				Chapter last = b == null ? null : b.chapter(chapters[i]);
				if (last != null)
					list.add(map("bookId", b.id, "updateNum", "" + (b.chapters.size() - last.number), "status", b.get("status")));
			}
			return map("responseCode", "0", "books", list);
		});
		routes.put("/cover/", r -> {
			String name = r.path.substring("/cover/".length());
			for (String metadata : new String[] { "book.properties", "album.properties" })
				for (Book b : server.books.all(metadata))
					if (name.equals(b.id + ".jpg"))
						return new StandInServer.Reply(200, "image/jpeg", Books.cover(b));
			return null;
		});
		routes.put("/fhzk/magdata", r -> magazine(r.num("pagesize", 4)));
	}

	/**
	 * The photo albums as the media server's magazine XML: the newest album with its articles (album metadata:
	 * caption, desc, category, published, article.<n> = title|text), the others as items.
	 */
	private StandInServer.Reply magazine(int size) throws Exception {
		List<Book> albums = server.books.all("album.properties");
		if (albums.isEmpty())
			return null;
		albums.sort(Comparator.comparing((Book b) -> b.get("published")).reversed());
		Book newest = albums.get(0);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<magazine magid=\"" + newest.id
				+ "\" cover=\"" + newest.cover() + "\" caption=\"" + Books.xml(newest.get("caption")) + "\" desc=\"" + Books.xml(newest.get("desc"))
				+ "\" published=\"" + newest.get("published") + "\" size=\"" + albums.size() + "\" category=\""
				+ Books.xml(newest.get("category")) + "\">\n<featuredArticals>\n");
		for (int i = 1; newest.get("article." + i).length() > 0; i++) {
			String[] article = newest.get("article." + i).split("\\|", 2);
			xml.append("<artical img=\"").append(newest.cover()).append("\"><title>").append(Books.xml(article[0]))
					.append("</title><text>").append(Books.xml(article[1])).append("</text></artical>\n");
		}
		xml.append("</featuredArticals>\n<others>\n");
		for (Book b : page(albums.subList(1, albums.size()), 1, size))
			xml.append("<item id=\"").append(b.id).append("\" magid=\"").append(b.id).append("\" caption=\"")
					.append(Books.xml(b.get("caption"))).append("\" category=\"").append(Books.xml(b.get("category")))
					.append("\" cover=\"").append(b.cover()).append("\" desc=\"").append(Books.xml(b.get("desc")))
					.append("\" published=\"").append(b.get("published")).append("\"/>\n");
		xml.append("</others>\n</magazine>\n");
		return new StandInServer.Reply(200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A reply read through SessionHttpLoader: an expired session gets responseCode -1 once. */
	private void session(Map<String, StandInServer.Route> routes, String path, StandInServer.Route route) {
		routes.put(path, r -> server.accounts.expiredOnce(r.get("sessionId")) ? map("responseCode", "-1") : route.answer(r));
	}

	static final Comparator<Book> NEWEST = Comparator.comparing((Book b) -> b.get("added")).reversed();
	static final Comparator<Book> BY_SALES = Comparator.comparingInt((Book b) -> b.num("rank.1")).reversed();

	private List<Book> all() throws Exception {
		return server.books.all();
	}

	private List<Book> filter(Predicate<Book> p) throws Exception {
		List<Book> books = all();
		books.removeIf(p.negate());
		return books;
	}

	private List<Book> events() throws Exception {
		return filter(b -> b.get("event").length() > 0);
	}

	static <T> List<T> page(List<T> items, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= items.size() ? new ArrayList<T>() : new ArrayList<T>(items.subList(from, Math.min(items.size(), from + size)));
	}

	/** A list reply's total is its number of pages (com.jaltavia.form.PageManager). */
	static int pages(List<?> items, int size) {
		return (items.size() + size - 1) / Math.max(1, size);
	}

	private Map<String, Object> commends(List<Book> books) throws Exception {
		List<Book> newest = new ArrayList<Book>(books), best = new ArrayList<Book>(books);
		newest.sort(NEWEST);
		best.sort(BY_SALES);
		return map("responseCode", "0", "total", pages(books, 10), "recommend", recommends(), "boutique",
				listPage(best, 1, 10, "", "本周精品"), "hotSelled", listPage(newest, 1, 10, "", "最新上架"));
	}

	private static Map<String, Object> ranked(List<Book> books, StandInServer.Req r, int size) {
		return map("responseCode", "0", "total", pages(books, size), "ranked",
				each(page(books, r.num("page", 1), size), Content::detail));
	}

	private static Map<String, Object> listPage(List<Book> books, int page, int size, String tid, String title) {
		return map("books", each(page(books, page, size), Content::detail), "page", page, "tid", tid, "title", title, "total",
				pages(books, size));
	}

	/** The books, each in the given key set (detail or store). */
	private static List<Object> each(List<Book> books, Function<Book, Map<String, Object>> keys) {
		List<Object> list = new ArrayList<Object>();
		for (Book b : books)
			list.add(keys.apply(b));
		return list;
	}

	/** BaseDetailBean keys. */
	static Map<String, Object> detail(Book b) {
		return map("id", b.id, "detailName", b.get("title"), "detailAuthor", b.get("author"), "detailIntro", b.get("intro"),
				"detailPicURL", b.cover(), "detailPrice", b.get("price"), "detailSort", b.get("sort"), "detailStatus",
				b.get("status"), "feeType", b.get("feeType"), "isfree", b.flag("isfree"), "isdiscount", b.flag("isdiscount"),
				"isprice", b.flag("isprice"), "realprice", b.get("realprice"), "discountprice", b.get("discountprice"),
				"discount", b.get("discount"));
	}

	/** Bookstore keys. */
	static Map<String, Object> store(Book b) {
		return map("id", b.id, "bookname", b.get("title"), "bookAuthor", b.get("author"), "bookUrl", b.cover(),
				"bookIntroduce", b.get("intro"), "bookPrice", b.get("price"), "bookSort", b.get("sort"), "bookPublish",
				b.get("publish"), "bookRecommend", b.get("recommend"), "status", b.get("status"), "chapterCounts",
				"" + b.chapters.size(), "wordcounts", "" + b.words(), "bookType", "book", "feeType", b.get("feeType"),
				"isfree", b.flag("isfree"), "isdiscount", b.flag("isdiscount"), "isprice", b.flag("isprice"), "realprice",
				b.get("realprice"), "discountprice", b.get("discountprice"), "discount", b.get("discount"));
	}

	/** The focus pictures: the focus books (an ad where the book has one), then the first event and the first subject. */
	private List<Object> recommends() throws Exception {
		List<Object> list = new ArrayList<Object>();
		for (Book b : filter(x -> x.flag("focus")))
			list.add(map("id", b.id, "url", b.cover(), "detailPicURL", b.cover(), "commendtype", "1", "foctoid", b.id,
					"isShowAd", b.get("ad").length() > 0, "adUrl", b.get("ad")));
		List<Book> events = events();
		if (!events.isEmpty())
			list.add(map("id", events.get(0).id, "url", events.get(0).cover(), "detailPicURL", events.get(0).cover(),
					"commendtype", "3", "foctoid", events.get(0).id));
		for (Map<String, Object> s : subjects().values()) {
			@SuppressWarnings("unchecked")
			Object cover = ((List<Map<String, Object>>) s.get("books")).get(0).get("imageUrl");
			list.add(map("id", s.get("id"), "url", cover, "detailPicURL", cover, "commendtype", "2", "foctoid", s.get("id")));
			break;
		}
		return list;
	}

	/** One subject per distinct `subject` name, its id taken from the name. */
	private Map<String, Map<String, Object>> subjects() throws Exception {
		Map<String, Map<String, Object>> subjects = new TreeMap<String, Map<String, Object>>();
		for (Book b : all())
			for (String name : b.get("subject").split(",")) {
				name = name.trim();
				if (name.length() == 0)
					continue;
				String id = "s" + Integer.toHexString(name.hashCode());
				Map<String, Object> s = subjects.get(id);
				if (s == null) {
					s = map("id", id, "title", name, "click", "0", "books", new ArrayList<Object>(), "subject_books",
							new ArrayList<Object>());
					subjects.put(id, s);
				}
				s.put("click", "" + (Integer.parseInt((String) s.get("click")) + b.num("rank.1")));
				@SuppressWarnings("unchecked")
				List<Object> covers = (List<Object>) s.get("books");
				if (covers.size() < 4)
					covers.add(map("id", b.id, "title", b.get("title"), "imageUrl", b.cover(), "content", b.get("intro")));
				@SuppressWarnings("unchecked")
				List<Object> books = (List<Object>) s.get("subject_books");
				books.add(store(b));
			}
		return subjects;
	}

	/** An activity item (Book_Activity_Item keys); the event belongs to its book and has the book's id. */
	private static Map<String, Object> event(Book b) {
		return map("id", b.id, "title", b.get("event"), "time", b.get("eventBegins") + " 至 " + b.get("eventEnds"), "content",
				b.get("intro"), "imageUrl", b.cover(), "sendcoins", "0", "wordonbutton", "领取" + b.num("eventCoins") + "书币");
	}

	/** BookInfor: the book's intro with relations (same category, else same author) and comments. */
	private Map<String, Object> info(Book b) throws Exception {
		if (b == null)
			return map("responseCode", "1");
		List<Object> relations = new ArrayList<Object>();
		for (Book o : filter(x -> !x.id.equals(b.id) && (x.get("category").equals(b.get("category"))
				|| x.get("author").equals(b.get("author")))))
			if (relations.size() < 4)
				relations.add(map("booksRelationId", o.id, "booksname", o.get("title"), "booksAuthor", o.get("author"),
						"booksIntroduce", o.get("intro"), "booksPrice", o.get("price"), "booksPublish", o.get("publish"),
						"booksRecommend", o.get("recommend"), "booksRelationURL", o.cover(), "bookCategory", o.get("sort")));
		List<Object> comments = new ArrayList<Object>();
		for (int i = 1; b.get("comment." + i).length() > 0; i++) {
			String[] c = b.get("comment." + i).split("\\|", 3);
			String[] when = c[1].split(" ");
			comments.add(map("bookCommentName", c[0], "bookCommentDate", when[0], "bookCommentTime",
					when.length > 1 ? when[1] : "", "bookCommentContent", c[2]));
		}
		Map<String, Object> intro = map("id", b.id, "bookName", b.get("title"), "bookAuthor", b.get("author"), "bookIntroduce",
				b.get("intro"), "bookPrice", b.get("price"), "bookPublish", b.get("publish"), "bookRecommend",
				b.get("recommend"), "bookCategory", b.get("sort"), "status", b.get("status"), "chapterCounts",
				"" + b.chapters.size(), "wordcounts", "" + b.words(), "feeType", b.get("feeType"), "isfree", b.flag("isfree"),
				"realprice", b.get("realprice"), "isdiscount", b.flag("isdiscount"), "discount", b.get("discount"), "isprice",
				b.flag("isprice"), "discountprice", b.get("discountprice"), "bookType", "book", "bookURL", b.cover(),
				"bookRelation", relations, "bookComment", comments);
		return map("responseCode", "0", "isSerializing", "连载中".equals(b.get("status")), "intro", intro);
	}
}
