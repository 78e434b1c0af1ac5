/*
 * Reports a game role's creation or level-up as a JSON string or as a TreeMap with keys sorted in
 * natural String order. Both forms write the same keys, except that sign goes only into the JSON.
 * Profession, gender, power and party id are always sent as empty strings, and role_action is
 * derived from isCreateRole.
 */
package com.braronix.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleInfo extends BaseBean {
    public String serverId;//游戏服务器id
    public String serverName;//游戏服务器名称
    public String roleId;//游戏角色id
    public String roleName;//游戏角色名称
    public String roleLevel;//游戏角色等级
    public String vipLevel;//vip等级
    public String roleBalance;//当前金额余额
    public String roleCreateTime;
    public boolean isCreateRole;//true是创建角色，false是升级
    /**
     * appid is a String here, so appid + "" turns a null into the text "null" instead of leaving
     * the key out.
     */
    public String appid;//游戏应用id
    public String channelMark;//渠道标识
    public String token, imeil;//登录用的token
    public String sign, partyName;


    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("server_id", serverId);
            object.put("server_name", serverName);
            object.put("role_id", roleId);
            object.put("role_name", roleName);
            object.put("role_level", roleLevel);
            // These keys are fixed to "" rather than left out, so they appear in every payload
            // even though no field feeds them.
            object.put("role_profession_id", "");
            object.put("role_profession_name", "");
            object.put("role_gender", "");
            object.put("role_power", "");
            object.put("role_vip_level", vipLevel);
            object.put("role_balance", roleBalance);
            // true yields "create", and false, which is also the default, yields "up_level".
            object.put("role_action", isCreateRole ? "create" : "up_level");
            object.put("role_party_id", "");
            // A null partyName drops role_party_name from the JSON, since org.json removes keys
            // set to null. The map keeps the key with a null value.
            object.put("role_party_name", partyName);
            object.put("channel_mark", channelMark);
            object.put("appid", appid + "");
            object.put("token", token);
            object.put("imeil", imeil);
            object.put("sign", sign);

            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public TreeMap<String, String> toTreeMap() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("role_level", roleLevel);
        map.put("role_profession_id", "");
        map.put("role_profession_name", "");
        map.put("role_gender", "");
        map.put("role_power", "");
        map.put("role_vip_level", vipLevel);
        map.put("role_balance", roleBalance);
        map.put("role_action", isCreateRole ? "create" : "up_level");
        map.put("role_party_id", "");
        map.put("role_party_name", partyName);
        map.put("channel_mark", channelMark);
        map.put("appid", appid + "");
        map.put("token", token);
        map.put("imeil", imeil);
        return map;
    }
}
