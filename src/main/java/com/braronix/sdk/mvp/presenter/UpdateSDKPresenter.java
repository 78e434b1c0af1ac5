/*
 * Holds the SDK's version code, version name, device, steamer and client-type values as mutable
 * public static fields.
 */
package com.braronix.sdk.mvp.presenter;

import com.braronix.sdk.mvp.BasePresenter;

public class UpdateSDKPresenter extends BasePresenter {

    public static int SDK_VERSION = 64;//版本值

    public static String SDK_VERSION_NAME = "v3.6.4";//版本名

    public static int SDK_DEVICE = 2;

    public static String SDK_STEAMER = "1";

    public static String CLIENT_TYPE = "1";

}
