/*
 * Decides where a tap on a recommended cover leads: an ad link, a book info screen, an activity
 * page or a topic list. The ad check reads the static switch in RecommendAdapter. The activity and
 * topic screens are started with that adapter's static context rather than the tapped view's.
 */
package com.tortemex.openbook.adapter;

import android.content.Intent;
import android.view.View;

import com.tortemex.openbook.activity.Activity_info_activity;
import com.tortemex.openbook.activity.BookInforActivity;
import com.tortemex.openbook.activity.SubjectContent_listActivity;
import com.tortemex.openbook.entity.BookRecommend;

final class RecommendClickListener implements android.view.View.OnClickListener {
    BookRecommend book;
    String source;
    public RecommendClickListener(BookRecommend book, String source) {
        this.book = book;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        // Ads come first: when both the book and the adapter switch allow them, the ad URL opens
        // and nothing else runs.
        if (book.getIsShowAd() && RecommendAdapter.showAd) {
            RecommendAdapter.openAdUrl(book.getAdUrl());
        } else {
            // A local book always opens its info screen, whatever its recommend type.
            if (book != null && book.isLocale()) {
                BookInforActivity.start(v.getContext(), book.getId(), source);
            } else {
                // Type "3" opens the activity page with the book's foctoid as ac_id; type "2"
                // opens the topic list with it as total_id and a fixed type name; any other or
                // null type falls back to the info screen.
                if (book.getCommendtype() != null && book.getCommendtype().equals("3")) {
                    Intent intent = new Intent(RecommendAdapter.appContext, Activity_info_activity.class);
                    intent.putExtra("ac_id", book.getFoctoid());
                    RecommendAdapter.appContext.startActivity(intent);
                } else if(book.getCommendtype() != null && book.getCommendtype().equals("2")){
                    Intent intent = new Intent(RecommendAdapter.appContext, SubjectContent_listActivity.class);
                    intent.putExtra("total_id", book.getFoctoid());
                    intent.putExtra("type_name", "新增专题");
                    RecommendAdapter.appContext.startActivity(intent);
                } else {
                    BookInforActivity.start(v.getContext(), book.getId(), source);
                }
            }
        }
    }

}
