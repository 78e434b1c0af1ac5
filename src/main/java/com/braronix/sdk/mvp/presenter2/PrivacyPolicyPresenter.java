/*
 * Fetches the privacy policy for this channel and hands the returned PrivacyPolicyBean to the
 * caller. The request runs on IO and the result comes back on the main thread, where loading is
 * hidden. The optional callback then gets true with the bean, or false with the error message.
 */
package com.braronix.sdk.mvp.presenter2;

import com.braronix.sdk.DeviceManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PrivacyPolicyBean;
import com.braronix.sdk.entity.BaseRequset;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PrivacyPolicyPresenter extends BasePresenter{

	public void privacyPolicy(final OnInterfaceCalledData call) {
		getView().showLoading();

		// getInstance is called only for what it does with the view's context before the request;
		// its return value is discarded.
		DeviceManager.getInstance(getView().getContext());
		BaseRequset reqPrivacyPolicy = new BaseRequset();
		reqPrivacyPolicy.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
		ServiceApi2.getInstance().privacyPolicy(reqPrivacyPolicy)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<BaseResponse<PrivacyPolicyBean>>() {
					@Override
					public void onSuccess(BaseResponse<PrivacyPolicyBean> response) {
						getView().hideLoading();
						if (call != null) {
							// The second argument depends on the outcome: the bean on success and
							// the error string on failure, so callers must check the boolean
							// before using it.
							call.onCall(true,response.data);
						}
					}

					@Override
					public void onFail(String msg) {
						getView().showToast(msg);
						getView().hideLoading();
						if (call != null) {
							call.onCall(false,msg);
						}
					}
				});

	}

}
