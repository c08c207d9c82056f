/*
 * Shows bookstore entries in a grid and adds more as a paged list view delivers them. Each bind
 * fills the row's views from the entry's fields through PurePojoFiller and queues the cover at the
 * entry's book URL on the shared ImageLoader2. addPage appends the entries of each loaded page, or
 * replaces the current ones while the static clearOnAdd flag is set.
 */
package com.tortemex.openbook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tortemex.openbook.R;
import com.tortemex.openbook.entity.Bookstore;
import com.jaltavia.form.PurePojoFiller;
import com.jaltavia.form.SimpleLoadContent;
import com.jaltavia.view.PageListView;
import com.renmevik.loader.ImageLoader2;
import com.renmevik.loader.LoadTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class BookstoreAdapter4 extends BaseAdapter implements
        PageListView.PageAdapter {

    private List<Bookstore> bookstores = new ArrayList<Bookstore>();
    private int selected = -1;
    private ImageLoader2 loader;
    public Boolean coverEnabled;
    /**
     * 全局参数，设置为true表示再次添加数据时清空之前的数据
     */
    public static boolean clearOnAdd = false;

    public BookstoreAdapter4(List<Bookstore> bookstores, ImageLoader2 loader,
            Boolean coverEnabled) {
        // The caller's list object itself is kept, so addPage adds to and clears that same list.
        this.bookstores = bookstores;
        this.loader = loader;
        this.coverEnabled = coverEnabled;
    }

    @Override
    public int getCount() {
        return bookstores.size();
    }

    @Override
    public Object getItem(int position) {
        return bookstores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.commend_gridview_item, null);
        } else {
            view = convertView;
        }
        // A new filler is made on each bind, so a recycled view gets the current entry's fields
        // written over the old ones.
        PurePojoFiller pojoFiller = new PurePojoFiller(view);
        Bookstore bookstore = bookstores.get(position);
        pojoFiller.fillPOJO(bookstore);
        ImageView ivCover = (ImageView) view.findViewById(R.id.iv_bookstore_cover);
        // The cover load is queued on every bind, including binds of recycled views.
        loader.startLoading(new LoadTask(bookstore.getBookUrl(), ivCover));

        return view;
    }

    @Override
    public void addPage(Object cachedObject) {
        SimpleLoadContent pageContent = (SimpleLoadContent) cachedObject;
        // clearOnAdd is static, so setting it affects every instance, and nothing here resets it.
        if (clearOnAdd) {
            bookstores.clear();
        }
        // The page content must hold Bookstore entries; the cast is not checked here.
        this.bookstores.addAll((Collection<? extends Bookstore>) pageContent
                .getContent());
        this.notifyDataSetChanged();
    }
}
