/*
 * Lists the user's claimed gifts through PagePresenter and shows them on an IMyGiftView.
 */
package com.braronix.sdk.mvp.presenter2.gift;

import com.braronix.sdk.bean.gift.MyGiftItem;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.PagePresenter;
import com.braronix.sdk.service.net.req.ReqMyGift;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;

import java.util.List;

/**
 * 我的礼包: the gifts the user claimed, paged, by type ("1" usable, "2" expired).
 */
public class MyGiftPresenter extends PagePresenter<MyGiftItem> {

    public void myGift(boolean isRefresh, String type) {
        ReqMyGift req = page(new ReqMyGift(), isRefresh);
        // type is set after page has filled the shared fields, so page leaves it untouched.
        req.type = type;
        load(ServiceApi2.getInstance().myGift(req), isRefresh);
    }

    @Override
    protected void show(List<MyGiftItem> list) {
        ((IViewContract.IMyGiftView) getView()).myGiftList(list);
    }
}
