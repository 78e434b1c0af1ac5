/*
 * Hosts a stack of fragments in a horizontal ViewPager. build() creates the root
 * BaseFirstFragment, initView puts it at page 0, goForward appends a page and scrolls to it,
 * goForwardAndClose replaces the top page, and goBack scrolls to the previous page before removing
 * the pages above it. mIndex tracks the current page, isDeleting blocks navigation while a delayed
 * removal is pending, and mLastGoForwardFragment remembers the class last pushed. When a pushed
 * class equals that remembered class, a blank plain Fragment is added before it as a spacer, and
 * goBack removes such a spacer together with the page above it.
 */
package com.braronix.sdk.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.widget.FragmentViewPagerAdapter;
import com.braronix.sdk.widget.HorizontalViewPager;

import java.util.ArrayList;

public abstract class BaseHViewPagerFragment extends BaseFirstFragment {
    public View mContentView;
    public ArrayList<Fragment> mFragments;
    public HorizontalViewPager mViewPager;
    public int mIndex = 0;
    public FragmentViewPagerAdapter mFragmentViewPagerAdapter;
    private Class mLastGoForwardFragment;
    public BaseFirstFragment mFirstFragment;
    private boolean isDeleting = false;


    public boolean isDeleting() {
        return isDeleting;
    }

    public BaseFirstFragment getFirstFragment() {
        return mFirstFragment;
    }

    /**
     * Replaces the parent's onCreateView, so getContentView, initFragment and the parent's no-data
     * lookup do not run for this class.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "braronix_fragment_viewpager_base_h"), container, false);
        initView();
        MgLog.msg("BaseHViewPagerFragment:>>>>>>>>>>onCreateView");
        return mContentView;
    }

    @Override
    public View getContentView() {
        return null;
    }

    /**
     * Forwards permission results to the page currently shown, after checking that mIndex is
     * within the list and that the page is not null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mFragments != null && mIndex < mFragments.size() && mFragments.size() > 0 && mFragments.get(mIndex) != null) {
            mFragments.get(mIndex).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initView() {
        mViewPager = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_view_pager_home"));
        // mFragments is handed to the adapter through setItems, and the navigation methods read
        // its size right after addItem and delItem, so the adapter is expected to change this same
        // list. build must run before this point, since mFirstFragment becomes page 0.
        mFragments = new ArrayList<>();
        // Keeps up to two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        mFragments.add(mFirstFragment);
        mFragmentViewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager());
        mFragmentViewPagerAdapter.setItems(mFragments, new ArrayList<String>());
        mViewPager.setAdapter(mFragmentViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Selecting page 0 triggers the root's firstLoadData; selecting any other page
            // triggers its closePageFragment, once per selection.
            @Override
            public void onPageSelected(int position) {
                mIndex = position;
                if (mIndex == 0) {
                    mFirstFragment.firstLoadData();
                } else {
                    mFirstFragment.closePageFragment();
                }
            }
        });
        mViewPager.setCurrentItem(0);
    }

    /**
     * Does nothing with only the root page or while a removal is pending. With pages [root, A,
     * spacer, A2] the second-to-last is an exact plain Fragment, so it scrolls to A at index 1 and
     * later deletes A2 and the spacer. With [root, A, B] it scrolls to A and later removes B,
     * leaving mIndex at 1.
     */
    public void goBack() {
        if (mFragments.size() > 1 && !isDeleting) {
            if (mFragments.size() > 2 && mFragments.get(mFragments.size() - 2).getClass().equals(Fragment.class)) {
                // Remembering the class of the page returned to means pushing that class again
                // gets a spacer first.
                mLastGoForwardFragment = mFragments.get(mFragments.size() - 3).getClass();
                isDeleting = true;
                mIndex = mFragments.size() - 3;
                mViewPager.setCurrentItem(mIndex);
                // Removal is deferred by 10 ms, so it happens after the current item has been
                // switched. isDeleting stays true until then, and goBack, goForward and
                // goForwardAndClose do nothing in the meantime.
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                        mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                        mIndex = mFragments.size() - 1;
                        isDeleting = false;
                    }
                }, 10);
            } else if (mFragments.size() > 1) {
                mLastGoForwardFragment = mFragments.get(mFragments.size() - 2).getClass();
                isDeleting = true;
                mIndex = mFragments.size() - 2;
                mViewPager.setCurrentItem(mIndex);
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The top page is removed from the child fragment manager before the
                        // adapter drops it from the list.
                        getChildFragmentManager().beginTransaction().remove(mFragments.get(mFragments.size() - 1)).commit();
                        mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                        mIndex = mFragments.size() - 1;
                        isDeleting = false;
                    }
                }, 10);

            }
        }
    }

    /**
     * Ignores null, already-added fragments and calls made during a pending removal. If A was the
     * last class pushed, pushing another A gives [..., A, spacer, A2], with mIndex pointing at A2.
     */
    public void goForward(Fragment fragment) {
        if (fragment == null || fragment.isAdded() || isDeleting) {
            return;
        }
        if (fragment.getClass().equals(mLastGoForwardFragment)) {
            mFragmentViewPagerAdapter.addItem(new Fragment(), "");
            mFragmentViewPagerAdapter.addItem(fragment, "");
            mIndex = mFragments.size() - 1;
            mViewPager.setCurrentItem(mIndex);
        } else {
            mFragmentViewPagerAdapter.addItem(fragment, "");
            mIndex = mFragments.size() - 1;
            mViewPager.setCurrentItem(mIndex);
        }
        mLastGoForwardFragment = fragment.getClass();
    }

    /**
     * Drops the top page, and a spacer beneath it if there is one, then pushes the new fragment
     * with the same spacer rule as goForward. The result is that the new page replaces the closed
     * one.
     */
    public void goForwardAndClose(Fragment fragment) {
        if (fragment == null || fragment.isAdded() || isDeleting) {
            return;
        }
        mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
        if (mFragments.size() > 0 && mFragments.get(mFragments.size() - 1).getClass().equals(Fragment.class)) {
            mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
        }
        if (fragment.getClass().equals(mLastGoForwardFragment)) {
            mFragmentViewPagerAdapter.addItem(new Fragment(), "");
            mFragmentViewPagerAdapter.addItem(fragment, "");
            mIndex = mFragments.size() - 1;
            mViewPager.setCurrentItem(mIndex);
        } else {
            mFragmentViewPagerAdapter.addItem(fragment, "");
            mIndex = mFragments.size() - 1;
            mViewPager.setCurrentItem(mIndex);
        }
        mLastGoForwardFragment = fragment.getClass();

    }

    /**
     * True with a single page. With exactly two pages it is true only when no class has been
     * recorded or the recorded class is the root's class; it is false for any other size.
     */
    public boolean isFirstFragment() {
        if (mFragments.size() > 1) {
            if (mFragments.size() == 2 && (mLastGoForwardFragment == null || mLastGoForwardFragment.equals(mFirstFragment.getClass()))) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Passes the hook to the root only while page 0 is shown.
     */
    @Override
    public void firstLoadData() {
        if (mIndex == 0)
            mFirstFragment.firstLoadData();
    }

    @Override
    public void closePageFragment() {
        if (mIndex == 0)
            mFirstFragment.closePageFragment();
    }

    public void delFragment(Fragment fragment) {
        mFragmentViewPagerAdapter.delItem(fragment);
    }

    /**
     * Creates the root through reflection, so the class needs a public no-argument constructor. On
     * failure the exception is printed and mFirstFragment keeps its previous value; it returns
     * this host fragment so the call can be chained.
     */
    public Fragment build(Class<? extends BaseFirstFragment> fragment, Bundle bundle) {
        try {
            mFirstFragment = fragment.newInstance();
            mFirstFragment.setArguments(bundle);
        } catch (IllegalAccessException | java.lang.InstantiationException | Fragment.InstantiationException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
