/*
 * Builds a recharge screen where the user picks the account to credit (the logged-in user or a
 * typed name), an amount (a preset tile or typed text) and a payment type fetched through the
 * presenter. initFragment runs initView, initListener and initData in that order: the listeners
 * need the views found first, and the amount watcher needs the preset adapter that initListener
 * creates before it attaches that watcher. The fields payType, payScene, amount, accountType and
 * username hold the current choices, and pay() reads them when the confirm button is pressed. A
 * successful presenter call hands the resulting PayBean to PayManager, and PayManager's success
 * callback then refreshes the platform coin balance.
 */
package com.braronix.sdk.ui.pay;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.pay.PayBean;
import com.braronix.sdk.bean.pay.PayTypeBean;
import com.braronix.sdk.bean.pay.PlatformEntity;
import com.braronix.sdk.dialog.NormalDialog;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.listener.OnPayResultListenter;
import com.braronix.sdk.mvp.presenter2.pay.PlatformMoneyPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.DimensionUtil;
import com.braronix.sdk.view.OnClick;
import com.braronix.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayCenterFragment extends BaseFirstFragment {

    private ImageView currentAccountBgView;
    private ImageView otherAccountBgView;
    private RelativeLayout currentAccountRlView;
    private RelativeLayout otherAccountRlView;
    private EditText otherAccountView;
    private TextView payTypeArrowView;
    /**
     * Used until setupPayTypeData replaces it with the first remaining server entry, or until the
     * user taps an entry in the pay-type grid.
     */
    private String payType = "wx-wap";
    private String payScene = "";
    /**
     * Starts equal to the text that initListener puts in the amount field, so a user who never
     * edits the amount pays 10.
     */
    private String amount = "10";
    private EditText payMoneyView;
    private RecyclerView recyclerView;
    private RecyclerView payTypeRecyclerView;
    private NestedScrollView scrollView;
    private TextView confirmPayView;
    /**
     * Set to the logged-in name by initView and currentAccount(), or to the trimmed text of the
     * other-account field by otherAccount(); pay() sends it to the presenter.
     */
    private String username = "";
    private static final String currentAccount = "1";// 当前账户
    private static final String otherAccount = "2";// 其他账户
    /**
     * Starts as the currentAccount value, which matches the screen opening with the logged-in
     * account as the recipient.
     */
    private String accountType = "1";
    private PlatformMoneyPresenter presenter;
    private TextView platformMoneyView;
    /**
     * Flipped on every call to setMorePayTypeArrow; it starts false, and initListener's single
     * call at the end leaves it true, so the pay-type list opens expanded.
     */
    private boolean isOpen = false;
    private PayMoneyAdapter adapter;
    /**
     * Set by the preset-grid callback just before it writes into the amount field, so the amount
     * watcher can tell a preset tap from typing and clear the flag instead of resetting the grid.
     */
    private boolean isSelect = false;// 手动修改输入金额时 recyclerview 不应该有选中状态

    @Override
    public View getContentView() {

        View mainView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_pay_center"), null);

        return mainView;
    }




    @Override
    public void initFragment() {
        initView();
        initListener();
        initData();

        // PayManager is keyed by the hosting activity here and in onDestroy, so the registration
        // and the unregistration must use the same activity.
        PayManager.getInstance().registerPayCallPay(getActivity(), new OnPayResultListenter() {
            @Override
            public void onSuccess(int code, String order) {

                showToast("支付成功：" + order);
                presenter.platformMoney(new OnInterfaceCalledData() {
                    @Override
                    public void onCall(boolean isSuccess, Object baseEntity) {
                        if (isSuccess) {
                            // Shows the balance string exactly as received, while onResume parses
                            // it to a double first; a balance of "10" therefore reads 10 here and
                            // 10.0 after a resume.
                            platformMoneyView.setText(String.format("平台币余额：%s", ((PlatformEntity) baseEntity).amount));
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                showToast("支付失败：" + msg);
            }
        });

    }

    private void initView() {
        platformMoneyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_platform_money"));
        TextView payDetail = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_pay_details"));
        payMoneyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_input_pay_money"));
        payDetail.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayDetailsFragment fragment = new PayDetailsFragment();
                ((FloatActivity) mContext).goChildFragmentForward(fragment);
            }
        }));
        TextView currentAccountView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_current_account"));
        currentAccountBgView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_current_account_bg"));
        currentAccountRlView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_current_account_rl"));
        // The label and the username field both come from UserManager, so the logged-in account is
        // the recipient until the user picks the other account.
        currentAccountView.setText(UserManager.getInstance().getUsername(mContext));
        username = UserManager.getInstance().getUsername(mContext);
        otherAccountView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_other_account"));
        otherAccountBgView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_other_account_bg"));
        otherAccountRlView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_other_account_rl"));
        recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));
        payTypeRecyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView_pay_type"));
        payTypeArrowView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_pay_type_arrow"));
        scrollView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_scrollView"));
        confirmPayView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_confirm"));
    }

    /**
     * Makes the logged-in user the recipient and swaps the four backgrounds so only the
     * current-account row looks selected; any text typed for the other account stays in its field.
     */
    private void currentAccount() {
        accountType = currentAccount;
        username = UserManager.getInstance().getUsername(mContext);
        currentAccountRlView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "braronix_drawable_account_pay"));
        currentAccountBgView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "braronix_bg_pay_selected"));
        otherAccountRlView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "braronix_drawable_account_pay_other"));
        otherAccountBgView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "braronix_drawable_account_unselected"));
    }

    /**
     * Reads the recipient name from the field at call time; the text watcher calls this on every
     * edit, so username follows the typing.
     */
    private void otherAccount() {

        accountType = otherAccount;
        username = otherAccountView.getText().toString().trim();
        otherAccountRlView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "braronix_drawable_account_pay"));
        otherAccountBgView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "braronix_bg_pay_selected"));
        currentAccountRlView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "braronix_drawable_account_pay_other"));
        currentAccountBgView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "braronix_drawable_account_unselected"));

    }

    private void initListener() {
        initRecyclerView();

        // Recomputes the button state because the other-account watcher may have disabled it while
        // that field was empty, and that check does not apply to the current account.
        currentAccountRlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAccount();
                confirmPayView.setEnabled(checkPayEnabled());
            }
        });
        otherAccountRlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherAccount();
            }
        });

        otherAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherAccount();
            }
        });
        // Returning false lets the EditText still handle the touch itself (cursor placement,
        // keyboard) after the row has been switched to the other account.
        otherAccountView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    otherAccountView.requestFocus();
                    otherAccount();
                }
                return false;
            }
        });
        otherAccountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                otherAccount();
                // For the other account, the button needs both a non-empty amount and a non-empty
                // untrimmed name, so typing "a" enables it when an amount is present.
                confirmPayView.setEnabled(checkPayEnabled() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Set before the watcher is attached, so this first value neither clears the preset
        // selection nor runs the enable check.
        payMoneyView.setText("10");
        payMoneyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing into the field leaves isSelect false and clears the grid highlight; a
                // preset tap arrives with isSelect true, which is consumed once so that the next
                // real edit resets the highlight.
                if (isSelect) {
                    isSelect = false;
                } else {
                    adapter.selectPosition(); // Reset the selection
                    adapter.notifyDataSetChanged();
                }

                confirmPayView.setEnabled(checkPayEnabled());
                // amount can become an empty string here; checkPayEnabled has just disabled the
                // button in that case, so pay() is not reachable with it.
                amount = payMoneyView.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This 55dp collapsed height is replaced right away by the setMorePayTypeArrow call at the
        // end of this method.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mContext, 55));
        payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext, "drawable", "braronix_ic_arrow_down"), 0);
        payTypeArrowView.setText("更多支付方式");
        payTypeRecyclerView.setLayoutParams(layoutParams);
        // The toggle is hidden, so the expanded state set at the end of this method is the one the
        // user sees.
        payTypeArrowView.setVisibility(View.GONE);
        payTypeArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMorePayTypeArrow(v.getContext());
            }
        });
        confirmPayView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current account pays at once; the other account first needs a non-empty
                // trimmed name and then a confirmation dialog that shows that name.
                if (accountType.equals(currentAccount)) {
                    pay();
                } else {

                    // username is empty when the other account was chosen but its field is blank
                    // or holds only spaces, because otherAccount() trims it.
                    if (TextUtils.isEmpty(username)) {
                        showToast("请输入要充值的账号");
                        return;
                    }
                    NormalDialog dialog = new NormalDialog(mContext, true, "提示", "请确认当前充值账号是否为：" + username, "", "取消", "确认", new NormalDialog.Callback() {
                        @Override
                        public void confirm() {
                            pay();
                        }
                    });
                    dialog.show();
                }
            }
        }));
        confirmPayView.setEnabled(checkPayEnabled());
        setMorePayTypeArrow(mContext);

    }

    /**
     * Opening sets WRAP_CONTENT so every payment type shows, and collapsing goes back to a fixed
     * 55dp row; the scroll is posted so it runs after the new height has been laid out, otherwise
     * fullScroll would use the old content height.
     */
    private void setMorePayTypeArrow(Context context) {

        isOpen = !isOpen;
        LinearLayout.LayoutParams layoutParams;
        if (isOpen) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            payTypeArrowView.setText("收起支付方式");
            payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(context, "drawable", "braronix_ic_arrow_up"), 0);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mContext, 55));
            payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(context, "drawable", "braronix_ic_arrow_down"), 0);
            payTypeArrowView.setText("更多支付方式");

        }
        payTypeRecyclerView.setLayoutParams(layoutParams);

    }


    private void pay() {
        // The fields are read when pay() runs, so a later edit to the amount or account only
        // affects the next tap; when the call fails, nothing is shown here.
        presenter.pay(payType, amount, accountType, username, new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object baseEntity) {
                if (isSuccess) {
                    PayBean payBean = (PayBean) baseEntity;
                    PayManager.getInstance().pay(getActivity(), payType, payScene, payBean);
                }
            }
        });
    }

    /**
     * Only checks that the trimmed amount is non-empty; " 0 " trims to "0" and still enables the
     * button.
     */
    private boolean checkPayEnabled() {
        String string = payMoneyView.getText().toString().trim();
        return string.length() > 0;
    }


    /**
     * Eight presets in a four-column grid make two rows; the transparent 12dp dividers act only as
     * spacing around and between the tiles.
     */
    private void initRecyclerView() {
        GridLayoutDivider gridLayoutDivider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DimensionUtil.dip2px(mContext, 12))
                .setSideDividerThickness(DimensionUtil.dip2px(mContext, 12))
                .build();
        List<String> list = new ArrayList<>();
        list.add("10");
        list.add("20");
        list.add("50");
        list.add("100");
        list.add("200");
        list.add("500");
        list.add("1000");
        list.add("2000");
        adapter = new PayMoneyAdapter(list, new PayMoneyAdapter.Callback() {
            @Override
            public void callback(String money) {
                // isSelect must be set before setText, because setText fires the amount watcher
                // synchronously and that watcher reads the flag.
                isSelect = true;
                amount = money;
                payMoneyView.setText(money);
                // Puts the cursor after the new text, for example at index 3 for "500".
                payMoneyView.setSelection(money.length());
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(gridLayoutDivider);
    }

    /**
     * Two columns with a 14dp side gap; the adapter built here is a local variable, separate from
     * the amount-grid adapter field.
     */
    private void initPayTypeRecyclerView(List<PayTypeBean> list) {

        GridLayoutDivider gridLayoutDivider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DimensionUtil.dip2px(mContext, 12))
                .setSideDividerThickness(DimensionUtil.dip2px(mContext, 14))
                .build();

        PayTypeAdapter adapter = new PayTypeAdapter(list, new PayTypeAdapter.Callback() {
            @Override
            public void callback(PayTypeBean item) {
                // The tapped entry's type and scene overwrite the defaults chosen in
                // setupPayTypeData and are what the next pay() call sends.
                payType = item.payType;
                payScene = item.payScene;
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        payTypeRecyclerView.setAdapter(adapter);
        payTypeRecyclerView.setLayoutManager(gridLayoutManager);
        payTypeRecyclerView.addItemDecoration(gridLayoutDivider);
    }

    /**
     * The presenter is created after initListener, which is fine because the listeners only use it
     * when the user acts; attachView is called before the first request is made.
     */
    private void initData() {
        presenter = new PlatformMoneyPresenter();
        presenter.attachView(this);

        presenter.payTypeList(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object baseEntity) {

                if (isSuccess) {
                    // The callback gives an untyped object, so this cast assumes a successful
                    // payTypeList result is a List of PayTypeBean; on failure the grid stays empty
                    // and the defaults stay in place.
                    setupPayTypeData((List<PayTypeBean>) baseEntity);
                }
            }
        });
    }

    /**
     * 设置支付方式
     * @param payTypes
     */
    private void setupPayTypeData(List<PayTypeBean> payTypes) {
        // 过滤掉 xzzfsmf 支付方式
        Iterator<PayTypeBean> iterator = payTypes.iterator();
        // Removing through the iterator changes the caller's list in place without a
        // ConcurrentModificationException; any payType that contains the substring is dropped, not
        // just exact matches.
        while (iterator.hasNext()) {
            PayTypeBean next = iterator.next();
            if (next.payType.contains("xzzfsmf")) {
                iterator.remove();
            }
        }
        // If filtering leaves nothing, payType keeps its earlier value and payScene stays empty,
        // and the grid is still built with no items.
        if (!payTypes.isEmpty()) {
            payType = payTypes.get(0).payType;
            payScene = payTypes.get(0).payScene;
        }
        initPayTypeRecyclerView(payTypes);
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initFragment and detaches the presenter attached in
        // initData.
        PayManager.getInstance().unregisterPayCallback(getActivity());
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面已加载时刷新平台币余额
        if (mFragmentHasLoad) {
            presenter.platformMoney(new OnInterfaceCalledData() {
                @Override
                public void onCall(boolean isSuccess, Object baseEntity) {
                    if (isSuccess) {
                        // Parsing to a double changes how the amount is shown, for example "10"
                        // becomes 10.0; a value that is not numeric throws NumberFormatException
                        // here.
                        platformMoneyView.setText(String.format("平台币余额：%s", Double.parseDouble(((PlatformEntity) baseEntity).amount)));
                    }
                }
            });
        }
    }
}
