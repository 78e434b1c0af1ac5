/*
 * Builds a horizontal strip of equal-width text tabs and keeps it in step with a ViewPager2. A tap
 * on a tab sets the pager's current item and marks that tab, and a page change reported by the
 * pager marks its tab too. initView creates the tabs, and bindViewPager lets taps reach a pager.
 */
package com.braronix.sdk.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs over a ViewPager2: a tap turns the pager, the pager marks its tab.
 */
public class TabLayout extends LinearLayout {
    private static final int SELECTED = Color.parseColor("#FF7A1A");
    private static final int NORMAL = Color.parseColor("#666666");
    private final List<TextView> tabs = new ArrayList<>();
    private ViewPager2 viewPager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Each call rebuilds the strip from scratch, dropping earlier tabs, and marks the first tab.
     */
    public void initView(List<String> titles) {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a bound pager, a tap still marks the tab.
                    if (viewPager != null) viewPager.setCurrentItem(position);
                    select(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        select(0);
    }

    public void bindViewPager(ViewPager2 pager) {
        viewPager = pager;
        // Each call adds another callback to the given pager, and none is removed.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            // A position outside the tabs leaves every tab in the normal colour; setSelected also
            // sets each tab's selected view state.
            tabs.get(i).setTextColor(i == position ? SELECTED : NORMAL);
            tabs.get(i).setSelected(i == position);
        }
    }
}
