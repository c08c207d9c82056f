/*
 * Holds the child views of one SpecialsAdapter row: a title, an author, four book images, a list
 * of image views and a layout. outer links back to the owning adapter.
 */
package com.tortemex.openbook.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 专题适配器的视图保持器
 *
 */
final class SpecialsViewHolder {

	final SpecialsAdapter outer;
    TextView authorView; //书籍的作者
    TextView titleView;//书籍的名称
    ImageView firstImage;// 第一本
    ImageView secondImage;//第二本
    ImageView thirdImage;//第三本
    ImageView fourthImage;//第四本
    List<ImageView> imageViews;
    RelativeLayout layout;//RelativeLayout对象

    SpecialsViewHolder(SpecialsAdapter adapter) {
        outer = adapter;
    }
}
