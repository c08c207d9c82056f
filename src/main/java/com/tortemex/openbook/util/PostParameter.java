/*
 * Holds a single form field. The int constructor turns the number into text, for example 5 becomes
 * "5".
 */
package com.tortemex.openbook.util;

/**
 * One name=value pair of a form post.
 */
public class PostParameter {

	/**
	 * Package-private, so other code in this package reads the fields directly.
	 */
	String name;
	String value;

	public PostParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public PostParameter(String name, int value) {
		this(name, String.valueOf(value));
	}
}
