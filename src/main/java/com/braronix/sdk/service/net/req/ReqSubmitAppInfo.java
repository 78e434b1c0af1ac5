/*
 * Adds a single field, num, held as a string.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqSubmitAppInfo extends BaseRequset {
    public String num;
}
