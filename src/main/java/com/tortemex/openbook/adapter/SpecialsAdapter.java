/*
 * Lists specials in rows, each showing a click text, a title and up to four book covers sized to
 * the screen width. getView reuses the row's SpecialsViewHolder through the view tag and hides all
 * four covers. It then shows and starts loading one cover per book for the first four books.
 * Finally it attaches per-cover and per-row click listeners bound to that special. Each cover's
 * listener opens the book at a fixed index in the special's book list.
 */
package com.tortemex.openbook.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.openbook.R;
import com.tortemex.openbook.entity.Book_Activity_Item;
import com.tortemex.openbook.entity.Specials;
import com.jaltavia.loader.ImageLoader;
import com.jaltavia.loader.LoadContext;
import com.renmevik.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SpecialsAdapter extends BaseAdapter
{

    /**
     * Public because the click listeners read it; getView casts it to Activity to get display
     * metrics, so it must be an Activity.
     */
    public Context context;
    ImageLoader2 loader;
    /**
     * List of Specials; getCount treats null as empty, but getItem indexes it directly.
     */
    List specials;

    public SpecialsAdapter(Context context, List specials, ImageLoader2 loader)
    {
        this.context = context;
        this.loader = loader;
        this.specials = specials;
    }

    @Override
    public final int getCount()
    {
        return specials != null ? specials.size() : 0;
    }

    @Override
    public final Object getItem(int position)
    {
        return specials.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0L;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent)
    {
        // A holder is created on every call but replaced by the tagged one when a row is recycled.
        SpecialsViewHolder holder = new SpecialsViewHolder(this);
        if(view == null)
        {
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.subject_lisview_item, null);
            holder.firstImage = (ImageView)view.findViewById(R.id.v2_bookcover1);
            holder.secondImage = (ImageView)view.findViewById(R.id.v2_bookcover2);
            holder.thirdImage = (ImageView)view.findViewById(R.id.v2_bookcover3);
            holder.fourthImage = (ImageView)view.findViewById(R.id.v2_bookcover4);
            holder.titleView = (TextView)view.findViewById(R.id.v2_downtotal_get);
            holder.authorView = (TextView)view.findViewById(R.id.v2_activity_read1);
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            // Four covers share the screen width minus a margin scaled from a 720px layout.
            ViewGroup.LayoutParams coverParams = holder.firstImage.getLayoutParams();
            // For example, at a width of 720 the margin is 210, so each cover is (720 - 210) / 4 =
            // 127 wide and 127 * 3 / 2 = 190 tall. At a width of 1080 the margin is 315, giving
            // 191 by 286.
            coverParams.width = (display.getWidth() - (int)(210D * (double)display.getWidth() / 720D)) / 4;
            // One LayoutParams instance is shared by all four covers, each with a 1-pixel left
            // margin, so changing it later resizes all four at once.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(coverParams.width, coverParams.width * 3 / 2);
            params.setMargins(1, 0, 0, 0);
            holder.firstImage.setLayoutParams(params);
            holder.secondImage.setLayoutParams(params);
            holder.thirdImage.setLayoutParams(params);
            holder.fourthImage.setLayoutParams(params);
            holder.layout = (RelativeLayout)view.findViewById(R.id.v2_intent_detail);
            holder.imageViews = new ArrayList();
            // Covers start hidden and become visible only when the special has a book for that
            // slot.
            holder.firstImage.setVisibility(View.GONE);
            holder.secondImage.setVisibility(View.GONE);
            holder.thirdImage.setVisibility(View.GONE);
            holder.fourthImage.setVisibility(View.GONE);
            holder.imageViews.add(holder.firstImage);
            holder.imageViews.add(holder.secondImage);
            holder.imageViews.add(holder.thirdImage);
            holder.imageViews.add(holder.fourthImage);
            // Storing the holder as the tag lets a recycled row skip the inflate and sizing work.
            view.setTag(holder);
        } else
        {
            holder = (SpecialsViewHolder)view.getTag();
            // A recycled row may still show covers of another special.
            holder.firstImage.setVisibility(View.GONE);
            holder.secondImage.setVisibility(View.GONE);
            holder.thirdImage.setVisibility(View.GONE);
            holder.fourthImage.setVisibility(View.GONE);
        }
        Specials item = (Specials)getItem(position);
        // Null values fall back to a fixed placeholder text.
        holder.titleView.setText(item.getClick() != null ? item.getClick() : "\u672A\u77E5");
        holder.authorView.setText(item.getTitle() != null ? item.getTitle() : "\u672A\u77E5");
        // i counts the covers shown so far. Books after the fourth are still iterated but ignored.
        int i = 0;
        for(Iterator iterator = item.getBooks().iterator(); iterator.hasNext();)
        {
            Book_Activity_Item book = (Book_Activity_Item)iterator.next();
            if(i < 4)
            {
                ((ImageView)holder.imageViews.get(i)).setVisibility(View.VISIBLE);
                ((ImageView)holder.imageViews.get(i)).setTag(book.getImageUrl());
                // Each cover is loaded from its book's image URL through the shared ImageLoader
                // instance.
                ImageLoader.getInstance().startLoading(new LoadContext(book.getImageUrl(), (ImageView)holder.imageViews.get(i), Bitmap.class, 258));
                i++;
            }
        }
        // Listeners are attached to all four covers, but a cover without a book stays GONE and
        // receives no clicks, so a fixed-index listener never fires for a missing book.
        holder.firstImage.setOnClickListener(new SpecialsBook0ClickListener(this, item));
        holder.secondImage.setOnClickListener(new SpecialsBook1ClickListener(this, item));
        holder.thirdImage.setOnClickListener(new SpecialsBook2ClickListener(this, item));
        holder.fourthImage.setOnClickListener(new SpecialsBook3ClickListener(this, item));
        // The row-level listener gets both the special and its position.
        holder.layout.setOnClickListener(new SpecialsListClickListener(this, item, position));
        return view;
    }

}
