/*
 * Builds a request payload carrying a single open_id value, either as a JSON string or as a
 * TreeMap, through the two BaseBean overrides.
 */
package com.braronix.sdk.bean;

import android.text.TextUtils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DouYinAuthBean extends BaseBean {
    public String openId;

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // TextUtils.isEmpty is true for both null and "", so an unset openId gives "{}" here
            // and an empty map in toTreeMap.
            if (!TextUtils.isEmpty(openId)) {
                object.put("open_id", openId);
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

        if (!TextUtils.isEmpty(openId)) {
            map.put("open_id", openId);
        }
        return map;
    }


}
