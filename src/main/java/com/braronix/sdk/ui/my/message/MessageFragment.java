/*
 * Lists the user's messages with pull-to-refresh and load-more, opens a detail page on tap and can
 * mark everything read. initFragment wires the views, then attaches a new MessagePresenter and
 * requests the first load. The presenter answers through message, enableNoMore and showLoading.
 * The public list field is the same object the MessageAdapter renders, so message refills it in
 * place and notifies the adapter. Reloads go through refresh, which asks with true, while
 * load-more asks with false.
 */
package com.braronix.sdk.ui.my.message;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.my.MessageItem;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.my.MessagePresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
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

public class MessageFragment extends BaseFirstFragment implements IViewContract.IMessageView {

    public List<MessageItem> list = new ArrayList<>();
    private MessageAdapter adapter;
    private MessagePresenter presenter;
    private SmartRefreshLayout refreshLayout;

    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_message"), null);
        return mContentView;
    }

    public void initFragment() {
        initView();
        initData();
    }

    private void initView() {
        ImageView backBtn = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_message_back"));
        // Popping the child fragment and sending the broadcast both run on every tap. The intent
        // action string is what a receiver on the previous screen must register for.
        backBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
                // 发送回到上个界面刷新的广播
                mContext.sendBroadcast(new Intent("com.action.my.refresh"));
            }
        }));
        TextView allReadView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_all_read"));
        allReadView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a successful call reloads the list, so the unread dots follow the new
                // state. On failure nothing changes on screen.
                presenter.allRead(new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if (isSucess) {
                            refresh();
                        }
                    }
                });
            }
        }));
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));
        // Both divider colours are transparent, so the decoration draws nothing visible. Edge
        // dividers are enabled on the top, bottom and both sides.
        GridLayoutDivider divider = new GridLayoutDivider.Builder().setOrientation(GridLayoutManager.VERTICAL).drawTopEdgeDivider(true).drawBottomEdgeDivider(true).drawLREdgesDivider(true).setDividerColor(Color.TRANSPARENT).setSideDividerColor(Color.TRANSPARENT).build();
        // The adapter gets the same list instance that message refills, so one adapter serves
        // every reload and page.
        recyclerView.setAdapter(adapter = new MessageAdapter(list, new MessageAdapter.Callback() {
            @Override
            public void callback(MessageItem item) {
                // The id is turned into a String by concatenation, for example 42 becomes "42",
                // and the detail screen uses it as is.
                MessageDetailsFragment fragment = new MessageDetailsFragment(item.id + "");
                ((FloatActivity) mContext).goChildFragmentForward(fragment);
            }
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // Passes false, unlike refresh, so the presenter can tell a load-more from a
                // reload.
                presenter.message(false);
            }
        });
    }

    /**
     * Passing true marks a full reload. It is used by the first load, pull-to-refresh and a
     * successful mark-all-read.
     */
    private void refresh() {
        presenter.message(true);
    }

    private void initData() {
        presenter = new MessagePresenter();
        presenter.attachView(this);
        refresh();
    }

    @Override
    public void enableNoMore(boolean isNoMoreData) {
        // Load-more is turned off while the presenter reports no more data, and turned back on
        // when it reports false.
        refreshLayout.setEnableLoadMore(!isNoMoreData);
    }

    @Override
    public void showLoading() {
        // The base class's loading indicator is skipped while the refresh header or footer is
        // already animating, so two indicators never show together.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops later presenter results from reaching this fragment's views after
        // destruction.
        presenter.detachView();
    }

    @Override
    public void closePageFragment() {
    }

    @Override
    public void firstLoadData() {
    }

    @Override
    public void message(List<MessageItem> items) {
        // The contents are replaced rather than appended, so the list shows exactly the items
        // passed. The presenter must therefore hand over the full set to display, including after
        // a load-more.
        list.clear();
        list.addAll(items);
        adapter.notifyDataSetChanged();
        // Both finish calls run because this callback cannot tell whether a refresh or a load-more
        // started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

    }
}
