package com.tortemex.openbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.openbook.R;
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
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
            view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.record_item, null);
        LinearLayout linearlayout = (LinearLayout)view.findViewById(R.id.record_item);
        // Alternating row background.
        if(i % 2 == 0)
            linearlayout.setBackgroundColor(viewgroup.getContext().getResources().getColor(R.color.deep_item));
        else
            linearlayout.setBackgroundColor(viewgroup.getContext().getResources().getColor(R.color.white));
        ImageView imageview = (ImageView)view.findViewById(R.id.record_label);
        TextView textview = (TextView)view.findViewById(R.id.span1);
        TextView textview1 = (TextView)view.findViewById(R.id.span2);
        TextView textview2 = (TextView)view.findViewById(R.id.span3);
        textview.setText(((RechargeItem)items.get(i)).getName());
        textview1.setText((new StringBuilder(String.valueOf(((RechargeItem)items.get(i)).getMoney()))).append("\u5143").toString());
        if(((RechargeItem)items.get(i)).getTime() != null && !((RechargeItem)items.get(i)).getTime().equals(""))
        {
            imageview.setImageResource(R.drawable.v2_record_success);
            textview1.setTextAppearance(context, R.style.record_text);
            textview2.setText(((RechargeItem)items.get(i)).getTime());
        } else
        {
            imageview.setImageResource(R.drawable.v2_record_fail);
            textview1.setTextAppearance(context, R.style.record_text_red);
            textview2.setText(((RechargeItem)items.get(i)).getFailTime());
        }
        return view;
    }
}
