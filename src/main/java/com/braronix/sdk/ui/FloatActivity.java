/*
 * Shows a floating panel with a side menu of tabs and a ViewPager holding one fragment per tab,
 * laid out for landscape or portrait according to Constants.SCREEN_TYPE. onCreate finds the views
 * and starts the balance request. It then builds the menu items, their fragments and the page
 * listener from the shared mMenuItemLists, whose order gives each tab's position in both the menu
 * view list and mFragments. Menu clicks go through setIndexSelected, which restyles the items,
 * clears the voucher and gift red dots and moves the pager. Child fragments call
 * goChildFragmentForward and goChildFragmentBack to navigate inside the current tab.
 */
package com.braronix.sdk.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.base.BaseHViewPagerFragment;
import com.braronix.sdk.bean.pay.PlatformEntity;
import com.braronix.sdk.bean.web.WebAiBean;
import com.braronix.sdk.constants.Constants;
import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.model.ScreenType;
import com.braronix.sdk.mvp.presenter2.pay.PlatformMoneyPresenter;
import com.braronix.sdk.ui.gift.GiftMainFragment;
import com.braronix.sdk.ui.my.MyMainFragment;
import com.braronix.sdk.ui.pay.PayMainFragment;
import com.braronix.sdk.ui.voucher.VoucherMainFragment;
import com.braronix.sdk.ui.water.WaterMainFragment;
import com.braronix.sdk.ui.web.WebAiMainFragment;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;
import com.braronix.sdk.widget.FloatItemInfo;
import com.braronix.sdk.widget.FloatItemInfoPort;
import com.braronix.sdk.widget.FragmentViewPagerAdapter;
import com.braronix.sdk.widget.HorizontalViewPager;
import com.braronix.sdk.widget.MainMenuItemPortView;
import com.braronix.sdk.widget.MainMenuItemView;
import com.braronix.sdk.widget.VerticalViewPager;

import java.util.ArrayList;

public class FloatActivity extends BaseActivity {

    private PlatformMoneyPresenter presenter;

    /**
     * Static, so it is read by whichever instance runs loadData next and outlives this activity; a
     * status of 1 adds the web-AI tab first in the menu.
     */
    public static WebAiBean mWebAiBean = null;

    /**
     * Tab shown before the last setIndexSelected call; onPageSelected closes this fragment's page.
     */
    private int mIndexOld = 0;
    /**
     * Currently selected tab position, starting at 0 to match the first item highlighted by
     * initMenuLand or initMenuPort.
     */
    private int mIndex = 0;

    private ViewPager mViewPager;
    private View mRootView;
    private TextView moneyView;
    private LinearLayout mBodyMenuItem;
    private RelativeLayout topView;

    /**
     * Landscape menu views, filled only by initMenuLand and null in portrait, so every use checks
     * SCREEN_TYPE first.
     */
    private ArrayList<MainMenuItemView> mMainMenuItemViewList;
    /**
     * Portrait counterpart, filled only by initMenuPort and null in landscape.
     */
    private ArrayList<MainMenuItemPortView> mMainMenuItemPortViewList;


    /**
     * Menu entries in display order; in portrait they are all FloatItemInfoPort instances, which
     * initMenuPort relies on when it casts.
     */
    private ArrayList<FloatItemInfo> mMenuItemLists;
    /**
     * One fragment per menu entry in the same order, so a menu position is also a fragment index.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * Set by setRedDotItemView; until then setCouponGiftStatus writes nothing.
     */
    private boolean isShowADUrl = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            setContentView(MResource.getIdByName(this, "layout", "braronix_activity_float_main_land"));
        } else {
            setContentView(MResource.getIdByName(this, "layout", "braronix_activity_float_main_port"));
        }
        // The order matters: initView must find moneyView before initData's balance callback can
        // set it, and initData creates mMenuItemLists, which loadData appends to.
        initView();
        initData();
        loadData();
    }

    private void initView() {
        mRootView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_float_layout_decor_view"));
        mBodyMenuItem = this.findViewById(MResource.getIdByName(getContext(), "id", "braronix_float_main_menuitem_body"));
        TextView mName = this.findViewById(MResource.getIdByName(getContext(), "id", "braronix_float_main_name"));
        mName.setText(UserManager.getInstance().getUsername(this, false));
        moneyView = this.findViewById(MResource.getIdByName(getContext(), "id", "braronix_float_main_name_money"));
        mViewPager = findViewById(MResource.getIdByName(getContext(), "id", "braronix_float_view_pager"));
        // The layout in use is told apart by the pager's class: with a VerticalViewPager a tap on
        // the root view closes the panel, with a HorizontalViewPager the close and back views do.
        if (mViewPager instanceof VerticalViewPager) {
            mViewPager = findViewById(MResource.getIdByName(getContext(), "id", "braronix_float_view_pager"));
            mRootView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelActivity();
                }
            }));
        } else if (mViewPager instanceof HorizontalViewPager) {
            mViewPager = findViewById(MResource.getIdByName(getContext(), "id", "braronix_float_view_pager"));
            View mCloseBtn = findViewById(MResource.getIdByName(getContext(), "id", "braronix_close_view"));
            // topView is only looked up in this branch. The SCREEN_PORT code in
            // goChildFragmentBack and goChildFragmentForward dereferences it, so the portrait
            // layout must use a HorizontalViewPager.
            topView = this.findViewById(MResource.getIdByName(getContext(), "id", "braronix_top_view"));

            TextView mBackView = this.findViewById(MResource.getIdByName(getContext(), "id", "braronix_back"));
            mCloseBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelActivity();
                }
            }));
            mBackView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelActivity();
                }
            }));
        }
        // Limits preloaded pages to one on each side of the current page.
        mViewPager.setOffscreenPageLimit(1);
    }

    /**
     * Creates the menu list and asks the presenter for the platform balance; the callback only
     * updates moneyView on success and leaves it unchanged otherwise.
     */
    private void initData() {
        mMenuItemLists = new ArrayList<>();
        presenter = new PlatformMoneyPresenter();
        presenter.attachView(this);
        presenter.platformMoney(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object baseEntity) {
                if (isSuccess) {
                    PlatformEntity bean = (PlatformEntity) baseEntity;
                    // The amount string is parsed to a double and formatted with %s, so "12" shows
                    // as 12.0; a non-numeric amount throws NumberFormatException inside the
                    // callback.
                    moneyView.setText(String.format("余额：%s", Double.parseDouble(bean.amount)));
                }
            }
        });
    }

    /**
     * goUrl is taken whenever mWebAiBean is set, but it only reaches a fragment when status is 1,
     * since otherwise there is no web-AI entry for initFragment to match.
     */
    private void loadData() {
        boolean isLoadWebAi = false;
        String goUrl = "";
        if (mWebAiBean != null) {
            if (mWebAiBean.status == 1) {
                isLoadWebAi = true;
            }
            goUrl = mWebAiBean.getUrl();
        }
        // Menu items must exist before initFragment, which builds fragments from mMenuItemLists,
        // and fragments must exist before initListener, whose listener indexes mFragments.
        if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            initMenuLand(isLoadWebAi);
        } else {
            initMenuPort(isLoadWebAi);
        }
        initFragment(goUrl);
        initListener();
    }

    private void initMenuLand(boolean isLoadWebAi) {
        mMainMenuItemViewList = new ArrayList<>();
        // Index starts at -1 and is bumped before each add, so positions run 0 to 4, or 0 to 5
        // with the web-AI item, where every other item shifts up by one.
        int index = -1;
        if (isLoadWebAi) {
            index++;
            mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_web_ai"), "福利姬", index));
        }
        index++;
        mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_my"), "我的", index));
        index++;
        mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_running_water"), "订单", index));
        index++;
        mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_pay"), "充值", index));
        index++;
        mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_voucher"), "代金劵", index));
        index++;
        mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_gift"), "礼包", index));
        // Each item's position equals its list index, so onItemClick hands setIndexSelected a
        // value usable on mMainMenuItemViewList and mFragments alike.
        for (int i = 0; i < mMenuItemLists.size(); i++) {
            MainMenuItemView item = new MainMenuItemView(this, mMenuItemLists.get(i));
            item.setMainMenuItemClickListener(new MainMenuItemView.MainMenuItemClickListener() {

                @Override
                public void onItemClick(FloatItemInfo floatItemInfo) {
                    setIndexSelected(floatItemInfo.getPosition());
                }
            });
            // Only the first item starts highlighted, matching mIndex 0 and page 0.
            if (i == 0) {
                item.reSetItemMenuStyleToTrue();
            } else {
                item.reSetItemMenuStyle();
            }
            mMainMenuItemViewList.add(item);
            mBodyMenuItem.addView(item);
        }
    }

    /**
     * Same positions as initMenuLand, but each entry carries a checked and an unchecked drawable
     * for the portrait item view.
     */
    private void initMenuPort(boolean isLoadWebAi) {
        mMainMenuItemPortViewList = new ArrayList<>();
        int index = -1;
        if (isLoadWebAi) {
            index++;
            mMenuItemLists.add(
                    new FloatItemInfoPort(
                            MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_web_ai_checked"),
                            MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_web_ai_unchecked"),
                            "福利姬", index));
        }
        index++;
        mMenuItemLists.add(
                new FloatItemInfoPort(
                        MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_my_checked"),
                        MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_my_unchecked"),
                        "我的", index)
        );
        index++;
        mMenuItemLists.add(
                new FloatItemInfoPort(
                        MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_running_water_checked"),
                        MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_running_water_unchecked"),
                        "订单", index)
        );
        index++;
        mMenuItemLists.add(
                new FloatItemInfoPort(
                        MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_pay_checked"),
                        MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_pay_unchecked"),
                        "充值", index)
        );
        index++;
        mMenuItemLists.add(
                new FloatItemInfoPort(
                        MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_voucher_checked"),
                        MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_voucher_unchecked"),
                        "代金劵", index)
        );
        index++;
        mMenuItemLists.add(
                new FloatItemInfoPort(
                        MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_gift_checked"),
                        MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_gift_unchecked"),
                        "礼包", index)
        );
        for (int i = 0; i < mMenuItemLists.size(); i++) {
            // The cast holds because in portrait every entry in mMenuItemLists is added above as a
            // FloatItemInfoPort.
            MainMenuItemPortView item = new MainMenuItemPortView(this, (FloatItemInfoPort) mMenuItemLists.get(i));
            item.setMainMenuItemClickListener(new MainMenuItemPortView.MainMenuItemClickListener() {

                @Override
                public void onItemClick(FloatItemInfoPort floatItemInfo) {
                    setIndexSelected(floatItemInfo.getPosition());
                }
            });
            if (i == 0) {
                item.reSetItemMenuStyleToTrue();
            } else {
                item.reSetItemMenuStyle();
            }
            mMainMenuItemPortViewList.add(item);
            mBodyMenuItem.addView(item);
        }
    }

    /**
     * Fragments are matched to menu entries by exact title string, so these titles must equal
     * those in initMenuLand and initMenuPort; an entry with no match adds no fragment and shifts
     * every later index.
     */
    private void initFragment(String goUrl) {
        mFragments = new ArrayList<>();

        for (int i = 0; mMenuItemLists != null && i < mMenuItemLists.size(); i++) {
            FloatItemInfo floatMenuItem = mMenuItemLists.get(i);
            if ("我的".equals(floatMenuItem.getTitle())) {
                MyMainFragment fragment = new MyMainFragment();
                fragment.initFragment();
                mFragments.add(fragment);
            } else if ("礼包".equals(floatMenuItem.getTitle())) {
                GiftMainFragment fragment = new GiftMainFragment();
                fragment.initFragment();
                mFragments.add(fragment);
            } else if ("订单".equals(floatMenuItem.getTitle())) {
                WaterMainFragment fragment = new WaterMainFragment();
                fragment.initFragment();
                mFragments.add(fragment);
            } else if ("充值".equals(floatMenuItem.getTitle())) {
                PayMainFragment fragment = new PayMainFragment();
                fragment.initFragment();
                mFragments.add(fragment);
            } else if ("代金劵".equals(floatMenuItem.getTitle())) {
                VoucherMainFragment fragment = new VoucherMainFragment();
                fragment.initFragment();
                mFragments.add(fragment);
            } else if ("福利姬".equals(floatMenuItem.getTitle())) {
                // Only the web-AI fragment receives goUrl from loadData.
                WebAiMainFragment fragment = new WebAiMainFragment(goUrl);
                fragment.initFragment();
                mFragments.add(fragment);
            }
        }

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager());
        // The adapter gets an empty title list, so the pager has no page titles.
        adapter.setItems(mFragments, new ArrayList<String>());
        mViewPager.setAdapter(adapter);
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The previous tab's fragment is closed and the new one loads its data; mIndexOld
            // already names the previous tab because setIndexSelected updates it before calling
            // setCurrentItem.
            @Override
            public void onPageSelected(int position) {
                try {
                    BaseHViewPagerFragment fragment_old = (BaseHViewPagerFragment) mFragments.get(mIndexOld);
                    BaseHViewPagerFragment fragment_new = (BaseHViewPagerFragment) mFragments.get(position);

                    fragment_old.closePageFragment();
                    fragment_new.firstLoadData();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts on page 0, the tab highlighted when the menu was built.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Selecting the current tab returns at once, so repeat taps do nothing; since mIndex starts at
     * 0, tapping the first tab is ignored until another tab has been chosen.
     */
    public void setIndexSelected(int data) {
        if (mIndex == data) {
            return;
        }
        reSetItemMenuStyle();
        Log.e("setIndexSelected", "data:>>>>>>>>>>>>>>>>>>>>>" + data);
        // The voucher and gift tabs are the ones whose red dot is cleared and whose stored flag is reset.
        if (data == tab(3) || data == tab(4)) {
            if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                mMainMenuItemViewList.get(data).showRedDotView(false);
            } else {
                mMainMenuItemPortViewList.get(data).showRedDotView(false);
            }
            // For example, with the web-AI tab present there are six entries and tab(4) is 5, so
            // tapping the gift item at position 5 hides its dot and clears the gift flag.
            setCouponGiftStatus(data);
        }
        if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            mMainMenuItemViewList.get(data).reSetItemMenuStyleToTrue();
        } else {
            mMainMenuItemPortViewList.get(data).reSetItemMenuStyleToTrue();
        }
        // Indices change before setCurrentItem so onPageSelected sees the tab being left as
        // mIndexOld.
        mIndexOld = mIndex;
        mIndex = data;
        mViewPager.setCurrentItem(data);
    }

    /**
     * Turns every item of the current orientation's list back to its unselected look before
     * setIndexSelected highlights one.
     */
    private void reSetItemMenuStyle() {
        if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            for (MainMenuItemView item : mMainMenuItemViewList) {
                item.reSetItemMenuStyle();
            }
        } else {
            for (MainMenuItemPortView item : mMainMenuItemPortViewList) {
                item.reSetItemMenuStyle();
            }
        }
    }

    /**
     * In portrait the top bar is shown again when the current tab's fragment holds fewer than
     * three child fragments (two or fewer). The back step is then passed to that tab's fragment.
     */
    public void goChildFragmentBack() {
        if (Constants.SCREEN_TYPE == ScreenType.SCREEN_PORT) {
            BaseHViewPagerFragment currentFragment = (BaseHViewPagerFragment) mFragments.get(mIndex);
            if (currentFragment.mFragments.size() < 3) {
                topView.setVisibility(View.VISIBLE);
            }
        }
        // An mIndex outside mFragments falls back to the first tab's fragment.
        if (mIndex < mFragments.size() && mIndex >= 0) {
            ((BaseHViewPagerFragment) mFragments.get(mIndex)).goBack();
        } else {
            ((BaseHViewPagerFragment) mFragments.get(0)).goBack();
        }
    }

    /**
     * In portrait the top bar is hidden while a child fragment is pushed onto the current tab's
     * fragment, and goChildFragmentBack shows it again.
     */
    public void goChildFragmentForward(Fragment fragment) {
        if (Constants.SCREEN_TYPE == ScreenType.SCREEN_PORT) {
            topView.setVisibility(View.GONE);
        }
        if (mIndex < mFragments.size() && mIndex >= 0) {
            ((BaseHViewPagerFragment) mFragments.get(mIndex)).goForward(fragment);
        } else {
            ((BaseHViewPagerFragment) mFragments.get(0)).goForward(fragment);
        }
    }

    /**
     * Finishes and then applies the platform's slide animations, looked up by name in system
     * resources; overridePendingTransition must follow finish to affect this closing transition.
     */
    public void cancelActivity() {
        if (mFragments != null && mFragments.size() > 0) {
            for (Fragment fragment : mFragments) {
                if (fragment instanceof BaseHViewPagerFragment) {

                }
            }
        }
        finish();
        overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"), Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }

    /**
     * Detaches the presenter's view before the activity is torn down; the check skips a presenter
     * that was never created or is already detached.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null && presenter.isViewAttached()) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Flags missing from SharedPreferences default to true, so both red dots show until
     * setCouponGiftStatus stores false for them.
     */
    public void setRedDotItemView() {

        SharedPreferences sharedPreferences = getContext().getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE);

        // From here on, selecting the voucher or gift tab also writes its flag back as false.
        isShowADUrl = true;//判断是否显示过拼接的广告

        boolean isShowCoupon = sharedPreferences.getBoolean(DownloadControl.KEY_AD_COUPON, true);
        boolean isShowGift = sharedPreferences.getBoolean(DownloadControl.KEY_AD_GIFT, true);
        if (isShowCoupon) {//代金卷
            if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                // The voucher and gift items, after the web-AI item when it is shown, as in
                // setIndexSelected.
                mMainMenuItemViewList.get(tab(3)).showRedDotView(true);
            } else {
                mMainMenuItemPortViewList.get(tab(3)).showRedDotView(true);
            }
        }

        if (isShowGift) {//礼包
            if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                mMainMenuItemViewList.get(tab(4)).showRedDotView(true);
            } else {
                mMainMenuItemPortViewList.get(tab(4)).showRedDotView(true);
            }
        }
    }

    /** The menu position of a tab counted without the web-AI tab (3 voucher, 4 gift), which shifts when it comes first. */
    private int tab(int withoutWebAi) {
        // Without the web-AI tab there are five entries and tab(3) is 3; with it there are six and
        // tab(3) is 4.
        return withoutWebAi + mMenuItemLists.size() - 5;
    }

    public void setCouponGiftStatus(int position) {
        if (isShowADUrl) {
            // apply updates the in-memory values at once, so the next getBoolean sees the cleared
            // flag, and writes to disk in the background.
            SharedPreferences sp = getContext().getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE);
            // The voucher tab clears the coupon flag. Any other position clears the gift flag.
            sp.edit().putBoolean(position == tab(3) ? DownloadControl.KEY_AD_COUPON : DownloadControl.KEY_AD_GIFT, false).apply();
        }
    }
}
