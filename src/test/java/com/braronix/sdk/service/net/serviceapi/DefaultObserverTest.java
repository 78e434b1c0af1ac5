/*
 * Drives DefaultObserver with answers and errors and checks the message each one produces. An
 * anonymous subclass writes the latest outcome into one shared field. Each assertion reads that
 * field straight after a single onNext or onError call. Only the text handed to onFail is
 * compared; onSuccess records just "ok".
 */
package com.braronix.sdk.service.net.serviceapi;

import static org.junit.Assert.assertEquals;

import com.braronix.sdk.bean.BaseResponse;
import com.fasterxml.jackson.core.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import org.junit.Test;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** Every API answer ends in exactly one onSuccess or onFail, with the message the user sees. */
public class DefaultObserverTest {
    /**
     * Each callback overwrites this field, so an assertion sees only the call made just before it,
     * and stale values from earlier steps cannot pass a check.
     */
    private String outcome;

    private final DefaultObserver<Object> observer = new DefaultObserver<Object>() {
        @Override
        public void onFail(String msg) {
            outcome = "fail " + msg;
        }

        @Override
        public void onSuccess(Object response) {
            outcome = "ok";
        }
    };

    /**
     * Builds an answer by setting BaseResponse's public code and msg fields directly.
     */
    private static BaseResponse<Object> answer(int code, String msg) {
        BaseResponse<Object> response = new BaseResponse<>();
        response.code = code;
        response.msg = msg;
        return response;
    }

    @Test
    public void onlyCodeOneSucceeds() {
        // Code 1 gives onSuccess, code 0 passes the server's own msg to onFail, and an object that
        // is not a BaseResponse gets the fixed 数据结构不符合规范 message.
        observer.onNext(answer(1, "成功"));
        assertEquals("ok", outcome);
        observer.onNext(answer(0, "账号或密码错误"));
        assertEquals("fail 账号或密码错误", outcome);
        observer.onNext("not an answer");
        assertEquals("fail 数据结构不符合规范", outcome);
    }

    @Test
    public void eachErrorKindHasItsMessage() {
        // The HttpException wraps a 500 response with an empty text/plain body.
        observer.onError(new HttpException(Response.error(500, ResponseBody.create(MediaType.get("text/plain"), ""))));
        assertEquals("fail 网络或服务端异常", outcome);
        observer.onError(new ConnectException());
        assertEquals("fail 连接错误", outcome);
        // An unknown host shares the 连接错误 message with a refused connection.
        observer.onError(new UnknownHostException());
        assertEquals("fail 连接错误", outcome);
        observer.onError(new InterruptedIOException());
        assertEquals("fail 连接超时", outcome);
        // The parser argument is null, since only the exception's type is matched.
        observer.onError(new JsonParseException(null, "bad"));
        assertEquals("fail 解析数据失败", outcome);
        observer.onError(new IllegalStateException());
        assertEquals("fail 未知错误", outcome);
    }
}
