/*
 * Binds a paged list of bookstore entries to expandable rows. Each bind fills the row from the
 * entry, sets the discount, paid and free badges, the divider, the expanded section and the cover
 * image. It then chooses what the action button does: buy, download or open. The choice depends on
 * book type, price and whether the shelf already holds a local copy. toggleOpen changes entries'
 * isopen flags, which getView later reads to show or hide the intro section. Each bind also saves
 * the entry's fee type into a per-book preferences file.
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
import com.tortemex.openbook.widget.IndependentButton;
import com.jaltavia.form.PurePojoFiller;
import com.jaltavia.form.SimpleLoadContent;
import com.jaltavia.loader.ImageLoader;
import com.jaltavia.loader.LoadContext;
import com.jaltavia.view.PageListView.PageAdapter;
import com.renmevik.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class BookstoreAdapter extends BaseAdapter implements PageAdapter {

    /**
     * @param bookstores    书城集合
     * @param imageLoader   图片加载器
     * @param showBuyButton 是否显示购买按钮
     */
    public BookstoreAdapter(List<Bookstore> bookstores, ImageLoader2 imageLoader, Boolean showBuyButton) {
        this.bookstores = bookstores;
        this.loader = imageLoader;
        this.showBuyButton = showBuyButton;
    }

    @Override
    public final void addPage(Object pageData) {
        SimpleLoadContent loadContent = (SimpleLoadContent) pageData;
        bookstores.addAll((Collection) loadContent.getContent());
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.bookstores.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.bookstores.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int index, View view, ViewGroup parent) {
        // Evicts the cover cached for the entry ten rows back. For example, index 11 evicts entry
        // 1, while indices up to 10 evict nothing.
        if (index - 10 > 0) {
            ImageLoader.getResourceCacheManager().removeItem(this.bookstores.get(index - 10).getBookUrl());

        }
        // 加载布局文件信息
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_bookstore__list_item, null);
        }
        PurePojoFiller filler = new PurePojoFiller(view);
        Bookstore bookstore = bookstores.get(index);
        filler.fillPOJO(bookstore);
        // 实例化布局文件控件
        ImageView paidBook = (ImageView) view.findViewById(R.id.paidbook);
        ImageView freeBook = (ImageView) view.findViewById(R.id.freebook);
        ImageView isdiscount = (ImageView) view.findViewById(R.id.isdiscount);
        // The discount badge appears if either the discount flag or the isprice flag is set.
        if (bookstore.isIsdiscount() || bookstore.isprice) {
            isdiscount.setVisibility(View.VISIBLE);
        } else {
            isdiscount.setVisibility(View.GONE);
        }

        // Fee type "1" shows only the paid badge and "0" shows only the free badge. Any other
        // value hides both.
        if (bookstore.getFeeType().equals("1")) {
            paidBook.setVisibility(View.VISIBLE);
        } else {
            paidBook.setVisibility(View.GONE);
        }
        if (bookstore.getFeeType().equals("0")) {
            freeBook.setVisibility(View.VISIBLE);
        } else {
            freeBook.setVisibility(View.GONE);
        }

        // 跳转到简介页面
        IndependentButton introButton = (IndependentButton) view
                .findViewById(R.id.v2_intro);
        introButton.setOnClickListener(new BookstoreButtonClickListener(this, bookstore));
        // 跳转到简介页面
        ImageView intro_img = (ImageView) view.findViewById(R.id.intro_img);
        intro_img.setOnClickListener(new BookstoreImageClickListener(this, bookstore));

        View divider = view.findViewById(R.id.simple_layout_spite);

        // The divider is reset to visible first because a recycled row may have hidden it. Only
        // the final entry hides it again, for example index 4 of 5.
        divider.setVisibility(View.VISIBLE);

        if (bookstores != null) {
            if (index + 1 == bookstores.size())
                divider.setVisibility(View.GONE);
        }

        RelativeLayout introLayout = (RelativeLayout) view.findViewById(R.id.simple_layout);

        // The expanded intro section follows the entry's isopen flag, which toggleOpen maintains.
        if (bookstore.isIsopen())
            introLayout.setVisibility(View.VISIBLE);
        else
            introLayout.setVisibility(View.GONE);

        // Each book gets its own preferences file named "is_serializing" followed by its id, with
        // the fee type stored under the id. The write is synchronous and repeats on every bind.
        SharedPreferences.Editor editor = parent.getContext().getSharedPreferences("is_serializing" + bookstore.getId(), Context.MODE_PRIVATE).edit();
        editor.putString(bookstore.getId(), bookstore.feeType);
        editor.commit();

        ImageView coverImage = (ImageView) view.findViewById(R.id.buyItem);
        IndependentButton buyButton = (IndependentButton) view.findViewById(R.id.simbtn);
        // The Boolean is unboxed here, so showBuyButton must be set before rows are bound.
        if (showBuyButton) {
            buyButton.setVisibility(View.VISIBLE);
        } else {
            buyButton.setVisibility(View.GONE);
        }
        TextView bookname = (TextView) view.findViewById(R.id.nameItem);
        TextView author = (TextView) view.findViewById(R.id.issuingItem);
        TextView tv_intro = (TextView) view.findViewById(R.id.introItem);
        bookname.setText(bookstore.getBookname());
        author.setText(bookstore.getBookAuthor());
        // Line-break tags in the introduction become spaces so the text shows on a single line.
        tv_intro.setText(bookstore.getBookIntroduce().replace("<br/>", " "));

        // 加载网络图片
        coverImage.setTag(bookstore.getBookUrl());
        ImageLoader.getInstance().startLoading(new LoadContext(bookstore.getBookUrl(), coverImage, Bitmap.class, 258));

        // The shelf helper is created on first bind from the parent's context and reused
        // afterwards.
        if (shelfUtil == null) {
            shelfUtil = new BookShelfUtil(parent.getContext());
        }
        // The book type must name a ShelfType constant, because valueOf throws otherwise. A null
        // result means the shelf has no entry for this book.
        BookShelfItem shelfItem = shelfUtil.getBookItems().findItemById(BookShelfItem.ShelfType
                .valueOf(bookstore.getBookType()), bookstore.getId());

        // This is the same view as buyButton above (id simbtn), looked up again as an ImageView to
        // set its image.
        ImageView buttonBuy = (ImageView) view.findViewById(R.id.simbtn);
        // A paid "book" with no local copy gets a buy button, except that the one listed
        // per-thousand price or a free flag turns it into download. A local copy gets open.
        // Everything else gets download. For example, a paid book already stored locally falls
        // through to the open branch.
        if ("book".equals(bookstore.getBookType())
                && Bookstore.isPayBook(bookstore.getBookPrice())
                && (shelfItem == null || !shelfItem.isLocale())) {
            buttonBuy.setImageResource(R.drawable.buybt);
            if (bookstore.getBookPrice().equals("3书币/千字") || bookstore.isIsfree()) {
                buttonBuy.setImageResource(R.drawable.downloadbt);
                buttonBuy.setOnClickListener(new DownloadClickListener(bookstore));
            } else {
                buttonBuy.setOnClickListener(new BuyClickListener(bookstore));
            }

        } else if (shelfItem != null && shelfItem.isLocale()) {
            buttonBuy.setImageResource(R.drawable.openbt);
            buttonBuy.setOnClickListener(new ShelfItemOpenListener(shelfItem));
        } else {
            buttonBuy.setImageResource(R.drawable.downloadbt);
            buttonBuy.setOnClickListener(new DownloadClickListener(bookstore));
        }

        return view;
    }


    public final void toggleOpen(int index) {
        // Out-of-range indices are ignored. Nothing here calls notifyDataSetChanged, so rows only
        // change once they are bound again.
        if (index >= 0 && index < bookstores.size()) {
            if (bookstores.get(index).isIsopen()) {
                bookstores.get(index).setIsopen(false);
                // Closing the open row clears openPosition, so the next toggle has no other row to
                // close.
                this.openPosition = -1;
            } else {
                bookstores.get(index).setIsopen(true);
                // Opening a row closes the previous one. For example, with row 2 open, toggling 5
                // opens 5, closes 2 and sets openPosition to 5.
                if (this.openPosition != -1) {
                    bookstores.get(this.openPosition).setIsopen(false);
                }
                this.openPosition = index;
            }
        }
    }

    BookShelfUtil shelfUtil;
    private ImageLoader2 loader;
    /**
     * This empty list is replaced by the constructor's argument. addPage and toggleOpen change the
     * caller's list in place.
     */
    private List<Bookstore> bookstores = new ArrayList<Bookstore>();
    private int openPosition = -1;
    public static boolean expandAll = false;

    public Boolean showBuyButton;
}
