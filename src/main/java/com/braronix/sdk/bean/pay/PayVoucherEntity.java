/*
 * Wraps a list of PayVoucherItem entries under the field name list.
 */
package com.braronix.sdk.bean.pay;

import java.util.List;

public class PayVoucherEntity {
    public List<PayVoucherItem> list;
}
