/*
 * Turns a request bean into an encrypted body. The signing string is built from the sorted map
 * with null values left out, and the MD5 of that string is added to the JSON as "sign". The whole
 * JSON is then AES-encrypted.
 */
package com.braronix.sdk.bean;

import android.content.Context;

import com.braronix.sdk.util.AESUtil;
import com.braronix.sdk.util.DesUtil;
import com.braronix.sdk.util.MD5Util;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * A body of the complex_* calls: its JSON, signed over its sorted fields and the app key, then
 * AES-encrypted under the app key.
 */
public abstract class BaseBean {

    public abstract String toJson();

    public abstract TreeMap<String, String> toTreeMap();

    public String getAesJson(Context context) {
        try {
            StringBuilder signed = new StringBuilder();
            // TreeMap iterates keys in ascending order. For example, {b=2, a=1, c=null} gives
            // "a=1&b=2&key=" followed by DesUtil.keyValue.
            for (Map.Entry<String, String> entry : toTreeMap().entrySet()) {
                if (entry.getValue() != null) {
                    signed.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
                }
            }
            signed.append("key=").append(DesUtil.keyValue);
            JSONObject json = new JSONObject(toJson());
            // "sign" is added only after the digest is computed, so it is never part of the string
            // it signs.
            json.put("sign", MD5Util.MD5(signed.toString()));
            return new String(AESUtil.encrypt(json.toString().getBytes("UTF-8")), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
