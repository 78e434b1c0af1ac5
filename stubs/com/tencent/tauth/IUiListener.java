/* Stand-in for Tencent QQ login (a sign-in service that can't be had here): there is no QQ on this machine, so a sign-in is cancelled. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
