package com.braronix.sdk.listener;

/**
 * Every field starts as an empty string, so an unset field reads as "" rather than null.
 */
public class PayParam {
    public String roleId = "";//角色id
    public String roleName = "";//角色姓名
    public String roleLevel = "";//角色等级
    public String money = "";//金额
    public String productName = "";//商品名称
    public String serverid = "";//服务器id
    public String attach = "";//透传字段
    public String sign = "";//签名
    public String extend = "";
    public String serverName = "";//服务器名称
    public String productID = "";//商品id
    public String productDesc = "";//商品描述
    public String extension = "";

}
