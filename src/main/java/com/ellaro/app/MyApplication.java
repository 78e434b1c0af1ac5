/*
 * Application class that adds nothing of its own, inheriting all behaviour from
 * SDKGYLNApplication.
 */
package com.ellaro.app;

import com.ellaro.lib.application.SDKGYLNApplication;

public class MyApplication extends SDKGYLNApplication {

}
