/*
 * Feeds a paged list of recharge records to a PageListView. addPage appends each loaded page's
 * content to the backing list and refreshes the view. getView binds a reused record_item row with
 * the record's name, its amount plus a suffix, and either a success or a failure icon, text style
 * and time. A record counts as successful when its time is non-empty; otherwise its fail time is
 * shown.
 */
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

    /**
     * Backing list of RechargeItem objects. addPage appends to it in place, so it must be
     * modifiable; getCount reports 0 while it is null.
     */
    private List items;
    private Context context;

    public RechargeRecordAdapter(Context context, List items)
    {
        this.items = items;
        this.context = context;
    }

    @Override
    public final void addPage(Object pageData)
    {
        SimpleLoadContent content = (SimpleLoadContent)pageData;
        // Each page is cast to SimpleLoadContent and its content to a Collection, whose elements
        // getView later casts to RechargeItem.
        items.addAll((Collection)content.getContent());
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        // A null list counts as empty so the list view can be attached before any data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The row position serves as the id; appending pages at the end leaves earlier ids
        // unchanged.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        // A fresh row is inflated only when no recycled view is offered; there is no view holder,
        // so the lookups below run on every bind.
        if(view == null)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item, null);
        LinearLayout itemLayout = (LinearLayout)view.findViewById(R.id.record_item);
        // Alternating row background.
        if(position % 2 == 0)
            itemLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.deep_item));
        else
            itemLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
        // Even and odd positions get different backgrounds, e.g. row 0 uses deep_item and row 1
        // white, and every bind resets the color.
        ImageView statusIcon = (ImageView)view.findViewById(R.id.record_label);
        TextView nameText = (TextView)view.findViewById(R.id.span1);
        TextView moneyText = (TextView)view.findViewById(R.id.span2);
        TextView timeText = (TextView)view.findViewById(R.id.span3);
        nameText.setText(((RechargeItem)items.get(position)).getName());
        moneyText.setText((new StringBuilder(String.valueOf(((RechargeItem)items.get(position)).getMoney()))).append("\u5143").toString());
        // Null and empty times both fall through to the failure branch. Both branches set the
        // icon, text style and time, so a recycled row never keeps the previous record's state.
        if(((RechargeItem)items.get(position)).getTime() != null && !((RechargeItem)items.get(position)).getTime().equals(""))
        {
            statusIcon.setImageResource(R.drawable.v2_record_success);
            // The text style is applied with the stored context rather than the parent's.
            moneyText.setTextAppearance(context, R.style.record_text);
            timeText.setText(((RechargeItem)items.get(position)).getTime());
        } else
        {
            statusIcon.setImageResource(R.drawable.v2_record_fail);
            moneyText.setTextAppearance(context, R.style.record_text_red);
            timeText.setText(((RechargeItem)items.get(position)).getFailTime());
        }
        return view;
    }
}
