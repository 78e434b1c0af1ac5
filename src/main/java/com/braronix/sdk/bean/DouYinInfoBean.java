/*
 * Turns a consent flag and game identifiers into a request payload, either as a JSON string or as
 * a TreeMap whose keys sort in natural String order. The two forms mostly match but differ in two
 * keys: sign goes only into the JSON, and scheme is always put into the JSON but into the map only
 * when non-empty.
 */
package com.braronix.sdk.bean;

import android.text.TextUtils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DouYinInfoBean extends BaseBean {
    public boolean isAgree;
    public String username, scheme, gameid;
    public String sign, appid;

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // The boolean is sent as text, so true gives "1" and false gives "0", and is_agree is
            // present in every payload.
            object.put("is_agree", isAgree ? "1" : "0");
            if (!TextUtils.isEmpty(username)) {
                object.put("username", username);
            }
            if (!TextUtils.isEmpty(sign)) {
                object.put("sign", sign);
            }

            object.put("scheme", scheme);
            // The same gameid value goes out under both game_id and gameid.
            object.put("game_id", gameid);
            object.put("gameid", gameid);
            object.put("appid", appid);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public TreeMap<String, String> toTreeMap() {
        TreeMap<String, String> map = new TreeMap<>();

        map.put("is_agree", isAgree ? "1" : "0");
        if (!TextUtils.isEmpty(username)) {
            map.put("username", username);
        }

        if (!TextUtils.isEmpty(scheme)) {
            map.put("scheme", scheme);
        }
        map.put("game_id", gameid);
        map.put("gameid", gameid);
        map.put("appid", appid);
        return map;
    }


}
