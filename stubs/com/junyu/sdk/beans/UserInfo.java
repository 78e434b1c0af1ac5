/* Stand-in for the Game8U channel SDK (outside code that can't be had here): the signed-in user. */
package com.junyu.sdk.beans;

public class UserInfo {
    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
