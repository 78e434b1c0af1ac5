package com.braronix.sdk.bean.account;

import java.util.List;

/**
 * The accounts bound to a phone (forgotten password).
 */
public class UserListEntity {
    public List<UserNumberEntity> userEntity;
}
