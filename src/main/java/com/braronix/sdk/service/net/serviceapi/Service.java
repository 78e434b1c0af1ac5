package com.braronix.sdk.service.net.serviceapi;

import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.bean.PrivacyPolicyBean;
import com.braronix.sdk.bean.account.CheckForgetPasswordEntity;
import com.braronix.sdk.bean.account.ConfigBean;
import com.braronix.sdk.bean.account.DouYinAuthEntity;
import com.braronix.sdk.bean.account.DouYinTokenEntity;
import com.braronix.sdk.bean.account.LoginPopupBean;
import com.braronix.sdk.bean.account.PayPopupBean;
import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.bean.account.UserListEntity;
import com.braronix.sdk.bean.account.VerifiedInfoEntity;
import com.braronix.sdk.bean.gift.GiftItem;
import com.braronix.sdk.bean.gift.GiftReceiveBean;
import com.braronix.sdk.bean.gift.MyGiftItem;
import com.braronix.sdk.bean.my.ChannelBean;
import com.braronix.sdk.bean.my.CheckUnbindPhoneBean;
import com.braronix.sdk.bean.my.IssueItem;
import com.braronix.sdk.bean.my.MessageDetailsBean;
import com.braronix.sdk.bean.my.MessageItem;
import com.braronix.sdk.bean.my.NoticeBean;
import com.braronix.sdk.bean.my.UserInfoBean;
import com.braronix.sdk.bean.my.VersionBean;
import com.braronix.sdk.bean.my.VipBean;
import com.braronix.sdk.bean.pay.LebiEntity;
import com.braronix.sdk.bean.pay.PayBean;
import com.braronix.sdk.bean.pay.PayDetailsItem;
import com.braronix.sdk.bean.pay.PayInfoBean;
import com.braronix.sdk.bean.pay.PayTypeBean;
import com.braronix.sdk.bean.pay.PayTypeEntity;
import com.braronix.sdk.bean.pay.PayVoucherEntity;
import com.braronix.sdk.bean.pay.PlatformEntity;
import com.braronix.sdk.bean.voucher.MyVoucherItem;
import com.braronix.sdk.bean.voucher.VoucherItem;
import com.braronix.sdk.bean.water.OrderInfoBean;
import com.braronix.sdk.bean.water.OrderItem;
import com.braronix.sdk.bean.web.WebAiBean;
import com.braronix.sdk.entity.BaseRequset;
import com.braronix.sdk.entity.OrderResultEntity;
import com.braronix.sdk.entity.RealNameEntity;
import com.braronix.sdk.entity.UpdateSDKEntity;
import com.braronix.sdk.service.net.req.ReqAllRead;
import com.braronix.sdk.service.net.req.ReqBindPhone;
import com.braronix.sdk.service.net.req.ReqCertification;
import com.braronix.sdk.service.net.req.ReqCheckForgetPasswordCode;
import com.braronix.sdk.service.net.req.ReqCheckUnbindPhoneCode;
import com.braronix.sdk.service.net.req.ReqDouYinAuth;
import com.braronix.sdk.service.net.req.ReqDouYinLogin;
import com.braronix.sdk.service.net.req.ReqGetPayType;
import com.braronix.sdk.service.net.req.ReqGift;
import com.braronix.sdk.service.net.req.ReqGiftReceive;
import com.braronix.sdk.service.net.req.ReqIsVerified;
import com.braronix.sdk.service.net.req.ReqListBase;
import com.braronix.sdk.service.net.req.ReqMessageDetails;
import com.braronix.sdk.service.net.req.ReqMyGift;
import com.braronix.sdk.service.net.req.ReqMyVoucher;
import com.braronix.sdk.service.net.req.ReqNoticeInfo;
import com.braronix.sdk.service.net.req.ReqOrder;
import com.braronix.sdk.service.net.req.ReqOrderInfo;
import com.braronix.sdk.service.net.req.ReqPay;
import com.braronix.sdk.service.net.req.ReqPayInfo;
import com.braronix.sdk.service.net.req.ReqPayVoucher;
import com.braronix.sdk.service.net.req.ReqPlatformMoney;
import com.braronix.sdk.service.net.req.ReqPlatformPayDetails;
import com.braronix.sdk.service.net.req.ReqPlatformPayType;
import com.braronix.sdk.service.net.req.ReqQueryOrder;
import com.braronix.sdk.service.net.req.ReqReSettingPassword;
import com.braronix.sdk.service.net.req.ReqRole;
import com.braronix.sdk.service.net.req.ReqSendBindOrChangeBindSms;
import com.braronix.sdk.service.net.req.ReqSendDevicesChangeBindSms;
import com.braronix.sdk.service.net.req.ReqSendForgetPasswordSms;
import com.braronix.sdk.service.net.req.ReqSendSms;
import com.braronix.sdk.service.net.req.ReqSubmitAppInfo;
import com.braronix.sdk.service.net.req.ReqThirdLogin;
import com.braronix.sdk.service.net.req.ReqToken;
import com.braronix.sdk.service.net.req.ReqUnbindPhone;
import com.braronix.sdk.service.net.req.ReqUnbindPhoneCode;
import com.braronix.sdk.service.net.req.ReqUpdatePassword;
import com.braronix.sdk.service.net.req.ReqUserInfo;
import com.braronix.sdk.service.net.req.ReqUserLogin;
import com.braronix.sdk.service.net.req.ReqUserRegister;
import com.braronix.sdk.service.net.req.ReqVerifyPhone;
import com.braronix.sdk.service.net.req.ReqVersionInfo;
import com.braronix.sdk.service.net.req.ReqVoucherConvert;
import com.braronix.sdk.service.net.req.ReqVoucherReceive;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 服务接口
 */


public interface Service {

    /**
     * 启动页提交渠道等相关信息
     */
    @POST("v1.startup/index.html")
    Observable<BaseResponse<Object>> submitAppInfo(@Body ReqSubmitAppInfo reqSubmitAppInfo);

    /**
     * 获取渠道信息
     */
    @POST("v2.user/getYqlChannel")
    Observable<BaseResponse<ChannelBean>> get176Channel(@Body ReqVersionInfo reqSubmitAppInfo);

    /**
     * 获取基础配置
     */
    @POST("v2.config/getconfig")
    Observable<BaseResponse<ConfigBean>> getConfig(@Body BaseRequset baseRequset);

    /**
     * 用户登录
     */
    @POST("v1.login/index.html")
    Observable<BaseResponse<UserEntity>> login(@Body ReqUserLogin reqUserLogin);

    /**
     * 第三方登录登录
     */
    @POST("v1.login/third")
    Observable<BaseResponse<UserEntity>> thirdLogin(@Body ReqThirdLogin reqThirdLogin);


    /**
     * 用户注册
     */
    @POST("v1.register/index.html")
    Observable<BaseResponse<UserEntity>> register(@Body ReqUserRegister reqUserLogin);

    /**
     * 用户注销
     */
    @POST("v1.login/logout.html")
    Observable<BaseResponse<Object>> logout(@Body ReqToken reqToken);

    /**
     * 生成用户名
     */
    @POST("v1.register/createUsername.html")
    Observable<BaseResponse<UserEntity>> generateUser(@Body BaseRequset baseRequset);

    /**
     * 发送验证码
     */
    @POST("v1.send_sms/index.html")
    Observable<BaseResponse<Object>> sendSms(@Body ReqSendSms reqToken);


    /**
     * 忘记密码发送验证码
     */
    @POST("v2.forget/resetPwdSendCode")
    Observable<BaseResponse<UserListEntity>> sendForgetPasswordSms(@Body ReqSendForgetPasswordSms reqSendForgetPasswordSms);

    /**
     * 忘记密码校验验证码
     */
    @POST("v2.forget/resetPwdCheckCode")
    Observable<BaseResponse<CheckForgetPasswordEntity>> checkForgetPasswordCode(@Body ReqCheckForgetPasswordCode reqCheckForgetPasswordCode);

    /**
     * 重置密码
     */
    @POST("v2.forget/forgetPwdToReset")
    Observable<BaseResponse<Object>> resettingPassword(@Body ReqReSettingPassword reqReSettingPassword);

    /**
     * 校验用户token是否过期
     */
    @POST("v1.login/checkToken.html")
    Observable<BaseResponse<Object>> checkToken(@Body ReqToken reqToken);

    /**
     * 创建角色
     */
    @POST("v1.role/add.html")
    Observable<BaseResponse<Object>> addRoleInfo(@Body ReqRole reqRole);

    /**
     * 更新角色
     */
    @POST("v1.role/update.html")
    Observable<BaseResponse<Object>> updateRoleInfo(@Body ReqRole reqRole);


    /**
     * 发送绑定或更换绑定手机号验证码
     */
    @POST("v2.user/getBindPhoneCode")
    Observable<BaseResponse<Object>> sendBindOrChangeBindSms(@Body ReqSendBindOrChangeBindSms reqSendBindOrChangeBindSms);

    /**
     * 绑定或更换绑定手机号
     */
    @POST("/v2.user/bindPhone")
    Observable<BaseResponse<Object>> bindPhone(@Body ReqBindPhone reqBindPhone);

    /**
     * 修改密码
     */
    @POST("v2.user/updatePwd")
    Observable<BaseResponse<Object>> updatePassword(@Body ReqUpdatePassword reqUpdatePassword);

    /**
     * 获取远程公告
     */
    @POST("v2.game_notify/index_v2")
    Observable<BaseResponse<NoticeBean>> getNotice(@Body ReqNoticeInfo reqNoticeInfo);

    /**
     * 获取应用最新版本信息
     */
    @POST("v2.game_version/getPackage")
    Observable<BaseResponse<Object>> getNewPackage(@Body ReqVersionInfo reqVersionInfo);

    /**
     * 获取游戏支持的支付方式列表
     */
    @POST("v1.game_pay_type/index.html")
    Observable<BaseResponse<List<PayTypeEntity>>> getPayTypeList(@Body ReqGetPayType reqGetPayType);

    /**
     * 获取游戏最新版本信息
     */
    @POST("v2.game_version/getNew")
    Observable<BaseResponse<VersionBean>> getVersionInfo(@Body ReqVersionInfo reqVersionInfo);

    /**
     * 渠道客服Q群接口
     */
    @POST("v2.user/getChannelCall")
    Observable<BaseResponse<VipBean>> getChannelCall(@Body ReqListBase reqListBase);

    /**
     * 解绑手机号验证码
     */
    @POST("v2.user/unbindingPhoneCode")
    Observable<BaseResponse<Object>> unbindPhoneCode(@Body ReqUnbindPhoneCode reqUnbindPhoneCode);

    /**
     * 解绑手机号验证码验证
     */
    @POST("v2.user/checkUnbindingPhoneCode")
    Observable<BaseResponse<CheckUnbindPhoneBean>> checkUnbindPhone(@Body ReqCheckUnbindPhoneCode reqCheckUnbindPhoneCode);

    /**
     * 解绑手机号
     */
    @POST("v2.user/unbindingPhone")
    Observable<BaseResponse<Object>> unbindPhone(@Body ReqUnbindPhone reqUnbindPhone);

    /**
     * 新设备手机号验证
     */
    @POST("/v2.user/newImeilValid")
    Observable<BaseResponse<Object>> verifyPhone(@Body ReqVerifyPhone reqVerifyPhone);

    /**
     * 新设备发送验证码
     */
    @POST("v2.user/getNewImeiCode")
    Observable<BaseResponse<Object>> sendDevicesChangeBindSms(
            @Body ReqSendDevicesChangeBindSms reqSendDevicesChangeBindSms
    );

    /**
     * 消息列表
     */
    @POST("v2.system_message/getMessageList")
    Observable<BaseResponse<PageBean<MessageItem>>> message(@Body ReqListBase reqListBase);

    /**
     * 消息详情
     */
    @POST("v2.system_message/getMessageDetail")
    Observable<BaseResponse<MessageDetailsBean>> messageDetails(@Body ReqMessageDetails reqListBase);

    /**
     * 问题
     */
    @POST("v2.user/problem")
    Observable<BaseResponse<PageBean<IssueItem>>> service(@Body ReqListBase reqListBase);

    /**
     * 游戏币通用支付接口
     */
    @POST("v1.pay/index.html")
    Observable<BaseResponse<PayBean>> pay(@Body ReqPay reqPay);

    /**
     * 游戏币平台币查询
     */
    @POST("v1.member_coin/getCoin")
    Observable<BaseResponse<PlatformEntity>> getPlatformCurrency2(@Body ReqToken reqToken);

    /**
     * 平台币查询
     */
    @POST("v1.member_coin/getCoin")
    Observable<BaseResponse<PlatformEntity>> getPlatformCurrency(@Body ReqToken reqToken);


    /**
     * 游戏币查询
     * 游戏币默认充值数额
     */
    @POST("v1.coin/remain")
    Observable<BaseResponse<LebiEntity>> getDefaultLebi(@Body ReqToken reqToken);

    /**
     * 获取支付拉起信息
     */
    @POST("v2.order/getPayInfo")
    Observable<BaseResponse<PayInfoBean>> getPayInfo(@Body ReqPayInfo reqPayInfo);


    /**
     * 玩家实名认证
     */
    @POST("v1.is_identity/isVerified.html")
    Observable<BaseResponse<RealNameEntity>> isVerified(@Body ReqIsVerified reqIsVerified);

    /**
     * 身份证信息校验
     */
    @POST("/v2.user/personalIdentity")
    Observable<BaseResponse<Object>> certification(@Body ReqCertification reqCertification);


    /**
     * 获取实名认证信息
     */
    @POST("v1.is_identity/verifyInfo.html")
    Observable<BaseResponse<VerifiedInfoEntity>> verifyInfo(@Body ReqIsVerified reqIsVerified);

    /**
     * 联运特殊登录验证
     */
    @POST("v1.Is_Identity/isLoginPopup.html")
    Observable<BaseResponse<LoginPopupBean>> isLoginRealPop(@Body ReqIsVerified reqIsVerified);

    /**
     * 联运特殊支付验证
     */
    @POST("v1.Is_Identity/isPayPopup.html")
    Observable<BaseResponse<PayPopupBean>> isPayRealPop(@Body ReqIsVerified reqIsVerified);


    /**
     * 查询订单
     */
    @POST("v1.pay/querypay.html")
    Observable<BaseResponse<OrderResultEntity>> queryOrder(@Body ReqQueryOrder reqQueryOrder);

    /**
     * 平台币支付
     */
    @POST("v2.coin/pay")
    Observable<BaseResponse<PayBean>> platformMoney(@Body ReqPlatformMoney reqPlatformMoney);

    /**
     * 平台游戏币 充值方式
     */
    @POST("v2.coin/payType")
    Observable<BaseResponse<List<PayTypeBean>>> platformPayType(@Body ReqPlatformPayType reqPlatformPayType);

    /**
     * 最新公告
     */
    @POST("v2.game_notify/index_v3")
    Observable<BaseResponse<NoticeBean>> getNoticeNew(@Body ReqNoticeInfo reqNoticeInfo);

    /**
     * 隐私协议更新
     */
    @POST("/v2.privacy/privacy")
    Observable<BaseResponse<PrivacyPolicyBean>> privacyPolicy(@Body BaseRequset baseRequset);

    /**
     * AI助手
     */
    @POST("v2.AiAssistant/getConfig")
    Observable<BaseResponse<WebAiBean>> getAiConfig(@Body ReqToken reqToken);

    /**
     * 检查SDK更新
     */
    @POST("v2.CheckUpdate/version.html")
    Observable<BaseResponse<UpdateSDKEntity>> checkUpdateSdk(@Body ReqSubmitAppInfo reqSubmitAppInfo);


    /**
     * 抖音登录凭证
     */
    @POST("v2.Third/getDyCode")
    Observable<BaseResponse<DouYinTokenEntity>> getDyAccessToken (@Body ReqDouYinLogin reqDouYinLogin);

    /**
     * 通过凭证获取抖音用户信息
     */
    @POST("v2.Third/getDyAuthInfoOpen")
    Observable<BaseResponse<DouYinAuthEntity>> getDyAuthInfoOpen(@Body ReqDouYinAuth reqDouYinLogin);


    /**
     * 支付抵用券
     */
    @POST("v2.coupon/getPayCoupon")
    Observable<BaseResponse<PayVoucherEntity>> requestPayVoucher(@Body ReqPayVoucher reqPayVoucher);

    /**
     * 礼包信息
     */
    @POST("v2.Gift/giftList")
    Observable<BaseResponse<PageBean<GiftItem>>> gift(@Body ReqGift reqGift);

    /**
     * 礼包领取
     */
    @POST("v2.Gift/giftPack")
    Observable<BaseResponse<GiftReceiveBean>> giftReceive(@Body ReqGiftReceive reqGiftReceive);

    /**
     * 我的礼包
     */
    @POST("v2.Gift/getMyGiftList")
    Observable<BaseResponse<PageBean<MyGiftItem>>> myGift(@Body ReqMyGift reqMyGift);

    /**
     * 抵用券
     */
    @POST("v2.coupon/getcoupon")
    Observable<BaseResponse<PageBean<VoucherItem>>> voucher(@Body ReqListBase reqListBase);

    /**
     * 我的抵用券
     */
    @POST("v2.coupon/getMyCoupon")
    Observable<BaseResponse<PageBean<MyVoucherItem>>> myVoucher(@Body ReqMyVoucher reqMyVoucher);

    /**
     * 券兑换
     */
    @POST("v2.coupon/exchangeCoupon")
    Observable<BaseResponse<Object>> voucherConvert(@Body ReqVoucherConvert reqVoucherConvert);

    /**
     * 券领取
     */
    @POST("v2.coupon/receiveCoupon")
    Observable<BaseResponse<Object>> voucherReceive(@Body ReqVoucherReceive reqVoucherReceive);

    /**
     * 订单列表
     */
    @POST("v2.order/orderList")
    Observable<BaseResponse<PageBean<OrderItem>>> order(@Body ReqOrder reqOrder);

    /**
     * 平台币明细
     */
    @POST("v2.order/getMemberCoinList")
    Observable<BaseResponse<PageBean<PayDetailsItem>>> platformPayDetails(@Body ReqPlatformPayDetails reqPlatformPayDetails);

    /**
     * 订单详情
     */
    @POST("v2.order/orderInfo")
    Observable<BaseResponse<OrderInfoBean>> orderInfo(@Body ReqOrderInfo reqOrderInfo);

    /**
     * 订单取消
     */
    @POST("v2.order/cancelOrder")
    Observable<BaseResponse<Object>> cancelOrder(@Body ReqOrderInfo reqOrderInfo);

    /**
     * 账号信息
     */
    @POST("v2.user/userinfo")
    Observable<BaseResponse<UserInfoBean>> userInfo(@Body ReqUserInfo reqUserInfo);

    /**
     * 一键已读
     */
    @POST("v2.system_message/read")
    Observable<BaseResponse<Object>> allRead(@Body ReqAllRead reqAllRead);




}
