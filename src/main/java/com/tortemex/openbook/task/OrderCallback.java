/*
 * what carries a task's result code, and data carries its result or null.
 */
package com.tortemex.openbook.task;

/**
 * Receives the result codes of the order tasks; RechargeAdapter hands them to RechargeHandler.
 */
public interface OrderCallback {

	void onResult(int what, Object data);
}
