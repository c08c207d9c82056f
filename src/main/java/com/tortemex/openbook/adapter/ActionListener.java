/*
 * Empty interface; BookAdapter keeps one instance and hands it to each SectionClickListener it
 * creates.
 */
package com.tortemex.openbook.adapter;

public interface ActionListener {
}
