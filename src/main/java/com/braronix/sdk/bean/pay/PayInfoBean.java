package com.braronix.sdk.bean.pay;

import java.util.List;

/**
 * What the pay screen shows for an order (v2.order/getPayInfo).
 */
public class PayInfoBean {
    public List<PayTypeEntity> payTypeList;
    public List<PayVoucherItem> payVoucherEntity;
    public LebiEntity lebiEntity;
    public PlatformEntity platformEntity;
}
