/*
 * Reads screen size and converts between px and dp using a context's display metrics. It also
 * checks whether an activity window is full screen and whether the CPU looks like an emulator's.
 * The CPU check reads /proc/cpuinfo through readCpuInfo and searches the lowercased text.
 */
package com.braronix.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DimensionUtil {

    /**
     * 屏幕宽度
     *
     * @param ctx Context
     * @return 单位px
     */
    public static int getWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度
     *
     * @param ctx Context
     * @return 单位px
     */
    public static int getHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    public static float density(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // This uses the activity's default display rather than the resource metrics used by the
        // other methods.
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    /**
     * 转换density为px
     *
     * @param ctx Context
     * @param dip 需要转换的值
     * @return px值
     */
    public static int dip2px(Context ctx, int dip) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative input: 10
        // dip at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 转换px为density
     *
     * @param ctx Context
     * @param px  需要转换的值
     * @return dp值
     */
    public static int px2dip(Context ctx, int px) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // This uses the same rounding in the other direction: 100 px at density 2.75 gives 36.36 +
        // 0.5, which casts to 36.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 判断窗口是不是全屏
     */
    public static boolean isFullScreen(Context context) {
        // Only an Activity has a window to inspect, so any other context reports false.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            int flag = activity.getWindow().getAttributes().flags;
            MgLog.msg("statusBarHeight:isFullScreen ");
            if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                MgLog.msg("statusBarHeight:isFullScreen true");
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是真实手机还是虚拟器
     */
    public static boolean checkIsNotRealPhone() {
        String cpuInfo = readCpuInfo();
        MgLog.msg("CPU:"+cpuInfo);
        // readCpuInfo lowercases the text, so these substrings match in any case, and an empty
        // result from a failed read gives false.
        if (cpuInfo.contains("intel") || cpuInfo.contains("amd")) {
            MgLog.msg("CPU: isEmulator");
            return true;
        }else {
            MgLog.msg("CPU: phone");
            return false;
        }
    }
    /**
     * 读取CPU信息
     */
    public static String readCpuInfo() {
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                // Lines are joined without separators.
                sb.append(readLine);
            }
            responseReader.close();
            process.destroy();
            // The result is assigned only after reading finishes, so an IOException leaves it
            // empty.
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
        }
        return result;
    }
}
