/*
 * Body for platformPayType; with no annotations, the JSON keys are the field names.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqPlatformPayType extends BaseRequset {

    public String username;
    public String token;
    public String is_simulator;

}
