package com.tortemex.openbook.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.openbook.util.RechargeItemGroup;

final class AmountSelectListener
        implements RechargeItemGroup.OnSelectChangeListener
{

    final RechargeAdapter adapter;
    private final ImageView am100;
    private final ImageView am1000;
    private final ImageView am200;
    private final ImageView am3000;
    private final ImageView am500;
    private final RelativeLayout l100;
    private final RelativeLayout l1000;
    private final RelativeLayout l200;
    private final RelativeLayout l3000;
    private final RelativeLayout l500;

    @Override
    public final void onSelectViewChange(View view)
    {
        if(view == l100)
        {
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

    AmountSelectListener(RechargeAdapter rechargeadapter, RelativeLayout relativelayout, ImageView imageview, ImageView imageview1, ImageView imageview2, ImageView imageview3, ImageView imageview4, RelativeLayout relativelayout1, RelativeLayout relativelayout2, RelativeLayout relativelayout3, 
            RelativeLayout relativelayout4) {
        adapter = rechargeadapter;
        l100 = relativelayout;
        am100 = imageview;
        am200 = imageview1;
        am500 = imageview2;
        am1000 = imageview3;
        am3000 = imageview4;
        l200 = relativelayout1;
        l500 = relativelayout2;
        l1000 = relativelayout3;
        l3000 = relativelayout4;
    }
}
