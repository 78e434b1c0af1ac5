/*
 * Shows a customer-service screen: a pull-to-refresh list of issue items, plus a header that can
 * hold a contact button and a code image the user can save. initFragment builds the views first,
 * then creates the presenter and starts the first load. The presenter answers through the
 * IServiceView callbacks service, getVipInfo and enableNoMore. The item list is shared with the
 * adapter, so each update changes it in place and then notifies. Long-pressing the code image
 * checks storage permission and offers to save the loaded bitmap as a JPEG, registered with the
 * media store.
 */
package com.braronix.sdk.ui.my.service;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.my.IssueItem;
import com.braronix.sdk.bean.my.VipBean;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.my.ServicePresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.DimensionUtil;
import com.braronix.sdk.view.OnClick;
import com.braronix.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseFirstFragment implements IViewContract.IServiceView {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * This same instance is handed to ServiceAdapter and later cleared and refilled in place, so
     * it must not be reassigned.
     */
    public List<IssueItem> list = new ArrayList<>();
    private ServiceAdapter adapter;
    private ServicePresenter presenter;

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_service"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initView runs first so refreshLayout and adapter are set before the presenter is
        // attached and before any callback of this view can use them.
        initView();
        initData();
    }

    private void initView() {
        ImageView back = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_service_back"));
        // Casts mContext to FloatActivity; if the host is anything else, the tap throws
        // ClassCastException.
        back.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));

        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_refresh_layout"));
        mRecyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));
        //设置画分割线
        GridLayoutDivider vpDividerItem = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DimensionUtil.dip2px(mContext, 0))
                .build();

        adapter = new ServiceAdapter(list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setLayoutManager(manager);
        // Both divider colours are transparent and the thickness is 0 dp, so the decoration draws
        // no visible line.
        mRecyclerView.addItemDecoration(vpDividerItem);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Pull-down refresh goes through refresh(), which also calls getChannelCall; pull-up
        // load-more below only calls service(false).
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // presenter is assigned in initData after this listener is registered, which works
                // because the listener only fires on a user gesture after initFragment has
                // finished.
                presenter.service(false);
            }
        });

    }

    private void refresh() {
        // true marks the refresh path and false the load-more path.
        presenter.service(true);
        presenter.getChannelCall(false);
    }


    private void initData() {
        presenter = new ServicePresenter();
        // The view is attached before refresh so that results have a view to reach; onDestroy
        // detaches it.
        presenter.attachView(this);
        refresh();
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void showLoading() {
        // While the pull header or load-more footer is already animating, the base loading
        // indicator is skipped so two progress displays never show at once.
        if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {
            return;
        }
        super.showLoading();
    }

    @Override
    public void enableNoMore(boolean noMore) {
        // noMore true disables pulling up for more; false turns it back on.
        refreshLayout.setEnableLoadMore(!noMore);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is still null if the fragment is destroyed before initData ran.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void service(List<IssueItem> listTemp) {
        // The shown items become exactly listTemp, on load-more as well as on refresh; nothing is
        // appended, and an empty listTemp empties the list.
        list.clear();
        list.addAll(listTemp);
        adapter.notifyDataSetChanged();

        // Both finishing calls run whichever gesture started the request, so either spinner stops.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

    }

    @Override
    public void getVipInfo(VipBean data) {

        // A fresh header is inflated on every call, using mRecyclerView only for layout params
        // (attachToRoot false). It is passed to setHeaderView below even when data.info is null.
        final View vipHeadView = LayoutInflater.from(mContentView.getContext()).inflate(MResource.getIdByName(mContentView.getContext(), "layout", "braronix_layout_fragment_vip_head"), mRecyclerView, false);
        TextView titleView = vipHeadView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_service_vip_title"));
        View layoutView = vipHeadView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_service_vip_layout"));
        final ImageView mVipImage = vipHeadView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_service_vip_image"));
        TextView tipView = vipHeadView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_service_vip_tip"));
        View lineView = vipHeadView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_service_vip_line"));
        TextView rightBtnView = vipHeadView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_service_right_btn"));

        // With info null, none of the visibility changes below happen, so the header keeps the
        // visibility its layout declares.
        if (data.info != null) {
            // The right button is shown and wired only for a non-empty customerUrl, which is
            // opened with ACTION_VIEW in whatever app handles it.
            if (!TextUtils.isEmpty(data.info.customerUrl)) {
                rightBtnView.setVisibility(View.VISIBLE);
                rightBtnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.info.customerUrl));
                        startActivity(intent);
                    }
                });
            }
            if (!TextUtils.isEmpty(data.info.codeUrl)) {
                final String[] items = {"保存图片"};
                // A one-element array lets the Glide target store the bitmap and the dialog
                // listener read it. It stays null until Glide delivers a bitmap, and stays null if
                // the load fails, when only the error drawable is shown.
                final Bitmap[] bitmap = new Bitmap[1];
                RequestOptions options = new RequestOptions()
                        .placeholder(MResource.getIdByName(mContext, "drawable", "braronix_ic_gift_head"))
                        .error(MResource.getIdByName(mContext, "drawable", "braronix_ic_gift_head"));
                Glide.with(mContext).asBitmap()
                        .load(data.info.codeUrl).apply(options).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        bitmap[0] = resource;
                        mVipImage.setImageBitmap(resource);
                    }
                });
                // The notice text, title, image area and divider are shown only when a code URL
                // exists.
                tipView.setText(data.info.notice);
                layoutView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                mVipImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // If storage access is missing, checkPermission starts an asynchronous
                        // request and returns false. After granting, the user must long-press
                        // again to get the dialog.
                        boolean result = checkPermission();
                        if (result) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            if (bitmap[0] != null) {
                                                saveImageToGallery(mContext, bitmap[0]);
                                            } else {
                                                Toast.makeText(mContext, "图片加载异常！", Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                    }
                                }
                            });
                            builder.show();
                        } else {
                            // On denial, the app's system settings page opens as well as the
                            // permission prompt.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            Toast.makeText(mContext, "请授予存储权限后再在下载！", Toast.LENGTH_SHORT).show();
                        }
                        // Returning true consumes the long press, so no click follows.
                        return true;
                    }
                });
            }
        }
        adapter.setHeaderView(vipHeadView);
        // Set again so the list counts the header and makes its holder anew for this view.
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Writes bmp as a JPEG at quality 100 into a braronixSDK folder at the external storage root.
     * It then inserts the image into the media store and broadcasts a scan request, all on the
     * calling thread.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 创建应用目录（如果不存在）
        File sdCard = Environment.getExternalStorageDirectory();
        // mkdir creates one level only and its result is ignored; if the folder cannot be made,
        // opening the stream below fails and the failure toast is shown.
        File appDir = new File(sdCard, "braronixSDK");
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        // 按时间戳生成文件名
        String fileName = "qm_" + System.currentTimeMillis() + ".jpg";

        // 创建新的文件路径
        File file = new File(appDir, fileName);

        // 将图片存储到SD卡
        try {
            // The file name is qm_ plus the current time in milliseconds; for example, a reading
            // of 1234567 gives qm_1234567.jpg.
            FileOutputStream outputStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            // Any write error ends the method here, before the media-store insert and the scan
            // broadcast.
            MgLog.msg(e.getMessage());
            e.printStackTrace();
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String filePath = file.getAbsolutePath();
        try {
            // A FileNotFoundException here is only logged; the broadcast and the success toast
            // still follow.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, fileName, null);
        } catch (FileNotFoundException e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
        }
        Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intentBc.setData(uri);
        context.sendBroadcast(intentBc);
        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();

    }


    // 检查存储权限
    private boolean checkPermission() {
        // Returns true only when WRITE_EXTERNAL_STORAGE is already granted; otherwise it fires the
        // request with code 1 and returns false without waiting for the answer.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 请求权限
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            return false;
        }
        return true;
    }

}
