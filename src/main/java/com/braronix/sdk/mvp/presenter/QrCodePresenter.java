/*
 * Draws a QR code from the intent's content and polls the server for the payment result of the
 * order passed in the intent. onPCreate reads the extras, wires the back button and titles,
 * renders the code, prepares a progress dialog and starts polling. mTaskRunnable calls
 * requestPayInfo after 10 seconds and then every 5 seconds until stopHandlerPost removes it,
 * either on order status "3" or in onPDestroy. Cancelled, paid and failed queries report to
 * PayPresenter's static listener and finish the activity; status "3" shows a confirm dialog
 * instead.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.dialog.ConfirmDialog;
import com.braronix.sdk.entity.OrderResultEntity;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.Iface.IIPayBaseView;
import com.braronix.sdk.mvp.Iface.IQrcodePresenter;
import com.braronix.sdk.service.net.req.ReqQueryOrder;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.DimensionUtil;
import com.braronix.sdk.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Hashtable;

public class QrCodePresenter extends BasePresenter implements IQrcodePresenter {

    private Activity mActivity;
    private ImageView mQrCodeImage;
    private IIPayBaseView mActivityIBaseView;
    public static final String TAG_NAVBAR_TITLE = "navBar_title";
    public static final String TAG_QRCODE_CONTENT = "qrcode_content";
    private String qrCodeContent = "";
    /***扫描二维码时，进入手机微信wap支付，获取的订单号**/
    private String mH5PayOrderId = "";
    private boolean isPaying = false;
    private Handler mHandler;
    private Dialog mProgress;


    @Override
    public void onPCreate(IIPayBaseView ibaseView, Bundle bundle) {
        // The view passed in must be an Activity; it is kept both as the Activity and as the view
        // interface.
        mActivity = (Activity) ibaseView;
        mActivityIBaseView = ibaseView;
        qrCodeContent = mActivity.getIntent().getStringExtra(TAG_QRCODE_CONTENT);
        // This order id from the intent is the one every poll queries.
        mH5PayOrderId = mActivity.getIntent().getStringExtra("wxh5pay_orderid");
        String navBarTitle = mActivity.getIntent().getStringExtra(TAG_NAVBAR_TITLE);
        mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_id_pay_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        ((TextView) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_id_pay_title"))).setText(navBarTitle);
        ((TextView) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_pay_tip")))
                .setText(Util.getContextString(mActivity,"braronix_string_pay_qr_code_tip") + navBarTitle);
        mQrCodeImage =mActivity.findViewById(MResource.getIdByName(mActivity, "id", "braronix_pay_qr_code_img")) ;
        buildQRCodeImage(qrCodeContent);
        initProgress();
        startHandlerPost();
    }

    private void startHandlerPost() {
        // The null guard stops a second call from scheduling a second polling chain; the first
        // query waits 10000 ms.
        if (mHandler == null) {
            mHandler = new Handler();
            mHandler.postDelayed(mTaskRunnable, 10000L);
        }
    }

    private Runnable mTaskRunnable = new Runnable() {
        @Override
        public void run() {
            requestPayInfo();
            // The runnable reschedules itself right after sending the request. Because the request
            // is async, polling keeps a 5-second rhythm whatever the reply time, and replies can
            // overlap.
            mHandler.postDelayed(this, 5000);
        }
    };


    private void initProgress() {
        mProgress = new Dialog(mActivity, MResource.getIdByName(mActivity, "style", "braronix_style_customDialog"));
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View v = inflater.inflate(MResource.getIdByName(mActivity, "layout", "braronix_fragment_progress_dialog"), null);
        // The progress dialog cannot be cancelled by back or by an outside touch.
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setContentView(v);
    }

    @Override
    public void onPDestroy() {
        stopHandlerPost();
    }

    private void stopHandlerPost() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mTaskRunnable);
            // Cleared so that startHandlerPost can create a new handler and chain later.
            mHandler = null;
        }
    }


    private void buildQRCodeImage(String qrCodeContent) {
        // A square code of 160 dp, converted to pixels for the current screen density.
        int size = DimensionUtil.dip2px(mActivity, 160);
        try {
            Bitmap bitmap = generateQRCode(qrCodeContent, size, size);
            mQrCodeImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            MgLog.msg("QRCODE WriterException:" + e.getLocalizedMessage());
            // Rethrown unchecked, so an encoding failure aborts onPCreate instead of showing a
            // blank image.
            throw new RuntimeException(e);
        }
    }

    public static Bitmap generateQRCode(String content, int width, int height) throws com.google.zxing.WriterException {
        QRCodeWriter writer = new QRCodeWriter();
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        // The UTF-8 character-set hint lets non-ASCII content be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,
                width, height, hints);
        // the encoded matrix may be larger than the requested size
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        Bitmap bitmap;
        // Row-major pixel buffer: pixel (x, y) sits at y * matrixWidth + x. For example, with
        // width 200, pixel (3, 2) is index 403. Set modules become opaque black and the rest
        // opaque white.
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                pixels[offset + x] = matrix.get(x, y) ?
                        0xFF000000 : 0xFFFFFFFF;
            }
        }
        bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        // A stride of matrixWidth matches the row layout filled above.
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }


    @Override
    public void onPActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPResume() {
        if (isPaying) {
            isPaying = false;
        }
    }


    /**
     * 请求支付成功信息
     */
    public void requestPayInfo() {
        ReqQueryOrder reqQueryOrder = new ReqQueryOrder();
        reqQueryOrder.orderId = mH5PayOrderId;
        reqQueryOrder.token = UserManager.getInstance().getToken(mActivity);
        reqQueryOrder.channel_id = CheckUtils.getThirdChannelId(mActivity);
        // The token and channel id are read afresh for each poll.
        ServiceApi2.getInstance().queryOrder(reqQueryOrder).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<OrderResultEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderResultEntity> baseResponse) {
                        final OrderResultEntity orderResultEntity = baseResponse.data;
                        if (null != mProgress) {
                            mProgress.dismiss();
                        }
                        if (null != orderResultEntity) {
                            // Status "FAIL" or "2" is treated as cancelled: error 999 goes to the
                            // listener, result 1 is set and the activity finishes.
                            if ("FAIL".equals(baseResponse.data.status) || "2".equals(baseResponse.data.status)) {
                                if (PayPresenter.mOnPayResultListener != null) {
                                    PayPresenter.mOnPayResultListener.onError(999, "支付已取消");
                                }
                                Toast.makeText(mActivity, "支付已取消", Toast.LENGTH_SHORT).show();
                                if (null != mActivity) {
                                    mActivity.setResult(1);
                                    mActivity.finish();
                                }
                            } else if (("SUCCESS").equals(baseResponse.data.status) || "1".equals(baseResponse.data.status)) {//支付成功
                                if (PayPresenter.mOnPayResultListener != null) {
                                    PayPresenter.mOnPayResultListener.onSuccess(1, mH5PayOrderId);
                                }
                                Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                                if (null != mActivity) {
                                    mActivity.setResult(1);
                                    mActivity.finish();
                                }
                            }else  if(("3").equals(baseResponse.data.status)){
                                MgLog.msg("ORSATUJAS:>>>>>>>>>>>>>" + orderResultEntity.status);
                                new ConfirmDialog(mActivity, true, "提示", "订单应超时未支付,已自动取消！请重新购买！", "", "知道了", new ConfirmDialog.Callback() {
                                    @Override
                                    public void confirm() {
                                        if (null != mActivity) {
                                            mActivity.setResult(1);
                                            mActivity.finish();
                                        }
                                    }
                                }).show();
                                stopHandlerPost();
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // Any request failure reports error 999 and closes the activity at once,
                        // ending this screen's polling attempt.
                        if (PayPresenter.mOnPayResultListener != null) {
                            PayPresenter.mOnPayResultListener.onError(999, "支付失败");
                        }
                        if (null != mProgress) {
                            mProgress.dismiss();
                        }
                        mActivity.finish();
                    }
                });

    }

}
