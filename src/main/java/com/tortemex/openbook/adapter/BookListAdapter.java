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

/**
 * Paged list adapter for activity items. addPage appends each loaded page to the same list.
 */
public final class BookListAdapter extends BaseAdapter implements PageAdapter {
    /**
     * @param context    显示的上下文对象
     * @param booklist   活动集合
     * @param imageLoder 图片加载器
     */
    public BookListAdapter(Context context, List<Book_Activity_Item> booklist, ImageLoader2 imageLoder) {
        this.context = context;
        this.loader = imageLoder;
        this.items = booklist;
    }

    /**
     * The page content must be a collection of Book_Activity_Item. The items list must be non-null
     * here, although getCount tolerates null.
     */
    public final void addPage(Object obj) {
        SimpleLoadContent simpleloadcontent = (SimpleLoadContent) obj;
        items.addAll((Collection) simpleloadcontent.getContent());
        notifyDataSetChanged();
    }

    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        // Drops the cached image of the row five back once position exceeds 5, e.g. showing row 8
        // drops row 3's image. Rows 0 to 5 evict nothing, so row 0's image is never dropped here.
        if (position - 5 > 0)
            ImageLoader
                    .getResourceCacheManager().removeItem(items.get(position - 5).getImageUrl());
        if (view == null)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booklist_item, null);
        RelativeLayout relativelayout = (RelativeLayout) view
                .findViewById(R.id.act_item_layout);
        // A new listener is created on every bind, so a recycled row reports its current position.
        relativelayout.setOnClickListener(new ActivityItemClickListener(this, position));
        TextView textview = (TextView) view.findViewById(R.id.title);
        TextView textview1 = (TextView) view.findViewById(R.id.time);
        TextView textview2 = (TextView) view.findViewById(R.id.content);
        ImageView imageview = (ImageView) view.findViewById(R.id.icon);
        Book_Activity_Item item = (Book_Activity_Item) getItem(position);
        textview.setText(items.get(position).getTitle());
        textview1.setText(items.get(position).getTime());
        textview2.setText(items.get(position).getContent());
        imageview.setTag(item.getImageUrl());
        ImageLoader.getInstance().startLoading(new LoadContext(item.getImageUrl(), imageview, Bitmap.class, 258));
        return view;
    }

    public Context context;
    List<Book_Activity_Item> items;

    ImageLoader2 loader;

}
