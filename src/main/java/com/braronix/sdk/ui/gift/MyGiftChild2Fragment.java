/*
 * Shows gift category "2" in a pull-to-refresh list that loads through MyGiftPresenter and
 * receives results through the IMyGiftView callbacks. The views are set up before the presenter is
 * created and asked for its first page, because the callbacks use refreshLayout and giftAdapter.
 * Pulling down asks with true and pulling up asks with false. Every delivery replaces the whole
 * shown list and closes both indicators, and onDestroy detaches the presenter again.
 */
package com.braronix.sdk.ui.gift;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.gift.MyGiftItem;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.gift.MyGiftPresenter;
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

public class MyGiftChild2Fragment extends BaseFirstFragment implements IViewContract.IMyGiftView {
    private MyGiftPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * This same list object is passed to the adapter; myGiftList only clears and refills it and
     * never assigns a new list.
     */
    public List<MyGiftItem> list = new ArrayList<>();
    /**
     * Category key passed to the adapter and to every presenter request; it is the main difference
     * from MyGiftChild1Fragment, which uses "1".
     */
    private final String type = "2";
    private MyGiftAdapter giftAdapter;

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),"layout","braronix_layout_fragment_my_gift_child"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_recyclerView"));

        // The colours are transparent, so this decoration only spaces the rows: 12dp between rows
        // and 10dp on the sides, with the outer edges turned on.
        GridLayoutDivider divider =new GridLayoutDivider.Builder()
                .setOrientation(GridLayoutManager.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DimensionUtil.dip2px(mContext,12))
                .setSideDividerThickness(DimensionUtil.dip2px(mContext,10))
                .build();

        recyclerView.setAdapter(giftAdapter = new MyGiftAdapter(list, type));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // presenter is read when the gesture fires, not when the listener is set, so its later
        // assignment in initData reaches these listeners.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                presenter.myGift(true,type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // The false flag is the only thing that sets load-more apart from refresh; its
                // result still arrives through myGiftList.
                presenter.myGift(false,type);
            }
        });
    }

    private void initListener() {
    }

    private void initData() {
        presenter = new MyGiftPresenter();
        presenter.attachView(this);
        // The first request matches a pull-to-refresh.
        presenter.myGift(true,type);
    }

    @Override
    public void myGiftList(List<MyGiftItem> myGiftList) {
        // Both indicators are closed, since the callback does not say which gesture started the
        // request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        // The shown rows become exactly the delivered list: 15 rows on screen followed by a
        // delivery of 5 gives 5 rows, so keeping earlier pages depends on the delivered list
        // already containing them.
        list.clear();
        list.addAll(myGiftList);
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean noMore) {
        // noMore true disables pulling up for more, and false enables it again.
        refreshLayout.setEnableLoadMore(!noMore);
    }


    @Override
    public void showLoading() {
        // A pull indicator already counts as loading feedback, so the base loading display is not
        // added on top of it.
        if (refreshLayout.isRefreshing() || refreshLayout.isLoading()){
            return;
        }
        super.showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initData.
        presenter.detachView();
    }
}
