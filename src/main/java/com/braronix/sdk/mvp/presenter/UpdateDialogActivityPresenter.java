/*
 * Drives the update dialog. On create it binds the list by resource name and, when
 * `DownloadControl`'s queue is non-empty, shows that queue through a `DownloadManagerAdapter` and
 * gives each queued bean a listener. On destroy it removes the first listed download and ends the
 * process.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.braronix.sdk.download.DownloadBean;
import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.download.DownloadManagerAdapter;
import com.braronix.sdk.download.DownloaderListener;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.Iface.IUpdateDialogActivityPrsenter;
import com.braronix.sdk.util.MResource;

import java.util.List;

public class UpdateDialogActivityPresenter extends BasePresenter implements IUpdateDialogActivityPrsenter {

    /**
     * 下载对话框打开
     */
    public static final String INTENT_EXTRA_DOWNLOAD = "extra_downloan_type";
    /**
     * 打开SDK升级
     */
    public static final int INTENT_EXTRA_DOWNLOAD_SDK = 0x15F91;
    /**
     * 打开游戏升级
     */
    public static final int INTENT_EXTRA_DOWNLOAD_GAME = 0x15F92;

    private Activity mActivity;
    private DownloadManagerAdapter mAdapter;
    private ListView mLvDownload;

    @Override
    public void onPCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        prepareDownloadTask();
    }

    @Override
    public void onPDestroy() {
        // `mAdapter` stays null when the queue was empty at create time, and then nothing is
        // removed. Otherwise only item 0 is taken out of `DownloadControl`.
        if (mAdapter != null && mAdapter.getItem(0) != null) {
            DownloadBean downloadBean = mAdapter.getItem(0);
            DownloadControl.getImpl().remove(downloadBean);
        }
        // The process ends whenever this presenter is destroyed, whether or not a download was
        // listed.
        System.exit(0);
    }

    private void prepareDownloadTask() {
        mLvDownload = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "rv_download_manager"));
        List<DownloadBean> downloadBeanList = DownloadControl.getImpl().getDownloadQueue();
        if (downloadBeanList.size() > 0) {
            mAdapter = new DownloadManagerAdapter();
            mAdapter.setDownloads(downloadBeanList);
            mAdapter.setType(true);
            mLvDownload.setAdapter(mAdapter);

            //设置每个下载项的下载监听
            for (DownloadBean downloadBean : downloadBeanList) {
                // Each bean's listener field is replaced with whatever
                // `createFileDownloadListener` returns for that bean.
                downloadBean.listener = createFileDownloadListener(downloadBean);
            }
        }
        Log.d("prepareDownloadTask", "setFinishOnTouchOutside");
        // Applied even when the queue is empty, so a touch outside never dismisses the dialog.
        mActivity.setFinishOnTouchOutside(false);
    }

    private DownloaderListener createFileDownloadListener(final DownloadBean bean) {
        return null;
    }
}
