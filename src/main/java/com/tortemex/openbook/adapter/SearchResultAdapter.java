/*
 * Feeds search results into a paged list: addPage appends each loaded page to the list given at
 * construction and refreshes, and getView binds one Bookstore per row. Binding also drops a cached
 * cover ten rows back, writes the book's feeType to preferences, starts the cover load and picks
 * the row's action button from the book's price and whether the shelf already holds it locally.
 * The adapter keeps the caller's list, not a copy, so changes the caller makes show after the next
 * notifyDataSetChanged.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.openbook.R;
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

public final class SearchResultAdapter extends BaseAdapter
        implements PageListView.PageAdapter
{

    /**
     * Static, so one setting holds for every adapter; when true, each new page replaces the rows
     * instead of being appended.
     */
    public static boolean clearOnAdd = false;
    BookShelfUtil shelfUtil;
    private List bookstores;
    public Boolean editable;
    private ImageLoader2 loader;
    private int selectedPosition;

    public SearchResultAdapter(List bookstores, ImageLoader2 loader, Boolean editable)
    {
        this.bookstores = new ArrayList();
        selectedPosition = -1;
        // The list passed in is kept as is, so addPage, getCount and getView all work on the
        // caller's object.
        this.bookstores = bookstores;
        this.loader = loader;
        this.editable = editable;
    }

    @Override
    public final void addPage(Object pageData)
    {
        // The page must be a SimpleLoadContent whose content is a Collection, or these casts throw
        // ClassCastException.
        SimpleLoadContent content = (SimpleLoadContent)pageData;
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
    public final Object getItem(int position)
    {
        return bookstores.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Ids are positions, so they change when clearOnAdd replaces the rows.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        // Frees the cached cover of a row far above the current one.
        if(position - 10 > 0)
            ImageLoader.getResourceCacheManager().removeItem(((Bookstore)bookstores.get(position - 10)).getBookUrl());
        if(view == null)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookstore_item, null);
        PurePojoFiller filler = new PurePojoFiller(view);
        Bookstore bookstore = (Bookstore)bookstores.get(position);
        filler.fillPOJO(bookstore);
        ImageView discountView = (ImageView)view.findViewById(R.id.v2_limitfree);
        // The discount badge shows when the book is discounted or has isprice set, and hides only
        // when both are false.
        if(!bookstore.isIsdiscount() && !bookstore.isprice)
            discountView.setVisibility(View.GONE);
        else
            discountView.setVisibility(View.VISIBLE);
        ((ImageView)view.findViewById(R.id.v2_intro)).setOnClickListener(new SearchBookClickListener(this, bookstore));
        // The cover button is always hidden but still gets a listener for each bound book.
        ImageView coverButton = (ImageView)view.findViewById(R.id.v2_sanjiao);
        coverButton.setVisibility(View.GONE);
        coverButton.setOnClickListener(new SearchBookCoverClickListener(this, bookstore));
        View divider = view.findViewById(R.id.line);
        // Only the last row hides its divider; with 5 rows, position 4 hides it.
        if(bookstores != null && position + 1 == bookstores.size())
            divider.setVisibility(View.GONE);
        else
            divider.setVisibility(View.VISIBLE);
        RelativeLayout openLayout = (RelativeLayout)view.findViewById(R.id.r);
        if(bookstore.isIsopen())
            openLayout.setVisibility(View.VISIBLE);
        else
            openLayout.setVisibility(View.GONE);
        // Each book gets its own private preferences file, named is_serializing followed by its
        // id, holding feeType under the id as key; commit writes it synchronously every time the
        // row is bound.
        SharedPreferences.Editor editor = parent.getContext().getSharedPreferences((new StringBuilder("is_serializing")).append(bookstore.getId()).toString(), Context.MODE_PRIVATE).edit();
        editor.putString(bookstore.getId(), bookstore.feeType);
        editor.commit();
        ImageView coverView = (ImageView)view.findViewById(R.id.cover00);
        ImageView editView = (ImageView)view.findViewById(R.id.download_icon);
        // Unboxes editable, so a null Boolean throws NullPointerException here; this is the same
        // download_icon view that actionView sets up below.
        if(editable.booleanValue())
            editView.setVisibility(View.VISIBLE);
        else
            editView.setVisibility(View.GONE);
        TextView nameView = (TextView)view.findViewById(R.id.bookname);
        TextView authorView = (TextView)view.findViewById(R.id.bookAuthor);
        TextView introView = (TextView)view.findViewById(R.id.bookIntroduce);
        nameView.setText(bookstore.getBookname());
        authorView.setText(bookstore.getBookAuthor());
        // A null introduction would throw here; each <br/> becomes a space.
        introView.setText(bookstore.getBookIntroduce().replace("<br/>", " "));
        // The cover's tag is set to its url before loading starts.
        coverView.setTag(bookstore.getBookUrl());
        ImageLoader.getInstance().startLoading(new LoadContext(bookstore.getBookUrl(), coverView, Bitmap.class, 258));
        // Created once per adapter from the first parent's context and reused for every later row.
        if(shelfUtil == null)
            shelfUtil = new BookShelfUtil(parent.getContext());
        // The book type must name a ShelfType constant, or valueOf throws
        // IllegalArgumentException.
        BookShelfItem item = shelfUtil.getBookItems().findItemById(BookShelfItem.ShelfType.valueOf(bookstore.getBookType()), bookstore.getId());
        ImageView actionView = (ImageView)view.findViewById(R.id.download_icon);
        // Three cases: a paid book not held locally gets the pay icon, a book held locally gets
        // the done icon and opens from the shelf, anything else gets a download button. For
        // example, a paid book with isfree false and a price other than the one compared below
        // gets a BuyClickListener.
        if("book".equals(bookstore.getBookType()) && Bookstore.isPayBook(bookstore.getBookPrice()) && (item == null || !item.isLocale()))
        {
            actionView.setImageResource(R.drawable.pay_icon_selector);
            if(!bookstore.getBookPrice().equals("3\u4E66\u5E01/\u5343\u5B57") && !bookstore.isIsfree())
            {
                actionView.setOnClickListener(new BuyClickListener(bookstore));
            } else
            if(bookstore.getBookPrice().equals("3\u4E66\u5E01/\u5343\u5B57") || bookstore.isIsfree())
            {
                // Reached whenever the test above fails, since this condition is its exact
                // opposite: the pay icon just set is swapped back for the download icon.
                actionView.setImageResource(R.drawable.download_icon_selector);
                actionView.setOnClickListener(new DownloadClickListener(bookstore));
            }
        } else
        if(item != null && item.isLocale())
        {
            actionView.setImageResource(R.drawable.has_done);
            actionView.setOnClickListener(new ShelfItemOpenListener(item));
        } else
        {
            actionView.setImageResource(R.drawable.download_icon_selector);
            actionView.setOnClickListener(new DownloadClickListener(bookstore));
        }
        return view;
    }

}
