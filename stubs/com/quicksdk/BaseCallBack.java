/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk;

import org.json.JSONObject;

public interface BaseCallBack {
    void onSuccess(JSONObject result);

    void onFailed(JSONObject result);
}
