/*
 * Shows the gift centre page: a pull-to-refresh list of claimable gifts, an optional header banner
 * and a link to the user's own gifts. initFragment first builds the views and the adapter, then
 * creates the GiftPresenter and requests the first page. The presenter answers through giftList
 * and enableNoMore. The fragment and its adapter share one list object, which giftList refills in
 * place. A claim tap goes from the adapter callback to presenter.giftReceive, and on success the
 * item is marked claimed and its activation code is shown in a CopyDialog.
 */
package com.braronix.sdk.ui.gift;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.gift.GiftItem;
import com.braronix.sdk.dialog.CopyDialog;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.gift.GiftPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.ui.my.MyCenterFragment;
import com.braronix.sdk.util.MResource;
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

public class GiftCenterFragment extends BaseFirstFragment implements IViewContract.IGiftView {
    private GiftPresenter presenter;
    /**
     * This is the same object handed to GiftAdapter. Change it in place and never reassign it, or
     * the adapter keeps reading the old list.
     */
    public List<GiftItem> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private GiftAdapter giftAdapter;

    @Override
    public View getContentView() {
        // Inflated with a null root. mContentView is kept for the find calls in initView.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_gift_center"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initView must run before initData, because the presenter's giftList reply uses
        // refreshLayout and giftAdapter.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));
        TextView myGiftTextView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_my_gift"));


        // 礼包中心跳转我的礼包
        myGiftTextView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting context must be a FloatActivity, since the next line casts mContext
                // to it to push MyGiftFragment.
                MyGiftFragment myGiftFragment = new MyGiftFragment();
                ((FloatActivity) mContext).goChildFragmentForward(myGiftFragment);
            }
        }));

        // Both divider colours are transparent, so the dividers only add spacing: 12 dp thickness
        // and 14 dp side thickness, outer edges included.
        GridLayoutDivider gridLayoutDivider = new GridLayoutDivider.Builder()
                .setOrientation(LinearLayoutManager.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DimensionUtil.dip2px(mContext, 12))
                .setSideDividerThickness(DimensionUtil.dip2px(mContext, 14))
                .build();


        // 头部布局加载
        View headerView = getLayoutInflater().inflate(MResource.getIdByName(mContentView.getContext(), "layout", "braronix_layout_fragment_voucher_header"), null);
        TextView giftTextView = headerView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_tv_content"));
        TextView getGiftTextView = headerView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_right_view"));
        View re_layout = headerView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_re_layout"));

        // Hidden by default and shown only when the channel info holds a non-empty url.
        re_layout.setVisibility(View.GONE);
        // 判断先找到init接口返回的URL
        if (MyCenterFragment.mChannelInfoBean != null && !TextUtils.isEmpty(MyCenterFragment.mChannelInfoBean.url)) {
            giftTextView.setText("领取游戏大礼包");
            getGiftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static field is read again at tap time, not only when the header was
                    // built, so it is checked again here.
                    if (MyCenterFragment.mChannelInfoBean != null) {
                        Intent intent = new Intent();
                        Uri uri = Uri.parse(MyCenterFragment.mChannelInfoBean.url);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        mContext.startActivity(intent);
                    }
                }
            });

            re_layout.setVisibility(View.VISIBLE);
        }

        // giftAdapter is assigned inside this call so the callback below can reach it after a
        // claim.
        recyclerView.setAdapter(giftAdapter = new GiftAdapter(list, headerView, new GiftAdapter.Callback() {
            @Override
            public void callback(final GiftItem item, final int position) {
                // presenter is set in initData, which runs after initView, so this path depends on
                // initData having run before any tap.
                presenter.giftReceive(String.valueOf(item.id), new OnInterfaceCalledData() {
                    @Override
                    public void onCall(boolean success, Object object) {
                        if (success) {
                            if (item != null) {
                                // Setting status to "2" locally makes the rebind show 已领取 without
                                // reloading the list.
                                item.status = "2";
                            }
                            if (giftAdapter != null) {
                                giftAdapter.notifyDataSetChanged();
                            }
                            // On success the presenter's object is cast to String and used as the
                            // activation code. A failed claim does nothing here.
                            String activationCode = (String) object;
                            CopyDialog copyDialog = new CopyDialog(mContext, "礼包领取成功", "礼包激活码：", activationCode, "复制", new CopyDialog.Callback() {
                                @Override
                                public void confirm() {
                                    showToast("复制成功");
                                }
                            });
                            copyDialog.show();
                        }
                    }
                });
            }
        }));

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(gridLayoutDivider);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Passes false from load-more, while the first load and pull-to-refresh pass true.
                presenter.gift(false);
            }
        });
    }

    private void refresh() {
        presenter.gift(true);
    }

    private void initData() {
        presenter = new GiftPresenter();
        presenter.attachView(this);
        presenter.gift(true);
    }

    private void initListener() {
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void giftList(List<GiftItem> giftItems) {
        // Finishes whichever indicator is running. The initial load has neither running, so it
        // takes the load-more branch.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Replaces the whole list with the received items, for refresh and load-more alike, then
        // redraws every row.
        list.clear();
        list.addAll(giftItems);
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean enabled) {
        // Inverted: true means no more data, so load-more is turned off.
        refreshLayout.setEnableLoadMore(!enabled);
    }

    @Override
    public void showLoading() {
        // Skips the base loading view while a pull-to-refresh or load-more indicator is already
        // showing.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()){
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        // presenter is null if initData never ran, hence the check before detaching.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
