/*
 * Lists platform-coin top-up records in a pull-to-refresh list, optionally filtered by a month
 * picked in a date picker. The first load, a pull-down and a month pick ask PlatformMoneyPresenter
 * for a fresh first page (true). A pull-up asks for the next page (false). Every request sends the
 * current month and type "2". The presenter answers through platformPayList with the full list to
 * show, and through enableNoMore to switch pull-up off or on.
 */
package com.braronix.sdk.ui.pay;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.pay.PayDetailsItem;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.pay.PlatformMoneyPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 充值明细: the platform-coin top-ups, paged, by month.
 */
public class PayDetailsFragment extends BaseFirstFragment implements IViewContract.IPlatformPayView {
    /**
     * The record type sent with each of the four request calls in this class.
     */
    private static final String TYPE_PLATFORM_COIN = "2";
    /**
     * Shared with the adapter and refilled in place. The adapter holds this exact list, so
     * replacing the field would leave the adapter showing the old one.
     */
    private final List<PayDetailsItem> list = new ArrayList<>();
    private PlatformMoneyPresenter presenter;
    private PayDetailsAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView monthView;
    private TimePickerView pvTime;
    /**
     * Empty until a month is picked; after that it holds the pick in "yyyy-MM" form and every
     * later request sends it.
     */
    private String month = "";

    @Override
    public View getContentView() {
        // Inflated with a null parent, so the root's layout params from the XML are not applied.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_pay_details"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));
        monthView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_month"));
        mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_pay_details_back"))
                .setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((FloatActivity) mContext).goChildFragmentBack();
                    }
                }));
        monthView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickMonth();
            }
        }));
        adapter = new PayDetailsAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // true requests the first page again.
                presenter.platformPayDetails(true, month, TYPE_PLATFORM_COIN);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // false requests the page after the ones already loaded.
                presenter.platformPayDetails(false, month, TYPE_PLATFORM_COIN);
            }
        });
        // Created after the listeners are set; the first request follows immediately, with the
        // month still empty.
        presenter = new PlatformMoneyPresenter();
        presenter.attachView(this);
        presenter.platformPayDetails(true, month, TYPE_PLATFORM_COIN);
    }

    private void pickMonth() {
        // Calendar months count from 0, so start.set(1900, 0, 1) means January 1. The picker spans
        // from that start to the current moment, which is also preselected.
        Calendar end = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.set(1900, 0, 1);
        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Keeps only year and month, so the picked day is dropped.
                month = DateFormat.format("yyyy-MM", date).toString();
                monthView.setText(month);
                // A new month starts over at the first page.
                presenter.platformPayDetails(true, month, TYPE_PLATFORM_COIN);
            }
        }).setLayoutRes(MResource.getIdByName(mContext, "layout", "braronix_pickerview_time"), new CustomListener() {
            @Override
            public void customLayout(View v) {
                ((TextView) v.findViewById(MResource.getIdByName(mContext, "id", "tvTitle"))).setText("选择日期");
                v.findViewById(MResource.getIdByName(mContext, "id", "btnSubmit")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData delivers the selection to onTimeSelect above. Cancel only
                        // dismisses, so month stays unchanged.
                        pvTime.returnData();
                        pvTime.dismiss();
                    }
                });
                v.findViewById(MResource.getIdByName(mContext, "id", "btnCancel")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pvTime.dismiss();
                    }
                });
            }
        }).setDate(end).setRangDate(start, end).build();
        pvTime.show();
    }

    @Override
    public void platformPayList(List<PayDetailsItem> items) {
        // Ends whichever gesture started the load. The first load and a month pick start no
        // pull-down in this code, so they also take the finishLoadMore branch.
        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
        else refreshLayout.finishLoadMore();
        // Replaces the whole list, so items must carry every record to display, not just the
        // newest page.
        list.clear();
        list.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean noMore) {
        // true turns pull-up off, and a later false turns it back on.
        refreshLayout.setEnableLoadMore(!noMore);
    }

    @Override
    public void firstLoadData() {
    }

    @Override
    public void closePageFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initFragment has run.
        if (presenter != null) presenter.detachView();
    }
}
