package com.tortemex.openbook.adapter;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.util.BookShelfUtil;
import com.jaltavia.form.PurePojoFiller;
import com.jaltavia.form.SimpleLoadContent;
import com.jaltavia.loader.ImageLoader;
import com.jaltavia.loader.LoadContext;
import com.jaltavia.view.PageListView;
import com.renmevik.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class BookstoreAdapter3 extends BaseAdapter
        implements PageListView.PageAdapter
{

    public static boolean clearOnAdd = false;
    BookShelfUtil shelfUtil;
    private List bookstores;
    public Boolean editable;
    private ImageLoader2 loader;
    private int selectedPosition;

    public BookstoreAdapter3(List list, ImageLoader2 imageloader2, Boolean boolean1)
    {
        bookstores = new ArrayList();
        selectedPosition = -1;
        bookstores = list;
        loader = imageloader2;
        editable = boolean1;
    }

    @Override
    public final void addPage(Object obj)
    {
        SimpleLoadContent content = (SimpleLoadContent)obj;
        if(clearOnAdd)
            bookstores.clear();
        bookstores.addAll((Collection)content.getContent());
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        return bookstores.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return bookstores.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // Frees the cached cover of a row far above the current one.
        if(i - 10 > 0)
            ImageLoader.getResourceCacheManager().removeItem(((Bookstore)bookstores.get(i - 10)).getBookUrl());
        if(view == null)
            view = LayoutInflater.from(viewgroup.getContext()).inflate(2130903063, null);
        PurePojoFiller filler = new PurePojoFiller(view);
        Bookstore bookstore = (Bookstore)bookstores.get(i);
        filler.fillPOJO(bookstore);
        ImageView discountView = (ImageView)view.findViewById(2131099782);
        if(!bookstore.isIsdiscount() && !bookstore.isprice)
            discountView.setVisibility(8);
        else
            discountView.setVisibility(0);
        ((ImageView)view.findViewById(2131099717)).setOnClickListener(new SearchBookClickListener(this, bookstore));
        ImageView coverButton = (ImageView)view.findViewById(2131099784);
        coverButton.setVisibility(8);
        coverButton.setOnClickListener(new SearchBookCoverClickListener(this, bookstore));
        View divider = view.findViewById(2131099789);
        if(bookstores != null && i + 1 == bookstores.size())
            divider.setVisibility(8);
        else
            divider.setVisibility(0);
        RelativeLayout openLayout = (RelativeLayout)view.findViewById(2131099785);
        if(bookstore.isIsopen())
            openLayout.setVisibility(0);
        else
            openLayout.setVisibility(8);
        SharedPreferences.Editor editor = viewgroup.getContext().getSharedPreferences((new StringBuilder("is_serializing")).append(bookstore.getId()).toString(), 0).edit();
        editor.putString(bookstore.getId(), bookstore.feeType);
        editor.commit();
        ImageView imageview = (ImageView)view.findViewById(2131099716);
        ImageView editView = (ImageView)view.findViewById(2131099674);
        if(editable.booleanValue())
            editView.setVisibility(0);
        else
            editView.setVisibility(8);
        TextView nameView = (TextView)view.findViewById(2131099777);
        TextView authorView = (TextView)view.findViewById(2131099706);
        TextView textview = (TextView)view.findViewById(2131099781);
        nameView.setText(bookstore.getBookname());
        authorView.setText(bookstore.getBookAuthor());
        textview.setText(bookstore.getBookIntroduce().replace("<br/>", " "));
        imageview.setTag(bookstore.getBookUrl());
        ImageLoader.getInstance().startLoading(new LoadContext(bookstore.getBookUrl(), imageview, Bitmap.class, 258));
        if(shelfUtil == null)
            shelfUtil = new BookShelfUtil(viewgroup.getContext());
        BookShelfItem item = shelfUtil.getBookItems().findItemById(BookShelfItem.ShelfType.valueOf(bookstore.getBookType()), bookstore.getId());
        ImageView actionView = (ImageView)view.findViewById(2131099674);
        if("book".equals(bookstore.getBookType()) && Bookstore.isPayBook(bookstore.getBookPrice()) && (item == null || !item.isLocale()))
        {
            actionView.setImageResource(2130837551);
            if(!bookstore.getBookPrice().equals("3\u4E66\u5E01/\u5343\u5B57") && !bookstore.isIsfree())
            {
                actionView.setOnClickListener(new BuyClickListener(bookstore));
            } else
            if(bookstore.getBookPrice().equals("3\u4E66\u5E01/\u5343\u5B57") || bookstore.isIsfree())
            {
                actionView.setImageResource(2130837532);
                actionView.setOnClickListener(new DownloadClickListener(bookstore));
            }
        } else
        if(item != null && item.isLocale())
        {
            actionView.setImageResource(2130837538);
            actionView.setOnClickListener(new ShelfItemOpenListener(item));
        } else
        {
            actionView.setImageResource(2130837532);
            actionView.setOnClickListener(new DownloadClickListener(bookstore));
        }
        return view;
    }

}
