package com.braronix.sdk.constants;

import com.braronix.sdk.mvp.model.ScreenType;

/**
 * 常量
 */
public class Constants {

    // 屏幕方向
    public static int SCREEN_TYPE = ScreenType.SCREEN_PORT;

}
