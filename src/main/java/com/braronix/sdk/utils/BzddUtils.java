package com.braronix.sdk.utils;

import com.braronix.sdk.util.DesUtil;
import com.braronix.sdk.util.MD5Util;

/**
 * The qmKey of the complex login: a fingerprint (MD5) of the app key, so that the server can tell
 * which key the body is under without the key itself being sent. "" before the key is loaded.
 */
public class BzddUtils {
    private static final BzddUtils INSTANCE = new BzddUtils();

    public static BzddUtils getInstance() {
        return INSTANCE;
    }

    public String getQmKey() {
        return DesUtil.keyValue == null ? "" : MD5Util.MD5(DesUtil.keyValue);
    }
}
