/*
 * Starts a channel payment for a game order. pay runs on the UI thread: it saves the order id and
 * OrderInfo in static fields, checks the id against the channel type, fills a PayParam from role
 * and order data, and calls the BraroNix pay. The SDK's result goes to paySuccessed or payFailed,
 * which report to QuickSDK's pay notifier when one is set. The static fields are shared by
 * getOrderId, getGoodsDes and the notifier methods, so all of them refer to the most recent pay
 * call.
 */
package com.quicksdk.apiadapter.braronix;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.braronix.sdk.BraroNixSDKManager;
import com.braronix.sdk.listener.OnPayCallback;
import com.braronix.sdk.listener.PayParam;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

/**
 * 此类主要用于支付充值
 */
public class PayAdapter implements IPayAdapter {
    /**
     * Copied from ActivityAdapter.TAG when the singleton is built.
     */
    private String tag = ActivityAdapter.TAG;
    /**
     * Static fields, overwritten by each pay call that passes the null check.
     */
    private static String orderID; //不要删除这个orderid
    private static OrderInfo orderInfo; //不要删除

    @Override
    public String getPayParams() {
        return null;
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {

    }

    /**
     * 调起渠道支付的入口方法
     */
    @Override
    public void pay(final Activity activity, final String strOrderId, final String productInfo, final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo) {
        // pay returns at once; all checks and the SDK call happen later on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(tag, "pay");

                // payFailed reads the static orderInfo, which at this point still holds the
                // earlier order, or null, in which case an empty order id is reported.
                if (null == orderInfo) {
                    Log.e(tag, "pay orderInfo is null error, return");
                    payFailed("没有订单信息");
                    return;
                }
                // Saved before validation because getOrderId and the notifier methods read these
                // static fields.
                PayAdapter.orderID = strOrderId;
                PayAdapter.orderInfo = orderInfo;
                try {
                    //设置当前角色的信息
                    CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
                    // The order id passes only if it is non-empty and starts with the channel type
                    // in decimal; with channel type 42, "42001" passes and "7421" fails.
                    int cid = AppConfig.getInstance().getChannelType();
                    //请做检测订单合法性 如cid 和前缀是否相同
                    if( TextUtils.isEmpty(getOrderId()) || (!getOrderId().startsWith(cid+"")) ){
                        payFailed("订单生成失败");
                    }else{
                        PayParam payParam=new PayParam();
                        payParam.roleId=gameRoleInfo.getGameRoleID();
                        payParam.roleName=gameRoleInfo.getGameRoleName();
                        payParam.roleLevel=gameRoleInfo.getGameRoleLevel();
                        payParam.serverid=gameRoleInfo.getServerID();
                        payParam.serverName=gameRoleInfo.getServerName();
                        payParam.money= Utiles.dealMoney(orderInfo.getAmount());
                        payParam.productDesc=orderInfo.getGoodsDesc();
                        payParam.productName=orderInfo.getGoodsName();
                        payParam.productID=orderInfo.getGoodsID();
                        // attach carries the same order id that passed the prefix check.
                        payParam.attach=getOrderId();

                        BraroNixSDKManager.getInstance().pay(activity,payParam,new OnPayCallback() {

                            @Override
                            public void paySuccess(int code, String msg) {
                                paySuccessed();
                            }

                            @Override
                            public void payError(int code, String msg) {
                                // Puts the SDK's code and message into one string, for example
                                // "code : 3\t\tmsg : x".
                                payFailed("code : "+code+"\t\tmsg : "+msg);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while building the parameters or calling the SDK is reported
                    // under the PAY node and then turned into a failure carrying the exception's
                    // message.
                    ExCollector.reportError(e, ExNode.PAY);
                    payFailed(e);
                }
            }
        });
    }


    /**
     * 获取商品描述
     */
    public String getGoodsDes() {
        // A count of 1 gives just the goods name; a count of 3 with the name "Gem" gives "3Gem".
        return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
    }

    /**
     * 获取订单ID
     */
    public String getOrderId() {
        // Falls back to the game's own order id when the channel order id is null or empty.
        if (TextUtils.isEmpty(orderID)) {
            return orderInfo.getCpOrderID(); //游戏提供的订单号
        }
        return orderID;
    }

    /**
     * 获取支付回调地址
     */
    public String getCallbackURL() {
        // Builds a fixed base address followed by the channel type, a slash and the product code.
        StringBuilder builderUrl = new StringBuilder();
        builderUrl.append("http://callback.sdk.quicksdk.net/callback/");
        builderUrl.append(AppConfig.getInstance().getChannelType()).append("/")
                .append(AppConfig.getInstance().getProductCode());
        return builderUrl.toString();
    }

    /**
     * 支付成功回调
     */
    public void paySuccessed() {
        Log.d(tag, "pay success");
        // Nothing is reported when no notifier is set; otherwise the channel order id, the game
        // order id and the extras are passed on.
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onSuccess(orderID, orderInfo.getCpOrderID(),
                    orderInfo.getExtrasParams());
        }
    }

    /**
     * 支付失败回调
     */
    public void payFailed(Throwable tr) {
        Log.e(tag, "pay failed");
        SdkAdapter.printThrowableInfo(tr);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // Reports the game order id and the exception message, with an empty third argument.
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), tr.getMessage(), "");
        }
    }

    /**
     * 支付失败回调
     */
    public void payFailed(String msg) {
        Log.e(tag, "pay failed: " + msg);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // Missing order info or a missing message is reported as an empty string.
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo != null ? orderInfo.getCpOrderID() : "", msg != null ? msg : "", "");
        }
    }

    /**
     * 支付取消回调
     */
    public void payCanceled() {
        Log.d(tag, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo != null ? orderInfo.getCpOrderID() : "");
        }
    }

    /**
     * 单例对象
     */
    private static class AdapterHolder {
        /**
         * Lazily created, thread-safe singleton, set up by class loading the first time
         * getInstance is called.
         */
        private static PayAdapter adapter = new PayAdapter();
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }


}
