/*
 * Holds the outcome of a download request as three strings.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

/** 下载内容 */
public class DownResult implements Serializable {
	String result;// 状态
	String responseCode;// 状态码
	String msg;// 内容

	/**
	 * True only when responseCode is exactly the text 0, so 00 or any other value counts as
	 * failure.
	 */
	public boolean success() {
		return responseCode.equals("0");
	}

	public String getMsg() {
		return msg;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getResult() {
		return result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
