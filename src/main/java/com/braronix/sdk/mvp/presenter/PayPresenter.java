/*
 * Runs a checkout screen. It copies the order from the Activity's Intent into a ReqPay, fetches
 * the user's coin balances, vouchers and payment methods from the server, and recomputes the
 * amount still owed whenever a coin checkbox, voucher or method changes. onPCreate must run first:
 * it registers the result broadcast, binds the views and wires the listeners, and only then does
 * getPayInfo build the screen through preparePayType. The pay button composes mReq.paytype,
 * creates the order with pay, and hands the returned URL or parameters to an H5, QR, native or
 * external-intent flow. From then on isPaying locks the coin, voucher and method controls, and
 * onPResume polls the order status until a final status arrives. Outcomes are reported through the
 * static mOnPayResultListener, and many of them also finish the Activity.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.AppLogManager;
import com.braronix.sdk.PayReceiver;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.pay.LebiEntity;
import com.braronix.sdk.bean.pay.PayBean;
import com.braronix.sdk.bean.pay.PayInfoBean;
import com.braronix.sdk.bean.pay.PayTypeEntity;
import com.braronix.sdk.bean.pay.PayVoucherItem;
import com.braronix.sdk.bean.pay.PlatformEntity;
import com.braronix.sdk.dialog.ConfirmDialog;
import com.braronix.sdk.dialog.NormalDialog;
import com.braronix.sdk.entity.OrderResultEntity;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.listener.OnPayResultListenter;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.Iface.IIPayBaseView;
import com.braronix.sdk.mvp.Iface.IPayPresenter;
import com.braronix.sdk.mvp.view.PayTypeAdapter;
import com.braronix.sdk.mvp.view.PayVoucherAdapter;
import com.braronix.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.braronix.sdk.service.net.req.ReqOrderInfo;
import com.braronix.sdk.service.net.req.ReqPay;
import com.braronix.sdk.service.net.req.ReqPayInfo;
import com.braronix.sdk.service.net.req.ReqQueryOrder;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.DimensionUtil;
import com.braronix.sdk.util.FileUitl;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.OperationUtil;
import com.braronix.sdk.util.pay.NativePayTask;
import com.braronix.sdk.util.pay.QMPayListener;
import com.braronix.sdk.utils.MLog;
import androidx.cardview.widget.CardView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PayPresenter extends BasePresenter implements IPayPresenter {

    /**
     * Set in onPCreate by casting the view, so the IIPayBaseView passed in must also be an
     * Activity. It is the Context for every request, dialog, toast and view lookup below.
     */
    private Activity mActivity;
    private IIPayBaseView mActivityIBaseView;
    /**
     * Kept in a field so the null check in requestPayInfo builds and shows the timeout dialog only
     * once, even if a poll already in flight also returns status "3".
     */
    private ConfirmDialog mConfirmDialog;

    /**
     * Server balance records. setupLebiEntity and setupPlatformCoin fill them only when the pay
     * type list contains "ptb" or "coinpay"; otherwise they stay null. Their readers check for
     * null, or, in getDiscount, catch the failure and fall back to no discount.
     */
    private LebiEntity mLebiEntity;
    private PlatformEntity mPlatformEntity;
    /**
     * Coin amounts applied to this order. The checkbox listeners load the entity's parsed amount
     * on check and set 0 on uncheck, and prepareLebi and preparePlatform load them directly.
     * computeResultPrice only reads the one that matches the selected coin.
     */
    private double mCurrentLebiValue = 0d;//乐币数量
    private double mCurrentPlatformValue = 0d;//平台币数量
    /**
     * Amount left for the external payment method after the voucher, discount and coin deduction.
     * A value of 0 means nothing remains: payTypeVisibility then hides the method grid, and
     * preparePayParam picks a coin-only or coupon paytype.
     */
    private double mResultPrice = 0d;//需要支付的混合金额
    /**
     * Parsed once from the money extra in initView and never reassigned afterwards, so every
     * recomputation starts again from this total.
     */
    private double mOrderMoney = 0d;//应付金额
    private int mActivityRequestCode = 10001;

    /**
     * This flag and isPlatform choose the branch in computeResultPrice and preparePayParam, and
     * isSupportPtb is tested first. Checking the exclusive-coin box sets isPlatform false, and
     * checking the platform box sets isSupportPtb false, so the two are never true together.
     * Unchecking the selected box leaves both false, and the plain method then pays everything.
     * isPlatform starts true.
     */
    private boolean isSupportPtb = false;

    private boolean isPlatform = true;//是否支持平台币

    /**
     * True while a voucher is applied. getPayVoucher sets it when the first voucher is usable, the
     * voucher adapter callback toggles it, and computeResultPrice reads it together with
     * voucherMoney.
     */
    private boolean isVoucher = false;//是否使用代金券


    /**
     * Key of the external method. It defaults to the first entry left after the filter in
     * setupPayTypeData, and grid taps replace it. It stays empty when no method exists, which
     * validPay uses to refuse a coin payment that leaves money owed. preparePayParam may prefix
     * it, so "zfb" can become "mix-zfb" or "coin-zfb".
     */
    private String payType = "";

    private TextView mCancelBtn;
    private CheckBox platformCheckBox, privilegePtbCheckBox;
    private TextView payBtn, voucherOpenView, payTypeArrowView, mPlatformTv, mPrivilegePtbTv, mResultTv, discountMoneyView, discountView;

    private RelativeLayout platformRl, privilegePlatformRl, discountRl, voucherRl;

    private CardView cardView;

    private NestedScrollView scrollView;

    private RecyclerView voucherRecyclerView, payTypeRecyclerView;

    private PayVoucherAdapter payVoucherAdapter;

    private PayTypeAdapter payTypeAdapter;

    /**
     * Counted in getPayVoucher as the vouchers whose minMoney is at most mOrderMoney. The text
     * "有N张可用" shows this count after a voucher is deselected.
     */
    private int usableVoucherCount;
    private PayReceiver mPayReceiver;//广播监听

    /**
     * Empty until pay succeeds and the server returns the created order's id. Polling, cancelOrder
     * and every success report send this value.
     */
    private String orderId = "";//订单id

    /**
     * Non-null exactly while polling runs. startHandlerPost creates it only when it is null, so
     * repeated onPResume calls never start a second loop. stopHandlerPost nulls it, and
     * mTaskRunnable reads that as the signal not to reschedule.
     */
    private Handler mHandler;
    private int payTimeOutNum = 0;
    private int timeCount = 1;

    private View divider;
    /**
     * Whether the method grid is expanded to wrap its content. initListener calls
     * setMorePayTypeArrow once, so this is already true when setup ends.
     */
    private boolean isOpen = false;
    /**
     * isOpenVoucher tracks whether the voucher panel is open, and payTypeVisibility keeps the grid
     * hidden while it is. isVoucherData is true only when the server returned at least one
     * voucher; without it, showVoucher leaves the layout alone.
     */
    private boolean isOpenVoucher = false;
    private boolean isVoucherData = false;
    private double voucherMoney = 0d;//代金券金额
    /**
     * Collapsed grid height in dp, converted with DimensionUtil.dip2px wherever it is applied.
     */
    private int payTypeDefaultHeight = 110;//支付方式默认高度(dp)

    /**
     * The single request object. initView creates it. computeResultPrice writes paytype, ptb_amt
     * and coin_amt, the voucher callback writes couponMemberId, the grid callback writes paytype
     * and payScene, and preparePayParam finalizes it before pay sends it.
     */
    private ReqPay mReq;
    /**
     * Amount removed by the discount rate in the most recent computeResultPrice branch that
     * applied one. discountShow reads it to decide whether the discount row appears.
     */
    private Double discountMoney = 0d;//折扣减免金额
    private boolean isPaying = false;//用于判断当前是否为支付中。支付中,其他支付方式不可用
    /**
     * Static, so all instances share it, and it is assigned outside this class. Success paths call
     * onSuccess(1, orderId). Error paths use 0 for a cancel before any order exists, -1 and -999
     * from the broadcast, 100 and 999 from the native flow and polling, and 1000 when order
     * creation fails.
     */
    public static OnPayResultListenter mOnPayResultListener;

    /**
     * Call order matters here. initView creates mReq and binds the views, and getPayInfo reads
     * mReq.roleId and mReq.serverId while its callback fills those views, so getPayInfo must come
     * after initView. The receiver is registered first, so a result broadcast is handled from the
     * start.
     */
    @Override
    public void onPCreate(IIPayBaseView iBaseView, Bundle savedInstanceState) {
        mActivity = (Activity) iBaseView;
        mActivityIBaseView = iBaseView;
        registerPayCallPay();
        initView();
        getPayInfo(mReq.roleId, mReq.serverId);
    }

    /**
     * Polling is stopped before the receiver is removed and the view detached, so a queued
     * mTaskRunnable cannot start another status query against a closing screen.
     */
    @Override
    public void onPDestroy() {
        stopHandlerPost();
        unregisterPayCallback();
        detachView();
    }

    /**
     * Polling starts only after the pay button has sent an order, which in practice means
     * returning from an external payment page or app. The first status query runs 5 s after the
     * resume.
     */
    @Override
    public void onPResume() {
        if (isPaying) {
            startHandlerPost();
        }
    }

    /**
     * The null check makes repeated resumes harmless: a running loop keeps its timing, and no
     * second runnable is queued beside it.
     */
    private void startHandlerPost() {
        if (mHandler == null) {
            mHandler = new Handler();
            mHandler.postDelayed(mTaskRunnable, 5000);
        }
    }

    /**
     * Removing the callbacks drops any queued run, and nulling mHandler stops a run already
     * executing from rescheduling itself.
     */
    private void stopHandlerPost() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mTaskRunnable);
            mHandler = null;
        }
    }

    /**
     * Each run sends one status query, then reschedules itself 3 s later while mHandler is set.
     * After a resume at 0 s, queries go out at 5, 8 and 11 s, and so on, until a final status or
     * onPDestroy calls stopHandlerPost.
     */
    private Runnable mTaskRunnable = new Runnable() {
        @Override
        public void run() {
            requestPayInfo();
            if (mHandler != null) {
                mHandler.postDelayed(this, 3 * 1000);
            } else {
                return;
            }
            timeCount++;
        }
    };

    /*****************
     * 查询订单状态
     *******************/
    public void requestPayInfo() {
        // Polling query. Status "1" reports success and finishes. Status "2" reports a
        // cancellation as error 999 and finishes. Status "3" shows the timeout dialog and stops
        // polling. Any other status, including "0", changes nothing, so the next poll simply asks
        // again. A failed request reports error 999 and finishes.
        ReqQueryOrder fm = new ReqQueryOrder();
        fm.orderId = orderId;
        fm.token = UserManager.getInstance().getToken(mActivity);
        fm.channel_id = CheckUtils.getThirdChannelId(mActivity);

        ServiceApi2.getInstance().queryOrder(fm).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<OrderResultEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderResultEntity> response) {
                        // A reply without data is ignored; the running loop sends the next query
                        // anyway.
                        if (response.data != null) {
                            OrderResultEntity orderResponse = response.data;
                            MgLog.msg("orderResponse.status:>>>>>>" + orderResponse.status);
                            if ("2".equals(orderResponse.status)) {
                                //当前支付取消
                                if (mOnPayResultListener != null) {
                                    mOnPayResultListener.onError(999, "支付已取消");
                                }
                                if (mActivity != null) {
                                    mActivity.finish();
                                }
                                Toast.makeText(mActivity, "支付已取消", Toast.LENGTH_SHORT).show();
                            } else if ("1".equals(orderResponse.status)) {
                                if (mOnPayResultListener != null) {
                                    mOnPayResultListener.onSuccess(1, orderId);
                                }
                                if (mActivityIBaseView != null) {
                                    mActivityIBaseView.showToast("支付成功");
                                }
                                stopHandlerPost();
                                if (mActivity != null) {
                                    mActivity.finish();
                                }
                            } else if ("3".equals(orderResponse.status)) {
                                //支付超时
                                if (mConfirmDialog == null) {
                                    // The dialog finishes the Activity only when the user
                                    // confirms, and polling stops right after it is shown, so no
                                    // further queries run meanwhile.
                                    mConfirmDialog = new ConfirmDialog(mActivity, true, "提示",
                                            "订单应超时未支付,已自动取消！请重新购买！", "", "知道了",
                                            new ConfirmDialog.Callback() {
                                                @Override
                                                public void confirm() {
                                                    if (mActivity != null) {
                                                        mActivity.finish();
                                                    }
                                                }
                                            });
                                    mConfirmDialog.show();
                                }
                                stopHandlerPost();
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (mOnPayResultListener != null) {
                            mOnPayResultListener.onError(999, "支付失败");
                        }
                        mActivity.finish();
                    }
                });

    }

    /**
     * Sends the same query as requestPayInfo, but only once, from the cancel button while an order
     * exists, and each status gets a cancel-specific reaction. Status "1" reports success and says
     * the order can no longer be cancelled. Status "3" finishes at once. Status "0" asks for
     * confirmation before cancelling on the server.
     */
    public void queryOrderStatus() {
        ReqQueryOrder fm = new ReqQueryOrder();
        fm.orderId = orderId;
        fm.token = UserManager.getInstance().getToken(mActivity);
        fm.channel_id = CheckUtils.getThirdChannelId(mActivity);

        ServiceApi2.getInstance().queryOrder(fm).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<OrderResultEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderResultEntity> response) {
                        if (response.data != null) {
                            OrderResultEntity orderResponse = response.data;
                            MgLog.msg("orderResponse.status:>>>>>>" + orderResponse.status);
                            if ("2".equals(orderResponse.status)) {
                                //当前支付取消
                                if (mOnPayResultListener != null) {
                                    mOnPayResultListener.onError(999, "支付已取消");
                                }
                                if (mActivity != null) {
                                    mActivity.finish();
                                }
                                Toast.makeText(mActivity, "支付已取消", Toast.LENGTH_SHORT).show();
                            } else if ("1".equals(orderResponse.status)) {
                                //点击取消支付后,此订单已支付成功,无法取消
                                if (mOnPayResultListener != null) {
                                    mOnPayResultListener.onSuccess(1, orderId);
                                }
                                new ConfirmDialog(mActivity, true, "提示", "无法取消,订单已支付成功！", ""
                                        , "知道了", new ConfirmDialog.Callback() {
                                    @Override
                                    public void confirm() {
                                        if (mActivity != null) {
                                            mActivity.finish();
                                        }
                                    }
                                }).show();
                                stopHandlerPost();
                            } else if ("3".equals(orderResponse.status)) {
                                //支付超时
                                Toast.makeText(mActivity, "订单已超时,已自动取消！", Toast.LENGTH_SHORT).show();
                                if (mActivity != null) {
                                    mActivity.finish();
                                }
                                stopHandlerPost();
                                return;
                            } else if ("0".equals(orderResponse.status)) {
                                // Confirming stops polling and then cancels the order; the
                                // Activity finishes whatever cancelOrder reports, because the
                                // callback ignores isSucess. Choosing "再想想" leaves both the order
                                // and the polling loop running.
                                new NormalDialog(mActivity, true, "提示", "订单取消后,请勿再支付！", "",
                                        "再想想", "取消订单", new NormalDialog.Callback() {
                                    @Override
                                    public void confirm() {
                                        stopHandlerPost();
                                        cancelOrder(new OnInterfaceCalled() {
                                            @Override
                                            public void onCall(boolean isSucess) {
                                                if (mActivity != null) {
                                                    mActivity.finish();
                                                }
                                            }
                                        });
                                    }
                                }).show();
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (mOnPayResultListener != null) {
                            mOnPayResultListener.onError(999, "支付失败");
                        }
                        mActivity.finish();
                    }
                });

    }

    /**
     * RESULT_OK refreshes the exclusive-coin label from mCurrentLebiValue and recomputes the
     * total. Result code 1 finishes the screen, and any other code is ignored.
     */
    @Override
    public void onPActivityResult(int requestCode, int resultCode, Intent data) {
        MgLog.msg("onPActivityResult:" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            mPrivilegePtbTv.setText(mCurrentLebiValue + "");
            computeResultPrice();
        } else if (resultCode == 1) {
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    }

    /**
     * Removes the receiver added in registerPayCallPay; the field itself is left set.
     */
    public void unregisterPayCallback() {
        if (mPayReceiver != null) {
            mActivity.unregisterReceiver(mPayReceiver);
        }
    }

    /**
     * Copies the charge extras named by the PAY.TAG_CHARGE_* keys into a new mReq, so a missing
     * extra leaves that field null. The token, device brand and model, and channel id come from
     * UserManager, Build and CheckUtils instead of the Intent.
     */
    protected void initView() {
        final int mCurrentOrientation = mActivity.getResources().getConfiguration().orientation;
        mReq = new ReqPay();
        mReq.token = UserManager.getInstance().getToken(mActivity);
        mReq.phoneBrand = Build.BRAND;
        mReq.phoneModel = Build.MODEL;
        mReq.roleId = mActivity.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLEID);
        mReq.roleName = mActivity.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLENAME);
        mReq.roleLevel = mActivity.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLELEVEL);
        mReq.productname = mActivity.getIntent().getStringExtra(PAY.TAG_CHARGE_PRODUCTNAME);
        mReq.serverId = mActivity.getIntent().getStringExtra(PAY.TAG_CHARGE_SERVERID);
        mReq.attach = mActivity.getIntent().getStringExtra(PAY.TAG_CHARGE_ATTACH);
        mReq.servername = mActivity.getIntent().getStringExtra(PAY.TAG_CHARGE_SERVERNAME);

        mReq.channel_id = CheckUtils.getThirdChannelId(mActivity);
        mReq.money = mActivity.getIntent().getStringExtra(PAY.TAG_CHARGE_MONEY);
        // Every later computation works from this double, not from the money string kept in mReq.
        mOrderMoney = CheckUtils.formatDouble(mReq.money);

        // Views are resolved by resource name through MResource.getIdByName, so every id string
        // here must exist in the layout that the Activity inflated.
        mCancelBtn = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_id_pay_btn_cancel"));
        TextView tvOrderMoney = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_order_amount"));
        TextView tvProductName = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_productName"));
        platformCheckBox = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_ptb_checkbox"));
        privilegePtbCheckBox = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_privilege_ptb_checkbox"));

        platformRl = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_ptb_rl"));
        privilegePlatformRl = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_privilege_ptb_rl"));
        discountRl = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_discount_rl"));
        voucherRl = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_voucher_rl"));

        discountMoneyView = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_discount_money"));
        discountView = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_discount"));

        voucherRecyclerView = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_recyclerView_voucher"));
        payTypeRecyclerView = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_recyclerView_pay_type"));
        cardView = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_cardView"));
        divider = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_divider"));

        voucherOpenView = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_voucher"));

        payTypeArrowView = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_pay_type_arrow"));

        mPlatformTv = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_balance"));
        mPrivilegePtbTv = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_privilege_balance"));
        mResultTv = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_pay_result"));
        payBtn = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_id_pay_btn_confirm"));
        scrollView = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_scrollView"));

        // The amount prints as the double's default text, so a value of 6.0 shows as "¥ 6.0". The
        // product name appears in full-width parentheses only when it is present.
        tvOrderMoney.setText(String.format(Locale.getDefault(), "¥ %s", mOrderMoney + ""));
        if (!TextUtils.isEmpty(mReq.productname)) {
            tvProductName.setText(String.format(Locale.getDefault(), "（%s）", mReq.productname));
        }
        mResultTv.setText("");
        // Placeholder labels until getPayInfo's reply fills in the balances and computeResultPrice
        // writes the summary.
        mPrivilegePtbTv.setText("0");

        initListener();
    }

    private void initListener() {
        /*********取消按钮*********/
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPaying) {
                    //未创建订单,不调取取消订单接口
                    if (mOnPayResultListener != null) {
                        mOnPayResultListener.onError(0, "支付取消");
                    }
                    mActivity.finish();
                } else {
                    //请求接口返回状态
                    queryOrderStatus();
                }
            }
        });

        /*********支付按钮*********/
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPaying && validPay()) {
                    preparePayParam();
                    pay(mReq);
                    if (payTypeAdapter != null) {
                        payTypeAdapter.setPayIng(true);
                    }
                    platformCheckBox.setEnabled(false);
                    payBtn.setEnabled(false);
                    payBtn.setText(mActivity.getString(MResource.getIdByName(mActivity,
                            "string", "braronix_string_paying_order_tip")));
                    isPaying = true;
                }
            }
        });

        /*********专属币checkbox********/
        privilegePtbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (isPaying) {
                    return;
                }
                if (checked) {
                    platformCheckBox.setChecked(false);
                    isSupportPtb = true;
                    isPlatform = false;
                    if (mLebiEntity != null && !TextUtils.isEmpty(mLebiEntity.amount)) {
                        mCurrentLebiValue = Double.parseDouble(mLebiEntity.amount);
                    } else {
                        mCurrentLebiValue = 0d;
                    }
                } else {
                    isSupportPtb = false;
                    mCurrentLebiValue = 0d;
                }
                computeResultPrice();
            }
        });
        // Tapping a row only flips its checkbox, so the checkbox listener does the real work; the
        // isPaying check here stops even the visual toggle.
        platformRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPaying) {
                    return;
                }
                platformCheckBox.setChecked(!platformCheckBox.isChecked());
            }
        });
        privilegePlatformRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPaying) {
                    return;
                }
                privilegePtbCheckBox.setChecked(!privilegePtbCheckBox.isChecked());
            }
        });

        /*********平台币checkbox********/
        platformCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (isPaying) {
                    return;
                }
                if (checked) {
                    privilegePtbCheckBox.setChecked(false);
                    isPlatform = true;
                    isSupportPtb = false;
                    mCurrentPlatformValue = mPlatformEntity != null && !TextUtils.isEmpty(mPlatformEntity.amount) ? Double.parseDouble(mPlatformEntity.amount) : 0d;
                } else {
                    isPlatform = false;
                    mCurrentPlatformValue = 0d;
                }
                computeResultPrice();
            }
        });

        /*********代金券open********/
        voucherOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPaying) {
                    return;
                }
                isOpenVoucher = !isOpenVoucher;
                if (isOpenVoucher) {
                    showVoucher();
                } else {
                    hideVoucher();
                }
            }
        });

        /*********更多支付方式********/
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimensionUtil.dip2px(mActivity, payTypeDefaultHeight));
        // The grid first gets the collapsed height and the arrow is hidden. The
        // setMorePayTypeArrow call below then flips isOpen to true and switches the grid to wrap
        // content, so the screen opens with every method visible and the arrow text reading
        // "收起支付方式".
        payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mActivity, "drawable", "braronix_ic_arrow_down"), 0);
        payTypeArrowView.setText("更多支付方式");
        payTypeArrowView.setVisibility(View.GONE);
        payTypeRecyclerView.setLayoutParams(layoutParams);
        payTypeArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPaying) {
                    return;
                }
                //更多支付方式
                setMorePayTypeArrow(view.getContext());
            }
        });
        setMorePayTypeArrow(mActivity);
    }

    /**
     * Flips isOpen and sizes the grid to match: wrap content when expanding, payTypeDefaultHeight
     * dp when collapsing. When expanding, fullScroll is posted so it runs after the layout pass
     * that applies the new height and can reach the taller content.
     */
    private void setMorePayTypeArrow(Context context) {
        LinearLayout.LayoutParams param;
        boolean wasOpen = isOpen;
        isOpen = !isOpen;//展开/收起
        if (!wasOpen) {
            param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            payTypeArrowView.setText("收起支付方式");
            payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(context, "drawable", "braronix_ic_arrow_up"), 0);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        } else {
            param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DimensionUtil.dip2px(mActivity, payTypeDefaultHeight));
            payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(context, "drawable", "braronix_ic_arrow_down"), 0);
            payTypeArrowView.setText("更多支付方式");
        }
        payTypeRecyclerView.setLayoutParams(param);
    }

    private void setPayTypeDefaultHeight() {
        if ((mPlatformEntity == null || Double.parseDouble(mPlatformEntity.amount) == 0)
                && (mLebiEntity == null || Integer.parseInt(mLebiEntity.amount) == 0)) {
            payTypeDefaultHeight = 110;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DimensionUtil.dip2px(mActivity, payTypeDefaultHeight));
            payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mActivity, "drawable", "braronix_ic_arrow_down"), 0);
            payTypeArrowView.setText("更多支付方式");
            payTypeRecyclerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Divider color 0 is a fully transparent ARGB value, so the 10 dp dividers act only as
     * spacing.
     */
    private void setUpVoucher(List<PayVoucherItem> listPayVoucher) {
        GridLayoutDivider decoration = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(0)
                .setSideDividerColor(0)
                .setDividerThickness(DimensionUtil.dip2px(mActivity, 10))
                .setSideDividerThickness(DimensionUtil.dip2px(mActivity, 10))
                .build();

        // Selecting or deselecting a voucher updates the label, couponMemberId and voucherMoney,
        // closes the panel, then recomputes. hideVoucher runs before computeResultPrice, so
        // payTypeVisibility inside the recompute has the final say on the grid and arrow. A
        // couponMemberId of 0 is what this screen sends when no voucher is chosen.
        payVoucherAdapter = new PayVoucherAdapter(listPayVoucher, mOrderMoney, new PayVoucherAdapter.Callback() {
            @Override
            public void callback(PayVoucherItem voucherItem, int position, boolean isCancelCheck) {
                if (isCancelCheck) {//取消优惠券
                    voucherOpenView.setText(String.format(Locale.getDefault(), "有%d张可用", usableVoucherCount));
                    voucherOpenView.setTextColor(Color.parseColor("#999999"));
                    isVoucher = false;
                    mReq.couponMemberId = 0;
                    voucherMoney = 0d;
                    payVoucherAdapter.setCheckedPosition(-1);
                } else {
                    voucherOpenView.setText("-￥" + voucherItem.money);
                    voucherOpenView.setTextColor(Color.parseColor("#F15847"));
                    isVoucher = true;
                    mReq.couponMemberId = voucherItem.id;
                    voucherMoney = voucherItem.money;
                    payVoucherAdapter.setCheckedPosition(position);
                }
                payVoucherAdapter.notifyDataSetChanged();
                hideVoucher();
                computeResultPrice();
            }
        });
        voucherRecyclerView.setAdapter(payVoucherAdapter);
        voucherRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        voucherRecyclerView.addItemDecoration(decoration);
    }

    /**
     * The panel replaces the payment controls only when vouchers exist; with none, only the arrow
     * turns up and the layout stays as it is.
     */
    private void showVoucher() {
        isOpenVoucher = true;
        if (isVoucherData) {
            payTypeRecyclerView.setVisibility(View.GONE);
            payTypeArrowView.setVisibility(View.GONE);
            mResultTv.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            scrollView.setNestedScrollingEnabled(false);
            mCancelBtn.setVisibility(View.GONE);
        }
        voucherOpenView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(payBtn.getContext(), "drawable", "braronix_ic_arrow_up"), 0);
    }

    /**
     * Restores the payment controls. The grid and arrow return only while money is still owed, and
     * the arrow is hidden again whenever computeResultPrice runs afterwards.
     */
    private void hideVoucher() {
        isOpenVoucher = false;
        if (mResultPrice != 0) {
            payTypeRecyclerView.setVisibility(View.VISIBLE);
            payTypeArrowView.setVisibility(View.VISIBLE);
        }
        mResultTv.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        payBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);
        scrollView.setNestedScrollingEnabled(true);
        voucherOpenView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(payBtn.getContext(), "drawable", "braronix_ic_arrow_down"), 0);
    }


    /**
     * The grid shows only when an amount remains and the voucher panel is closed. The arrow is
     * hidden in both cases.
     */
    private void payTypeVisibility() {
        if (mResultPrice != 0 && !isOpenVoucher) {
            payTypeRecyclerView.setVisibility(View.VISIBLE);
            payTypeArrowView.setVisibility(View.GONE);
        } else {
            payTypeRecyclerView.setVisibility(View.GONE);
            payTypeArrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Refuses a coin payment that leaves money owed when no external method exists (payType
     * empty), and shows a toast. Example: order 10 with platform coin 4 and an empty method list
     * leaves 6 owed, so the platform toast appears and pay is never called. Since the two flags
     * are never both true, at most one toast shows.
     */
    private boolean validPay() {
        boolean isValid = true;
        if (isSupportPtb && privilegePtbCheckBox.isChecked() && TextUtils.isEmpty(payType) && mResultPrice > 0) {
            mActivityIBaseView.showToast("专属币不足，请选择支付方式");
            isValid = false;
        }
        if (isPlatform && platformCheckBox.isChecked() && TextUtils.isEmpty(payType) && mResultPrice > 0) {
            mActivityIBaseView.showToast("平台币不足，请选择支付方式");
            return false;
        }
        return isValid;
    }

    /**
     * Builds the final paytype from the selected coin and the remaining amount. If the coin covers
     * everything, the result is "ptb" or "coinpay"; with no coin it is the plain payType; with
     * both it is payType prefixed by "mix-" or "coin-". Example: order 10, exclusive coin 4,
     * payType "zfb" leaves 6 owed and gives "mix-zfb". A "coupon" paytype returns early with both
     * coin amounts "0".
     */
    private void preparePayParam() {
        if (mReq.paytype != null && mReq.paytype.equals("coupon")) {
            // 使用代金券,paytype直接给coupon,不需要给默认支付方式
            mReq.ptb_amt = "0";
            mReq.coin_amt = "0";
            return;
        }
        if (isSupportPtb || isPlatform) {//专属币或平台币
            if (isSupportPtb) {//专属币
                if (mCurrentLebiValue > 0 && mResultPrice == 0) {//全部使用专属币支付
                    mReq.paytype = "ptb";
                }
                if (mCurrentLebiValue <= 0 && mResultPrice > 0) {//全部使用所选支付方式
                    mReq.paytype = payType;
                }
                if (mCurrentLebiValue > 0 && mResultPrice > 0) {//使用混合支付
                    mReq.paytype = "mix-" + payType;
                }
            } else {//平台币
                if (mCurrentPlatformValue > 0 && mResultPrice == 0) {//全部使用平台币支付
                    mReq.paytype = "coinpay";
                }
                if (mCurrentPlatformValue <= 0 && mResultPrice > 0) {//全部使用所选支付方式
                    mReq.paytype = payType;
                }
                if (mCurrentPlatformValue > 0 && mResultPrice > 0) {//使用混合支付
                    mReq.paytype = "coin-" + payType;
                }
            }
        } else {//不支持专属币&&不支持平台币
            //使用原来的支付方式
            mReq.paytype = payType;
            mReq.ptb_amt = "0";
            mReq.coin_amt = "0";
        }
    }

    /**
     * 计算需要支付的金额
     */
    private void computeResultPrice() {
        // The voucher is applied first. If it covers the order, paytype becomes "coupon",
        // voucherMoney is capped at the order total, and the method returns before any coin or
        // discount step. Example: order 10 with a voucher of 12 gives -2, clamped to 0,
        // voucherMoney 10 and the label "代金劵减¥10.0". Otherwise paytype is cleared so
        // preparePayParam can rebuild it.
        if (isVoucher) {
            mResultPrice = mOrderMoney - voucherMoney;//使用代金券后应付的支付金额
            if (mResultPrice <= 0) {//如果金额小于0，恒等于0，小于0时当作使用优惠卷支付
                mResultPrice = 0d;
                mReq.paytype = "coupon";
                voucherMoney = mOrderMoney;//抵扣金额等于订单金额
                mResultTv.setText(String.format(Locale.getDefault(), "代金劵减¥%s%s", voucherMoney + "",
                        mResultPrice != 0 ? (mResultPrice == mOrderMoney ? ("还需支付¥" + mResultPrice) : (",还需支付¥" + mResultPrice)) : ""));
                discountRl.setVisibility(View.GONE);
                discountView.setText("");
                discountMoneyView.setText("");
                //大于0、小于0、等于0 时分别隐藏或者显示支付方式及标题
                payTypeVisibility();
                return;
            } else {
                mReq.paytype = "";//不使用优惠券支付
            }
        } else {
            mReq.paytype = "";
            mResultPrice = mOrderMoney;
        }
        if (isSupportPtb || isPlatform) {
            if (isSupportPtb) {//专属币支付
                // Exclusive coin is subtracted before the discount, so the rate applies only to
                // the rest. Example: order 10, voucher 2, coin 4, rate 0.5 gives 10 - 2 - 4 = 4,
                // discountMoney 2, mResultPrice 2 and ptb_amt "4.0". With coin 10 the rest is -2,
                // so no discount applies, mResultPrice becomes 0, and ptb_amt is "8.0", the total
                // after the voucher.
                double useVoucherMoney = mOrderMoney;
                this.mResultPrice = (useVoucherMoney - voucherMoney) - mCurrentLebiValue;
                if (isDiscount() && this.mResultPrice > 0) {//打折
                    double discount = getDiscount();
                    double multiply = OperationUtil.multiply(this.mResultPrice, discount);
                    this.discountMoney = OperationUtil.subtract(this.mResultPrice, multiply);
                    this.mResultPrice = OperationUtil.subtract(Double.valueOf(this.mResultPrice), discountMoney);
                    // A rate of 0 would wipe out the rest, e.g. 4 × 0 → 0, which is then raised to
                    // 0.01, so a discount alone never makes the payment free.
                    if (this.mResultPrice == 0) {
                        this.mResultPrice = 0.01;//需要支付金额最低为0.01
                    }
                }

                if (mResultPrice <= 0) {//如果金额小于0，恒等于0，小于0时当作使用专属币支付
                    mResultPrice = 0d;
                    mReq.ptb_amt = useVoucherMoney - voucherMoney + "";
                } else {
                    mReq.ptb_amt = mCurrentLebiValue + "";
                }
                // With no coin applied the coin amount is sent as "0". coin_amt is always zeroed
                // here because only one coin type pays per order.
                if (mCurrentLebiValue == 0) {
                    mReq.ptb_amt = "0";
                }
                mReq.coin_amt = "0";//专属币支付的话, 要支付平台币为0
                // Each label part is empty when its deduction is absent, and the final "还需支付" part
                // is left out when nothing is owed.
                if (isDiscount() && mResultPrice > 0) {//打折
                    mResultTv.setText(String.format("%s%s%s%s"
                            , isVoucher ? ("代金劵减¥" + voucherMoney + ",") : ""
                            , mCurrentLebiValue == 0 ? "" : ("专属币抵扣¥" + mReq.ptb_amt + ",")
                            , isDiscount() ? "折扣减¥" + discountMoney : ""
                            , mResultPrice != 0 ? (mResultPrice == mOrderMoney ? ("还需支付¥" + mResultPrice) : (",还需支付¥" + mResultPrice)) : ""));
                } else {
                    mResultTv.setText(String.format("%s%s%s"
                            , isVoucher ? ("代金劵减¥" + voucherMoney + ",") : ""
                            , mCurrentLebiValue == 0 ? "" : "专属币抵扣¥" + mReq.ptb_amt
                            , mResultPrice != 0 ? (mResultPrice == mOrderMoney || mCurrentLebiValue == 0 ? "还需支付¥" + mResultPrice :
                                    (",还需支付¥" + mResultPrice)) : ""));
                }
                //大于0、小于0、等于0 时分别隐藏或者显示支付方式及标题
                payTypeVisibility();
            } else {//平台币支付
                // Platform coin works the other way round: the discount applies first and the coin
                // is subtracted afterwards. Example: order 10, voucher 2, rate 0.5 gives 8,
                // discountMoney 4, leaving 4. A platform coin of 3 leaves 1 owed with coin_amt
                // "3.0"; a coin of 5 gives -1, clamped to 0, with coin_amt "4.0", the discounted
                // total.
                double moneyAfterVoucher = mOrderMoney - voucherMoney;
                if (isDiscount() && moneyAfterVoucher > 0) {//打折
                    double discount = getDiscount();
                    double multiply = OperationUtil.multiply(moneyAfterVoucher, discount);
                    this.discountMoney = OperationUtil.subtract(moneyAfterVoucher, multiply);
                    moneyAfterVoucher = OperationUtil.subtract(moneyAfterVoucher, discountMoney);
                    if (moneyAfterVoucher == 0) {
                        moneyAfterVoucher = 0.01;//支付的最小值为0.01
                    }
                }

                this.mResultPrice = OperationUtil.subtract(moneyAfterVoucher, mCurrentPlatformValue);
                if (mResultPrice <= 0) {//如果金额小于0，恒等于0，小于0时当作使用平台币支付
                    mResultPrice = 0d;
                    mReq.coin_amt = moneyAfterVoucher + "";
                } else {
                    mReq.coin_amt = mCurrentPlatformValue + "";
                }
                if (mCurrentPlatformValue == 0) {
                    mReq.coin_amt = "0";
                }

                mReq.ptb_amt = "0";//平台币支付的话,专属币支付金额为0
                mResultTv.setText(String.format("%s%s%s%s", isVoucher ? ("代金劵减¥" + voucherMoney + ",") : ""
                        , isDiscount() ? ("折扣减¥" + discountMoney + ",") : ""
                        , mCurrentPlatformValue == 0 ? "" : "平台币抵扣¥" + mReq.coin_amt
                        , mResultPrice != 0 ? (mResultPrice == mOrderMoney || mCurrentPlatformValue == 0 ? "还需支付¥" + mResultPrice : (",还需支付¥" + mResultPrice)) : ""));

                //大于0、小于0、等于0 时分别隐藏或者显示支付方式及标题
                payTypeVisibility();
            }
        } else {//不支持专属币支付&&平台币支付方式
            //使用原来的支付方式,不使用专属币和平台币抵扣
            mReq.ptb_amt = "0";
            mReq.coin_amt = "0";
            if (isDiscount() && this.mResultPrice > 0) {//打折
                double discount = getDiscount();
                double multiply = OperationUtil.multiply(this.mResultPrice, discount);
                this.discountMoney = OperationUtil.subtract(this.mResultPrice, multiply);
                this.mResultPrice = OperationUtil.subtract(Double.valueOf(this.mResultPrice), discountMoney);
                if (this.mResultPrice == 0) {
                    this.mResultPrice = 0.01;//需要支付金额最低为0.01
                }
            }
            if (!isVoucher) {
                mResultTv.setText(String.format(Locale.getDefault(), "%s%s"
                        , isDiscount() ? "折扣减¥" + discountMoney : ""
                        , mResultPrice != 0 ? (mResultPrice != mOrderMoney && isDiscount() ? ",还需支付¥" + mResultPrice : "还需支付¥" + mResultPrice) : ""));
            } else {
                mResultTv.setText(String.format(Locale.getDefault(), "代金劵减¥%s,%s%s", voucherMoney
                        , isDiscount() ? "折扣减¥" + discountMoney : ""
                        , mResultPrice != 0 ? (mResultPrice != mOrderMoney && isDiscount() ? ",还需支付¥" + mResultPrice : "还需支付¥" + mResultPrice) : ""));
            }
        }
        // discountShow runs last because it reads the final mResultPrice and discountMoney.
        payTypeVisibility();
        discountShow();
    }

    /**
     * The row shows when a discount applied and something is still owed, or when the platform coin
     * is selected even though nothing is left. mPlatformEntity is dereferenced only when
     * discountMoney is positive, which requires an earlier discount branch, and that only runs
     * after getDiscount has parsed a non-null entity.
     */
    private void discountShow() {
        if (this.discountMoney > 0 && this.mResultPrice > 0) {
            discountRl.setVisibility(View.VISIBLE);
            discountView.setText(mPlatformEntity.discountStr + "：");
            discountMoneyView.setText("-￥" + discountMoney);
        } else if (this.discountMoney > 0 && isPlatform) {
            discountRl.setVisibility(View.VISIBLE);
            discountView.setText(mPlatformEntity.discountStr + "：");
            discountMoneyView.setText("-￥" + discountMoney);
        } else {
            discountRl.setVisibility(View.GONE);
            discountView.setText("");
            discountMoneyView.setText("");
        }
    }

    /**
     * The rate is read again from the platform entity on every call. A null entity (its
     * NullPointerException) or unparsable text is caught and gives 1.0, meaning no discount.
     * Example: "0.8" gives 0.8, i.e. 20% off.
     */
    private double getDiscount() {
        double dv = 1.0;
        try {
            dv = Double.parseDouble(mPlatformEntity.discount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dv;
    }

    /**
     * Only rates strictly below 1.0 count, so "1" or "1.2" leave the amount unchanged.
     */
    private boolean isDiscount() {
        return getDiscount() < 1.0;
    }

    /**
     * The receiver is registered as not exported, so other apps cannot send it broadcasts. Each
     * outcome hides the loading view and finishes: success reports orderId, error reports -999,
     * cancel reports -1.
     */
    public void registerPayCallPay() {
        mPayReceiver = new PayReceiver();
        ContextCompat.registerReceiver(mActivity, mPayReceiver, new IntentFilter("aoy.wx.BroadcastRecevier"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        mPayReceiver.setOnPayInfoListener(new PayReceiver.onPayInfoListener() {
            @Override
            public void onSuccess(Context context) {
                if (mOnPayResultListener != null) {
                    mOnPayResultListener.onSuccess(1, orderId);
                }
                mActivityIBaseView.hideLoading();
                // 充值结果
                mActivity.finish();
            }

            @Override
            public void onError(String errorCode) {
                if (mOnPayResultListener != null) {
                    mOnPayResultListener.onError(-999, "用户充值失败");
                }
                mActivityIBaseView.hideLoading();
                mActivity.finish();
            }

            @Override
            public void onCancel() {
                if (mOnPayResultListener != null) {
                    mOnPayResultListener.onError(-1, "用户取消充值!");
                }
                mActivityIBaseView.hideLoading();
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * Shows loading until the reply arrives. On success, preparePayType gets response.data and its
     * payTypeList and reads both without a null check. On failure the server message is shown and
     * the view is closed. isSimulator is sent as "1" or "0" from isEmulator.
     */
    private void getPayInfo(String roleId, String serverId) {
        mActivityIBaseView.showLoading();
        ReqPayInfo fm = new ReqPayInfo();
        fm.token = UserManager.getInstance().getToken(mActivity);
        fm.money = String.valueOf(mReq.money);
        fm.roleId = roleId;
        fm.serveId = serverId;
        fm.version = UpdateSDKPresenter.SDK_VERSION_NAME;
        fm.isSimulator = isEmulator(mActivity) ? "1" : "0";
        fm.channel_id = CheckUtils.getThirdChannelId(mActivity);

        ServiceApi2.getInstance().getPayInfo(fm).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PayInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayInfoBean> response) {
                        mActivityIBaseView.hideLoading();
                        PayInfoBean payInfoBean = response.data;
                        preparePayType(payInfoBean.payTypeList, payInfoBean);

                    }

                    @Override
                    public void onFail(String msg) {
                        mActivityIBaseView.showToast(msg);
                        mActivityIBaseView.hideLoading();
                        mActivityIBaseView.close();
                    }

                });
    }

    /**
     * The voucher row becomes visible even when the list is empty. Only the first item is
     * considered for preselection. Example: order 10 with minMoney values 5, 20 and 8 gives a
     * count of 2 and preselects the first voucher. If the first needs 20, "暂无可用" is shown and none
     * is preselected, though the panel still lists all of them.
     */
    private void getPayVoucher(List<PayVoucherItem> listPayVoucher) {
        voucherRl.setVisibility(View.VISIBLE);
        if (listPayVoucher != null && listPayVoucher.size() > 0) {
            //统计可用代金券数量,默认选中第一张
            for (int i = 0; i < listPayVoucher.size(); i++) {
                if (mOrderMoney >= listPayVoucher.get(i).minMoney) {
                    usableVoucherCount++;
                }
            }
            setUpVoucher(listPayVoucher);
            PayVoucherItem firstVoucher = listPayVoucher.get(0);
            if (mOrderMoney >= firstVoucher.minMoney) {
                voucherOpenView.setText("-￥" + listPayVoucher.get(0).money);
                voucherOpenView.setTextColor(Color.parseColor("#F15847"));

                mReq.couponMemberId = firstVoucher.id;
                voucherMoney = firstVoucher.money;
                isVoucher = true;
            } else {
                voucherOpenView.setText("暂无可用");
                voucherOpenView.setTextColor(Color.parseColor("#999999"));
                mReq.couponMemberId = 0;
                voucherMoney = 0d;
                isVoucher = false;
            }
            isVoucherData = true;
        } else {
            isVoucherData = false;
        }
    }

    /**
     * The context argument is not read; the answer comes entirely from
     * DimensionUtil.checkIsNotRealPhone.
     */
    public static boolean isEmulator(Context context) {
        return DimensionUtil.checkIsNotRealPhone();
    }

    /**
     * Entries "ptb" and "coinpay" are coin types: their setup methods handle them, and they never
     * enter the grid. Each setup already recomputes with partial data; the final
     * computeResultPrice here runs once vouchers and the method list are in place. The block
     * posted by setupPlatformCoin runs after this returns and may recompute again through the
     * checkbox listeners.
     */
    private void preparePayType(List<PayTypeEntity> payTypeList, PayInfoBean payInfoBean) {
        ArrayList<PayTypeEntity> list = new ArrayList<>();
        for (int i = 0; i < payTypeList.size(); i++) {//循环遍历出专属币和平台币
            PayTypeEntity payTypeEntity = payTypeList.get(i);
            if ("ptb".equals(payTypeEntity.payType) || "coinpay".equals(payTypeEntity.payType)) {
                if ("ptb".equals(payTypeEntity.payType)) {//设置专属币
                    setupLebiEntity(payInfoBean.lebiEntity);
                } else {//设置平台币
                    setupPlatformCoin(payInfoBean.platformEntity);
                }
            } else {
                list.add(payTypeList.get(i));
            }
        }
        getPayVoucher(payInfoBean.payVoucherEntity);
        setupPayTypeData(list);
        computeResultPrice();
    }


    /**
     * A null entity or an empty amount counts as no exclusive coins. The checkbox states set here
     * can be overridden by prepareLebi and by the delayed block in setupPlatformCoin.
     */
    private void setupLebiEntity(LebiEntity entity) {
        mLebiEntity = entity;
        // Any positive parsed amount, e.g. "0.5", shows the row. Checking the exclusive box fires
        // its listener, which clears the platform box and loads mCurrentLebiValue.
        if (entity != null && !TextUtils.isEmpty(entity.amount) && Double.parseDouble(entity.amount) > 0) {//专属币大于0为显示状态
            privilegePlatformRl.setVisibility(View.VISIBLE);
            //专属币显示了以后默认选中专属币
            platformCheckBox.setChecked(false);
            privilegePtbCheckBox.setChecked(true);
        } else {//否则默认显示平台币
            privilegePlatformRl.setVisibility(View.GONE);
            platformCheckBox.setChecked(true);
            privilegePtbCheckBox.setChecked(false);
        }
        // prepareLebi must follow the assignment above because it reads mLebiEntity, and it
        // follows the checkbox defaults so its frozen check can undo them.
        prepareLebi();
        computeResultPrice();
    }

    private void setupPlatformCoin(PlatformEntity entity) {
        mPlatformEntity = entity;
        // AppLogManager receives the discount rate, or "1" when no platform entity came back.
        AppLogManager.setDiscount(entity != null ? entity.discount : "1");
        // The 5 ms post runs after preparePayType has returned, so this block has the last word on
        // the default coin selection. A positive platform balance selects the platform coin.
        // Otherwise the exclusive coin is selected, unless prepareLebi disabled it. A null entity
        // or an empty amount counts as no platform coins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPlatformEntity != null && !TextUtils.isEmpty(mPlatformEntity.amount) && Double.parseDouble(mPlatformEntity.amount) > 0) {//平台币大于0显示
                    platformRl.setVisibility(View.VISIBLE);
                    platformCheckBox.setChecked(true);//显示平台币时默认选择并使用平台币
                    privilegePtbCheckBox.setChecked(false);

                } else {//平台币不大于0隐藏，不使用平台币
                    platformRl.setVisibility(View.GONE);
                    platformCheckBox.setChecked(false);//隐藏使用平台币时默认不选择,不使用平台币
                    privilegePtbCheckBox.setChecked(privilegePtbCheckBox.isEnabled());//默认选择并使用专属币(未冻结时)
                }
            }
        }, 5);
        // preparePlatform selects the platform coin at once, whatever the balance, so the platform
        // coin stays the default until the posted block runs and possibly changes it.
        preparePlatform();
        computeResultPrice();
    }


    /**
     * The label shows the parsed value, e.g. "50" becomes "50.0". The value field is set directly
     * because setChecked(true) fires the listener only on a state change, so an already checked
     * box would not reload the balance.
     */
    private void preparePlatform() {
        String defaultCoin = mCurrentPlatformValue + "";
        if (mPlatformEntity != null && !TextUtils.isEmpty(mPlatformEntity.amount)) {
            mPlatformTv.setText(Double.parseDouble(mPlatformEntity.amount) + "");
            mCurrentPlatformValue = Double.parseDouble(mPlatformEntity.amount);
        } else {
            mPlatformTv.setText(defaultCoin);
            mCurrentPlatformValue = 0;
        }
        //进入平台默认为选择平台支付
        platformCheckBox.setChecked(true);
        privilegePtbCheckBox.setChecked(false);
    }

    /**
     * A status of 0 shows the frozen-coin toast, then unchecks and disables the box; the posted
     * block in setupPlatformCoin copies isEnabled, so a disabled box stays unchecked. A null
     * entity disables the box without a toast.
     */
    private void prepareLebi() {
        String defaultLebi = mCurrentLebiValue + "";
        if (mLebiEntity != null && !TextUtils.isEmpty(mLebiEntity.amount)) {
            mPrivilegePtbTv.setText(Double.parseDouble(mLebiEntity.amount) + "");
            mCurrentLebiValue = Double.parseDouble(mLebiEntity.amount);
        } else {
            mPrivilegePtbTv.setText(defaultLebi);
            mCurrentLebiValue = 0;
        }
        if (mLebiEntity != null) {
            if (mLebiEntity.status == 0) {
                mActivityIBaseView.showToast("专属币被冻结，请联系客服");
                privilegePtbCheckBox.setChecked(false);
                privilegePtbCheckBox.setEnabled(false);
            }
        } else {
            privilegePtbCheckBox.setChecked(false);
            privilegePtbCheckBox.setEnabled(false);
        }
    }

    /*********************
     * 启动支付
     ******************/
    public void pay(final ReqPay req) {
        // Creates the order on the server with the prepared mReq. On success the returned id
        // replaces orderId, and payStatus 1 ends things through onRequestPaySucc. Otherwise the
        // response is routed by payScene for QR scenes, then by paytype substrings in a fixed
        // order. contains lets prefixed types such as "coin-wx-wap" still match; the native branch
        // compares exact strings instead. A paytype matching nothing, such as "ptb", gets no
        // further step.
        MLog.msg(Log.INFO, "paytype :" + req.paytype);
        mActivityIBaseView.showLoading();
        AppLogManager.getInstance().setPayType(req.paytype);
        ServiceApi2.getInstance().pay(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PayBean>>() {
                    @Override
                    public void onSuccess(final BaseResponse<PayBean> response) {
                        final PayBean result = response.data;

                        if (result == null) {
                            mActivityIBaseView.showToast("获取服务器参数异常,请联系客服!");
                            mActivity.finish();
                            return;
                        }

                        payTimeOutNum = result.payTimeoutNum;

                        orderId = result.orderId;

                        if (mActivityIBaseView != null) {
                            mActivityIBaseView.hideLoading();
                        }
                        onRequestPaySucc(result);
                        if (result.payStatus == 1) {
                            return;
                        }

                        // QR scenes are picked by payScene, which only grid taps set, before any
                        // paytype check.
                        if (PAY.WX_H5_QR.name.equals(req.payScene)) {
                            String tag = PAY.WX_H5_QR.visibleName;
                            startQrcode(result.wxpayh5.mwebUrl, tag, result.wxpayh5.referer, result.orderId);
                        } else if (PAY.ALI_H5_QR.name.equals(req.payScene)) {
                            String tag = PAY.ALI_H5_QR.visibleName;
                            startQrcode(result.alipayParam.mwebUrl, tag, result.alipayParam.referer, result.orderId);
                        } else if (req.paytype.contains("old-zfb-wap")) {//走web支付
                            if (FileUitl.isAliPayInstalled(mActivity)) {//是否安装支付宝
                                String ALI_TAG = PAY.ALIPAY.visibleName;
                                if (!TextUtils.isEmpty(result.payType) && !result.payType.contains(PAY.OLD_ZFB_WAP.name)) {
                                    ALI_TAG = PAY.LDYS_ZFB_H5.visibleName;
                                }
                                startAliH5pay(result.alipayParam.mwebUrl, ALI_TAG, result.alipayParam.referer, result.orderId);
                            } else {
                                mActivityIBaseView.showToast("支付宝未安装,请安装后再进行支付");
                                mActivity.finish();
                            }
                        } else if (req.paytype.contains("wx-wap")) {
                            if (FileUitl.isWeixinAvailable(mActivity)) {//是否安装微信
                                String tag = PAY.WXPAY.visibleName;
                                startWxpayH5(result.wxpayh5.mwebUrl, tag, result.wxpayh5.referer, result.orderId);
                            } else {
                                mActivityIBaseView.showToast("微信未安装,请安装后再进行支付");
                                mActivity.finish();
                            }
                        } else if (req.paytype.contains("zfbsmzf")) {//支付宝扫码
                            // The returned markup is loaded as HTML, with JavaScript on, into a
                            // WebView that is never added to the layout. Its base URL is
                            // about:blank.
                            WebView webView = new WebView(mActivity);
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.loadDataWithBaseURL("about:blank", result.smParam.mwebUrl, "text/html", "UTF-8", null);
                        } else if (req.paytype.contains("wxsmzf")) {
                            // This branch and the similar ones below hand the returned URL to
                            // whichever installed app handles ACTION_VIEW for it.
                            Intent action = new Intent();
                            Uri uri = Uri.parse(result.wxsmParam.mwebUrl);
                            action.setAction(Intent.ACTION_VIEW);
                            action.setData(uri);
                            mActivity.startActivity(action);
                        } else if (req.paytype.contains("kdsm")) {
                            Intent action = new Intent();
                            Uri uri = Uri.parse(result.kdsmParam.mwebUrl);
                            action.setAction(Intent.ACTION_VIEW);
                            action.setData(uri);
                            mActivity.startActivity(action);
                        } else if (req.paytype.contains("wxpay-h5")) {
                            String tag = PAY.WXPAY.visibleName;
                            startWxpayH5(result.wxpayh5.mwebUrl, tag, result.wxpayh5.referer, result.orderId);
                        } else if (req.paytype.contains("xzzfbzf")) {
                            Intent action = new Intent();
                            Uri uri = Uri.parse(result.xjZFParam.mwebUrl);
                            action.setAction(Intent.ACTION_VIEW);
                            action.setData(uri);
                            mActivity.startActivity(action);
                        } else if (req.paytype.contains("kdh5")) {
                            Intent action = new Intent();
                            Uri uri = Uri.parse(result.xdh5Param.mwebUrl);
                            action.setAction(Intent.ACTION_VIEW);
                            action.setData(uri);
                            mActivity.startActivity(action);
                        } else if ("zfb".equals(req.paytype) || "coin-zfb".equals(req.paytype) || "mix-zfb".equals(req.paytype)) {//走原生支付
                            nativeAlipay(mActivity, result);
                        } else if (req.paytype.contains(PAY.YBWX_H5.name)//微信H5调取
                                || req.paytype.contains(PAY.UNIONWX_H5.name)
                                || req.paytype.contains(PAY.KJPAY_H5.name)
                                || req.paytype.contains(PAY.QZL_WX_H5.name)
                                || req.paytype.contains(PAY.YYYB_WX_H5.name)
                                || req.paytype.contains(PAY.LDYS_WX_H5.name)
                                || req.paytype.contains(PAY.XTY_WX_H5.name)) {//走web支付
                            if (FileUitl.isWeixinAvailable(mActivity)) {//是否安装微信
                                String tag = PAY.YBWX_H5.visibleName;
                                if (result.wxpayh5 != null) {
                                    startWxpayH5(result.wxpayh5.mwebUrl, tag, result.wxpayh5.referer, result.orderId);
                                } else {
                                    mActivityIBaseView.showToast("获取服务器参数异常,请联系客服!");
                                    mActivity.finish();
                                }
                            } else {
                                mActivityIBaseView.showToast("微信未安装,请安装后再进行支付");
                                mActivity.finish();
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Reports error 1000 with the server message; the Activity stays open.
                        mActivityIBaseView.showToast(msg);
                        mActivityIBaseView.hideLoading();
                        if (mOnPayResultListener != null) {
                            mOnPayResultListener.onError(1000, msg);
                        }
                    }
                });
    }

    /************
     * 取消订单
     **************/
    public void cancelOrder(final OnInterfaceCalled call) {

        // Asks the server to cancel the current orderId with type "1". The callback receives true
        // on success and false on failure, and both arrive on the main thread.
        ReqOrderInfo cancel = new ReqOrderInfo();

        cancel.username = UserManager.getInstance().getUsername(mActivity, false);
        cancel.token = UserManager.getInstance().getToken(mActivity);
        cancel.type = "1";
        cancel.orderId = orderId;
        cancel.channel_id = CheckUtils.getThirdChannelId(mActivity);

        ServiceApi2.getInstance().cancelOrder(cancel).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (call != null) {
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (call != null) {
                            call.onCall(false);
                        }
                    }

                });

    }

    /**
     * Success stops polling, reports orderId and finishes. An error or cancel first cancels the
     * order on the server, and reports 999 or 100 only if that cancellation succeeded; the
     * Activity stays open in both cases.
     */
    private void nativeAlipay(Activity context, PayBean entity) {
        if (entity == null) {
            MLog.msg(Log.INFO, "ALIPAY result :payEntity is null");
            return;
        }

        NativePayTask.PayMode mode = NativePayTask.PayMode.ALIPAY;
        NativePayTask.getInstance(context).toPay(mode, entity.alipayAppParam, new QMPayListener() {
            @Override
            public void onPaySuccess(Map<String, String> result) {
                stopHandlerPost();
                if (mOnPayResultListener != null) {
                    mOnPayResultListener.onSuccess(1, orderId);
                }
                Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                if (mActivity != null) {
                    mActivity.finish();
                }
            }

            @Override
            public void onPayError(int errorCode, String msg) {
                cancelOrder(new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if (isSucess) {
                            if (mOnPayResultListener != null) {
                                mOnPayResultListener.onError(999, "支付失败");
                            }
                        }
                    }
                });
            }

            @Override
            public void onPayCancel() {
                cancelOrder(new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if (isSucess) {
                            if (mOnPayResultListener != null) {
                                mOnPayResultListener.onError(100, "取消支付");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * payStatus 1 means the server settled the order on creation, e.g. fully by coin or voucher,
     * so no external step is needed, and pay dispatches to none after this returns.
     */
    public void onRequestPaySucc(PayBean result) {
        // 是否充值成功
        int is_buy = result.payStatus;

        if (is_buy == 1) {
            // 充值成功
            if (mOnPayResultListener != null) {
                mOnPayResultListener.onSuccess(1, orderId);
            }
            mActivityIBaseView.showToast("充值成功");
            mActivity.finish();
        }
    }

    /************
     * 在后台任务中记录传入的信息
     **************/
    public void startIPayNow(final ReqPay reqPay, String ipay) {
        // Passes ipay to a GetMessage task, which logs it once the task completes.
        GetMessage task = new GetMessage();
        task.execute(ipay);
    }

    /**
     * 微信H5支付
     */
    public void startWxpayH5(String mwebUrl, String tag, String referer, String mOrderId) {

        // Opens the H5 payment page with the given tag; startAliH5pay launches the same page,
        // differing only in the tag its caller passes.
        ViewManager.startH5PayWebActivity(true, mwebUrl, tag, mActivity, referer, mOrderId);
    }

    /**
     * 二维码支付
     */
    public void startQrcode(String mwebUrl, String tag, String referer, String mOrderId) {
        // Opens the QR-code page for the returned URL and order id.
        ViewManager.startQrCodeActivity(true, mwebUrl, tag, mActivity, referer, mOrderId);
    }

    /**
     * 支付宝H5支付
     */
    public void startAliH5pay(String mwebUrl, String tag, String referer, String mOrderId) {
        ViewManager.startH5PayWebActivity(true, mwebUrl, tag, mActivity, referer, mOrderId);
    }


    /**
     * Removal goes through the iterator so the list can shrink during the loop. Any key containing
     * "xzzfsmf" is dropped, and payType defaults to the first entry left.
     */
    private void setupPayTypeData(ArrayList<PayTypeEntity> payTypeList) {
        for (Iterator it = payTypeList.iterator(); it.hasNext(); ) {
            PayTypeEntity e = (PayTypeEntity) it.next();
            if (e.payType.contains("xzzfsmf")) {
                it.remove();
            }
        }
        if (payTypeList != null && payTypeList.size() > 0) {
            payType = payTypeList.get(0).payType;
        }

        initPayTypeRecyclerView(payTypeList);
    }

    private void initPayTypeRecyclerView(List<PayTypeEntity> payTypeEntities) {
        // Two-column grid with transparent 12 dp gaps. Taps are ignored while paying; otherwise a
        // tap sets payType, mReq.paytype and mReq.payScene, and pay later uses payScene to pick
        // the QR flows.
        GridLayoutDivider decoration = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(0)
                .setSideDividerColor(0)
                .setDividerThickness(DimensionUtil.dip2px(mActivity, 12))
                .setSideDividerThickness(DimensionUtil.dip2px(mActivity, 12))
                .build();

        payTypeAdapter = new PayTypeAdapter(payTypeEntities, new PayTypeAdapter.Callback() {
            @Override
            public void callback(PayTypeEntity checkedIem) {
                if (isPaying) {
                    return;
                }
                payType = checkedIem.payType;
                mReq.paytype = checkedIem.payType;
                mReq.payScene = checkedIem.payScene;
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);

        payTypeRecyclerView.setAdapter(payTypeAdapter);
        payTypeRecyclerView.setLayoutManager(layoutManager);
        payTypeRecyclerView.addItemDecoration(decoration);
    }


    /**
     * name is the server key that pay matches against, and it is separate from Enum.name():
     * WXPAY.name is "wx" while WXPAY.name() returns "WXPAY". visibleName is the tag handed to the
     * H5 and QR pages.
     */
    public enum PAY {
        // name: 充值类型
        // amount: 该充值的余额
        // isCheck: 是否选中
        // iconName: 对应的图片名字
        // visibleName: 显示名称

        WXPAY("wx", 0, false, "braronix_image_wxpay", "微信支付"), ALIPAY("zfb", 0, false, "braronix_image_alipay", "支付宝"),
        OLD_ZFB_WAP("old-zfb-wap", 0, false, "braronix_image_alipay", "支付宝wap"),
        LDYS_ZFB_H5("ldys_zfb_h5", 0, false, "braronix_image_alipay", "支付宝H5"),
        XTY_ZFB_H5("xty_ali_h5", 0, false, "braronix_image_alipay", "支付宝H5"),
        YYYB_ZFB_H5("yyyb_ali_h5", 0, false, "braronix_image_alipay", "支付宝H5"),
        ZFBSM("zfbsmzf", 0, false, "braronix_image_zfbsm", "支付宝扫码支付"), WXSM("wxsmzf", 0, false,
                "braronix_image_wxsmzf", "微信扫码支付"), XZZFB("xzzfbzf", 0, false, "braronix_image_alipay_xianjin", "支付宝现金支付"), KDH5("kdh5", 0f, false, "braronix_image_ku_dian", "酷点H5"),
        KDSM("kdsm", 0, false, "braronix_image_wxsmzf", "微信支付"), KDWXPAY_H5("wxpay-h5", 0, false,
                "braronix_image_wxpay", "微信H5支付"), YBWX_H5("ybzf_wxmp_h5", 0, false,
                "braronix_image_wxpay", "微信H5支付"),
        UNIONWX_H5("qmf_wxmp_h5", 0, false, "braronix_image_wxpay", "微信H5支付"),
        KJPAY_H5("kjzf_wxmp_h5", 0, false, "braronix_image_wxpay", "微信H5支付"),
        QZL_WX_H5("qzl_wx_h5", 0, false, "braronix_image_wxpay", "趣智联微信H5支付"),
        YYYB_WX_H5("yyyb_wx_h5", 0, false, "braronix_image_wxpay", "优亿微信H5支付"),
        LDYS_WX_H5("ldys_wx_h5", 0, false, "braronix_image_wxpay", "联动微信H5支付"),
        XTY_WX_H5("xty_wx_h5", 0, false, "braronix_image_wxpay", "喜钛游微信H5支付"),
        WX_H5_QR("wx_h5_qr", 0, false, "braronix_image_wxpay", "微信扫码支付"),
        ALI_H5_QR("ali_h5_qr", 0, false, "braronix_image_alipay", "支付宝扫码支付");

        /**
         * Intent extra keys that initView reads to fill mReq.
         */
        public static final String TAG_CHARGE_ROLEID = "charge_roleid";

        public static final String TAG_CHARGE_ROLENAME = "charge_rolename";
        public static final String TAG_CHARGE_ROLELEVEL = "charge_rolelevel";
        public static final String TAG_CHARGE_PRODUCTNAME = "charge_productname";
        public static final String TAG_CHARGE_SERVERID = "charge_serverid";
        public static final String TAG_CHARGE_ATTACH = "charge_attach";
        public static final String TAG_CHARGE_SERVERNAME = "charge_servername";
        public static final String TAG_CHARGE_MONEY = "charge_money";

        public String name;

        public String msg;

        public double amount;

        public boolean isCheck;

        public String iconName;

        public String visibleName;

        PAY(String name, double amount, boolean isCheck, String iconName, String vn) {
            this.name = name;
            this.amount = amount;
            this.isCheck = isCheck;
            this.iconName = iconName;
            this.visibleName = vn;

        }
    }

    /**
     * doInBackground returns its first argument unchanged on the worker thread, and onPostExecute
     * logs it on the main thread.
     */
    private class GetMessage extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return params[0];
        }

        @Override
        protected void onPostExecute(String result) {
            MgLog.msg(result);
        }
    }
}
