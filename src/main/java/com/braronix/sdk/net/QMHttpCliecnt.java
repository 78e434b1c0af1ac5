/*
 * Sends POST requests with a caller-supplied body to fixed endpoints under Constants.API_BASE_URL
 * and reports the decrypted reply through a callback. Each endpoint method builds its URL and
 * hands it to post on a new thread, so the caller never blocks. post sets up the connection,
 * writes the body, reads the reply with streamToString and decrypts it with AESUtil before calling
 * onSucc. For HTTPS, post first installs a process-wide default socket factory through
 * trustAllHosts and sets the shared hostnameVerifier on the connection.
 */
package com.braronix.sdk.net;

import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.AESUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class QMHttpCliecnt {

	/**
	 * Both callbacks run on the worker thread that did the request, not on the caller's thread, so
	 * any thread-bound work must be handed off by the listener.
	 */
	public static interface AyHttpListener {
		void onSucc(String data);

		void onFail(String msg);
	}

	/**
	 * Each endpoint method starts an unpooled thread per call, so overlapping calls run at the
	 * same time with no ordering between their callbacks.
	 */
	public static void complexLoginOpenId(final String param, final AyHttpListener listener) {
		final String url = Constants.API_BASE_URL + "/v1.complex_login/getSpecialParam";
		new Thread(new Runnable() {
			public void run() {
				post(url, param, listener);
			}
		}).start();
	}

	public static void complexLogin(final String param, final AyHttpListener listener) {
		final String url = Constants.API_BASE_URL + "/v1.complex_login/index.html";
		new Thread(new Runnable() {
			public void run() {
				post(url, param, listener);
			}
		}).start();
	}

	public static void updateGameRoleData(final String param, final AyHttpListener listener) {
		final String url = Constants.API_BASE_URL + "/v2.complex/handle.html";
		new Thread(new Runnable() {
			public void run() {
				post(url, param, listener);
			}
		}).start();
	}

	public static void complexPay(final String param, final AyHttpListener listener) {
		final String url = Constants.API_BASE_URL + "/v1.complex_pay/index.html";
		new Thread(new Runnable() {
			public void run() {
				post(url, param, listener);
			}
		}).start();
	}

    public static void getDyAuthInfoOpen(final String param, final AyHttpListener listener) {
        final String url = Constants.API_BASE_URL + "/v2.Third/getDyAuthInfoOpen";
        new Thread(new Runnable() {
            public void run() {
                post(url, param, listener);
            }
        }).start();
    }

    public static void getJumpAuthCallback(final String param, final AyHttpListener listener) {
        final String url = Constants.API_BASE_URL + "/v2.Third/getJumpAuthCallback";
        new Thread(new Runnable() {
            public void run() {
                post(url, param, listener);
            }
        }).start();
    }

	/**
	 * Blocks until the reply is read or a 10-second connect or read timeout fails, so it must run
	 * off any thread that must stay responsive. Exactly one of onSucc or onFail is called when
	 * listener is non-null.
	 */
	public static void post(String url, String param, AyHttpListener listener) {
		try {
			URL urlObject = new URL(url);
			HttpURLConnection urlConnection;
			// The scheme check ignores case, so "https" and "HTTPS" both take this branch.
			if (urlObject.getProtocol().toUpperCase().equals("HTTPS")) {
				// This must run before openConnection, because a new HttpsURLConnection takes the
				// default socket factory in place at the time it is created.
				trustAllHosts();
				HttpsURLConnection https = (HttpsURLConnection) urlObject.openConnection();
				https.setHostnameVerifier(hostnameVerifier);
				urlConnection = https;
			} else {
				urlConnection = (HttpURLConnection) urlObject.openConnection();
			}
			urlConnection.setRequestMethod("POST");
			// 设置是否向httpUrlConnection输出，因为post请求参数要放在
			// http正文内，因此需要设为true, 默认情况下是false;
			urlConnection.setDoOutput(true);
			// 设置是否从httpUrlConnection读入，此项默认为true;
			urlConnection.setDoInput(true);
			// 设置是否使用缓存post请求不能使用缓存
			urlConnection.setUseCaches(false);
			// 设置此 URLConnection 的 connect timeout (以毫秒为单位)
			urlConnection.setConnectTimeout(10000);
			// 设置此 URLConnection 的 read timeout (以毫秒为单位)
			urlConnection.setReadTimeout(10000);

			// 获得urlConnection对象对应的输出流
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
			// 置顶一个字符串作为输出流的输出内容
			writer.write(param);
			// Closing the writer flushes its buffer; without it the body could stay unsent when
			// the response code is requested.
			writer.close();
			// Only a code of exactly 200 counts as success; any other status, including other 2xx
			// codes, goes to onFail with a fixed message.
			if (urlConnection.getResponseCode() == 200) {
				InputStream stream = urlConnection.getInputStream();
				String response = streamToString(stream);
				// The reply text is turned back into bytes with the platform default charset, the
				// same charset streamToString used to decode it.
				String msg = new String(AESUtil.decrypt(response.getBytes()));
				MgLog.msg("Response OK channel: " + msg);
				if (listener != null) {
					listener.onSucc(msg);
				}
			} else {
				if (listener != null) {
					listener.onFail("网络或服务端错误");
				}
			}
		} catch (Exception e) {
			// e.getMessage() can be null, so onFail may receive null.
			if (listener != null) {
				listener.onFail(e.getMessage());
			}
			e.printStackTrace();
		}
	}

	/**
	 * Reads the stream to its end in 1024-byte chunks, closes it, and decodes the bytes with the
	 * platform default charset. It returns null on any read error.
	 */
	public static String streamToString(java.io.InputStream is) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.close();
			is.close();
			byte[] byteArray = bos.toByteArray();
			return new String(byteArray);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * One verifier instance is shared by all HTTPS posts. It holds no state.
	 */
	public static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			// delegate to the platform's standard hostname check
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}

	};

	/**
	 * Installs a default TLS socket factory that validates server certificates
	 * with the platform's trusted certificate authorities.
	 */
	public static void trustAllHosts() {
		try {
			SSLContext ctx = SSLContext.getInstance("TLS");
			// null trust managers: the system default trust store is used
			ctx.init(null, null, new SecureRandom());
			// This replaces the default factory for the whole process and is run again on every
			// HTTPS post.
			HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
