/*
 * Routes a server-created order (PayBean) to a payment flow and relays the outcome to a listener.
 * A caller first calls registerPayCallPay, which stores the listener and registers a broadcast
 * receiver. It then calls pay for each order. pay records the order id that the receiver later
 * reports on success, and dispatches on the pay type to an in-app web page, a QR page, the system
 * browser, a WebView or a native payment task. The one shared instance holds this state, so only
 * the latest order id is kept; unregisterPayCallback removes the receiver again.
 */
package com.braronix.sdk.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.braronix.sdk.PayReceiver;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.bean.pay.PayBean;
import com.braronix.sdk.listener.OnPayResultListenter;
import com.braronix.sdk.mvp.presenter.PayPresenter;
import com.braronix.sdk.util.FileUitl;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.pay.NativePayTask;
import com.braronix.sdk.util.pay.QMPayListener;
import com.braronix.sdk.utils.MLog;

import java.util.Map;

public class PayManager {
    /**
     * Lazily created shared instance; getInstance is synchronized so two concurrent first calls
     * cannot create two instances.
     */
    private static PayManager instance = null;
    private PayReceiver payReceiver;
    /**
     * Id of the most recent order passed to pay. The receiver's success callback reads this field,
     * so a later pay call replaces the id that gets reported.
     */
    private String orderId;
    /**
     * Set only by registerPayCallPay. While it is null, pay still runs but an already-paid order
     * is reported to no one.
     */
    private OnPayResultListenter onPayResultListenter;

    public synchronized static PayManager getInstance() {
        // Off the main thread the call is only logged; the instance is still created or returned
        // as usual.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("myLooper get PayManager");
        }
        if (instance == null) {
            instance = new PayManager();
        }

        return instance;
    }

    private PayManager() {

    }


    /**
     * An order that is already paid (payStatus 1) is reported and not routed to a payment. The two QR ids in payTypeIdFromMg take precedence and return before
     * the payType switch.
     */
    public void pay(final Activity activity, String payType, String payTypeIdFromMg, PayBean result) {
        // Runs before the status check and before orderId is updated. It uses this class's
        // listener from registerPayCallPay, not the static listener on PayPresenter.
        onRequestPaySuccess(activity, result, onPayResultListenter);
        orderId = result.orderId;
        if (result.payStatus == 1) {
            return;
        }
        // A non-empty payTypeIdFromMg that matches neither QR id falls through to the switch
        // below.
        if (!TextUtils.isEmpty(payTypeIdFromMg)) {
            if (PayPresenter.PAY.WX_H5_QR.name.equals(payTypeIdFromMg)) {
                String name = PayPresenter.PAY.WX_H5_QR.visibleName;
                startQrcode(activity, result.wxpayh5.mwebUrl, name, result.wxpayh5.referer, result.orderId);
                return;
            } else if (PayPresenter.PAY.ALI_H5_QR.name.equals(payTypeIdFromMg)) {
                String name = PayPresenter.PAY.ALI_H5_QR.visibleName;
                startQrcode(activity, result.alipayParam.mwebUrl, name, result.alipayParam.referer, result.orderId);
                return;
            }
        }
        // The order's own payType wins when it is non-empty and differs from the requested one.
        // For example, payType "wxsmzf" with result.payType "zfb" goes to nativeAlipay, while an
        // empty result.payType keeps "wxsmzf". A type with no case starts nothing and reports
        // nothing.
        switch (!TextUtils.isEmpty(result.payType) && !payType.equals(result.payType) ? result.payType : payType) {
            case "wx-wap":
                wxWap(activity, result);
                break;
            case "wxpay-h5":
            case "qmf_wxmp_h5":
            case "ybzf_wxmp_h5":
            case "kjzf_wxmp_h5":
            case "xty_wx_h5":
            case "yyyb_wx_h5":
            case "ldys_wx_h5":
            case "qzl_wx_h5":
                wxh5hg(activity, result);
                break;
            case "wxsmzf":
                wxsmzf(activity, result);
                break;
            case "old-zfb-wap":
                oldZfbWap(activity, result);
                break;
            case "zfbsmzf":
                zfbsmzf(activity, result);
                break;
            case "zfb":
                nativeAlipay(activity, result);
                break;
            case "xty_ali_h5":
            case "ldys_zfb_h5":
            case "yyyb_ali_h5":
                alipayH5(activity, result);
                break;
            case "kdh5":
                kdh5(activity, result);
                break;
            case "xzzfbzf":
                xzzfbzf(activity, result);
                break;
            case "kdsm":
                kdsm(activity, result);
                break;
            default:
                break;
        }
    }

    /**
     * Hands alipayAppParam to NativePayTask and reports to the static
     * PayPresenter.mOnPayResultListener rather than this class's listener. Success sends 1 with
     * the order id, an error sends 999 and a cancel sends 100; the task's own error message
     * appears only in the toast.
     */
    private void nativeAlipay(final Activity activity, final PayBean panInfo) {
        if (panInfo == null) {
            MLog.msg(Log.INFO, "支付宝支付result : PayBean  is null");
            return;
        }
        NativePayTask.getInstance(activity).toPay(NativePayTask.PayMode.ALIPAY, panInfo.alipayAppParam, new QMPayListener() {
            @Override
            public void onPaySuccess(Map<String, String> map) {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                if (PayPresenter.mOnPayResultListener != null) {
                    PayPresenter.mOnPayResultListener.onSuccess(1, panInfo.orderId);
                }
            }

            @Override
            public void onPayError(int code, String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                if (PayPresenter.mOnPayResultListener != null) {
                    PayPresenter.mOnPayResultListener.onError(999, "支付失败");
                }
            }

            @Override
            public void onPayCancel() {
                if (PayPresenter.mOnPayResultListener != null) {
                    PayPresenter.mOnPayResultListener.onError(100, "取消支付");
                }
                Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //以下几种支付方式直接用浏览器打开支付链接
    private void kdh5(Activity activity, PayBean result) {
        // Opens the URL with an implicit ACTION_VIEW intent, so the system picks the handling app.
        // If no app can handle it, startActivity throws ActivityNotFoundException.
        MLog.msg(Log.INFO, "酷点H5-支付result.xdh5Param.mwebUrl :" + result.xdh5Param.mwebUrl);

        Intent intent = new Intent();
        Uri uri = Uri.parse(result.xdh5Param.mwebUrl);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Same ACTION_VIEW hand-off as kdh5, reading the URL from xjZFParam.
     */
    private void xzzfbzf(Activity activity, PayBean result) {
        MLog.msg(Log.INFO, "现金支付宝支付result.xjZFParam.mwebUrl :" + result.xjZFParam.mwebUrl);

        Intent intent = new Intent();
        Uri uri = Uri.parse(result.xjZFParam.mwebUrl);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Same ACTION_VIEW hand-off as kdh5, reading the URL from kdsmParam.
     */
    private void kdsm(Activity activity, PayBean result) {
        MLog.msg(Log.INFO, "微信扫码支付result.wxsmParam.mwebUrl :" + result.kdsmParam.mwebUrl);

        Intent intent = new Intent();
        Uri uri = Uri.parse(result.kdsmParam.mwebUrl);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Used by pay for the two QR ids, and public so callers can open the QR page directly; the
     * first argument to ViewManager is always true here.
     */
    public void startQrcode(Activity activity, String mwebUrl, String visibleName, String referer, String orderId) {
        ViewManager.startQrCodeActivity(true, mwebUrl, visibleName, activity, referer, orderId);
    }


    /**
     * Same ACTION_VIEW hand-off as kdh5, reading the URL from wxsmParam.
     */
    private void wxsmzf(Activity activity, PayBean result) {
        MLog.msg(Log.INFO, "微信扫码支付result.wxsmParam.mwebUrl :" + result.wxsmParam.mwebUrl);
        Intent intent = new Intent();
        Uri uri = Uri.parse(result.wxsmParam.mwebUrl);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    private void zfbsmzf(Activity activity, PayBean result) {
        MLog.msg(Log.INFO, "支付宝扫码支付result :" + result);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);

        // smParam.mwebUrl is passed as HTML markup, not loaded as a URL, into a WebView created
        // here with JavaScript enabled and not added to any layout.
        webView.loadDataWithBaseURL("about:blank", result.smParam.mwebUrl, "text/html", "UTF-8", null);

    }


    private void wxWap(Activity activity, PayBean result) {
        // Checks the installed app through FileUitl before opening the in-app page. If the app is
        // missing, only a toast is shown and no listener is called.
        if (!FileUitl.isWeixinAvailable(activity)) {
            Toast.makeText(activity, "微信未安装,请安装后再进行支付", Toast.LENGTH_SHORT).show();
            return;
        }
        MLog.msg(Log.INFO, "result :" + result);
        ViewManager.startH5PayWebActivity(true,
                result.wxpayh5.mwebUrl,
                "微信支付",
                activity,
                result.wxpayh5.referer, result.orderId);

    }

    /**
     * Same flow as wxWap without the log line; both read their URL and referer from wxpayh5.
     */
    private void wxh5hg(Activity activity, PayBean result) {
        if (!FileUitl.isWeixinAvailable(activity)) {
            Toast.makeText(activity, "微信未安装,请安装后再进行支付", Toast.LENGTH_SHORT).show();
            return;
        }
        ViewManager.startH5PayWebActivity(true,
                result.wxpayh5.mwebUrl,
                "微信支付",
                activity,
                result.wxpayh5.referer, result.orderId);

    }

    /**
     * Like wxWap, but gated on FileUitl.isAliPayInstalled and reading alipayParam.
     */
    private void oldZfbWap(Activity activity, PayBean result) {
        if (!FileUitl.isAliPayInstalled(activity)) {
            Toast.makeText(activity, "支付宝未安装,请安装后再进行支付", Toast.LENGTH_SHORT).show();
            return;
        }
        MLog.msg(Log.INFO, "result :" + result);
        ViewManager.startH5PayWebActivity(true,
                result.alipayParam.mwebUrl,
                "支付宝",
                activity,
                result.alipayParam.referer, result.orderId);
    }

    /**
     * Identical to oldZfbWap except for the page title passed to ViewManager.
     */
    private void alipayH5(Activity activity, PayBean result) {
        if (!FileUitl.isAliPayInstalled(activity)) {
            Toast.makeText(activity, "支付宝未安装,请安装后再进行支付", Toast.LENGTH_SHORT).show();
            return;
        }
        MLog.msg(Log.INFO, "result :" + result);
        ViewManager.startH5PayWebActivity(true,
                result.alipayParam.mwebUrl,
                "支付宝H5",
                activity,
                result.alipayParam.referer, result.orderId);
    }

    /**
     * Reports success only when payStatus is 1; any other status does nothing here.
     */
    private void onRequestPaySuccess(final Activity activity, PayBean result, final OnPayResultListenter onPayResultListenter) {
        if (result.payStatus == 1) {//支付状态：1-支付成功
            if (onPayResultListenter != null) {
                onPayResultListenter.onSuccess(1, result.orderId);
            }
        }
    }

    /**
     * Each call creates and registers a new receiver and replaces payReceiver;
     * unregisterPayCallback removes only the one currently held. The receiver is registered as not
     * exported, so it only gets broadcasts from this app.
     */
    public void registerPayCallPay(final Activity activity, final OnPayResultListenter onPayResultListenter) {
        this.onPayResultListenter = onPayResultListenter;
        payReceiver = new PayReceiver();
        ContextCompat.registerReceiver(activity, payReceiver, new IntentFilter(
                "aoy.wx.BroadcastRecevier"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // The listener is attached after registration. Callbacks map to codes 1 (with the stored
        // orderId), -999 and -1, and the receiver's error text is not passed on.
        payReceiver.setOnPayInfoListener(new PayReceiver.onPayInfoListener() {
            @Override
            public void onSuccess(final Context context) {
                // This is the listener captured from this call's parameter, so it keeps being used
                // even if a later registration replaces the field.
                if (onPayResultListenter != null) {
                    onPayResultListenter.onSuccess(1, orderId);
                }
            }

            @Override
            public void onError(String msg) {
                if (onPayResultListenter != null) {
                    onPayResultListenter.onError(-999, "用户充值失败");
                }
            }

            @Override
            public void onCancel() {
                if (onPayResultListenter != null) {
                    onPayResultListenter.onError(-1, "用户取消充值!");
                }
            }
        });

    }

    public void unregisterPayCallback(Activity activity) {
        // Does nothing if registerPayCallPay was never called.
        if (payReceiver != null) {
            activity.unregisterReceiver(payReceiver);
        }
    }

}
