/*
 * Voucher centre screen: a pull-to-refresh RecyclerView listing vouchers the user can claim, with
 * a header that links to My Vouchers and an optional promotion row. VoucherPresenter loads data
 * through voucher(true) on the initial load, on pull-down and after a successful claim, and
 * through voucher(false) on load-more. Results arrive in voucherList, which stops whichever
 * refresh indicator is running and replaces the shared list the adapter reads. enableNoMore turns
 * load-more on or off. Views and the adapter must exist before initData starts the first request.
 */
package com.braronix.sdk.ui.voucher;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.voucher.VoucherItem;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.voucher.VoucherPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.ui.my.MyCenterFragment;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.DimensionUtil;
import com.braronix.sdk.view.OnClick;
import com.braronix.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼券中心
 */
public class VoucherCenterFragment extends BaseFirstFragment implements IViewContract.IVoucherView {
    /**
     * Shared by reference with VoucherAdapter, so it is cleared and refilled in place rather than
     * reassigned.
     */
    public List<VoucherItem> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private VoucherPresenter presenter;
    private VoucherAdapter adapter;

    @Override
    public View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_voucher_center"), null);
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void initFragment() {
        // Order matters: initData calls refresh, whose results land in voucherList, which uses
        // refreshLayout and adapter created by initView.
        initView();
        initListener();
        initData();
        MgLog.msg("VoucherCenterFragment:initFragment");
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));
        TextView myVoucher = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_my_voucher"));
        myVoucher.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new MyVoucherFragment is created on each tap and pushed as a child page of the
                // hosting FloatActivity.
                MyVoucherFragment myVoucherFragment = new MyVoucherFragment();
                ((FloatActivity) mContext).goChildFragmentForward(myVoucherFragment);
            }
        }));
        // Both colours are transparent, so the divider only adds spacing: 12 dp between rows and
        // at the top and bottom, and 14 dp on the sides.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DimensionUtil.dip2px(mContext, 12))
                .setSideDividerThickness(DimensionUtil.dip2px(mContext, 14))
                .build();
        View headerView = getLayoutInflater().inflate(MResource.getIdByName(mContentView.getContext(), "layout", "braronix_layout_fragment_voucher_header"), null);
        TextView tv_content = headerView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_tv_content"));
        TextView rightView = headerView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_right_view"));
        View re_layout = headerView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_re_layout"));
        // The promotion row starts hidden and is shown only when the static channel info exists
        // and has a non-empty url.
        re_layout.setVisibility(View.GONE);
        if (MyCenterFragment.mChannelInfoBean != null && !TextUtils.isEmpty(MyCenterFragment.mChannelInfoBean.url)) {
            tv_content.setText("立领" + MyCenterFragment.mChannelInfoBean.getNumber() + "元代金券");
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-checked at click time because the static field is read when the user
                    // taps, not when the view was built.
                    if (MyCenterFragment.mChannelInfoBean != null) {
                        Intent intent = new Intent();
                        // Opens the channel url with an ACTION_VIEW intent, leaving it to whatever
                        // app handles that link.
                        Uri content_url = Uri.parse(MyCenterFragment.mChannelInfoBean.url);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                    }
                }
            });
            re_layout.setVisibility(View.VISIBLE);
        }
        recyclerView.setAdapter(adapter = new VoucherAdapter(list, headerView, new VoucherAdapter.Callback() {
            @Override
            public void callback(VoucherItem item) {
                // The voucher id is sent as a string. On success the whole list is reloaded, so
                // the claimed item redraws in its received state.
                presenter.voucherReceive(String.valueOf(item.id), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean success) {
                        if (success) {
                            showToast("领取成功");
                            refresh();
                        }
                    }
                });
            }
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks the presenter with false, in contrast to refresh, which passes
                // true.
                presenter.voucher(false);
            }
        });
    }

    private void initData() {
        presenter = new VoucherPresenter();
        presenter.attachView(this);
        refresh();
    }

    private void refresh() {
        presenter.voucher(true);
    }

    @Override
    public void voucherList(List<VoucherItem> list) {
        // Stops the pull-down indicator if it is running. Otherwise it assumes a load-more is in
        // progress and stops that one.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The contents are replaced with whatever list the presenter delivers, on refresh and
        // load-more alike.
        this.list.clear();
        this.list.addAll(list);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean enableNoMore) {
        // The flag is inverted: true means nothing more to load, so the load-more footer is turned
        // off.
        refreshLayout.setEnableLoadMore(!enableNoMore);
    }

    @Override
    public void showLoading() {
        // 下拉刷新或加载更多时不显示加载框
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before initData has created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    private void initListener() {

    }
}
