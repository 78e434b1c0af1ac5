/*
 * ViewPager2 adapter over a fixed list of fragments hosted by the given parent fragment. Position
 * n returns the list's n-th fragment, and the page count is the list size.
 */
package com.braronix.sdk.ui.gift;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * The tab pages of a ViewPager2, in order.
 */
public class FragmentAdapter extends FragmentStateAdapter {
    private final List<? extends Fragment> fragments;

    public FragmentAdapter(@NonNull Fragment fragment, List<? extends Fragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance already in the list rather than building a new fragment, so each
        // position must hold its own distinct fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
