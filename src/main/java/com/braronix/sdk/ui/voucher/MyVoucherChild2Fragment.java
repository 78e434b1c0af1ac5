/*
 * Shows the vouchers of status type "2" in a pull-to-refresh list served by MyVoucherPresenter,
 * with rows whose expiry line shows each item's useTime. initFragment wires the views before it
 * creates the presenter and starts the first load, since responses touch refreshLayout and the
 * adapter. Pull-down requests with true and pull-up with false, both for type "2". myVoucherList
 * ends the running animation and refills the list shared with the adapter.
 */
package com.braronix.sdk.ui.voucher;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.voucher.MyVoucherItem;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.voucher.MyVoucherPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.DimensionUtil;
import com.braronix.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyVoucherChild2Fragment extends BaseFirstFragment implements IViewContract.IMyVoucherView {
    private MyVoucherPresenter presenter;
    /**
     * Passed to the adapter, where it selects the useTime branch, and with every presenter
     * request.
     */
    private final String type = "2";
    /**
     * Shared by reference with the adapter; this class refills it in place and never reassigns it.
     */
    public List<MyVoucherItem> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private MyVoucherAdapter adapter;

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_my_voucher_child"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // The order matters: views and adapter must exist before initData triggers a load whose
        // answer reaches myVoucherList.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));
        // The dividers are transparent, so they only add space: 12dp between rows and at the top
        // and bottom edges, and 14dp on the sides, in device pixels.
        GridLayoutDivider midDivider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DimensionUtil.dip2px(mContext, 12))
                .setSideDividerThickness(DimensionUtil.dip2px(mContext, 14))
                .build();
        recyclerView.setAdapter(adapter = new MyVoucherAdapter(list,type));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(midDivider);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // presenter is assigned only in initData, after these listeners are set; they fire on user
        // gestures after initFragment has returned.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.myVoucher(true, type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.myVoucher(false, type);
            }
        });
    }

    private void initListener() {

    }

    private void initData() {
        // The view is attached before the first request so that the response can be delivered.
        presenter = new MyVoucherPresenter();
        presenter.attachView(this);
        refresh();
    }

    public void refresh() {
        presenter.myVoucher(true,type);
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void myVoucherList(List<MyVoucherItem> list) {
        // Only a pull-down sets isRefreshing. Load-more responses and the initial load from
        // initData both end in finishLoadMore.
        if(refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
        // Clearing and refilling the same instance keeps the adapter's reference valid. Every
        // response replaces the rows shown, whichever gesture requested it.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean enableNoMore) {
        // true disables pull-up loading; false re-enables it.
        refreshLayout.setEnableLoadMore(!enableNoMore);
    }
    @Override
    public void showLoading() {
        // The base indicator is shown only when neither the header nor the footer is already
        // animating.
        if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {

        } else {
            super.showLoading();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null if initFragment never ran, so it is detached only when it exists.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
