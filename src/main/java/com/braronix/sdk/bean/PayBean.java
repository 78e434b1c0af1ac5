/*
 * Holds a purchase order's amount, role, server and product data and serialises it as a JSON
 * string or as a TreeMap keyed in natural String order. Every field except sign is written to both
 * forms, and sign appears only in the JSON. Field names map to snake_case keys such as server_name
 * and product_id.
 */
package com.braronix.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayBean extends BaseBean {
    public String prefix;//渠道标识
    public int appid;//游戏应用id
    public String sign;//签名
    public String token;//token
    public String imeil;//imeil
    /**
     * The amount is kept as text and passed on unchanged, with no parsing or range check here.
     */
    public String amount;//消费金额
    public String serverid;//serverid
    public String roleid;//角色ID
    public String rolename;//角色名称
    public String attach;//透传参数
    public String rolelevel;//角色等级
    public String serverName;//服务器名称
    public String productName;
    public String productID;
    /**
     * Defaulting to "" keeps product_desc present in both forms even when it is never set. Other
     * null strings are dropped from the JSON by org.json.
     */
    public String productDesc = "";

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("appid", appid);
            object.put("sign", sign);
            object.put("token", token);
            object.put("imeil", imeil);
            object.put("channel_mark", prefix);
            object.put("amount", amount);
            object.put("serverid", serverid);
            object.put("roleid", roleid);
            object.put("rolename", rolename);
            object.put("attach", attach);
            object.put("rolelevel", rolelevel);
            object.put("server_name", serverName);
            object.put("product_id", productID);
            object.put("product_name", productName);
            object.put("product_desc", productDesc);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public TreeMap<String, String> toTreeMap() {
        TreeMap<String, String> map = new TreeMap<>();
        // The int id becomes text, for example "0" when it is unset.
        map.put("appid", appid + "");
        map.put("token", token);
        map.put("imeil", imeil);
        map.put("channel_mark", prefix);
        map.put("amount", amount);
        map.put("serverid", serverid);
        map.put("roleid", roleid);
        map.put("rolename", rolename);
        map.put("attach", attach);
        map.put("rolelevel", rolelevel);
        map.put("server_name", serverName);
        map.put("product_id", productID);
        map.put("product_name", productName);
        map.put("product_desc", productDesc);
        return map;
    }
}
