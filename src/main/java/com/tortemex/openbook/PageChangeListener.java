/*
 * Keeps the tab highlight in step with swipes by mapping the selected page to a one-based tab
 * (0→1, 1→2, 2→3). Any other page index changes no tab. Scroll callbacks are deliberately empty.
 */
package com.tortemex.openbook;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;

final class PageChangeListener implements OnPageChangeListener {

    PageChangeListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    public final void onPageSelected(int position) {
        Log.i("info", position + "^");
        if (position == 0) {
            activity.selectTab(1);
        }
        if (position == 1) {
            activity.selectTab(2);
        }
        if (position == 2) {
            activity.selectTab(3);
        }
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    final ViewPagerActivity activity;
}
