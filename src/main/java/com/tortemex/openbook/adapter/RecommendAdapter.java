/*
 * Lists recommended books with their cover images and attaches a RecommendClickListener to each
 * cover. The context and the ad switch are static fields, shared by every instance and by
 * RecommendClickListener, so each new adapter overwrites the values that all others and all
 * existing listeners see. For each row, the cover URL is chosen from the book's own image, its ad
 * image and its detail picture, then loaded through the shared ImageLoader.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tortemex.openbook.R;
import com.tortemex.openbook.entity.BookRecommend;
import com.tortemex.openbook.widget.MyImageView;
import com.jaltavia.loader.ImageLoader;
import com.jaltavia.loader.LoadContext;
import com.renmevik.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public final class RecommendAdapter extends BaseAdapter {
    List<BookRecommend> books = new ArrayList<BookRecommend>();
    ImageLoader2 loader;
    /**
     * Static and replaced by each constructor call; openAdUrl and RecommendClickListener start
     * activities with whichever context was set last.
     */
    static Context appContext;
    String source;
    static Boolean showAd = false;
    
    public RecommendAdapter(Context context, ImageLoader2 loader,
            List<BookRecommend> bookList, String source, Boolean isShowAd) {
        this.loader = loader;
        showAd = isShowAd;
        appContext = context;
        // A null list leaves the empty list created at the field, so getCount returns 0.
        if (bookList != null) {
            books = bookList;
        }
        this.source = source;
    }

    /**
     * Opens the ad link in an external viewer.
     */
    static void openAdUrl(String adUrl) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(adUrl);
            intent.setData(content_url);
            // Any exception from parsing or starting the viewer, such as no app handling the link,
            // is caught and only logged.
            appContext.startActivity(intent);
        } catch (Exception e) {
            Log.i("openbook", "load recommend ad error!");
        }
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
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
                    R.layout.bookstore_recommend_item_4, null);
        } else {
            view = convertView;
        }
        final MyImageView ivCover = (MyImageView) view
                .findViewById(R.id.iv_recommend_cover);
        // A new listener bound to this row's book is set on every bind, replacing the one a
        // recycled view had.
        ivCover.setOnClickListener(new RecommendClickListener(books
                .get(position), source));
        BookRecommend book = (BookRecommend) this.getItem(position);
        if (book != null) {
            String coverUrl = book.getUrl();
            // The ad image is used only when both the book and the static switch allow ads; if the
            // chosen URL is null, the detail picture URL is used instead.
            if (book.getIsShowAd() && showAd) {
                coverUrl = book.getAdImageUrl();
            }
            if (coverUrl == null) {
                coverUrl = book.getDetailPicURL();
            }
            // The URL is stored as the view's tag before loading starts.
            ivCover.setTag(coverUrl);
            ImageLoader.getInstance().startLoading(
                    new LoadContext(coverUrl, ivCover, Bitmap.class, 258));
        }
        return view;
    }
}
