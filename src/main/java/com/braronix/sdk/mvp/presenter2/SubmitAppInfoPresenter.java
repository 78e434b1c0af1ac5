/*
 * Sends the channel id and the SDK version to the update-check endpoint. When the reply carries
 * data, it downloads the file at the returned url into a private app directory as patch_dex.jar.
 * The request runs on IO and the reply is handled on the main thread. A null data field or a
 * failed request is only logged, so nothing is downloaded in those cases. No view is used, so this
 * works without an attached view.
 */
package com.braronix.sdk.mvp.presenter2;

import android.content.Context;
import android.os.Environment;

import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.download.DownloadBean;
import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.entity.UpdateSDKEntity;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.presenter.UpdateSDKPresenter;
import com.braronix.sdk.service.net.req.ReqSubmitAppInfo;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.utils.SystemUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SubmitAppInfoPresenter  extends BasePresenter {

	public void submitAppInfo(final Context context) {
		ReqSubmitAppInfo reqSubmitAppInfo = new ReqSubmitAppInfo();

		reqSubmitAppInfo.channel_id = CheckUtils.getThirdChannelId(context);
		// Concatenating with an empty string turns SDK_VERSION into the string form the request
		// field expects.
		reqSubmitAppInfo.num = "" + UpdateSDKPresenter.SDK_VERSION;
		ServiceApi2.getInstance().checkUpdateSdk(reqSubmitAppInfo)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<BaseResponse<UpdateSDKEntity>>() {
					@Override
					public void onSuccess(BaseResponse<UpdateSDKEntity> response) {
						// The url is logged before the null check, so a missing data field still
						// leaves a log line showing null.
						MgLog.msg("checkUpdateSdk:patch url:" + (response.data != null ? response.data.url : null));
						if(response.data != null){
							// getDir with MODE_PRIVATE creates the "patch" directory if it is
							// missing; the path is that directory plus the separator and the file
							// name, so each update targets the same file.
							String localPath = context.getDir("patch", Context.MODE_PRIVATE).getPath()
									+ File.separator+ "patch_dex.jar";
							DownloadBean downloadBean = new DownloadBean();
							downloadBean.url = response.data.url;
							downloadBean.name = "patch_dex.jar";
							downloadBean.localpath = localPath;
							// The download is handed to DownloadControl; this method neither waits
							// for it nor checks whether it succeeded.
							DownloadControl.getImpl().startSingleTask(downloadBean,context);
						}
					}

					@Override
					public void onFail(String msg) {
						MgLog.msg("checkUpdateSdk:onFail msg>>>>>>>>" + msg);
					}
				});
	}
}
