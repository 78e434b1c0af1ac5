/*
 * Holds the two gift lists as the pages of a ViewPager2 under a tab strip, with a back button that
 * returns to the previous child page of the hosting FloatActivity. The tab titles and child
 * fragments are built as two lists in the same order, so the first title labels
 * MyGiftChild1Fragment (type "1") and the second labels MyGiftChild2Fragment (type "2").
 */
package com.braronix.sdk.ui.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;
import com.braronix.sdk.widget.tab.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyGiftFragment extends BaseFirstFragment {
    /**
     * The order must match the title list in initView, because pager position i shows
     * fragments.get(i) under title i.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),"layout","braronix_layout_fragment_my_gift"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
    }

    private void initView() {
        List<String> list = new ArrayList<>();
        list.add("未过期");
        list.add("已过期");

        // Adding a tab means adding a title above and a fragment here at the same index.
        fragments.add(new MyGiftChild1Fragment());
        fragments.add(new MyGiftChild2Fragment());

        ImageView back = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_my_gift_back"));
        // The cast assumes the host context is a FloatActivity; with any other host, a tap throws
        // ClassCastException.
        back.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));

        TabLayout tabLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_tabLayout"));
        ViewPager2 viewPager = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_viewPager"));

        FragmentAdapter fragmentAdapter = new FragmentAdapter(this, fragments);

        // The tab strip gets its titles and is linked to the pager, and then the pager gets the
        // adapter that supplies one page per fragment.
        tabLayout.initView(list);
        tabLayout.bindViewPager(viewPager);
        viewPager.setAdapter(fragmentAdapter);
    }
}
