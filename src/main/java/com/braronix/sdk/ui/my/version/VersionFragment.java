/*
 * Shows the game's logo, name and current SDK version, and offers an update download when the
 * server reports a newer version number. initFragment inflates and wires the views, then asks a
 * VersionPresenter for version info; the presenter answers through getVersionInfo and
 * getNewPackage. The download button's look and click action both depend on the status code in the
 * returned VersionBean. A click either starts an APK download, requests a new package, or fetches
 * version info again, and a successful package request fetches the info again after 500 ms. The
 * presenter is attached in initData and detached in onDestroy.
 */
package com.braronix.sdk.ui.my.version;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.my.ChannelBean;
import com.braronix.sdk.bean.my.GameInfoBean;
import com.braronix.sdk.bean.my.VersionBean;
import com.braronix.sdk.download.DownloadBean;
import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter.UpdateSDKPresenter;
import com.braronix.sdk.mvp.presenter2.my.VersionPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.utils.MLog;
import com.braronix.sdk.utils.SystemUtils;
import com.braronix.sdk.utils.Util;
import com.braronix.sdk.view.OnClick;

import java.io.File;

public class VersionFragment extends BaseFirstFragment implements IViewContract.IVersionView {

  private ImageView mImageLogo;
  private TextView mTvName, mTvVersionNow, mTvVersionHint, mBtnDownLoad, mTvDownHint;
  /**
   * Created lazily in initData, so a repeated initData reuses the same attached presenter.
   */
  private VersionPresenter presenter;

  @Override
  public View getContentView() {
    // Inflated with no parent, so the layout-file resource id is resolved by name at runtime.
    mContentView =
        LayoutInflater.from(getActivity())
            .inflate(
                MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_version"),
                null);
    return mContentView;
  }

  @Override
  public void initFragment() {
    initView();
    initData();
  }

  private void initView() {
    ImageView ivBack = mContentView.findViewById(
        MResource.getIdByName(mContentView.getContext(), "id", "braronix_version_back"));
    // Going back also broadcasts a refresh action; the cast requires the hosting context to be a
    // FloatActivity.
    ivBack.setOnClickListener(
        OnClick.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
                mContext.sendBroadcast(new Intent("com.action.my.refresh"));
              }
            }));
    mImageLogo = mContentView.findViewById(
        MResource.getIdByName(mContentView.getContext(), "id", "braronix_logo"));
    mTvName = mContentView.findViewById(
        MResource.getIdByName(mContentView.getContext(), "id", "tv_game_name"));

    mTvVersionNow = mContentView.findViewById(
        MResource.getIdByName(mContentView.getContext(), "id", "tv_version_now"));
    mTvVersionHint = mContentView.findViewById(
        MResource.getIdByName(mContentView.getContext(), "id", "tv_version_hint"));

    mBtnDownLoad = mContentView.findViewById(
        MResource.getIdByName(mContentView.getContext(), "id", "btn_download"));
    mTvDownHint = mContentView.findViewById(
        MResource.getIdByName(mContentView.getContext(), "id", "qm_down_hint"));
    // The button's parent is the whole download panel, hidden until getVersionInfo finds a newer
    // version.
    View view = (View) mBtnDownLoad.getParent();
    view.setVisibility(View.GONE);
    String versionNowHint =
        mContext.getString(
            MResource.getIdByName(mContext, "string", "braronix_string_version_now_hint"));
    // The label is the localized prefix followed directly by the SDK version name, with no
    // separator added.
    mTvVersionNow.setText(versionNowHint + UpdateSDKPresenter.SDK_VERSION_NAME);
  }

  private void initData() {
    if (presenter == null) {
      presenter = new VersionPresenter();
      presenter.attachView(this);
    }
    // The first request passes false, while a click on the download button passes true.
    presenter.getVersionInfo(false);
  }

  @Override
  public void getVersionInfo(final VersionBean data) {
    // With no data the panel stays hidden and nothing else on screen changes.
    if (data == null) {
      MLog.msg("getVersionInfo : is  null");
      return;
    }
    GameInfoBean gameInfo = data.getGameInfo();
    if (gameInfo != null) {
      RequestOptions options =
          new RequestOptions()
              .placeholder(
                  MResource.getIdByName(mContext, "drawable", "braronix_logo_icon")) //加载占位图
              .error(
                  MResource.getIdByName(mContext, "drawable", "braronix_logo_icon")); // 加载失败时显示
      Glide.with(mContext).asBitmap().load(gameInfo.imageUrl).apply(options).into(mImageLogo);
      mTvName.setText(gameInfo.getName());
      // Both versions go through CheckUtils.getNumber, so the comparison is numeric. The panel
      // appears only when the server number is strictly greater; equal numbers leave it hidden.
      double curSDKVersion = CheckUtils.getNumber(UpdateSDKPresenter.SDK_VERSION + "");
      double newSDKVersion = CheckUtils.getNumber(gameInfo.num);
      if (curSDKVersion < newSDKVersion) {
        String versionCheckHint =
            mContext.getString(
                MResource.getIdByName(mContext, "string", "braronix_string_version_check_hint"));
        mTvVersionHint.setText(versionCheckHint + gameInfo.version);
        View view = (View) mBtnDownLoad.getParent();
        view.setVisibility(View.VISIBLE);
        // A null name means no icon, progress drawable or hint for that status; the names are
        // passed to the Util helpers as they are.
        String downLoadIcon = null;
        String progress = null;
        String hintString = null;
        String backGround = "braronix_drawable_orange_button_back_round";

        // Status 1 adds a left download icon and status 2 gives a blue background with a hint.
        // Statuses 3 to 5 add a right progress drawable, and 4 and 5 also add a hint. Any other
        // status keeps the orange default with no drawables or hint.
        switch (data.status) {

          case 1:
            // 开始
            downLoadIcon = "braronix_version_down_icon";
            backGround = "braronix_drawable_orange_button_back_round";
            break;
          case 2:
            backGround = "braronix_drawable_blue_button_back_round";
            hintString = "braronix_string_version_hint_check";
            break;
          case 3:
            backGround = "braronix_drawable_orange_button_back_round";
            progress = "braronix_version_loading";
            break;
          case 4:
            backGround = "braronix_drawable_orange_button_back_round";
            progress = "braronix_version_loading";
            hintString = "braronix_string_version_hint_request";
            break;
          case 5:
            backGround = "braronix_drawable_orange_button_back_round";
            progress = "braronix_version_loading";
            hintString = "braronix_string_version_hint_error";
            break;
        }
        String statusName = CheckUtils.getDownloadStatusName(mContext, data.status);
        mBtnDownLoad.setText(statusName);
        String contextString = Util.getContextString(mContext, hintString);
        mTvDownHint.setText(contextString);
        // Only status 5, which uses the error hint, colours the hint red.
        String colorId = data.status == 5 ? "braronix_color_red" : "braronix_color_black_777";
        int contextColor = Util.getContextColor(mContext, colorId);
        mTvDownHint.setTextColor(contextColor);
        final Drawable drawableLeft = Util.getContextDrawable(mContext, downLoadIcon);
        final Drawable drawableRight = Util.getContextDrawable(mContext, progress);
        mBtnDownLoad.setCompoundDrawables(drawableLeft, null, drawableRight, null);
        Drawable contextDrawable = Util.getContextDrawable(mContext, backGround);
        ((View) mBtnDownLoad.getParent()).setBackground(contextDrawable);
        // The listener captures this data, so a later callback replaces it with one bound to the
        // new status.
        mBtnDownLoad.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                // Status 2 downloads, 3 and 5 request a new package, and any other status (for
                // example 1 or 4) fetches version info again with true.
                if (data.status == 2) {
                  // 开始
                  startDownLoad(data);
                  return;
                } else if (data.status == 3 || data.status == 5) {
                  presenter.getNewPackage(true);
                  return;
                }
                presenter.getVersionInfo(true);
              }
            });
      }
    }
  }

  @Override
  public void getNewPackage(boolean isSuccess, String msg) {
    // The message is shown whether the request succeeded or failed.
    showToast(msg);
    if (isSuccess) {
      // The Handler binds to the calling thread's looper. After 500 ms the version info is fetched
      // again, so the button shows the updated status.
      new Handler()
          .postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  presenter.getVersionInfo(false);
                }
              },
              500);
    }
  }

  private void startDownLoad(VersionBean data) {
    // The file name is fixed, so every download targets the same path in the downloads cache
    // directory.
    String filename = "new_version.apk";
    File externalCacheDir =
        SystemUtils.getCacheDirectory(mContext, Environment.DIRECTORY_DOWNLOADS);
    String cachePath = externalCacheDir.getPath();
    String newapkpath = cachePath + File.separator + filename;
    DownloadBean updateBean = new DownloadBean();
    updateBean.localpath = newapkpath;
    updateBean.url = data.url;
    // The bean carries only the local path and the URL taken from the VersionBean.
    DownloadControl.getImpl().updateVersion(updateBean, mContext);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.detachView();
  }

  @Override
  public void closePageFragment() {}

  @Override
  public void firstLoadData() {}

  @Override
  public void getChannelBean(ChannelBean channelBean) {}
}
