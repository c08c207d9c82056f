/*
 * Handles the recharge button by branching on adapter.lastGroup as set by GroupSelectListener.
 * Group 0 checks for a SIM card and an active network, then starts CreateChargeOrderTask. Group 1
 * opens WoRechargeActivity with the selected row's fee code. Group 2 checks for a SIM card, then
 * starts TianyiOrderTask with the row index. If lastGroup matches none of the ids, the click does
 * nothing.
 */
package com.tortemex.openbook.adapter;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.tortemex.openbook.activity.WoRechargeActivity;
import com.tortemex.openbook.task.TianyiOrderTask;

final class RechargeButtonClickListener
        implements View.OnClickListener
{

    final RechargeAdapter adapter;

    @Override
    public final void onClick(View view)
    {
        // The SIM state is read once per click and shared by groups 0 and 2.
        int state = ((TelephonyManager)adapter.context.getSystemService("phone")).getSimState();
        if(adapter.lastGroup == adapter.selectionIds[0])
        {
            (new com.b.a.a.a.a.b(adapter.context)).a();
            // The dialog is shown before the checks, so each failing branch dismisses it. On
            // success, CreateChargeOrderTask dismisses it in onPostExecute.
            adapter.showOrderDialog();
            // 1: no SIM card inserted
            if(state == 1)
            {
                adapter.dismissOrderDialog();
                Toast.makeText(adapter.context, "\u8BF7\u63D2\u5165sim\u5361", 0).show();
            } else
            if(adapter.networkState.isActiveNetworkConnected())
            {
                (new CreateChargeOrderTask(adapter, (byte)0)).execute(new String[0]);
            } else
            {
                // The no-network path also dismisses the dialog, because no task will run to close
                // it.
                adapter.dismissOrderDialog();
                Toast.makeText(adapter.context, "\u65E0\u7F51\u7EDC\u94FE\u63A5", 0).show();
            }
        } else
        if(adapter.lastGroup == adapter.selectionIds[1])
        {
            // The intent is built with adapter.activity but started through adapter.context.
            Intent intent = new Intent(adapter.activity, WoRechargeActivity.class);
            intent.putExtra("feeCode", adapter.giftValues[adapter.selectedRowIndex]);
            // The row index goes along with the fee code, so the receiver knows which row was
            // chosen.
            intent.putExtra("position", adapter.selectedRowIndex);
            adapter.context.startActivity(intent);
        } else
        if(adapter.lastGroup == adapter.selectionIds[2])
        {
            if(state == 1)
            {
                adapter.dismissOrderDialog();
                Toast.makeText(adapter.context, "\u8BF7\u63D2\u5165sim\u5361", 0).show();
            } else
            {
                // Unlike group 0, this path checks only the SIM state, not the network, before
                // showing the dialog and starting the task.
                adapter.showOrderDialog();
                (new TianyiOrderTask(adapter)).execute(new Integer[] {
                    Integer.valueOf(adapter.selectedRowIndex)
                });
            }
        }
    }

    RechargeButtonClickListener(RechargeAdapter rechargeadapter)
    {
        adapter = rechargeadapter;
    }
}
