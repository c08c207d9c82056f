/*
 * A ButtonGroup built from row layouts, taking its Context from the first row.
 */
package com.tortemex.openbook.util;

import android.widget.RelativeLayout;

/**
 * The recharge forms' name for a ButtonGroup of item rows.
 */
public class RechargeItemGroup extends ButtonGroup {

	public RechargeItemGroup(RelativeLayout... items) {
		// Needs at least one item: with none, items[0] throws ArrayIndexOutOfBoundsException.
		super(items[0].getContext(), items);
	}
}
