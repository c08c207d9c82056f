/*
 * Keeps the five recharge-amount rows of a RechargeItemGroup mutually exclusive. When the group
 * reports a newly selected view, the listener matches it by reference against the five stored
 * layouts. It marks only the matching icon as selected and records that row's index and amount
 * string on the shared RechargeAdapter. RechargeButtonClickListener and CreateChargeOrderTask read
 * those adapter fields later, so an order uses whatever row this listener stored last.
 */
package com.tortemex.openbook.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.openbook.util.RechargeItemGroup;

final class AmountSelectListener
        implements RechargeItemGroup.OnSelectChangeListener
{

    /**
     * Shared adapter whose selectedRowIndex and selectedAmount fields this listener overwrites on
     * every match.
     */
    final RechargeAdapter adapter;
    /**
     * Selection icons, one per amount row; exactly one is set selected after a matching callback.
     */
    private final ImageView am100;
    private final ImageView am1000;
    private final ImageView am200;
    private final ImageView am3000;
    private final ImageView am500;
    /**
     * Row layouts compared by reference with the view reported by the group.
     */
    private final RelativeLayout l100;
    private final RelativeLayout l1000;
    private final RelativeLayout l200;
    private final RelativeLayout l3000;
    private final RelativeLayout l500;

    @Override
    public final void onSelectViewChange(View view)
    {
        // Only the exact layout instances given to the constructor match; any other view falls
        // through every branch and leaves the previous selection and icons unchanged.
        if(view == l100)
        {
            // Rows are numbered 0 to 4 in display order. The index is later used against
            // rechargeValues and giftValues, so those arrays need an entry for each row.
            adapter.selectedRowIndex = 0;
            adapter.selectedAmount = "100";
            am100.setSelected(true);
            am200.setSelected(false);
            am500.setSelected(false);
            am1000.setSelected(false);
            am3000.setSelected(false);
        } else
        if(view == l200)
        {
            adapter.selectedRowIndex = 1;
            adapter.selectedAmount = "200";
            am100.setSelected(false);
            am200.setSelected(true);
            am500.setSelected(false);
            am1000.setSelected(false);
            am3000.setSelected(false);
        } else
        if(view == l500)
        {
            adapter.selectedRowIndex = 2;
            adapter.selectedAmount = "300";
            am100.setSelected(false);
            am200.setSelected(false);
            am500.setSelected(true);
            am1000.setSelected(false);
            am3000.setSelected(false);
        } else
        if(view == l1000)
        {
            adapter.selectedRowIndex = 3;
            adapter.selectedAmount = "300";
            am100.setSelected(false);
            am200.setSelected(false);
            am500.setSelected(false);
            am1000.setSelected(true);
            am3000.setSelected(false);
        } else
        if(view == l3000)
        {
            adapter.selectedRowIndex = 4;
            adapter.selectedAmount = "300";
            am100.setSelected(false);
            am200.setSelected(false);
            am500.setSelected(false);
            am1000.setSelected(false);
            am3000.setSelected(true);
        }
    }

    /**
     * The constructor takes the first layout, then all five icons, then the remaining four
     * layouts. Swapping two icons or two layouts still compiles, so call sites must follow this
     * order exactly.
     */
    AmountSelectListener(RechargeAdapter adapter, RelativeLayout l100, ImageView am100, ImageView am200, ImageView am500, ImageView am1000, ImageView am3000, RelativeLayout l200, RelativeLayout l500, RelativeLayout l1000, 
            RelativeLayout l3000) {
        this.adapter = adapter;
        this.l100 = l100;
        this.am100 = am100;
        this.am200 = am200;
        this.am500 = am500;
        this.am1000 = am1000;
        this.am3000 = am3000;
        this.l200 = l200;
        this.l500 = l500;
        this.l1000 = l1000;
        this.l3000 = l3000;
    }
}
