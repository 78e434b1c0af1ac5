/*
 * Role data matching the parameters of IOperationRoleInfoPresenter.operationRole except
 * createRole, plus token and username; every value is a string.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqRole extends BaseRequset {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String rolelevel;
    public String roleBalance;
    public String partyName;
    public String viplevel;
    public String roleCreateTime;
    public String token;
    public String username;
}
