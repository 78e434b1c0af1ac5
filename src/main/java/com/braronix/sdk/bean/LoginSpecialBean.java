/*
 * Builds a login request for a sub-channel, adding cappid and a qmKey to the login fields. In both
 * toJson and toTreeMap, username, channel token, cappid, user id, extparam and qmKey are written
 * only when non-empty, and device is fixed at "2". Sign goes only into the JSON.
 */
package com.braronix.sdk.bean;

import android.text.TextUtils;

import com.braronix.sdk.utils.BzddUtils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSpecialBean extends BaseBean {

    public String prefix;
    public int appid, gameid;
    public String sign, username, imeil;
    /**
     * The key is read once, when the bean is constructed, from the BzddUtils singleton. A later
     * change reaches this bean only if the field is reassigned.
     */
    public String qmKey = BzddUtils.getInstance().getQmKey();
    public String userId;
    public String cappid, cchid, ext, extparam, channelToken;//子渠道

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
            if (!TextUtils.isEmpty(cappid)) {
                object.put("cappid", cappid);
            }
            object.put("device", "2");
            // A null ext drops the key from the JSON, because org.json's put removes the mapping
            // for a null value. The map keeps "ext" with a null value.
            object.put("ext", ext);
            if (!TextUtils.isEmpty(userId)) {
                object.put("user_id", userId);
            }
            if (!TextUtils.isEmpty(extparam)) {
                object.put("extparam", extparam);
            }
            if (!TextUtils.isEmpty(qmKey)) {
                object.put("qmKey", qmKey);
            }
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public TreeMap<String, String> toTreeMap() {
        TreeMap<String, String> map = new TreeMap<>();
        // appid + "" turns the int into decimal text, so 1024 becomes "1024".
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
        if (!TextUtils.isEmpty(cappid)) {
            map.put("cappid", cappid);
        }

        map.put("device", "2");
        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(qmKey)) {
            map.put("qmKey", qmKey);
        }
        map.put("ext", ext);
        if (!TextUtils.isEmpty(extparam)) {
            map.put("extparam", extparam);
        }
        return map;
    }


}
