/*
 * Shows the account centre as a list of NormalItemView rows. Most rows open a child fragment
 * through FloatActivity; one launches a browser with a channel URL. initFragment builds the rows
 * and loads user and version data, then registers a receiver for "com.action.my.refresh" that
 * reruns initData, for example after a phone binding succeeds. User info fills the phone,
 * certification and red-dot fields. Version results arrive through getVersionInfo, which recolours
 * the version row, and getChannelBean, which can reveal a promotional download row. The receiver
 * is removed in onDestroy.
 */
package com.braronix.sdk.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.my.ChannelBean;
import com.braronix.sdk.bean.my.VersionBean;
import com.braronix.sdk.dialog.LogoutDialog;
import com.braronix.sdk.entity.UserInfo;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter.SDKManagerPresenter;
import com.braronix.sdk.mvp.presenter.UpdateSDKPresenter;
import com.braronix.sdk.mvp.presenter2.account.LogoutPresenter;
import com.braronix.sdk.mvp.presenter2.my.UserInfoPresenter;
import com.braronix.sdk.mvp.presenter2.my.VersionPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.ui.FloatView;
import com.braronix.sdk.ui.my.message.MessageFragment;
import com.braronix.sdk.ui.my.service.ServiceFragment;
import com.braronix.sdk.ui.my.version.VersionFragment;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.FileUitl;
import com.braronix.sdk.utils.MLog;
import com.braronix.sdk.widget.NormalItemView;

public class MyCenterFragment extends BaseFirstFragment implements IViewContract.IVersionView {

    private NormalItemView versionView;
    private NormalItemView updatePasswordView;
    private NormalItemView bindPhoneView;
    private NormalItemView certificationView;
    private NormalItemView switchAccountView;
    private NormalItemView skypegmwcnView;
    private NormalItemView agreementView;
    private NormalItemView serviceView;
    private NormalItemView messageView;

    private UserInfoPresenter presenter;
    private VersionPresenter versionPresenter;
    /**
     * Static, so the last channel result stays readable from other classes after this fragment is
     * gone. It is assigned even when its url is empty.
     */
    public static ChannelBean mChannelInfoBean;

    @Override
    public View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_my_center"), null);
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void initFragment() {
        // initUserMsgListener needs the rows that initView found. The receiver is registered last,
        // so a refresh broadcast can only rerun initData after the first load has started.
        initView();
        initUserMsgListener();
        initData();
        registerReceiver();
    }

    @Override
    public void closePageFragment() {

    }
    private void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.my.refresh");
        // Registered on mContext and paired with unregisterReceiver in onDestroy, so it lives as
        // long as the fragment, not its view.
        mContext.registerReceiver(receiver,filter);
    }
    private void unregisterReceiver(){
        mContext.unregisterReceiver(receiver);
    }
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    private void initView(){
        versionView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_system_version_view"));
        updatePasswordView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_update_password_view"));
        bindPhoneView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_bind_phone_view"));
        certificationView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_certification_view"));
        switchAccountView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_switch_account_view"));
        skypegmwcnView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_skypegmwcn_view"));
        agreementView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_agreement_view"));
        serviceView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_service_view"));
        messageView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_message_view"));
    }

    private void initUserMsgListener() {
        // Placeholder text shown until getVersionInfo replaces it with the server result.
        String updateVersionText = "当前版本 "+UpdateSDKPresenter.SDK_VERSION_NAME;
        versionView.load("游戏版本更新",updateVersionText, new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                VersionFragment versionFragment = new VersionFragment();
                ((FloatActivity)mContext).goChildFragmentForward(versionFragment);
            }
        });
        updatePasswordView.load("修改密码","", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                UpdatePasswordFragment updatePasswordFragment = new UpdatePasswordFragment();
                ((FloatActivity)mContext).goChildFragmentForward(updatePasswordFragment);
            }
        });
        bindPhoneView.load("绑定手机","", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                // An empty or null mobile opens the first-time binding page; otherwise the
                // rebinding page opens.
                if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().userInfo.mobile)){
                    MyBindPhoneFragment fragment = new MyBindPhoneFragment();
                    ((FloatActivity)mContext).goChildFragmentForward(fragment);
                }else{
                    RebindPhoneFragment rebind = new RebindPhoneFragment();
                    ((FloatActivity)mContext).goChildFragmentForward(rebind);

                }

            }
        });
        certificationView.load("实名认证","", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                CertificationShowFragment certificationShowFragment = new CertificationShowFragment();
                ((FloatActivity)mContext).goChildFragmentForward(certificationShowFragment);
            }
        });
        // The row is hidden only when the asset text is exactly "false". It still gets its click
        // handler below.
        if (TextUtils.equals(FileUitl.assetFileName(mContext,"isChangeAccount"),"false")){
            switchAccountView.setVisibility(View.GONE);
        }
        switchAccountView.load("切换账号","", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                new LogoutDialog(mContext, new LogoutDialog.Callback() {
                    @Override
                    public void confirm() {
                        // onCall ignores the server result, so the local logout, listener
                        // notification, float hiding and close all run even when the request
                        // reports failure.
                        new LogoutPresenter().logout(mContext, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean isSucess) {
                                UserManager.getInstance().logout(mContext);
                                if (SDKManagerPresenter.logoutListener!=null){
                                    SDKManagerPresenter.logoutListener.onSuccess();
                                }
                                MLog.msg("切换账号");
                                FloatView.getInstance().hideFloat();
                                close();
                            }
                        });

                    }
                }).show();
            }
        });
        skypegmwcnView.load("示例官网","", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                String url = UserManager.getInstance().getUserInfo().url;
                Intent intent = new Intent();
                Uri uri = Uri.parse(url);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                mContext.startActivity(intent);
            }
        });
        // Hidden right after loading. getChannelBean reloads it with the channel URL and shows it
        // only when that URL is non-empty.
        skypegmwcnView.setVisibility(View.GONE);
        agreementView.load("协议","", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                MyAgreementFragment service = new MyAgreementFragment();
                ((FloatActivity)mContext).goChildFragmentForward(service);
            }
        });
        serviceView.load("客服中心","", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                ServiceFragment service = new ServiceFragment();
                ((FloatActivity)mContext).goChildFragmentForward(service);
            }
        });
        messageView.load("消息","", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                ((FloatActivity)mContext).goChildFragmentForward(new MessageFragment());
            }
        });

    }

    private void initData() {
        // Created once per fragment instance. Later calls, such as those from the refresh
        // receiver, reuse the same presenter. It is attached each time, since onDestroyView
        // detaches it and the view comes back with its tab.
        if (presenter == null) {
            presenter = new UserInfoPresenter();

        }
        presenter.attachView(this);
        presenter.getUserInfo(new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSuccess) {
                if (isSuccess){
                    // Reads the refreshed values from the UserManager singleton rather than from
                    // the callback, which only reports success.
                    UserInfo info = UserManager.getInstance().getUserInfo().userInfo;
                    bindPhoneView.setContent(info.mobile);
                    certificationView.setContent(info.isVisitor);
                    versionView.setRedDot(UserManager.getInstance().getUserInfo().systemMessageCount);
                }
            }
        });
        // Reused like presenter, so refresh broadcasts attach and query the same instance again.
        if (versionPresenter == null) {
            versionPresenter = new VersionPresenter();
        }
        versionPresenter.attachView(this);
        // Results come back asynchronously through getVersionInfo and getChannelBean on this view.
        versionPresenter.getVersionInfo(false);
        versionPresenter.get176ChannelUrl(false);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenters are detached here and again in onDestroy. The fields keep their instances, so
        // initData will not create new ones; it attaches them again.
        presenter.detachView();
        versionPresenter.detachView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        versionPresenter.detachView();
        // Unregistered only here, matching the single registration in initFragment; a second
        // unregister of the same receiver would throw.
        unregisterReceiver();
    }

    @Override
    public void getVersionInfo(VersionBean data) {
        // A null response or missing game info leaves the version row as initFragment set it.
        if (data!=null && data.getGameInfo()!=null){
            // Both version values go through CheckUtils.getNumber and are compared numerically.
            // For example, if they give 105 locally and 106 from the server, the row shows the
            // server version name in orange; equal or lower keeps the current-version text in
            // black.
            boolean isNewVersion = CheckUtils.getNumber(UpdateSDKPresenter.SDK_VERSION +"") < CheckUtils.getNumber(data.getGameInfo().num);
            String updateVersionText = "当前版本 "+UpdateSDKPresenter.SDK_VERSION_NAME;
            if (isNewVersion){
                updateVersionText = "检测到最新版本 "+data.getGameInfo().version;
            }

            int color = ContextCompat.getColor(mContext,MResource.getIdByName(
                    mContext,"color",isNewVersion?"braronix_color_orange_text":"braronix_color_black"
            ));
            versionView.setContent(updateVersionText);
            versionView.setContentTextColor(color);
        }

    }


    @Override
    public void getChannelBean(final ChannelBean channelBean) {
        mChannelInfoBean = channelBean;
        // With an empty url the row stays hidden and the activity's red dot is left alone.
        if (!TextUtils.isEmpty(channelBean.url)){
            skypegmwcnView.load("下载APP 每天领"+channelBean.getNumber()+"元代金券", "", new NormalItemView.ItemClickListener() {
                @Override
                public void onItemClick() {
                    String url = channelBean.url;
                    Intent intent = new Intent();
                    Uri uri = Uri.parse(url);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    mContext.startActivity(intent);
                }
            });
            skypegmwcnView.setVisibility(View.VISIBLE);
            skypegmwcnView.setTitleColor("#FF8F24");
            ((FloatActivity)getActivity()).setRedDotItemView();

        }

    }

    @Override
    public void getNewPackage(boolean information, String message) {

    }
}
