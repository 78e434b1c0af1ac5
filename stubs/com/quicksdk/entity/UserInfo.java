/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk.entity;

public class UserInfo {
    private String uid;
    private String userName;
    private String token;
    private String realName;
    private String age;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setAge(String age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", userName=" + userName + ", token=" + token + ", realName=" + realName + ", age=" + age + "}";
    }
}
