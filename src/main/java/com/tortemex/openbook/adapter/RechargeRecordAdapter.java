package com.tortemex.openbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.openbook.entity.RechargeItem;
import com.jaltavia.form.SimpleLoadContent;
import com.jaltavia.view.PageListView;

import java.util.Collection;
import java.util.List;

public final class RechargeRecordAdapter extends BaseAdapter
        implements PageListView.PageAdapter
{

    private List items;
    private Context context;

    public RechargeRecordAdapter(Context context1, List list)
    {
        items = list;
        context = context1;
    }

    @Override
    public final void addPage(Object obj)
    {
        SimpleLoadContent content = (SimpleLoadContent)obj;
        items.addAll((Collection)content.getContent());
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
            view = LayoutInflater.from(viewgroup.getContext()).inflate(2130903119, null);
        LinearLayout linearlayout = (LinearLayout)view.findViewById(2131099973);
        // Alternating row background.
        if(i % 2 == 0)
            linearlayout.setBackgroundColor(viewgroup.getContext().getResources().getColor(2131165226));
        else
            linearlayout.setBackgroundColor(viewgroup.getContext().getResources().getColor(2131165188));
        ImageView imageview = (ImageView)view.findViewById(2131099974);
        TextView textview = (TextView)view.findViewById(2131099975);
        TextView textview1 = (TextView)view.findViewById(2131099976);
        TextView textview2 = (TextView)view.findViewById(2131099977);
        textview.setText(((RechargeItem)items.get(i)).getName());
        textview1.setText((new StringBuilder(String.valueOf(((RechargeItem)items.get(i)).getMoney()))).append("\u5143").toString());
        if(((RechargeItem)items.get(i)).getTime() != null && !((RechargeItem)items.get(i)).getTime().equals(""))
        {
            imageview.setImageResource(2130837725);
            textview1.setTextAppearance(context, 2131361801);
            textview2.setText(((RechargeItem)items.get(i)).getTime());
        } else
        {
            imageview.setImageResource(2130837724);
            textview1.setTextAppearance(context, 2131361802);
            textview2.setText(((RechargeItem)items.get(i)).getFailTime());
        }
        return view;
    }
}
