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

    public Context context;
    ImageLoader2 loader;
    List specials;

    public SpecialsAdapter(Context context1, List list, ImageLoader2 imageloader2)
    {
        context = context1;
        loader = imageloader2;
        specials = list;
    }

    @Override
    public final int getCount()
    {
        return specials != null ? specials.size() : 0;
    }

    @Override
    public final Object getItem(int i)
    {
        return specials.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewgroup)
    {
        SpecialsViewHolder specialsviewholder = new SpecialsViewHolder(this);
        if(view == null)
        {
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.subject_lisview_item, null);
            specialsviewholder.firstImage = (ImageView)view.findViewById(R.id.v2_bookcover1);
            specialsviewholder.fourthImage = (ImageView)view.findViewById(R.id.v2_bookcover2);
            specialsviewholder.secondImage = (ImageView)view.findViewById(R.id.v2_bookcover3);
            specialsviewholder.thirdImage = (ImageView)view.findViewById(R.id.v2_bookcover4);
            specialsviewholder.titleView = (TextView)view.findViewById(R.id.v2_downtotal_get);
            specialsviewholder.authorView = (TextView)view.findViewById(R.id.v2_activity_read1);
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            // Four covers share the screen width minus a margin scaled from a 720px layout.
            ViewGroup.LayoutParams layoutparams = specialsviewholder.firstImage.getLayoutParams();
            layoutparams.width = (display.getWidth() - (int)(210D * (double)display.getWidth() / 720D)) / 4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutparams.width, layoutparams.width * 3 / 2);
            params.setMargins(1, 0, 0, 0);
            specialsviewholder.firstImage.setLayoutParams(params);
            specialsviewholder.fourthImage.setLayoutParams(params);
            specialsviewholder.secondImage.setLayoutParams(params);
            specialsviewholder.thirdImage.setLayoutParams(params);
            specialsviewholder.layout = (RelativeLayout)view.findViewById(R.id.v2_intent_detail);
            specialsviewholder.imageViews = new ArrayList();
            specialsviewholder.firstImage.setVisibility(View.GONE);
            specialsviewholder.fourthImage.setVisibility(View.GONE);
            specialsviewholder.secondImage.setVisibility(View.GONE);
            specialsviewholder.thirdImage.setVisibility(View.GONE);
            specialsviewholder.imageViews.add(specialsviewholder.firstImage);
            specialsviewholder.imageViews.add(specialsviewholder.fourthImage);
            specialsviewholder.imageViews.add(specialsviewholder.secondImage);
            specialsviewholder.imageViews.add(specialsviewholder.thirdImage);
            view.setTag(specialsviewholder);
        } else
        {
            specialsviewholder = (SpecialsViewHolder)view.getTag();
            // A recycled row may still show covers of another special.
            specialsviewholder.firstImage.setVisibility(View.GONE);
            specialsviewholder.fourthImage.setVisibility(View.GONE);
            specialsviewholder.secondImage.setVisibility(View.GONE);
            specialsviewholder.thirdImage.setVisibility(View.GONE);
        }
        Specials item = (Specials)getItem(position);
        specialsviewholder.titleView.setText(item.getClick() != null ? item.getClick() : "\u672A\u77E5");
        specialsviewholder.authorView.setText(item.getTitle() != null ? item.getTitle() : "\u672A\u77E5");
        int i = 0;
        for(Iterator iterator = item.getBooks().iterator(); iterator.hasNext();)
        {
            Book_Activity_Item book_activity_item = (Book_Activity_Item)iterator.next();
            if(i < 4)
            {
                ((ImageView)specialsviewholder.imageViews.get(i)).setVisibility(View.VISIBLE);
                ((ImageView)specialsviewholder.imageViews.get(i)).setTag(book_activity_item.getImageUrl());
                ImageLoader.getInstance().startLoading(new LoadContext(book_activity_item.getImageUrl(), (ImageView)specialsviewholder.imageViews.get(i), Bitmap.class, 258));
                i++;
            }
        }
        specialsviewholder.firstImage.setOnClickListener(new SpecialsBook0ClickListener(this, item));
        specialsviewholder.fourthImage.setOnClickListener(new SpecialsBook1ClickListener(this, item));
        specialsviewholder.secondImage.setOnClickListener(new SpecialsBook2ClickListener(this, item));
        specialsviewholder.thirdImage.setOnClickListener(new SpecialsBook3ClickListener(this, item));
        specialsviewholder.layout.setOnClickListener(new SpecialsListClickListener(this, item, position));
        return view;
    }

}
