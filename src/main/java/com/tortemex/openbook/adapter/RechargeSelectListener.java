/*
 * Keeps one of five amount slots selected. When the row group reports a tapped layout, the
 * listener stores that slot's index in the adapter's selectedAmountIndex and marks only the
 * matching picker icon as selected. Layouts and icons are paired by letter, so A is index 0 and E
 * is index 4. It writes selectedAmountIndex only, never selectedRowIndex.
 */
package com.tortemex.openbook.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.openbook.util.RechargeItemGroup;

final class RechargeSelectListener implements RechargeItemGroup.OnSelectChangeListener {
    final RechargeAdapter owner;

    private final RelativeLayout layoutA;
    private final ImageView iconA;
    private final ImageView iconB;
    private final ImageView iconC;
    private final ImageView iconD;
    private final ImageView iconE;
    private final RelativeLayout layoutB;
    private final RelativeLayout layoutC;
    private final RelativeLayout layoutD;
    private final RelativeLayout layoutE;

    /**
     * The arguments come in this order: layoutA, the five icons, then layoutB to layoutE.
     * RechargeAdapter's group 0 passes its views in exactly this order.
     */
    RechargeSelectListener(RechargeAdapter rechargeAdapter,
            RelativeLayout layoutA, ImageView imageA, ImageView imageB, ImageView imageC, ImageView imageD,
            ImageView imageE, RelativeLayout layoutB, RelativeLayout layoutC, RelativeLayout layoutD,
            RelativeLayout layoutE) {

        this.owner = rechargeAdapter;
        this.layoutA = layoutA;
        this.iconA = imageA;
        this.iconB = imageB;
        this.iconC = imageC;
        this.iconD = imageD;
        this.iconE = imageE;
        this.layoutB = layoutB;
        this.layoutC = layoutC;
        this.layoutD = layoutD;
        this.layoutE = layoutE;
    }

    @Override
    public final void onSelectViewChange(final View selectView) {
        // Layouts are matched by reference, not by id, so a view that is none of the five changes
        // nothing and keeps the previous index. Example: tapping layoutD sets index 3, which
        // OrderClickListener maps to amountValues[3] = "100".
        if (selectView == this.layoutA) {
            this.owner.selectedAmountIndex = 0;
            this.iconA.setSelected(true);
            this.iconB.setSelected(false);
            this.iconC.setSelected(false);
            this.iconD.setSelected(false);
            this.iconE.setSelected(false);
        } else if (selectView == this.layoutB) {
            this.owner.selectedAmountIndex = 1;
            this.iconA.setSelected(false);
            this.iconB.setSelected(true);
            this.iconC.setSelected(false);
            this.iconD.setSelected(false);
            this.iconE.setSelected(false);
        } else if (selectView == this.layoutC) {
            this.owner.selectedAmountIndex = 2;
            this.iconA.setSelected(false);
            this.iconB.setSelected(false);
            this.iconC.setSelected(true);
            this.iconD.setSelected(false);
            this.iconE.setSelected(false);
        } else if (selectView == this.layoutD) {
            this.owner.selectedAmountIndex = 3;
            this.iconA.setSelected(false);
            this.iconB.setSelected(false);
            this.iconC.setSelected(false);
            this.iconD.setSelected(true);
            this.iconE.setSelected(false);
        } else if (selectView == this.layoutE) {
            this.owner.selectedAmountIndex = 4;
            this.iconA.setSelected(false);
            this.iconB.setSelected(false);
            this.iconC.setSelected(false);
            this.iconD.setSelected(false);
            this.iconE.setSelected(true);
        }
    }
}
