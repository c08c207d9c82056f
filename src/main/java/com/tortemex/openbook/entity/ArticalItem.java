/*
 * Serializable holder for one article's public string fields, from id and image through author,
 * source, publish and body content.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

public class ArticalItem implements Serializable
{

	private static final long serialVersionUID = -5867337585998376744L;
	public String id;
	public String img;
	public String title;
	public String editor;
	public String author;
	public String source;
	public String publish;
	public String content;

}
