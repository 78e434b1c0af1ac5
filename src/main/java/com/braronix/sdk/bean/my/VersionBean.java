/*
 * Holds an int status, a url and a nested GameInfoBean, which getGameInfo returns.
 */
package com.braronix.sdk.bean.my;

public class VersionBean {
    public int status;
    public String url;
    public GameInfoBean gameInfo;

    public GameInfoBean getGameInfo() {
        return gameInfo;
    }
}
