/* Stand-in for the ByteDance analytics SDK (outside code that can't be had here): it records the events given in the log. */
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setMacEnable(boolean enable) {
    }

    public void setH5BridgeAllowAll(boolean enable) {
    }

    public void setH5BridgeEnable(boolean enable) {
    }

    public void setAbEnable(boolean enable) {
    }
}
