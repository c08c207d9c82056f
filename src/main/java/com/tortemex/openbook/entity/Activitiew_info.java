/*
 * Gson reads the activity page reply into this holder; activity stays null when the reply has no
 * such key.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

/**
 * The reply of the activity page: {"activity":{...}}.
 */
public class Activitiew_info implements Serializable {

	private static final long serialVersionUID = 1L;
	private Book_Activity_Item activity;

	public Book_Activity_Item getActivity() {
		return activity;
	}
}
