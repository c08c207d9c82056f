/*
 * Supplies a fixed list of prebuilt views to a ViewPager. Each page's key object is the view
 * itself. Positions index straight into the list, so the list must not change size without the
 * pager being told.
 */
package com.tortemex.openbook;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class ViewPagerAdapter extends PagerAdapter {

    public final void destroyItem(ViewGroup container, int position,
                                  Object object) {
        container.removeView(views.get(position));
    }

    public final void finishUpdate(View container) {
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Adds the view to the container and returns that same view as the key, which is what lets
        // isViewFromObject match by identity.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    public final Parcelable saveState() {
        // No pager state is saved, so restoreState has nothing to restore.
        return null;
    }

    public final void startUpdate(View container) {
    }

    final ViewPagerActivity activity;
    private List<View> views;

    ViewPagerAdapter(ViewPagerActivity activity, List<View> views) {
        this.activity = activity;
        this.views = views;
    }
}
