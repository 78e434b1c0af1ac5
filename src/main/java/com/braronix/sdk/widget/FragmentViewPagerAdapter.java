/*
 * ViewPager adapter over fragment and title lists that the caller supplies through setItems. The
 * adapter keeps those same lists, so addItem and delItem change the caller's lists too. Only the
 * current page is resumed. getItemPosition reports removed fragments as POSITION_NONE, so the
 * pager drops their pages after notifyDataSetChanged.
 */
package com.braronix.sdk.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages over a list of fragments that the caller keeps: addItem and delItem change that list.
 */
public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentViewPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Must run before addItem or delItem, with mutable lists; until then getCount is 0.
     */
    public void setItems(List<? extends Fragment> fragments, List<String> titles) {
        this.fragments = (List<Fragment>) fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void addItem(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    public void delItem(Fragment fragment) {
        int index = fragments.indexOf(fragment);
        if (index < 0) return;
        fragments.remove(index);
        // titles may be shorter than fragments. This guard and the one in getPageTitle, which
        // returns "" past the end, allow for that.
        if (index < titles.size()) titles.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Example: after delItem removes index 1, the fragment formerly at 2 reports 1, and the
        // removed one reports POSITION_NONE so the pager destroys it.
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : "";
    }
}
