/*
 * Carries login request fields and turns them into a JSON string or a TreeMap whose keys sort in
 * natural String order. Username, channel token and user id are written only when non-empty, and
 * device is always "2". The map leaves out sign and skips an empty extparam, while the JSON puts
 * extparam as given.
 */
package com.braronix.sdk.bean;

import android.text.TextUtils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBean extends BaseBean {
    public String prefix;
    /**
     * The int ids default to 0, so an unset appid goes out as 0 in the JSON and as "0" in the map.
     */
    public int appid, gameid;
    public String sign, username, imeil, extparam, channelToken;
    public String userId;
    public String ext;

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("appid", appid);
            object.put("sign", sign);
            if (!TextUtils.isEmpty(username)) {
                object.put("username", username);
            }
            object.put("imeil", imeil);
            object.put("gameid", gameid);
            object.put("channel_mark", prefix);
            if (!TextUtils.isEmpty(channelToken)) {
                object.put("channel_token", channelToken);
            }
            if (!TextUtils.isEmpty(userId)) {
                object.put("user_id", userId);
            }
            object.put("device", "2");
            // With org.json, putting a null value removes the key, so a null ext or extparam is
            // left out of the JSON rather than written as null.
            object.put("ext", ext);
            object.put("extparam", extparam);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public TreeMap<String, String> toTreeMap() {
        TreeMap map = new TreeMap();
        map.put("appid", appid + "");
        if (!TextUtils.isEmpty(username)) {
            map.put("username", username);
        }
        map.put("imeil", imeil);
        map.put("gameid", gameid + "");
        map.put("channel_mark", prefix);
        if (!TextUtils.isEmpty(channelToken)) {
            map.put("channel_token", channelToken);
        }
        map.put("device", "2");

        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(extparam)) {
            map.put("extparam", extparam);
        }
        map.put("ext", ext);
        return map;
    }
}
