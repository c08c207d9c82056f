/*
 * Describes one chapter in that list by its name and an isVip marker, both strings kept exactly as
 * supplied.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

public class Catalog_Item implements Serializable {
	private String name;
	
	private String isVip;
	
	public String getIsVip() {
		return isVip;
	}

	public String getName() {
		return name;
	}
	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
