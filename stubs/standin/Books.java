/*
 * Stand-in server (books): reads the data folder stubs/standin/books/ (one folder per book: book.properties
 * with the metadata, 01.txt, 02.txt ... with the chapters, first line the title, each further line a paragraph;
 * one folder per photo album: album.properties), builds the EPUB the reader expects and draws a plain cover. Nothing is cached: a changed folder shows at once.
 */
package standin;

import com.tortemex.openbook.util.Encryptor;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Books {

	/**
	 * Cover URLs all point at this placeholder host, so no real cover artwork is served.
	 */
	static final String COVER_HOST = "http://img.covers.example/cover/";
	/** The key DownLoadService decrypts a downloaded book with. */
	static final byte[] FILE_KEY = "YOUR_FILE_KEY".getBytes();

	static final class Chapter {
		final int number;
		final String title;
		final List<String> paragraphs;
		final boolean vip;
		final String id;

		Chapter(String bookId, int number, String title, List<String> paragraphs, boolean vip) {
			this.number = number;
			this.title = title;
			this.paragraphs = paragraphs;
			this.vip = vip;
			this.id = bookId + "-" + number;
		}
	}

	static final class Book {
		final String id;
		final Properties properties;
		final List<Chapter> chapters = new ArrayList<Chapter>();

		Book(String id, Properties properties) {
			this.id = id;
			this.properties = properties;
		}

		String get(String key) {
			return properties.getProperty(key, "").trim();
		}

		boolean flag(String key) {
			return Boolean.parseBoolean(get(key));
		}

		int num(String key) {
			try {
				return Integer.parseInt(get(key));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		String cover() {
			return COVER_HOST + id + ".jpg";
		}

		/** The coins a whole-book purchase costs: the discount price when there is one, 0 for a free book. */
		int bookPrice() {
			if (flag("isfree") || !"2".equals(get("feeType")))
				return 0;
			String price = (flag("isdiscount") || flag("isprice")) ? get("discountprice") : get("price");
			try {
				return (int) Double.parseDouble(price);
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		int words() {
			int n = 0;
			for (Chapter c : chapters)
				for (String s : c.paragraphs)
					n += s.length();
			return n;
		}

		Chapter chapter(String chapterId) {
			for (Chapter c : chapters)
				if (c.id.equals(chapterId))
					return c;
			return null;
		}
	}

	/** Prices the adapters cut at their "." (a discount of 10.0 is the full price). */
	private static final Properties DEFAULTS = new Properties();
	static {
		DEFAULTS.setProperty("discount", "10.0");
		DEFAULTS.setProperty("realprice", "0.0");
		DEFAULTS.setProperty("discountprice", "0.0");
	}

	final File dir;

	Books(File dir) {
		this.dir = dir;
	}

	List<Book> all() throws IOException {
		return all("book.properties");
	}

	/** The books (book.properties) or the photo albums (album.properties), by folder name. */
	List<Book> all(String metadata) throws IOException {
		List<Book> books = new ArrayList<Book>();
		File[] folders = dir.listFiles();
		if (folders == null)
			return books;
		Arrays.sort(folders);
		for (File f : folders)
			if (new File(f, metadata).isFile())
				books.add(read(f, metadata));
		return books;
	}

	Book get(String id) throws IOException {
		for (Book b : all())
			if (b.id.equals(id))
				return b;
		return null;
	}

	private static Book read(File folder, String metadata) throws IOException {
		Properties p = new Properties(DEFAULTS);
		Reader r = new InputStreamReader(Files.newInputStream(new File(folder, metadata).toPath()),
				StandardCharsets.UTF_8);
		try {
			p.load(r);
		} finally {
			r.close();
		}
		Book book = new Book(folder.getName(), p);
		int vipFrom = book.num("vipFrom");
		// Chapters come only from files named digits plus .txt, taken in name order, so 10.txt
		// sorts before 2.txt unless the numbers are zero-padded, as in 01.txt. A file with no
		// non-blank line adds no chapter and takes no number.
		File[] texts = folder.listFiles((d, name) -> name.matches("\\d+\\.txt"));
		Arrays.sort(texts);
		for (File t : texts) {
			List<String> lines = new ArrayList<String>();
			for (String line : Files.readAllLines(t.toPath(), StandardCharsets.UTF_8))
				if (line.trim().length() > 0)
					lines.add(line.trim());
			if (lines.isEmpty())
				continue;
			int n = book.chapters.size() + 1;
			boolean vip = "1".equals(book.get("feeType")) && vipFrom > 0 && n >= vipFrom;
			book.chapters.add(new Chapter(book.id, n, lines.get(0), lines.subList(1, lines.size()), vip));
		}
		return book;
	}

	/** The book as the reader opens it, encrypted as a whole with the app's own Encryptor. */
	static byte[] epub(Book b) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		byte[] mime = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
		ZipEntry m = new ZipEntry("mimetype");
		m.setMethod(ZipEntry.STORED);
		m.setSize(mime.length);
		CRC32 crc = new CRC32();
		crc.update(mime);
		m.setCrc(crc.getValue());
		zip.putNextEntry(m);
		zip.write(mime);
		put(zip, "META-INF/container.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">\n"
				+ "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles>\n"
				+ "</container>\n");
		StringBuilder manifest = new StringBuilder("<item id=\"toc\" href=\"toc.xhtml\" media-type=\"application/xhtml+xml\"/>\n");
		StringBuilder spine = new StringBuilder("<itemref idref=\"toc\"/>\n");
		StringBuilder guide = new StringBuilder();
		StringBuilder toc = new StringBuilder();
		for (Chapter c : b.chapters) {
			String name = "chapter" + c.number;
			manifest.append("<item id=\"").append(name).append("\" href=\"").append(name)
					.append(".xhtml\" media-type=\"application/xhtml+xml\"/>\n");
			spine.append("<itemref idref=\"").append(name).append("\"/>\n");
			guide.append("<reference type=\"text\" href=\"").append(name).append(".xhtml\" chapterId=\"").append(c.id)
					.append("\" isVip=\"").append(c.vip ? "0" : "1").append("\" title=\"").append(xml(c.title))
					.append("\"/>\n");
			toc.append("<p>").append(xml(c.title)).append("</p>\n");
			StringBuilder page = new StringBuilder();
			for (String s : c.paragraphs)
				page.append("<p>").append(xml(s)).append("</p>\n");
			put(zip, "OEBPS/" + name + ".xhtml", xhtml(c.title, page));
		}
		put(zip, "OEBPS/toc.xhtml", xhtml(b.get("title"), toc));
		put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<package version=\"2.0\" unique-identifier=\"bookid\" xmlns=\"http://www.idpf.org/2007/opf\">\n"
				+ "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n"
				+ "<dc:title>" + xml(b.get("title")) + "</dc:title>\n"
				+ "<dc:creator>" + xml(b.get("author")) + "</dc:creator>\n"
				+ "<dc:subject>" + xml(b.get("sort")) + "</dc:subject>\n"
				+ "<dc:identifier id=\"bookid\">" + b.id + "</dc:identifier>\n"
				+ "</metadata>\n<manifest>\n" + manifest + "</manifest>\n<spine>\n" + spine + "</spine>\n<guide>\n"
				+ guide + "</guide>\n</package>\n");
		zip.close();
		File tmp = File.createTempFile("standin", ".epub");
		try {
			Files.write(tmp.toPath(), bytes.toByteArray());
			Encryptor.encryptFile(tmp, FILE_KEY);
			return Files.readAllBytes(tmp.toPath());
		} finally {
			tmp.delete();
		}
	}

	private static String xhtml(String title, CharSequence body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>\n<title>"
				+ xml(title) + "</title>\n</head>\n<body>\n" + body + "</body>\n</html>\n";
	}

	private static void put(ZipOutputStream zip, String name, String text) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A plain cover: one solid colour per book, taken from its id. */
	static byte[] cover(Book b) throws IOException {
		// The cover is a 90×120 JPEG in one flat colour with no title or artwork. Its hue is the
		// low byte of the id's hash over 255: a hash whose low byte is 51 gives hue 0.2.
		BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((b.id.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}
}
