/* Stand-in for the Game8U channel SDK (outside code that can't be had here): an order to pay. */
package com.junyu.sdk.beans;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderInfo {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void setUid(String uid) {
        values.put("uid", uid);
    }

    public void setAppId(String appId) {
        values.put("appId", appId);
    }

    public void setServerId(String serverId) {
        values.put("serverId", serverId);
    }

    public void setServerName(String serverName) {
        values.put("serverName", serverName);
    }

    public void setRoleId(String roleId) {
        values.put("roleId", roleId);
    }

    public void setRoleName(String roleName) {
        values.put("roleName", roleName);
    }

    public void setRoleLevel(String roleLevel) {
        values.put("roleLevel", roleLevel);
    }

    public void setCpOrderId(String cpOrderId) {
        values.put("cpOrderId", cpOrderId);
    }

    public void setMoney(String money) {
        values.put("money", money);
    }

    public void setProductId(String productId) {
        values.put("productId", productId);
    }

    public void setProductName(String productName) {
        values.put("productName", productName);
    }

    public void setProductDesc(String productDesc) {
        values.put("productDesc", productDesc);
    }

    public void setCount(String count) {
        values.put("count", count);
    }

    public void setQuantifier(String quantifier) {
        values.put("quantifier", quantifier);
    }

    public void setTime(String time) {
        values.put("time", time);
    }

    public void setExtString(String extString) {
        values.put("extString", extString);
    }

    public String get(String field) {
        return values.get(field);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
