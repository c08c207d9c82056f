/*
 * Empty serializable type that a book record reply is parsed into.
 */
package com.tortemex.openbook.parser;

import java.io.Serializable;

/**
 * A book record reply; the app reads none of its values.
 */
public class BookRecord implements Serializable {

	private static final long serialVersionUID = 1L;
}
