/*
 * Pages through a fixed list of views that are already built. Each page object is the view itself:
 * it is added to the pager when instantiated and removed when destroyed. A null list is replaced
 * by an empty one, so getCount returns 0 rather than throwing.
 */
package com.tortemex.openbook.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ViewListPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewListPagerAdapter(final List<View> list) {
        // The list is held by reference, not copied, so callers that change it must call
        // notifyDataSetChanged.
        if (list != null) {
            this.views = list;
        } else {
            this.views = new ArrayList<View>();
        }
    }

    /**
     * The container is cast to ViewPager, so this adapter works only inside a ViewPager.
     */
    @Override
    public final void destroyItem(final View view, final int position, final Object object) {
        ((ViewPager) view).removeView(this.views.get(position));
    }

    @Override
    public final void finishUpdate(final View container) {
    }

    @Override
    public final int getCount() {
        return this.views.size();
    }

    @Override
    public final int getItemPosition(final Object object) {
        // POSITION_NONE makes the pager treat every page as removed on each data change, so all
        // current pages are destroyed and then re-created.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(final View view, final int position) {
        ((ViewPager) view).addView(this.views.get(position));
        return this.views.get(position);
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        // A page matches only when the object is the view itself, because instantiateItem returns
        // the view.
        return view == object;
    }

    @Override
    public final void restoreState(final Parcelable state, final ClassLoader loader) {
    }

    /**
     * Returning null means no pager state is saved for recreation.
     */
    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(final View container) {
    }
}
