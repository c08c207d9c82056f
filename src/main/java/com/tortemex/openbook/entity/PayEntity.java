package com.tortemex.openbook.entity;

import java.io.Serializable;

public class PayEntity implements Serializable {
	public int imgs;
	public String names;

	public int getImgs() {
		return imgs;
	}

	public String getNames() {
		return names;
	}

	public void setImgs(int imgs) {
		this.imgs = imgs;
	}

	public void setNames(String names) {
		this.names = names;
	}

}
