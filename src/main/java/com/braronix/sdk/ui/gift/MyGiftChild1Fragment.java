/*
 * Shows gift category "1" in a pull-to-refresh list. It requests pages through MyGiftPresenter and
 * gets them back through the IMyGiftView callbacks. initFragment sets up the views first and then
 * creates the presenter and asks for the first page, so refreshLayout and giftAdapter exist before
 * any callback arrives. Pulling down calls myGift(true, type) and pulling up calls myGift(false,
 * type). Each result replaces the shown list and closes the refresh and load-more indicators, and
 * onDestroy detaches the presenter.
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

public class MyGiftChild1Fragment extends BaseFirstFragment implements IViewContract.IMyGiftView {
    private MyGiftPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * This same instance is passed to the adapter when it is built; myGiftList changes its
     * contents in place and never assigns a new list.
     */
    public List<MyGiftItem> list = new ArrayList<>();
    /**
     * Category key sent both to the adapter and to every presenter request; MyGiftChild2Fragment
     * uses "2" and narrower side spacing.
     */
    private final String type = "1";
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

        // Both divider colours are transparent, so the decoration only adds space: 12dp between
        // rows and 14dp at the sides, with the top, bottom and side edges turned on.
        GridLayoutDivider divider =new GridLayoutDivider.Builder()
                .setOrientation(GridLayoutManager.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DimensionUtil.dip2px(mContext,12))
                .setSideDividerThickness(DimensionUtil.dip2px(mContext,14))
                .build();

        recyclerView.setAdapter(giftAdapter = new MyGiftAdapter(list, type));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // The listeners read presenter only when a gesture happens, and initData sets it right
        // after this method, so gestures that come after initFragment has finished find it set.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                presenter.myGift(true,type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // Refresh passes true and load-more passes false; that flag is the only difference
                // between the two requests, and both results come back through myGiftList.
                presenter.myGift(false,type);
            }
        });
    }

    private void initListener() {
    }

    private void initData() {
        presenter = new MyGiftPresenter();
        presenter.attachView(this);
        // The first page uses the same arguments as a pull-to-refresh.
        presenter.myGift(true,type);
    }

    @Override
    public void myGiftList(List<MyGiftItem> myGiftList) {
        // Both indicators are closed because this callback cannot tell whether a refresh or a
        // load-more produced the result.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        // The delivered list replaces the shown one entirely. After a load-more, earlier rows stay
        // only if the delivered list includes them: with 20 rows shown, a delivery of 10 leaves 10
        // rows, and a delivery of 30 leaves 30.
        list.clear();
        list.addAll(myGiftList);
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean noMore) {
        // The flag is inverted: noMore true turns the load-more gesture off, and false turns it
        // back on.
        refreshLayout.setEnableLoadMore(!noMore);
    }


    @Override
    public void showLoading() {
        // While a pull indicator is already showing, the base loading display is skipped, so the
        // two progress displays never appear together.
        if (refreshLayout.isRefreshing() || refreshLayout.isLoading()){
            return;
        }
        super.showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the attachView pairing made in initData.
        presenter.detachView();
    }
}
