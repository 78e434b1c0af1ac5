/*
 * Shows server-driven notice popups and an install prompt in a PopupWindow, and handles the
 * notice's confirm button. getNoticeDialog fetches a NoticeBean. showNoticeWindow then picks one
 * item in priority order: the update item, then an unseen single notice, then the multiple notice.
 * showNoticeDialog builds that item with createNotice and shows it with show. onClick acts on the
 * same stored noticeBean: for an update item it downloads, asks for a new package or refetches;
 * otherwise it records the single notice as seen and chains to the multiple notice once. The
 * popup, layout, confirm button and host window are instance fields shared by all these steps, so
 * a create call must come before show or dismiss.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.my.NoticeBean;
import com.braronix.sdk.bean.my.NoticeItem;
import com.braronix.sdk.download.DownloadBean;
import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.mvp.Iface.INoticeDialogPresnetner;
import com.braronix.sdk.service.net.req.ReqNoticeInfo;
import com.braronix.sdk.service.net.req.ReqVersionInfo;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.utils.SystemUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;

public class NoticeDialogPresenter implements INoticeDialogPresnetner, View.OnClickListener {

    private Context mContext;
    private Window mWindow;
    private TextView mConfirmButton;
    /**
     * Single shared instance, so popup state and the seen-notice flag persist across callers.
     */
    private static NoticeDialogPresenter presenter;
    private NoticeBean noticeBean;
    private View mLayoutView;
    private PopupWindow mPopWindow;

    public static NoticeDialogPresenter getInstance() {
        // The second null check inside the lock keeps two racing first callers from each creating
        // an instance.
        if (presenter == null) {
            synchronized (NoticeDialogPresenter.class) {
                if (presenter == null) {
                    presenter = new NoticeDialogPresenter();
                }
            }
        }
        return presenter;
    }

    @Override
    public void createNotice(Context context, String ctitle, String htmlcontent, String id,String btnText) {

        // Inflated with no parent because the view becomes the popup's root content.
        mLayoutView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "braronix_layout_dialog_notice"), null);
        //标题
        TextView title = mLayoutView.findViewById(MResource.getIdByName(context, "id", "braronix_toolbar_title"));
        //公告内容
        WebView content = mLayoutView.findViewById(MResource.getIdByName(context, "id", "braronix_normal_content"));
        //确认
        mConfirmButton = mLayoutView.findViewById(MResource.getIdByName(context, "id", "braronix_normal_confirm"));
        if (!TextUtils.isEmpty(btnText)) {
            mConfirmButton.setText(btnText);
        }
        mConfirmButton.setOnClickListener(this);
        // The tag carries the notice id so onClick can pass it to setNoticeId when a single notice
        // is confirmed.
        mConfirmButton.setTag(id);
        title.setText(TextUtils.isEmpty(ctitle) ? "" : ctitle);
        // The WebView is made visible only for non-empty HTML; otherwise it keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(htmlcontent)) {
            content.setVisibility(View.VISIBLE);
            content.loadDataWithBaseURL(null, htmlcontent, "text/html", "UTF-8", null);
        }

        // Full-screen, non-focusable popup with outside touches disabled, so only the confirm
        // button closes a notice.
        mPopWindow = new PopupWindow(mLayoutView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用 外部无法取消显示
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The context must be an Activity; any other Context fails this cast.
        mWindow = ((Activity) context).getWindow();
        //背景内容设为半透明
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // When the host window is not active, its type is switched to the overlay type before the
        // attributes are applied.
        if (!mWindow.isActive()) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // Dims the host window while the notice is up; the dismiss listener below sets alpha back
        // to 1.
        lp.alpha = 0.7f;
        mWindow.setAttributes(lp);
        //添加pop窗口关闭事件
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //背景内容显示正常
                WindowManager.LayoutParams lp = mWindow.getAttributes();
                lp.alpha = 1f;
                mWindow.setAttributes(lp);
            }
        });
    }

    @Override
    public void createInstallTip(Context context, String version, View.OnClickListener installContinue
            , View.OnClickListener cancelInstall) {
        mLayoutView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "braronix_layout_dialog_install"), null);
        TextView tvversion = mLayoutView.findViewById(MResource.getIdByName(context, "id", "braronix_id_install_tv_title"));
        Button btninstall = mLayoutView.findViewById(MResource.getIdByName(context, "id", "braronix_id_install_btn_install"));
        Button btnCancelInstall = mLayoutView.findViewById(MResource.getIdByName(context, "id", "braronix_id_install_btn_cancle_installtip"));
        tvversion.setText(TextUtils.isEmpty(version) ? "" : version);
        btninstall.setOnClickListener(installContinue);
        btnCancelInstall.setOnClickListener(cancelInstall);
        // Unlike the notice, the install tip wraps its content and may be closed by touching
        // outside it.
        mPopWindow = new PopupWindow(mLayoutView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    @Override
    public void show() {
        // Needs a prior createNotice or createInstallTip call, otherwise mPopWindow is unset; the
        // popup is centred with zero offsets.
        mPopWindow.showAtLocation(mLayoutView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        mPopWindow.dismiss();
    }

    @Override
    public void cancel() {
        // Unlike dismiss, this is null-safe and clears mPopWindow, so the next showNoticeDialog
        // builds a fresh popup.
        if (null != mPopWindow) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }


    public void getNoticeDialog(final Context context) {

        // Stored because the async callbacks here and getNewPackage, onClick and setNoticeId all
        // use mContext.
        mContext = context;
        ReqNoticeInfo reqNoticeInfo = new ReqNoticeInfo();
        reqNoticeInfo.token = UserManager.getInstance().getToken(context);
        reqNoticeInfo.channel_id = CheckUtils.getThirdChannelId(context);
        reqNoticeInfo.num = UpdateSDKPresenter.SDK_VERSION + "";

        // The request runs on the IO scheduler and its callback on the main thread, where the
        // popup can be touched.
        ServiceApi2.getInstance().getNoticeNew(reqNoticeInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<NoticeBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<NoticeBean> baseResponse) {
                        noticeBean = baseResponse.data;
                        // A new response resets the flag so its multiple notice can be chained
                        // once again.
                        isShowedMuNotice = false;
                        if (null != noticeBean) {
                            showNoticeWindow(mContext, noticeBean);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        MgLog.msg("getNoticeDialog:onFail:" + error);
                    }
                });
    }


    /**
     * Reads mContext, so getNoticeDialog must have run first.
     */
    public void getNewPackage() {
        ReqVersionInfo reqVersionInfo = new ReqVersionInfo();
        reqVersionInfo.username = UserManager.getInstance().getUsername(mContext, false);
        reqVersionInfo.token = UserManager.getInstance().getToken(mContext);
        reqVersionInfo.channel_id = CheckUtils.getThirdChannelId(mContext);
        reqVersionInfo.num = UpdateSDKPresenter.SDK_VERSION + "";

        ServiceApi2.getInstance().getNewPackage(reqVersionInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse) {
                        if (null != baseResponse) {
                            // Both a non-null success and a failure (after a toast) refetch the
                            // notices, so the dialog reflects the item's new status.
                            getNoticeDialog(mContext);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                        getNoticeDialog(mContext);
                    }
                });
    }

    /**
     * Tracks whether the multiple notice has been shown for the current noticeBean, so it is shown
     * at most once.
     */
    private boolean isShowedMuNotice = false;

    /**
     * 判断是显示单个公告还是多个公告
     */
    private void showNoticeWindow(Context context, NoticeBean noticeBean) {
        NoticeItem upItem = noticeBean.getUpItem();
        //版本更新
        if (null != upItem && !TextUtils.isEmpty(upItem.id)) {
            // An update item takes priority over everything else; its button text comes from the
            // item's download status.
            showNoticeDialog(CheckUtils.getDownloadStatusName(mContext, upItem.getStatus()), upItem, context);
            return;
        }


        NoticeItem singleItem = noticeBean.getSingleItem();
        //单公告
        if (null != singleItem && !TextUtils.isEmpty(singleItem.id)) {
            //先判断是否是新公告
            boolean isNewNotice = isNewNotice(context, singleItem.id);
            // An already-seen single notice is skipped and control falls through to the multiple
            // notice.
            if (isNewNotice) {
                showNoticeDialog("知道了", singleItem, context);
                return;
            }
        }

        NoticeItem multipleItem = noticeBean.getMultipleItem();
        //多公告
        if (null != multipleItem && !TextUtils.isEmpty(multipleItem.id)) {
            showNoticeDialog("知道了", multipleItem, context);
            // Set here so that confirming this popup does not chain the same notice again.
            isShowedMuNotice = true;
        }

    }

    private boolean isNewNotice(Context context, String noticeId) {
        // Seen ids are kept per username as one comma-joined string. For example, stored ",7,9"
        // splits to ["", "7", "9"], so id "9" is not new and id "12" is. With nothing stored, ""
        // splits to [""], so any non-empty id counts as new.
        String oldIds = mContext.getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE)
                .getString(DownloadControl.KEY_NOTICE + "_" + UserManager.getInstance().getUsername(context), "");
        String[] ss = oldIds.split(",");
        MgLog.msg("showNoticeWindow: contains old id  oldList:" + oldIds);
        return ss != null ? !Arrays.asList(ss).contains(noticeId) : true;
    }

    private void showNoticeDialog(String buttonText, NoticeItem item, Context context) {
        // If a popup is already up, only its button text changes; the title and content stay from
        // the earlier item.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mConfirmButton.setText(buttonText);
            return;
        }
        createNotice(context, item.title, item.content, item.id,buttonText);
        show();

    }


    @Override
    public void onClick(View v) {
        // Reacts only to the notice's confirm button, and only once a notice response has been
        // stored.
        if (v == mConfirmButton && null != noticeBean) {
            NoticeItem upItem = noticeBean.getUpItem();
            if (null != upItem && !TextUtils.isEmpty(upItem.id)) {
                // Status 2 starts the download of the item's url, status 3 or 5 goes through
                // getNewPackage, and any other status refetches directly. In each case the popup
                // stays open, and a refetch that finds it showing just relabels the button.
                if (upItem.getStatus() == 2) {
                    startDownLoad(upItem.url);
                } else if (upItem.getStatus() == 3 || upItem.getStatus() == 5) {
                    getNewPackage();
                } else {
                    getNoticeDialog(mContext);
                }
                return;
            }

            NoticeItem singleItem = noticeBean.getSingleItem();
            if (null != singleItem && !TextUtils.isEmpty(singleItem.id)) {
                // Marks the single notice as seen, using the id stored in the button tag, so
                // isNewNotice rejects it next time.
                setNoticeId(v.getTag());
            }
            dismiss();
            //判断登陆是否显示多公告回调
            if (!isShowedMuNotice) {
                NoticeItem multipleItem = noticeBean.getMultipleItem();
                if (null != multipleItem && !TextUtils.isEmpty(multipleItem.id)) {
                    showNoticeDialog("知道了", multipleItem, v.getContext());
                }
                isShowedMuNotice = true;
                return;
            }
            dismiss();

        }

    }

    private void setNoticeId(Object id) {
        // Non-String tags are ignored. Ids are appended only when absent: for example, stored ""
        // plus id "7" becomes ",7", and then "9" gives ",7,9".
        if (id instanceof String) {
            String username = UserManager.getInstance().getUsername(mContext);
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE);
            String oldIds = sharedPreferences.getString(DownloadControl.KEY_NOTICE + "_" + username, "");
            String[] ss = oldIds.split(",");
            if (ss != null && !Arrays.asList(ss).contains(id)) {
                String newIds = oldIds + "," + id;
                sharedPreferences.edit().putString(DownloadControl.KEY_NOTICE + "_" + username, newIds).apply();
            }
        }
    }


    private void startDownLoad(String url) {
        // Always targets the same fixed file name in the downloads cache directory, so each update
        // download uses one path.
        String path = SystemUtils.getCacheDirectory(mContext, Environment.DIRECTORY_DOWNLOADS).getPath()
                + File.separator + "new_version.apk";
        DownloadBean bean = new DownloadBean();
        bean.localpath = path;
        bean.url = url;
        DownloadControl.getImpl().updateVersion(bean, mContext);
    }


}
