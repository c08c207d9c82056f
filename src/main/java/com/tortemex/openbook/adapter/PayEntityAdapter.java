/*
 * Backs a list of payment modes. Each row inflates pay_modes_item only when no view is recycled,
 * then fills the name text and the icon from the PayEntity at that position. The entity's imgs
 * field is used as a drawable resource id.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.openbook.R;
import com.tortemex.openbook.entity.PayEntity;

import java.util.List;

public final class PayEntityAdapter extends BaseAdapter {

    public Context context = null;
    public LayoutInflater inflater = null;
    public List<PayEntity> payEntitys = null;

    public PayEntityAdapter(final Context context, final List<PayEntity> payEntitys) {
        this.context = context;
        this.payEntitys = payEntitys;
    }

    @Override
    public final int getCount() {
        // A null list reports zero rows. getItem and getView index the list without a null check.
        return this.payEntitys != null ? this.payEntitys.size() : 0;
    }

    @Override
    public final Object getItem(final int position) {
        return this.payEntitys.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup parent) {
        // A recycled view is reused as it is; only its text and icon are rewritten, so a row must
        // carry no other per-position state.
        if (view == null) {
            // The inflater field is reassigned on each new inflation and holds whichever inflater
            // was created last.
            this.inflater = LayoutInflater.from(this.context);
            view = this.inflater.inflate(R.layout.pay_modes_item, null);
        }
        final PayEntity payEntity = this.payEntitys.get(position);
        final TextView textView = (TextView) view.findViewById(R.id.mode_name);
        textView.setText(payEntity.getNames());
        ((ImageView) view.findViewById(R.id.mode_img)).setBackgroundDrawable(this.context.getResources().getDrawable(
                payEntity.imgs));
        textView.setText(payEntity.getNames());
        return view;
    }
}
