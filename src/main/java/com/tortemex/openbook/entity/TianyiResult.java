/*
 * Holds a result as five private strings: a code, a message, a message content, an order number
 * and a sender number. Each is reached only through its own getter and setter.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

/**
 * 天翼支付实体
 */
public class TianyiResult implements Serializable{
	/**
	 * Every field starts as null, and each setter stores the value exactly as given, with no
	 * checks or conversion.
	 */
	private String code;
	private String message_content;
	private String msg;
	private String order_no;
	private String sender_number;
	public String getCode() {
		return code;
	}
	public String getMessage_content() {
		return message_content;
	}
	public String getMsg() {
		return msg;
	}
	public String getOrder_no() {
		return order_no;
	}
	public String getSender_number() {
		return sender_number;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public void setSender_number(String sender_number) {
		this.sender_number = sender_number;
	}
	
}
