/*
 * Result code and message of a coin or activity request; resultCode is 0 when Gson finds no such
 * key.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

/**
 * The reply of the coin and activity requests.
 */
public class ParticipateResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private int resultCode;
	private String resultMsg;

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}
}
