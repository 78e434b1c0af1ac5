/*
 * Shows the user's own vouchers as three tabs, each backed by a child fragment in a ViewPager2,
 * with a back button and a redeem button. initFragment builds the views first and creates the
 * presenter second. The presenter is only used later, inside the redeem dialog's callback, so it
 * already exists by the time a user can tap. After a successful redemption the dialog closes and
 * only the first child fragment is refreshed. onDestroy detaches the presenter again.
 */
package com.braronix.sdk.ui.voucher;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.dialog.VoucherConvertDialog;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.presenter2.voucher.MyVoucherPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.ui.gift.FragmentAdapter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;
import com.braronix.sdk.widget.tab.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼券
 */
public class MyVoucherFragment extends BaseFirstFragment {
    /**
     * Pages for the ViewPager2, added in the same order as the three tab titles in initView, so
     * tab index N shows fragments.get(N).
     */
    List<Fragment> fragments = new ArrayList<>();
    private MyVoucherPresenter presenter;

    @Override
    public View getContentView() {
        // Kept in mContentView because initView looks up every view through it, so this must run
        // before initFragment.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_my_voucher"), null);
        return mContentView;
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void initFragment() {
        // initView must come first: the redeem click handler reads presenter, which initData
        // assigns. The handler cannot fire before both have run.
        initView();
        initData();
    }

    private void initView() {
        List<String> list = new ArrayList<>();
        list.add("未使用");
        list.add("已使用");
        list.add("已失效");
        // Held in a local variable so the redeem callback below can call refresh on this exact
        // instance, the one shown in the first tab.
        MyVoucherChild1Fragment myVoucherChild1Fragment = new MyVoucherChild1Fragment();
        fragments.add(myVoucherChild1Fragment);
        fragments.add(new MyVoucherChild2Fragment());
        fragments.add(new MyVoucherChild3Fragment());
        ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_my_voucher_back"));
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
        TextView convertView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_convert_voucher"));
        convertView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap. Its callback captures this dialog so it can
                // dismiss itself on success.
                VoucherConvertDialog dialog = new VoucherConvertDialog(mContext);
                dialog.setCallback(new VoucherConvertDialog.Callback() {
                    @Override
                    public void confirm(String voucher) {
                        presenter.voucherConvert(voucher, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean success) {
                                // On failure nothing happens here: the dialog stays open and the
                                // first tab is not refreshed.
                                if (success) {
                                    showToast("兑换成功");
                                    dialog.dismiss();
                                    myVoucherChild1Fragment.refresh();
                                }
                            }
                        });
                    }
                });
                dialog.show();
            }
        }));
        TabLayout tabLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_tabLayout"));
        ViewPager2 viewPager2 = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_viewPager"));
        // The adapter is built over the already-filled fragments list. The tab titles are set
        // before the ViewPager2 is bound and its adapter assigned.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(this, fragments);
        tabLayout.initView(list);
        tabLayout.bindViewPager(viewPager2);
        viewPager2.setAdapter(fragmentAdapter);
    }

    private void initData() {
        presenter = new MyVoucherPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initData.
        presenter.detachView();
    }
}
