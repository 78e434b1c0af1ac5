/*
 * Base RxJava observer that turns every request outcome into one of two callbacks: onSuccess, or
 * onFail with a message. A delivered value succeeds only if it is a BaseResponse whose code is 1;
 * any other code passes on the server's msg, and a value that is not a BaseResponse reports a
 * fixed format error. Errors from the stream are sorted by exception type into an ExceptionReason,
 * which onException maps to a fixed Chinese message.
 */
package com.braronix.sdk.service.net.serviceapi;

import com.fasterxml.jackson.core.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.braronix.sdk.bean.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

public abstract class DefaultObserver<T> implements Observer<T> {

    public abstract void onFail(String msg);

    public abstract void onSuccess(T response);

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        // Any other type, including null, fails with the fixed message saying the data structure
        // does not meet the required format.
        if (t instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) t;
            // For example, code 0 or 2 fails with the server's own msg text.
            if (response.code != 1) {
                onFail(response.msg);
            } else {
                onSuccess(t);
            }
        } else {
            onFail("数据结构不符合规范");
        }
    }

    @Override
    public void onError(Throwable e) {
        // The checks run in order, so the first matching type wins, and anything that matches none
        // of them becomes UNKNOWN_ERROR.
        if (e instanceof HttpException) {     //HTTP错误
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {   //连接错误
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {   //连接超时
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {   //解析错误
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * 请求异常
     */
    public void onException(ExceptionReason reason) {
        // Subclasses may override this to react to each reason; by default each reason maps to one
        // fixed message.
        switch (reason) {
            case CONNECT_ERROR:
                onFail("连接错误");
                break;

            case CONNECT_TIMEOUT:
                onFail("连接超时");
                break;

            case BAD_NETWORK:
                onFail("网络或服务端异常");
                break;

            case PARSE_ERROR:
                onFail("解析数据失败");
                break;

            case UNKNOWN_ERROR:
            default:
                onFail("未知错误");
                break;
        }
    }

    /**
     * 请求异常原因
     */
    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
    }
}
