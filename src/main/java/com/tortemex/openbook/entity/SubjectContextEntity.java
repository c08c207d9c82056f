/*
 * Wraps a single Specials object as the activity of a topic response, with a getter and setter and
 * no other logic.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

public class SubjectContextEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Specials activity;

	public Specials getActivity() {
		return activity;
	}

	public void setActivity(Specials activity) {
		this.activity = activity;
	}

}
