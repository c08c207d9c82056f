/*
 * Sends the same order request as ChargeOrderTask and differs only in operator value 102 and in
 * the pair of result codes it reports.
 */
package com.tortemex.openbook.task;

/**
 * Creates a billing order for a China Mobile MM SMS purchase, which has no carrier order yet. Reports 297336
 * with the order number, or 297337.
 */
public class ChargeOrderNoRefTask extends ChargeOrderTask {

	public ChargeOrderNoRefTask(OrderCallback callback) {
		super(callback, 102, 297336, 297337);
	}
}
