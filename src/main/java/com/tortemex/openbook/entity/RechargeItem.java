/*
 * One recharge record as reply text; all fields are strings, money included, so callers format or
 * parse them themselves.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

/**
 * One recharge record; time is empty when the recharge failed, at failTime.
 */
public class RechargeItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String money;
	private String time;
	private String failTime;

	public String getName() {
		return name;
	}

	public String getMoney() {
		return money;
	}

	public String getTime() {
		return time;
	}

	public String getFailTime() {
		return failTime;
	}
}
