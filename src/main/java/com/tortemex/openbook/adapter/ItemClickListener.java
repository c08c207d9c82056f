/*
 * Callback that receives the list position whose bookmark delete image was tapped.
 */
package com.tortemex.openbook.adapter;

public interface ItemClickListener {

	public  void onDeleteClick(int position);
 	
 }
