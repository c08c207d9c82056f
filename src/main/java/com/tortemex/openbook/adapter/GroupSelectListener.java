/*
 * Switches the recharge screen between three payment groups. When the RechargeItemGroup reports a
 * selection, the matching layout is found by reference and only its icon is marked.
 * adapter.lastGroup is set to that group's entry from selectionIds, and two score layouts are
 * shown only for the second group. The amount rows under chinamobile_view are then rebuilt from
 * that group's value and label arrays. RechargeButtonClickListener compares lastGroup with the
 * same selectionIds entries to pick the order path, so both classes depend on the same index
 * order.
 */
package com.tortemex.openbook.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.openbook.util.RechargeItemGroup;

final class GroupSelectListener
        implements RechargeItemGroup.OnSelectChangeListener
{

    /**
     * Adapter whose lastGroup field and amount arrays drive both this listener and the recharge
     * button.
     */
    final RechargeAdapter adapter;
    private final RelativeLayout chinamobile_select_lay;
    private final ImageView chinamobile_select;
    /**
     * Container passed to resetAmountItems; its amount rows are rebuilt on every group change.
     */
    private final View chinamobile_view;
    private final ImageView duiba_select;
    private final RelativeLayout duiba_select_lay;
    private final ImageView ifeng_select;
    private final RelativeLayout layout_chinamobile_score;
    private final RelativeLayout layout_censcore_duiba;
    private final RelativeLayout layout_czscore_duiba;

    @Override
    public final void onSelectViewChange(View view)
    {
        if(view == chinamobile_select_lay)
        {
            // Group 0 builds its rows from rechargeValues and rechargeLabels, the same arrays
            // CreateChargeOrderTask later reads for the amount.
            adapter.lastGroup = adapter.selectionIds[0];
            chinamobile_select.setSelected(true);
            duiba_select.setSelected(false);
            ifeng_select.setSelected(false);
            // GONE rather than INVISIBLE removes these layouts from measurement, so the rows below
            // move up.
            layout_chinamobile_score.setVisibility(View.GONE);
            duiba_select_lay.setVisibility(View.GONE);
            adapter.resetAmountItems(chinamobile_view, adapter.rechargeValues, adapter.rechargeLabels);
        } else
        if(view == layout_censcore_duiba)
        {
            // Group 1 builds its rows from giftValues, and the recharge button later sends
            // giftValues[selectedRowIndex] as the fee code.
            adapter.lastGroup = adapter.selectionIds[1];
            chinamobile_select.setSelected(false);
            duiba_select.setSelected(true);
            ifeng_select.setSelected(false);
            layout_chinamobile_score.setVisibility(View.VISIBLE);
            duiba_select_lay.setVisibility(View.VISIBLE);
            adapter.resetAmountItems(chinamobile_view, adapter.giftValues, adapter.priceLabels);
        } else
        if(view == layout_czscore_duiba)
        {
            // Group 2 builds its rows from orderValues; the recharge button passes only the row
            // index to TianyiOrderTask.
            adapter.lastGroup = adapter.selectionIds[2];
            chinamobile_select.setSelected(false);
            duiba_select.setSelected(false);
            ifeng_select.setSelected(true);
            layout_chinamobile_score.setVisibility(View.GONE);
            duiba_select_lay.setVisibility(View.GONE);
            adapter.resetAmountItems(chinamobile_view, adapter.orderValues, adapter.orderLabels);
        }
    }

    /**
     * Parameter order differs from field order: the first layout and three icons come before the
     * score layouts, and the other two group layouts come last. All of these are views, so a
     * misordered call still compiles.
     */
    GroupSelectListener(RechargeAdapter adapter, RelativeLayout chinamobile_select_lay, ImageView chinamobile_select, ImageView duiba_select, ImageView ifeng_select, RelativeLayout layout_chinamobile_score, RelativeLayout duiba_select_lay, 
            View chinamobile_view, RelativeLayout layout_censcore_duiba, RelativeLayout layout_czscore_duiba) {
        this.adapter = adapter;
        this.chinamobile_select_lay = chinamobile_select_lay;
        this.chinamobile_select = chinamobile_select;
        this.duiba_select = duiba_select;
        this.ifeng_select = ifeng_select;
        this.layout_chinamobile_score = layout_chinamobile_score;
        this.duiba_select_lay = duiba_select_lay;
        this.chinamobile_view = chinamobile_view;
        this.layout_censcore_duiba = layout_censcore_duiba;
        this.layout_czscore_duiba = layout_czscore_duiba;
    }
}
