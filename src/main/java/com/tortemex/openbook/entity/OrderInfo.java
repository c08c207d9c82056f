/*
 * Holds the Alipay order reply with setters, so it can also be filled by hand; unlike the other
 * replies it is not Serializable.
 */
package com.tortemex.openbook.entity;

/**
 * The Alipay order reply: success "T", and the signed order string.
 */
public class OrderInfo {

	private String success;
	private String content;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
