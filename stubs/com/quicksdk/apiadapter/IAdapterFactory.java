/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk.apiadapter;

public interface IAdapterFactory {
    IActivityAdapter adtActivity();

    IExtendAdapter adtExtend();

    IPayAdapter adtPay();

    ISdkAdapter adtSdk();

    IUserAdapter adtUser();
}
