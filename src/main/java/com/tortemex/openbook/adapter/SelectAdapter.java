/*
 * Shows a list of text items with a check mark on each row whose flag is set. The flags live in a
 * public boolean array, one per item, sized when the adapter is made. setSelected sets one flag,
 * while setSingleChecked leaves at most one set. getView reads each row's flag to show or hide its
 * mark.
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

import java.util.List;

public final class SelectAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    /**
     * 是否被选中了
     */
    public boolean[] selected;
    /**
     * 资料项的数据
     */
    public List<String> items;
    public Context context;

    public SelectAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        // One flag per item.
        selected = new boolean[items.size()];
    }

    public final void setSelected(int position) {
        // Positions past the flags are ignored.
        if (position < selected.length) {
            selected[position] = true;
        }
    }

    public final void setSingleChecked(int position, boolean select) {
        // Out-of-range positions return with the flags unchanged; otherwise every other flag is
        // cleared, so passing false clears all of them. Example: with three items flagged true,
        // false, true, setSingleChecked(1, true) leaves false, true, false.
        if (position >= 0 && position < getCount()) {
            for (int i = 0; i < getCount(); i++) {
                if (i == position) {
                    selected[position] = select;
                } else {
                    selected[i] = false;
                }
            }
        } else {
            return;
        }
    }

    public final boolean isSelected(int position) {
        // The position must be within the flags; no bounds check is made here.
        return selected[position];
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflater is made only when a new row is inflated; recycled rows reuse
            // convertView as given.
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.info, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_info_title);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_select);
        textView.setText(items.get(position));
        if (selected[position]) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mark's space, so the text stays aligned whether or not a row is
            // checked.
            imageView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
