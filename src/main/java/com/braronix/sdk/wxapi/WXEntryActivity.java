/*
 * Receives callbacks from the WX OpenSDK for the app registered under Constants.WX_APP_ID and
 * reports auth results through the static loginWxListener of SDKManagerPresenter. Both onCreate
 * and onNewIntent pass the current intent to api.handleIntent, which calls back onReq or onResp on
 * this activity. After reporting an auth result, onResp closes the activity.
 */
package com.braronix.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.braronix.sdk.mvp.presenter.SDKManagerPresenter;
import com.braronix.sdk.util.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The api is created here because onNewIntent also relies on it; the false argument turns
		// off the OpenSDK's signature check.
		api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false);
		
		try {
			Intent intent = getIntent();
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery, so later reads do not return
        // the launching intent.
        setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Only auth responses are reported, and each outcome calls exactly one listener method
		// before finishing; for example, ERR_OK passes openId to onSuccess.
		if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			if(baseResp.errCode == BaseResp.ErrCode.ERR_OK){
				SDKManagerPresenter.loginWxListener.onSuccess(baseResp.openId);
				finish();
			}else if(baseResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED){
				Log.e("ERROR","用户取消微信授权登录");
				SDKManagerPresenter.loginWxListener.onError(baseResp.errCode, "用户取消微信授权登录");
				finish();
			}else if(baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
				Log.e("ERROR","用户拒绝微信授权登录");
				SDKManagerPresenter.loginWxListener.onError(baseResp.errCode, "用户拒绝微信授权登录");
				finish();
			}else {
				Log.e("ERROR","微信授权登录失败");
				SDKManagerPresenter.loginWxListener.onError(baseResp.errCode, "微信授权登录失败");
				finish();
			}
		}else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
			}
		}
	}
}
