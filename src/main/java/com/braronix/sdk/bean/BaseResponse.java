package com.braronix.sdk.bean;

/**
 * Every API reply: code 1 is success, otherwise msg says why.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;
    public long time;
}
