/*
 * Handles extension function 105, the real-name lookup, by calling BraroNix getVerifiedInfo; every
 * other code is reported as unsupported and does nothing. The result is built as JSON with uid,
 * age, realName, resumeGame and other. It reaches a BaseCallBack only through
 * callFunctionWithParamsCallBack, because the other two entry points pass null. On success the
 * code also writes the real-name flag and the age into UserAdapter's user info and sends that info
 * to Extend.callPlugin.
 */
package com.quicksdk.apiadapter.braronix;

import android.app.Activity;
import android.util.Log;

import com.braronix.sdk.BraroNixSDKManager;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;
import com.braronix.sdk.listener.VerifiedInfoResult;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {
	/**
	 * Copies ActivityAdapter.TAG once, when the singleton is built, so it holds whatever TAG was
	 * at that moment.
	 */
	private final String tag = ActivityAdapter.TAG;
	private boolean adultChannel= false;
	private int ageChannel= -1;

	public void setAdultChannel(boolean adult) {
		this.adultChannel = adult;
		Log.d(tag,"adultChannel======="+adult);
	}

	public void setAgeChannel(int age) {
		this.ageChannel  = age;
		Log.d(tag,"ageChannel======="+age);
	}

	/**
	 * @param activity
	 * @param funcType  105 为获取实名信息
	 * @return 空字符串
	 */
	@Override
	public String callFunction(Activity activity, int funcType) {
		Log.d(tag, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + funcType);
		if(funcType==105) {
			getVerifiedInfo(activity, null);
		}
		// Always returns an empty string, because the lookup finishes later and its result goes
		// only to user info and the plugin call.
		return "";
	}

	@Override
	public boolean isFunctionSupported(int funcType) {
		Log.d(tag,"isSupportedFunc&&&&&&&&&&&&&&&&funcType==="+funcType);
		// Only 105 is supported, which matches the single case handled by all three call methods.
		if(funcType==105){
			return true;
		}
		return false;
	}

	///// 单例对象
	private static class AdapterHolder {
		private static ExtendAdapter adapter = new ExtendAdapter();
	}

	public static ExtendAdapter getInstance() {
		return ExtendAdapter.AdapterHolder.adapter;
	}

	/**
	 * 不提供给游戏使用
	 */
	private void getVerifiedInfo(final Activity activity,final BaseCallBack callBack){
		BraroNixSDKManager.getInstance()
				.getVerifiedInfo(activity,new OnVerifiedInfoCallback(){
					@Override
					public void requestSucc(VerifiedInfoResult data) {
						String ageStr = data.getData().getAge();

						JSONObject callBackInfo = new JSONObject();
						// Passes 1 as the second argument; the resulting int is what goes into the
						// JSON and into user info.
						int age= Utiles.stringToInt(ageStr, 1);  //默认1岁
						try {
							callBackInfo.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID() );
							callBackInfo.put("age", age  );
							callBackInfo.put("realName", true );
							callBackInfo.put("resumeGame", true );
							callBackInfo.put("other", "" );
						}catch (JSONException e) {
						}
						String json = callBackInfo.toString();
						// The callback is null when the request came from callFunction or
						// callFunctionWithParams; in that case the JSON is built but neither
						// delivered nor logged.
						if (callBack != null  ) {
							Log.d(tag, json);
							callBack.onSuccess(callBackInfo);
						}
						//这里给游戏客户端一个额外通知
						UserAdapter.getInstance().getUserInfo(activity).setRealName("1");   //是否实名1  否0
						UserAdapter.getInstance().getUserInfo(activity).setAge(""+age);
						Extend.getInstance().callPlugin(activity, 10086, UserAdapter.getInstance().getUserInfo(activity));
					}

					@Override
					public void requestFail(int code, String error) {
						JSONObject callBackInfo = new JSONObject();
						try {
							callBackInfo.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID() );
							// On failure the age is -1 and realName is false, while resumeGame
							// stays true; the SDK's code and error text are not put into the JSON,
							// and user info and the plugin are not touched.
							callBackInfo.put("age", -1  );
							callBackInfo.put("realName", false );
							callBackInfo.put("resumeGame", true );
							callBackInfo.put("other", "" );
						}catch (JSONException e) {
						}
						String json = callBackInfo.toString();
						if (callBack != null  ) {
							Log.d(tag, json );
							callBack.onFailed(callBackInfo);
						}

					}

				});
	}

	/**
	 * 同 callFunction，带参数
	 * @param activity
	 * @param funcType
	 * @param objects
	 */
	@Override
	public void callFunctionWithParams(Activity activity, int funcType, Object... objects) {
		Log.d(tag,"callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType==="+funcType);
		if(funcType==105){
			// The extra objects are ignored, and no callback is available, so this behaves the
			// same as callFunction.
			getVerifiedInfo(activity, null);
		}
	}

	@Override
	public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack baseCallBack,  Object... objects) {
		Log.d(tag,"callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType==="+funcType);
		if(funcType==105){
			getVerifiedInfo(activity, baseCallBack);
		}
	}
}
