/*
 * Text log message: msgtype defaults to "text" and the content sits in text.
 */
package com.braronix.sdk.service.net.req;

public class ReqErrorLog {

    public String msgtype = "text";
    public LogContent  text;

}
