package com.braronix.sdk.entity;

import com.braronix.sdk.DeviceManager;
import com.braronix.sdk.mvp.presenter.UpdateSDKPresenter;

/**
 * The fields every API request carries: the app, game and agent from the manifest's meta-data,
 * the device and the SDK version.
 */
public class BaseRequset {
    public int channel_id;
    public String imeil = DeviceManager.imeil;
    public String version = UpdateSDKPresenter.SDK_VERSION + "";
    public String appid = DeviceManager.appid;
    public String gameid = DeviceManager.gameid;
    public int agentid = DeviceManager.agentid;
    public int device = UpdateSDKPresenter.SDK_DEVICE;
    public String client_type = UpdateSDKPresenter.CLIENT_TYPE;
}
