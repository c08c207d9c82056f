/*
 * Empty SAX callbacks that drop the checked SAXException from DefaultHandler's signatures, so
 * overriding subclasses declare no exception and their super calls need no try block.
 */
package com.tortemex.openbook.parser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler whose callbacks throw no checked exception, so that subclasses can override them
 * the same way and call up to them.
 */
public class BaseSaxHandler extends DefaultHandler {

	@Override
	public void characters(char[] ch, int start, int length) {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
	}
}
