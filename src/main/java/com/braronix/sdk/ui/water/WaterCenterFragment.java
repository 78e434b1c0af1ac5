/*
 * Shows a pull-to-refresh, paged list of orders filtered by a month and a recharge type, with a
 * picker dialog to change each filter. initFragment runs initView, initListener and initData in
 * that order: views first, then the adapter and refresh listeners, then the presenter and the
 * first query. Every query sends the current month and type fields to OrderPresenter.order, and
 * the presenter answers through orderList and enableNoMore. The two pickers share the isDismiss
 * flag and disable each other's trigger view, so only one dialog is open at a time; choosing a
 * value in either updates the filter and reloads from the first page.
 */
package com.braronix.sdk.ui.water;

import android.app.Dialog;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.water.OrderItem;
import com.braronix.sdk.entity.PayTypeItem;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.water.OrderPresenter;
import com.braronix.sdk.ui.FloatActivity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WaterCenterFragment extends BaseFirstFragment implements IViewContract.IOrderView {


    /**
     * Handed to WaterAdapter by reference and only ever cleared and refilled, never reassigned, so
     * the adapter keeps seeing the same list object.
     */
    public List<OrderItem> list = new ArrayList<>();
    private OrderPresenter presenter;

    private WaterAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView monthView;
    private TextView gamePayView;
    private FrameLayout frameLayout;

    private TimePickerView pvTime;
    private OptionsPickerView pvOptions;
    /**
     * Empty until the user picks a month; holds the picked month as yyyy-MM and is sent with every
     * query.
     */
    private String month = "";
    private String type = "1";//1游戏充值 2 平台币


    /**
     * Index of the last chosen recharge type, used as the starting position the next time the type
     * picker opens.
     */
    private int options1 = 0;

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_water_center"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // Order matters: initListener needs the views from initView, and initData's first refresh
        // needs the adapter from initListener so that orderList can notify it.
        initView();
        initListener();
        initData();
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_refresh_layout"));
        recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));
        monthView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_month"));
        gamePayView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_game_pay"));
        gamePayView.setVisibility(View.GONE);
        frameLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_frameLayout"));


        // Flips the month arrow up and blocks the type view while the time picker is open;
        // dateView's dismiss listener turns both back.
        monthView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gamePayView.setEnabled(false);
                monthView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_triangle_up"), 0);
                dateView();
            }
        }));

        gamePayView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthView.setEnabled(false);
                gamePayView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_triangle_up"), 0);
                payTypeView();
            }
        }));

    }

    private void initListener() {
        // Divider colours of 0 are fully transparent, so the divider only adds 12dp of spacing
        // around and between the cards.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(0)
                .setSideDividerColor(0)
                .setDividerThickness(DimensionUtil.dip2px(mContext,12) )
                .build();
        adapter = new WaterAdapter(list, new WaterAdapter.Callback() {
            @Override
            public void callback(OrderItem item) {
                // Opens the detail page for the tapped order with the current recharge type. The
                // cast assumes the host activity is a FloatActivity.
                WaterDetailsFragment waterDetailsFragment = new WaterDetailsFragment(type,item.orderId+"");
                ((FloatActivity)mContext).goChildFragmentForward(waterDetailsFragment);
            }

            @Override
            public void cancelOrder(String orderId) {
                // The list is only reloaded when the cancel succeeds; on failure nothing changes
                // here.
                presenter.cancelOrder(type, orderId, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if(isSucess){
                            showToast("取消成功");
                            refresh();
                        }
                    }
                });
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Refresh callbacks can arrive after the fragment has been detached, so the query
                // is skipped when it is no longer added.
                if (!isAdded())
                    return;
                // true starts the query over from the first page. The load-more listener below
                // passes false to fetch the next page with the same filters.
                presenter.order(true,month,type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                if (!isAdded())
                    return;
                presenter.order(false,month,type);
            }
        });

    }


    private void initData() {
        // The presenter is created here, after initListener has built the callbacks that use it.
        // Those callbacks only run on user actions or refreshes, which come later.
        presenter = new OrderPresenter();
        presenter.attachView(this);
        refresh();
    }

    @Override
    public void orderList(List<OrderItem> listTemp) {
        // Ends whichever indicator started this query: the refresh header if a refresh is running,
        // otherwise the load-more footer.
        if (refreshLayout.isRefreshing())
            refreshLayout.finishRefresh();
        else
            refreshLayout.finishLoadMore();
        // Cleared and refilled in place rather than replaced, because the adapter holds this same
        // list object.
        list.clear();
        list.addAll(listTemp);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shared entry point for the first load, a successful cancel and both picker selections; it
     * always reloads from the first page with the current month and type.
     */
    private void refresh() {
        if (!isAdded())
            return;
        presenter.order(true,month,type);
    }


    /**
     * True when no picker dialog is open. Each picker sets it false before building and its
     * dismiss listener sets it back to true, so a second tap while a dialog is open returns early.
     */
    private Boolean isDismiss = true;

    private void payTypeView() {
        final List<PayTypeItem> payTypeItems = new ArrayList<>();
        List<String> pickerNames = new ArrayList<>();
        // Each entry pairs the label shown in the picker with the type code sent to the presenter.
        payTypeItems.add(new PayTypeItem("游戏充值","1"));
        payTypeItems.add(new PayTypeItem("平台币","2"));
        for (PayTypeItem item : payTypeItems) {
            pickerNames.add(item.name);
        }
        if (!isDismiss) {
            return;
        }
        isDismiss = false;

        pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1Temp, int option2, int options3, View v) {
                // The picker index is saved so the dialog reopens on the same choice, and the
                // matching type code drives the next query.
                options1 = options1Temp;
                type = payTypeItems.get(options1).type;
                gamePayView.setText(payTypeItems.get(options1).name);
                refresh();
            }
        }).setLayoutRes(MResource.getIdByName(mContext, "layout", "braronix_pickerview_options"), new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvCancel = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnCancel"));
                final TextView tvSubmit = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnSubmit"));
                final TextView tvTitle = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "tvTitle"));
                tvTitle.setText("选择充值类型");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData makes the picker call onOptionsSelect with the current wheel
                        // position. dismiss then runs the dismiss listener, which clears isDismiss
                        // and restores the arrow and the month view.
                        pvOptions.returnData();
                        pvOptions.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvOptions.dismiss();
                    }
                });
            }
        }).setTitleText("选择充值类型")
                .setSubmitText("确认")
                .setCancelText("取消")
                .setSubCalSize(14)
                .setTitleSize(14)
                .setCancelColor(Color.parseColor("#ff999999"))
                .setSubmitColor(Color.parseColor("#ff3269fe"))
                .setTitleColor(Color.parseColor("#ff323233"))
                .setTitleBgColor(Color.WHITE)
                .setContentTextSize(16)
                .setTextColorCenter(Color.parseColor("#ff333333"))
                .setLineSpacingMultiplier(2.4f)
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(options1)//设置初始位置
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        pvOptions.setPicker(pickerNames);
        // Registered on every build because a new picker is made each time the dialog opens.
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                isDismiss = true;
                monthView.setEnabled(true);
                gamePayView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext, "drawable", "braronix_ic_triangle_down"), 0);
            }
        });
        // The window is styled after build and before show. The null checks cover a picker with no
        // dialog or a dialog with no window.
        Dialog mDialog = pvOptions.getDialog();
        if (mDialog != null) {
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawableResource(MResource.getIdByName(mContext, "drawable", "braronix_drawable_white_round_small"));
                dialogWindow.setDimAmount(0.5f);
            }
        }
        pvOptions.show();
    }


    private void dateView() {
        Date date = new Date(System.currentTimeMillis());
        // Each pattern ends with a space, which Double.parseDouble ignores before the cast to int.
        int currentYear = (int) Double.parseDouble(new SimpleDateFormat("yyyy ").format(date));
        int currentMonth = (int) Double.parseDouble(new SimpleDateFormat("MM ").format(date));
        int day = (int) Double.parseDouble(new SimpleDateFormat("dd ").format(date));
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this is January 1 of 1900, the earliest selectable
        // date.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // The parsed month is one-based, so it is reduced by one; for example a parsed 7 becomes
        // index 6, and today becomes the latest selectable date.
        endDate.set(currentYear, currentMonth - 1, day);
        if (!isDismiss) {
            return;
        }
        isDismiss = false;
        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only year and month are taken from the picked date and formatted as yyyy-MM,
                // which is both shown and sent as the month filter.
                String selectedMonth = DateFormat.format("yyyy-MM", date).toString();
                monthView.setText(selectedMonth);
                month = selectedMonth;
                refresh();
            }
        }).setContentTextSize(16)
                .setTextColorCenter(Color.parseColor("#ff333333"))
                .setLineSpacingMultiplier(2.4f)
                .isCenterLabel(false)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "", "", "", "")
                .isDialog(true)
                .setLayoutRes(MResource.getIdByName(mContext, "layout", "braronix_pickerview_time"), new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnCancel"));
                        final TextView tvSubmit = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnSubmit"));
                        final TextView tvTitle = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "tvTitle"));
                        tvTitle.setText("选择日期");
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same pattern as the type picker: returnData triggers
                                // onTimeSelect, then dismiss runs the dismiss listener.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setOutSideCancelable(false)
                .build();
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                isDismiss = true;
                gamePayView.setEnabled(true);
                monthView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext, "drawable", "braronix_ic_triangle_down"), 0);
            }
        });
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawableResource(MResource.getIdByName(mContext, "drawable", "braronix_drawable_white_round_small"));
                dialogWindow.setDimAmount(0.5f);
            }
        }
        pvTime.show();
    }


    @Override
    public void enableNoMore(boolean isHasMore) {
        // Load-more is switched on only when the argument is false and switched off when it is
        // true.
        refreshLayout.setEnableLoadMore(!isHasMore);
    }


    @Override
    public void showLoading() {
        // The base loading indicator is not shown while the refresh header or load-more footer is
        // already animating, so only one indicator is visible.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached in both onDestroyView and onDestroy. The null check covers a
        // fragment destroyed before initData created the presenter.
        if (presenter != null)
            presenter.detachView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }
}
