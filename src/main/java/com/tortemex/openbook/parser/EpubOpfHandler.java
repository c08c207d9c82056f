/*
 * SAX handler that reads an EPUB package document into an EpubDatas. Start tags build state in
 * document order: metadata creates the result and guide maps, and manifest items fill the id and
 * href maps. Spine itemrefs then collect ids in reading order, and guide references become
 * EpubVipId entries. End tags copy this state into epubDatas, matching each element on either
 * qName or localName.
 */
package com.tortemex.openbook.parser;

import com.tortemex.openbook.datas.EpubDatas;
import com.tortemex.openbook.datas.EpubVipId;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

public class EpubOpfHandler extends BaseSaxHandler{
	/**
	 * Filled from manifest items; handed to epubDatas whole at the end of spine.
	 */
	public HashMap<String, String> idToHref;
	public Map<String, EpubVipId> vipIds;
	public List<String> spineIds;
	public Map<String, String> hrefToId;
	public List<String> chapterIds;
	public Map<String, String> hrefToFileName;
	private int depth = 0;
	public EpubDatas epubDatas;
	private EpubVipId currentVipId;
	private CharArrayWriter textBuffer;
	public final EpubDatas getEpubDatas() {
		return epubDatas;
	}
	@Override
	public void characters(char[] ch, int start, int length) {
		if(textBuffer!=null){
			textBuffer.write(ch, start, length);
		}
		super.characters(ch, start, length);
	}
	@Override
	public void endElement(String uri, String localName, String qName) {
		if(qName.equals("dc:title")||localName.equals("title")){
			epubDatas.setTitle(textBuffer.toString());
		}else if(qName.equals("dc:subject")||localName.equals("subject")){
			epubDatas.setSubject(textBuffer.toString());
		}else if(qName.equals("manifest")||localName.equals("manifest")){
		}else if(qName.equals("spine")||localName.equals("spine")){
			String catalog=null;
			if(spineIds!=null&&spineIds.size()>0&&idToHref!=null){
				// The catalog is the href of the first spine entry. With an empty spine, no
				// catalog is set, but the spine ids and map are still passed on.
				String firsId = spineIds.get(0);//<spine><itemref idref="p-white1" /></spine>
				catalog = idToHref.get(firsId);//<manifest><item href="toc.html" id="p-white1" /></manifest>
				epubDatas.setCatalog(catalog);
			}
			epubDatas.setCatalogItems(spineIds);
			epubDatas.setDatasMap(idToHref);
		}else if(qName.equals("guide")||localName.equals("guide")){
			epubDatas.setVipAndId(vipIds);
		}else{
			super.endElement(uri, localName, qName);
		}
		// Cleared after every end tag, so characters only buffers text between a title or subject
		// start and the next end tag.
		textBuffer = null;
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// The result and guide maps are created here. A metadata element must therefore open
		// before spine or guide ends and before any reference, or those calls reach null fields.
		if(qName.equals("metadata")||localName.equals("metadata")){
			epubDatas = new EpubDatas();
			vipIds = new HashMap<String, EpubVipId>();
			hrefToFileName = new HashMap<String, String>();
			chapterIds = new ArrayList<String>();
		}else if(qName.equals("manifest")||localName.equals("manifest")){
			// The manifest must open before its items, because item entries write into these two
			// maps.
			idToHref = new HashMap<String, String>();
			hrefToId = new HashMap<String, String>();
		}else if(qName.equals("item")||localName.equals("item")){
			//<item href="p-white/toc.html" id="p-white1" />
			String href = attributes.getValue("href");
			String id = attributes.getValue("id");
			idToHref.put(id, href);
			hrefToId.put(href, id);
		}else if(qName.equals("spine")||localName.equals("spine")){
			spineIds = new ArrayList<String>();
		}else if(qName.equals("itemref")||localName.equals("itemref")){
			spineIds.add(attributes.getValue("idref"));
		}else if(qName.equals("dc:title")||localName.equals("title")||qName.equals("dc:subject")||localName.equals("subject")){
			textBuffer = new CharArrayWriter();
		}else if(qName.equals("guide")||localName.equals("guide")){
		}else if(qName.equals("reference")||localName.equals("reference")){
			currentVipId = new EpubVipId();
			String href = attributes.getValue("href");
			String chapterId = attributes.getValue("chapterId");
			String isVip = attributes.getValue("isVip");
			String title = attributes.getValue("title");
			String fileName = "";
			if(href!=null&&!href.equals("")){
				// The file name is the href text before its first dot. For example, chapter3.html
				// gives chapter3, while cover.jpg leaves the name empty.
				String[] split = href.split("\\.");
				if(!split[0].equals("cover"))
					fileName = split[0];
				if(chapterId!=null&&!chapterId.equals("")){
					currentVipId.setChapterId(chapterId);
					chapterIds.add(chapterId);
					if(title!=null&&!title.equals(""))
						currentVipId.setTitle(title);
					// An entry reaches vipIds only when href, chapterId and isVip are all
					// non-empty. It is keyed by that file name and gets pay status 1. A reference
					// with a chapterId but no isVip still adds to chapterIds.
					if(isVip!=null&&!isVip.equals("")){
						currentVipId.setVipStatu(isVip);
						if(fileName!=null&&currentVipId!=null){
							currentVipId.setPayStatus("1");
							vipIds.put(fileName, currentVipId);
							hrefToFileName.put(href, fileName);
						}
					}
				}
			}
		}else{
			super.startElement(uri, localName, qName, attributes);
		}
	}
}
