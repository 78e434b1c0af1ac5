package com.quicksdk.apiadapter.braronix;

import com.braronix.sdk.BraroNixApplication;

/**
 * 渠道 Application，继承渠道SDK的 Application
 */
public class ChannelApplication extends BraroNixApplication {
}
