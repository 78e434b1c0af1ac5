/*
 * Turns device shakes into showing or hiding the floating view. initSensorManager registers one
 * static accelerometer listener; while the user's shake setting is on, it drops weak readings and
 * shakes closer than 600 ms apart, vibrates, and posts a message whose handler calls FloatView.
 * Turning the setting on goes through showShakeDialog: on confirm it requests the vibrate and
 * body-sensor permissions, or switches the setting on at once if both are already granted. When a
 * request is needed, the host activity must forward its result to onRequestPermissionsResult. All
 * state is static, so every caller of getInstance shares it.
 */
package com.braronix.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.dialog.ShakeDialog;
import com.braronix.sdk.util.MgLog;

public class ShakeUtils {

    private static ShakeUtils instance;
    private static SensorManager sensorManager;
    private static Vibrator vibrator;
    private static final int SENSOR_SHAKE = 10;//摇晃监测

    private static ShakeDialog mShakeDialog;

    /**
     * Zero means no shake has been accepted yet, so the first reading above the threshold is never
     * debounced.
     */
    private static long mLastShakeTime = 0L;

    private static SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (UserManager.getInstance().isShakeOpen()){
                float[] values = event.values;
                float x = values[0];
                float y = values[1];
                float z = values[2];
                // 当x+y+z 大于这个数值时，代表用户摇动手机
                // 数值越大代表用户需要用更大的力度摇晃手机
                if ( (Math.abs(x) + Math.abs(y) + Math.abs(z)) > 54) {
                    // 判断上次摇晃到这次摇晃之间的时间，防止触发2次
                    long currentTime = System.currentTimeMillis();
                    // For example, readings of 30, 20 and 10 sum to 60, which is above 54 and
                    // counts as a shake, while a phone at rest reads about gravity alone (roughly
                    // 9.8) and stays well below it.
                    boolean needWait = false;
                    long pastSeconds = 0L;
                    if (mLastShakeTime != 0L) {//第一次默认不处理
                        pastSeconds = currentTime - mLastShakeTime;
                        // For example, with a last accepted shake at 500 ms and a reading at 1000
                        // ms, the gap is 500, below 600, so the reading is dropped.
                        if (pastSeconds < 600) {// 距离上一次摇晃的时间小于600毫秒 就不让摇动
                            needWait = true;
                        }
                    }
                    if (needWait) {
                        MgLog.msgTag("Sensor","摇动间隔时间过短seconds:" + pastSeconds);
                        return;
                    } else {
                        // Only accepted shakes move the timestamp, so each new reading is measured
                        // from the last accepted shake, not from a dropped one.
                        mLastShakeTime = currentTime;
                    }
                    vibrator.vibrate(200);
                    Message msg = new Message();
                    msg.what = SENSOR_SHAKE;
                    // The listener posts instead of calling FloatView directly, so the toggle runs
                    // in handleMessage on the handler's looper.
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private static  Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SENSOR_SHAKE:
                    FloatView.getInstance().showOrHideFloatView();
                    break;
            }
        }
    };

    /**
     * Request code that requestPermissions sends and onRequestPermissionsResult checks. It has the
     * same value as SENSOR_SHAKE, but the two are used in separate places.
     */
    public final static int MY_PERMISSIONS_VIBRATE = 10;

    // 单例模式的标准写法
    public static ShakeUtils getInstance() {
        if (instance == null) {
            synchronized (ShakeUtils.class) {
                if (instance == null)
                    instance = new ShakeUtils();
            }
        }
        return instance;
    }

    public void showShakeDialog(Context mContext, ShakeDialog.Callback callback){
        // Only one dialog exists at a time. A repeated call while it exists shows the same
        // instance, which keeps the first call's context and callback. Confirming clears the
        // field, so the next call builds a new dialog.
        if (mShakeDialog == null){
            mShakeDialog = new ShakeDialog(mContext, new ShakeDialog.Callback() {
                @Override
                public void confirm() {
                    if (callback != null){
                        callback.confirm();
                    }
                    requestPermissions(mContext);
                    mShakeDialog = null;
                }
            });
        }
        // Nothing is shown when the context is not an Activity or is already destroyed, but the
        // dialog is still kept in the field for the next call.
        if(mContext instanceof Activity && !((Activity) mContext).isDestroyed()){
            mShakeDialog.show();
        }
    }

    //请求传感器权限
    private void requestPermissions(Context mContext){
        int vibrate = ContextCompat.checkSelfPermission(mContext, Manifest.permission.VIBRATE);//查看用户的震动权限是否授权
        int sensors = ContextCompat.checkSelfPermission(mContext, Manifest.permission.BODY_SENSORS);//传感器权限
        if (vibrate != PackageManager.PERMISSION_GRANTED||sensors != PackageManager.PERMISSION_GRANTED) {
            // The cast requires mContext to be an Activity. The answer arrives through that
            // activity, which must pass it on to onRequestPermissionsResult.
            ActivityCompat.requestPermissions((Activity)mContext,
                    new String[]{Manifest.permission.VIBRATE,Manifest.permission.BODY_SENSORS},
                    MY_PERMISSIONS_VIBRATE);
        }else {
            UserManager.getInstance().setShakeOpen(true,mContext);
        }
    }

    //创建传感器
    public void initSensorManager(Context mContext) {
        // The null check means the listener is registered only once while sensorManager stays set.
        // Later calls, such as the one after permission is granted, neither register it again nor
        // reload the shake status.
        if (ShakeUtils.sensorManager == null) {
            sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (sensorManager != null){
                // 参数三，采样频率
                sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
            }
            UserManager.getInstance().initShakeOpenStatus(mContext);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MgLog.msgTag("onRequestPermissionsResult","requestCode:" + requestCode);
        if (requestCode == MY_PERMISSIONS_VIBRATE) {
            // If request is cancelled, the result arrays are empty.
            boolean grant = grantResults != null && grantResults.length > 0;
            if (permissions != null && permissions.length == 2 && grantResults != null && grantResults.length == 2){
                for (int i = 0; i < grantResults.length; i++) {
                    MgLog.msgTag("grantResults", "grantResults:" + grantResults[i]);
                    if (!(grantResults[i] == PackageManager.PERMISSION_GRANTED)) grant = false;
                }
            }
            if (grant){//通过
                initSensorManager(activity);
                UserManager.getInstance().setShakeOpen(true,activity);
            }else {
                Toast.makeText(activity,"传感器权限未授权,部分功能未开启",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
