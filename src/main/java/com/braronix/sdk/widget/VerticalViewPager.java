package com.braronix.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pager whose pages slide in vertically; like HorizontalViewPager they are turned by the code.
 */
public class VerticalViewPager extends HorizontalViewPager {
    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }
}
