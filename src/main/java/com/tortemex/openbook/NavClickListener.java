/*
 * Handles clicks in the pager screen's header and tab bar. The two side buttons open the personal
 * centre and the bookshelf. The three tab labels highlight their tab and move the pager to the
 * matching page. Tab numbers passed to selectTab are one-based while pager pages are zero-based,
 * so tab 2 pairs with page 1. Ids not listed here are ignored.
 */
package com.tortemex.openbook;

import android.content.Intent;
import android.view.View;

import com.tortemex.openbook.activity.BookShelfActivity;
import com.tortemex.openbook.activity.PersonalCenterActivity;

final class NavClickListener implements android.view.View.OnClickListener {

    NavClickListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                activity.startActivity(new Intent(activity, PersonalCenterActivity.class));
                break;
            case R.id.right_btn:
                activity.startActivity(new Intent(activity, BookShelfActivity.class));
                break;
            case R.id.tab_1_text:
                activity.selectTab(1);
                activity.viewPager.setCurrentItem(0);
                break;
            case R.id.tab_2_text:
                activity.selectTab(2);
                activity.viewPager.setCurrentItem(1);
                break;
            case R.id.tab_3_text:
                activity.selectTab(3);
                activity.viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    final ViewPagerActivity activity;
}
