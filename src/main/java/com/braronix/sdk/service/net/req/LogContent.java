/*
 * Holds the text of one error-log message, which ReqErrorLog wraps.
 */
package com.braronix.sdk.service.net.req;

public class LogContent {

    public String content;
}
