/*
 * Marker interface with no methods. SaleClickListener's constructor takes one.
 */
package com.tortemex.openbook.adapter;

public interface ShelfListener {

}
