package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.braronix.sdk.BraroNixSDKManager;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.entity.OrderResultEntity;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.Iface.IWebActivity;
import com.braronix.sdk.mvp.presenter2.account.LogoutPresenter;
import com.braronix.sdk.service.net.req.ReqQueryOrder;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.FloatView;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.CloseWindowJavaScriptInterface;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.FileUitl;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.utils.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WebViewPresenter implements IWebActivity{
	private String mUrl;
	private Activity mActivity;
	private WebView webView;
	private TextView mTipTv;
	/**
	 * Set when an outside payment app is launched. It lets onPResume tell a return from that app
	 * apart from an ordinary resume, and onPResume clears it.
	 */
	private boolean isPaying = false;
	private String mTitle;
	private boolean isCanClose = true;//默认可以关闭
	public static final String KEY_TITLE_EXTRA = "mTitle";
	public static final String KEY_URL_EXTRA = "url";
	public static final String KEY_ISDIALOG_EXTRA = "isDialog";
	public static final String KEY_ISCANCLOSE_EXTRA = "isCanClose";
	/**
	 * Shared by every instance and set from outside. It gets onCall(true) when the page closes
	 * through the close arrow, the first back press or close(). onPDestroy sets it to null, so
	 * each new screen needs a fresh listener.
	 */
	public static OnInterfaceCalled CALL_LISTENER;// 回调

	public static final String KEY_WXH5PAY_REFERER = "wxh5pay_referer";
	public static final String KEY_WXH5PAY_ORDERID = "wxh5pay_orderid";
	/**
	 * Sent as the Referer header on every load. It stays null when the Intent has no title extra.
	 */
	private String mH5PayReferer;
	private String mH5PayOrderId;
	private Dialog mProgress;
	private boolean overLoad =false;
	/**
	 * True when the start URL contains Constants.WEB_REALNAME. close() and logout() then show the
	 * success toast, and logout() also starts login again.
	 */
	private Boolean realNameTag= false;
	private Handler mHandler;

	private void initView(){
		TextView tv_close = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "tv_back"));

		tv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CALL_LISTENER != null) {
					CALL_LISTENER.onCall(true);
				}
				mActivity.finish();
			}
		});
		if (!isCanClose) {
			tv_close.setVisibility(View.GONE);
		}

		webView = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_id_web_webview_content"));
		mHandler = new Handler();

		// Shown before any load starts. It is dismissed by onPageFinished, by onPResume after a
		// payment, by the order-query callbacks or by onPDestroy.
		initProgress();
		mProgress.show();
		final Map<String, String> map = new HashMap<>();
		map.put("Referer",mH5PayReferer);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		CloseWindowJavaScriptInterface jsInterface=new CloseWindowJavaScriptInterface();
		// The bridge gets this presenter before the WebView exposes it, so its methods can reach
		// the presenter.
		jsInterface.presenter=this;
		webView.setWebChromeClient(new WebChromeClient());
		// Bridge for page scripts, exposed as "lyWb"
		webView.addJavascriptInterface(jsInterface, "lyWb");

		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				MLog.msg(Log.INFO,"WebViewUrl:"+url);
				if(url.startsWith("weixin://")){
					if(!FileUitl.isWeixinAvailable(mActivity)){
						PayPresenter.mOnPayResultListener.onError(999,"未支付");
						Toast.makeText(mActivity,"微信未安装,请安装后再进行支付", Toast.LENGTH_LONG).show();
						mActivity.finish();
						return true;
					}
					isPaying = true;
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					mActivity.startActivity(intent);
					return true;
				}else if(url.startsWith("alipays://")){
					if(!FileUitl.isAliPayInstalled(mActivity)){
						PayPresenter.mOnPayResultListener.onError(999,"未支付");
						Toast.makeText(mActivity,"支付宝未安装,请安装后再进行支付", Toast.LENGTH_LONG).show();
						mActivity.finish();
						return true;
					}
					isPaying = true;
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					mActivity.startActivity(intent);
					return true;
				}
				// Every other URL is reloaded here by hand with the Referer header. If the method
				// returned false, the WebView would load the URL without that custom header.
				final Map<String, String> map = new HashMap<>();
				MLog.msg(Log.INFO,"mH5PayReferer:"+mH5PayReferer);
				map.put("Referer",mH5PayReferer);
				view.loadUrl(url, map);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgress.dismiss();
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// A page whose certificate fails is never shown.
				handler.cancel();
			}
		};
		webView.setWebViewClient(webViewClient);

		// When the title matches the Alipay visible name, mUrl holds HTML markup, not an address.
		// It is rendered directly with a null base URL and no Referer header.
		if(mTitle != null && mTitle.equals(PayPresenter.PAY.ALIPAY.visibleName)){
			webView.loadDataWithBaseURL(null, mUrl, "text/html", "UTF-8", null);
		}else{
			webView.loadUrl(mUrl,map);
		}
		mTipTv = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "tv_charge_title"));
		if(!TextUtils.isEmpty(mTitle)){
			mTipTv.setText(mTitle);
		}

	}

	/**
	 * Posts to the UI thread, so it can be called from any thread. It does nothing before
	 * onPCreate sets mActivity.
	 */
	public void setTitle(final String title)
	{
		if (mActivity!=null)
		{
			mActivity.runOnUiThread(new Runnable() {
				public void run()
				{
					mTipTv.setText(title);
				}
			});
		}

	}

	@Override
	public void onPCreate(Activity activity, Bundle savedInstanceState){
		mActivity = activity;
		Intent intent = mActivity.getIntent();
		mUrl = intent.getStringExtra(KEY_URL_EXTRA);

		MLog.msg(Log.INFO,"webview Presneeter:>>>>>>>>>>>>>>>>>>>>>"+"mUrl"+mUrl);
		// A missing or empty extra becomes "" so that the contains() check below cannot throw.
		if(TextUtils.isEmpty(mUrl)){
			mUrl = "";
		}
		if(mUrl.contains(Constants.WEB_REALNAME)){
			realNameTag = true;
		}
		mTitle = intent.getStringExtra(KEY_TITLE_EXTRA);
		isCanClose = intent.getBooleanExtra(KEY_ISCANCLOSE_EXTRA,true);
		// The Referer and order id are read only when a title extra is present. Otherwise both
		// stay null.
		if(!(mTitle == null)){
			mH5PayReferer = intent.getStringExtra(KEY_WXH5PAY_REFERER);
			mH5PayOrderId = intent.getStringExtra(KEY_WXH5PAY_ORDERID);
		}

		// Runs last because it reads every field set above.
		initView();
	}
	
	private void initProgress() {
		mProgress = new Dialog(mActivity, MResource.getIdByName(mActivity, "style", "braronix_style_customDialog"));
		LayoutInflater inflate = LayoutInflater.from(mActivity);
		View view = inflate.inflate(MResource.getIdByName(mActivity, "layout", "braronix_fragment_progress_dialog"), null);
		mProgress.setCancelable(false);
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.setContentView(view);
	}
	@Override
	public void onPResume() {
		if(isPaying){
			//支付回调处理
			isPaying = false;
			if(mProgress != null){
				mProgress.dismiss();
			}
			if(mActivity != null)
				mActivity.finish();
		}
	}

	@Override
	public void onPDestroy() {
		if(mProgress != null){
			mProgress.dismiss();
		}
		CALL_LISTENER = null;
		if(webView != null){
			// The page is blanked before destroy so that its scripts stop running.
			webView.loadUrl("about:blank");
			webView.destroy();
			webView = null;
		}
	}
	@Override
	public void onPRestart() {

	}
	@Override
	public void onPBackPressed() {

	}

	@Override
	public boolean onPKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press counts; auto-repeat events are ignored. A screen that cannot
		// close swallows the key by returning true. Otherwise the listener is told, and returning
		// false lets the Activity handle back in its normal way.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!isCanClose) {
				return true;
			}
			if (CALL_LISTENER != null) {
				CALL_LISTENER.onCall(true);
			}
		}
		return false;
	}


		/**
		 * Queries order mH5PayOrderId with the user's token and channel id. The request runs on
		 * the io scheduler and the callbacks run on the main thread.
		 */
		public void requestPayInfo(){
			ReqQueryOrder reqQueryOrder = new ReqQueryOrder();
			reqQueryOrder.orderId = mH5PayOrderId;
			reqQueryOrder.token = UserManager.getInstance().getToken(mActivity);
			reqQueryOrder.channel_id = CheckUtils.getThirdChannelId(mActivity);
			ServiceApi2.getInstance().queryOrder(reqQueryOrder)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new DefaultObserver<BaseResponse<OrderResultEntity>>() {
						@Override
						public void onSuccess(BaseResponse<OrderResultEntity> response) {
							OrderResultEntity order = response.data;
							if(order != null){
								// Status values map to results. For example, "FAIL" or "2" gives
								// error 999, "SUCCESS" or "1" gives onSuccess(1, orderId), and
								// "NOTPAY" or "0" gives error 999. Any other value, such as "3",
								// gives error 100 with the raw status. If data is null, no
								// listener is called, but the dialog is still dismissed and the
								// screen finishes.
								if ("FAIL".equals(order.status) || "2".equals(order.status)) {
									if(PayPresenter.mOnPayResultListener != null){
										PayPresenter.mOnPayResultListener.onError(999,"支付失败");
									}
									Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
								} else if ("SUCCESS".equals(order.status) || "1".equals(order.status)) {
									if(PayPresenter.mOnPayResultListener != null){
										PayPresenter.mOnPayResultListener.onSuccess(1,mH5PayOrderId);
									}
									Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
								} else if("NOTPAY".equals(order.status) || "0".equals(order.status)){
									if(PayPresenter.mOnPayResultListener != null){
										PayPresenter.mOnPayResultListener.onError(999,"未支付");
									}
									Toast.makeText(mActivity, "支付取消", Toast.LENGTH_SHORT).show();
								}else
								{
									if(PayPresenter.mOnPayResultListener != null){
										PayPresenter.mOnPayResultListener.onError(100,order.status);
									}
									Toast.makeText(mActivity, "交易结束:未成功 状态："+order.status, Toast.LENGTH_SHORT).show();
							}
							}
							if(mProgress != null){
								mProgress.dismiss();
							}
							mActivity.finish();
						}

						@Override
						public void onFail(String msg) {
							// A failed query is reported as error 999, the same code used for a
							// failed payment.
							if(PayPresenter.mOnPayResultListener != null){
								PayPresenter.mOnPayResultListener.onError(999,"支付失败");
							}
							if(mProgress != null){
								mProgress.dismiss();
							}
							mActivity.finish();
						}
					});
		}

	public void logout(){
		if(mActivity != null){
			// The whole logout runs on the UI thread. In the callback the isSucess flag is
			// ignored: the float view is hidden, and real-name pages show a toast and start login
			// again. The SDK logout listener is told, and the Activity finishes.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogoutPresenter logoutPresenter=new LogoutPresenter();
					logoutPresenter.logout(mActivity, new OnInterfaceCalled() {
						@Override
						public void onCall(boolean isSucess) {

							FloatView.getInstance().hideFloat();
							if(realNameTag){
								Toast.makeText(mActivity, "认证成功", Toast.LENGTH_SHORT).show();
								BraroNixSDKManager.getInstance().login(mActivity,false);
							}
							if(SDKManagerPresenter.logoutListener != null){
								SDKManagerPresenter.logoutListener.onSuccess();
							}
							mActivity.finish();
						}
					});

				}
			});
		}
	}
	/**
	 * Tells the listener, shows the success toast only for real-name pages, and finishes.
	 */
	public void close(){
		if (CALL_LISTENER != null){
			CALL_LISTENER.onCall(true);
		}
		if(realNameTag){
			Toast.makeText(mActivity, "认证成功", Toast.LENGTH_SHORT).show();
		}
		mActivity.finish();
	}

	public void toQQ(String mqqwpa){
		// Any exception from starting the intent, such as having no app to handle the URI, is
		// caught and shown to the user as a toast.
		try{
			Toast.makeText(mActivity,"准备跳转",Toast.LENGTH_SHORT).show();
			Intent qq = new Intent(Intent.ACTION_VIEW,
					Uri.parse(mqqwpa));
			mActivity.startActivity(qq);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mActivity,"请检查是否安装QQ",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Opens a fixed portal address in whichever app handles VIEW intents.
	 */
	public void toOfficialWeb(){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse("http://www.game-portal.example/"));
		mActivity.startActivity(intent);
	}
}
