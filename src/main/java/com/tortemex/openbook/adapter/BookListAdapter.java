/*
 * Binds a growing, paged list of activity items to rows. addPage appends each page the list view
 * loads and refreshes the display. getView fills one row's texts, attaches a click listener that
 * knows the row position, and starts loading the icon through the shared image loader. Binding a
 * row also evicts from the resource cache the image of the item five positions earlier, which
 * bounds memory while scrolling forward.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.openbook.R;
import com.tortemex.openbook.entity.Book_Activity_Item;
import com.jaltavia.form.SimpleLoadContent;
import com.jaltavia.loader.ImageLoader;
import com.jaltavia.loader.LoadContext;
import com.jaltavia.view.PageListView.PageAdapter;
import com.renmevik.loader.ImageLoader2;

import java.util.Collection;
import java.util.List;

public final class BookListAdapter extends BaseAdapter implements PageAdapter {
    /**
     * @param context    显示的上下文对象
     * @param booklist   活动集合
     * @param imageLoader 图片加载器
     */
    public BookListAdapter(Context context, List<Book_Activity_Item> booklist, ImageLoader2 imageLoader) {
        this.context = context;
        this.loader = imageLoader;
        this.items = booklist;
    }

    public final void addPage(Object pageData) {
        SimpleLoadContent loadContent = (SimpleLoadContent) pageData;
        // The page content is cast to a raw Collection, so its elements are assumed to be
        // Book_Activity_Item without a check.
        items.addAll((Collection) loadContent.getContent());
        notifyDataSetChanged();
    }

    public final int getCount() {
        // A null list counts as empty rather than failing.
        return items != null ? items.size() : 0;
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        // Evicts the cached image five rows back. For example, position 6 evicts item 1, while
        // positions up to 5 evict nothing.
        if (position - 5 > 0)
            ImageLoader
                    .getResourceCacheManager().removeItem(items.get(position - 5).getImageUrl());
        if (view == null)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booklist_item, null);
        RelativeLayout itemLayout = (RelativeLayout) view
                .findViewById(R.id.act_item_layout);
        // A new listener is made on each bind so it carries the current position, not the one the
        // recycled view had before.
        itemLayout.setOnClickListener(new ActivityItemClickListener(this, position));
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView timeView = (TextView) view.findViewById(R.id.time);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        Book_Activity_Item item = (Book_Activity_Item) getItem(position);
        titleView.setText(items.get(position).getTitle());
        timeView.setText(items.get(position).getTime());
        contentView.setText(items.get(position).getContent());
        // The tag records which URL this icon view is currently bound to.
        iconView.setTag(item.getImageUrl());
        ImageLoader.getInstance().startLoading(new LoadContext(item.getImageUrl(), iconView, Bitmap.class, 258));
        return view;
    }

    public Context context;
    List<Book_Activity_Item> items;

    ImageLoader2 loader;

}
