/*
 * Groups the callback interfaces that presenters use to push results into screens, and each one
 * extends IBaseView either directly or through IRefreshView. A presenter holds one of these as its
 * view and calls its methods once data arrives, such as an order list or a version record. The
 * list screens share IRefreshView, so a presenter can flag an empty result or the end of paging
 * the same way on each of them.
 */
package com.braronix.sdk.mvp;

import com.braronix.sdk.bean.gift.GiftItem;
import com.braronix.sdk.bean.gift.MyGiftItem;
import com.braronix.sdk.bean.my.ChannelBean;
import com.braronix.sdk.bean.my.IssueItem;
import com.braronix.sdk.bean.my.MessageDetailsBean;
import com.braronix.sdk.bean.my.MessageItem;
import com.braronix.sdk.bean.my.VersionBean;
import com.braronix.sdk.bean.my.VipBean;
import com.braronix.sdk.bean.pay.PayDetailsItem;
import com.braronix.sdk.bean.voucher.MyVoucherItem;
import com.braronix.sdk.bean.voucher.VoucherItem;
import com.braronix.sdk.bean.water.OrderInfoBean;
import com.braronix.sdk.bean.water.OrderItem;
import com.braronix.sdk.bean.web.WebAiBean;
import com.braronix.sdk.mvp.Iface.IBaseView;

import java.util.List;

public interface IViewContract {

    /**
     * getNewPackage carries a show flag with the url, so the presenter decides whether the
     * new-package prompt appears. Version and channel records arrive through their own callbacks.
     */
    interface IVersionView extends IBaseView{
        void getNewPackage(boolean show,String url);

        void getVersionInfo(VersionBean versionBean);

        void getChannelBean(ChannelBean channelBean);
    }

    interface IMessageDetailsView extends IBaseView{
        void messageDetails(MessageDetailsBean messageBean);
    }

    interface ILebiDescribeView extends IBaseView{
        void prepareDescribe(String contentDetails);
    }

    /**
     * Shared base for the list screens below. Each of them gets enableNoMore and notData on top of
     * its own list callback.
     */
    interface IRefreshView extends IBaseView {
        void enableNoMore(boolean enable);
        void notData(boolean notData);
    }


    /**
     * Adds nothing to IBaseView. The fragment presenters in this package implement it so they can
     * attach themselves as the view of account presenters such as UserPresenter.
     */
    interface IUserView extends IBaseView {
    }



    interface IOrderView extends IRefreshView {
        void orderList(List<OrderItem> list);
    }

    interface IMessageView extends IRefreshView {
        void message(List<MessageItem> list);
    }


    /**
     * Mixes a list callback with a single VipBean callback, so a screen using it receives two
     * kinds of result.
     */
    interface IServiceView extends IRefreshView {
        void service(List<IssueItem> list);

        void getVipInfo(VipBean vipBean);
    }

    interface IGiftView extends IRefreshView {
        void giftList(List<GiftItem> list);

    }


    interface IMyGiftView extends IRefreshView {
        void myGiftList(List<MyGiftItem> list);


    }

    interface IVoucherView extends IRefreshView {
        void voucherList(List<VoucherItem> list);
    }

    interface IWebAiView extends IRefreshView {
        void getData(WebAiBean data);
    }

    interface IMyVoucherView extends IRefreshView {
        void myVoucherList(List<MyVoucherItem> list);
    }

    interface IPlatformPayView extends IRefreshView {
        void platformPayList(List<PayDetailsItem> list);

    }

    /**
     * Extends IBaseView directly, so unlike the list views it gets no enableNoMore or notData.
     */
    interface IWaterDetailsView extends IBaseView {
        void waterDetails(OrderInfoBean orderInfoBean);
    }


}
