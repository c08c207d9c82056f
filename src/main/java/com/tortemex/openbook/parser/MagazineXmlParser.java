/*
 * Builds a MagazineInfo from magazine XML, with the class acting as its own SAX handler. parse
 * calls parseMagazine, which runs the text through CommonUtils.parseXml with this class and reads
 * the handler's magazineInfo. Start tags create the magazine, the two entry lists and the current
 * entry. End tags fill the current article's title and text from the buffer and append finished
 * entries to their lists. Elements are matched on localName alone.
 */
package com.tortemex.openbook.parser;

import com.tortemex.openbook.entity.ArticalItem;
import com.tortemex.openbook.entity.MagazineInfo;
import com.tortemex.openbook.entity.OtherItem;
import com.tortemex.openbook.util.CommonUtils;
import com.renmevik.loader.service.Parser;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class MagazineXmlParser extends BaseSaxHandler implements Parser {
	/**
	 * Any exception, a null handler or a document with no magazine element all give null.
	 */
	private static MagazineInfo parseMagazine(String xml) {
		MagazineXmlParser handler;
		MagazineInfo result;
		try {
			handler = (MagazineXmlParser) CommonUtils.parseXml(xml, MagazineXmlParser.class);
			if (handler != null && handler.magazineInfo != null) {
				result = handler.magazineInfo;
			} else {
				result = null;
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	private MagazineInfo magazineInfo;

	private CharArrayWriter textBuffer;

	private List<ArticalItem> featuredArticles;

	private List<OtherItem> otherItems;

	public ArticalItem currentArticle;

	public OtherItem currentItem;

	@Override
	public void characters(char[] ch, int start, int length) {
		if (textBuffer != null) {
			textBuffer.write(ch, start, length);
		}
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.equals("title")) {
			// Title and text belong to the current article, so these elements must sit inside an
			// artical element whose start tag created it.
			currentArticle.title = textBuffer.toString();
		} else if (localName.equals("text")) {
			currentArticle.content = textBuffer.toString();
		} else if (localName.equals("artical")) {
			// Appends the finished article and passes the whole list to magazineInfo again. Both
			// featuredArticals and the magazine element must therefore open before the first
			// artical ends.
			featuredArticles.add(currentArticle);
			magazineInfo.setArticalList(featuredArticles);
		} else if (localName.equals("item")) {
			// Same pattern as articles: an others element and the magazine must open before the
			// first item closes.
			otherItems.add(currentItem);
			magazineInfo.setOtherItemList(otherItems);
		} else {
			super.endElement(uri, localName, qName);
		}
	}

	@Override
	public Object parse(String para) {
		return parseMagazine(para);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (localName.equals("magazine")) {
			magazineInfo = new MagazineInfo();
			magazineInfo.vmagid = attributes.getValue("magid");
			magazineInfo.img = attributes.getValue("cover");
			magazineInfo.caption = attributes.getValue("caption");
			magazineInfo.published = attributes.getValue("published");
			magazineInfo.size = attributes.getValue("size");
			magazineInfo.category = attributes.getValue("category");
			magazineInfo.desc = attributes.getValue("desc");
			// subhead takes the category attribute, the same value stored in category.
			magazineInfo.subhead = attributes.getValue("category");
		} else if (localName.equals("featuredArticals")) {
			featuredArticles = new ArrayList<ArticalItem>();
		} else if (localName.equals("artical")) {
			currentArticle = new ArticalItem();
			currentArticle.img = attributes.getValue("img");
		} else if (localName.equals("others")) {
			otherItems = new ArrayList<OtherItem>();
		} else if (localName.equals("item")) {
			currentItem = new OtherItem();
			currentItem.id = attributes.getValue("id");
			currentItem.magid = attributes.getValue("magid");
			currentItem.caption = attributes.getValue("caption");
			currentItem.category = attributes.getValue("category");
			currentItem.cover = attributes.getValue("cover");
			currentItem.desc = attributes.getValue("desc");
			currentItem.publish = attributes.getValue("published");
		} else if (localName.equals("title")) {
			// Each title or text start opens a fresh buffer. It is not cleared at end tags, so
			// later characters keep collecting until the next title or text starts, but only those
			// two end tags read it.
			textBuffer = new CharArrayWriter();
		} else if (localName.equals("text")) {
			textBuffer = new CharArrayWriter();
		} else {
			super.startElement(uri, localName, qName, attributes);
		}
	}
}
