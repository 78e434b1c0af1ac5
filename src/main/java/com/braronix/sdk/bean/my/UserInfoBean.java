/*
 * Groups a UserInfo, the customer-service contacts, a url and int counters and flags. The two
 * helpers turn the flags into booleans.
 */
package com.braronix.sdk.bean.my;

import com.braronix.sdk.entity.CustomerService;
import com.braronix.sdk.entity.UserInfo;
import java.util.List;

/**
 * The signed-in user's profile (v2.user/userinfo).
 */
public class UserInfoBean {
    public UserInfo userInfo;
    public List<CustomerService> customerService;
    public String url;
    public int systemMessageCount;
    public int bindMobile;
    public int newDevice;

    /**
     * Only the value 1 counts as true. 0, 2 or any other value gives false, and isNewDevice
     * follows the same rule.
     */
    public boolean isBindMobile() {
        return bindMobile == 1;
    }

    public boolean isNewDevice() {
        return newDevice == 1;
    }
}
