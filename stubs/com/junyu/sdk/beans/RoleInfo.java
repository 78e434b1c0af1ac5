/* Stand-in for the Game8U channel SDK (outside code that can't be had here): a role report. */
package com.junyu.sdk.beans;

import java.util.LinkedHashMap;
import java.util.Map;

public class RoleInfo {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void setRoleId(String roleId) {
        values.put("roleId", roleId);
    }

    public void setRoleName(String roleName) {
        values.put("roleName", roleName);
    }

    public void setRoleLevel(String roleLevel) {
        values.put("roleLevel", roleLevel);
    }

    public void setServerId(String serverId) {
        values.put("serverId", serverId);
    }

    public void setServerName(String serverName) {
        values.put("serverName", serverName);
    }

    public void setRoleCreateTime(String roleCreateTime) {
        values.put("roleCreateTime", roleCreateTime);
    }

    public void setFightValue(String fightValue) {
        values.put("fightValue", fightValue);
    }

    public void setMoneyNum(String moneyNum) {
        values.put("moneyNum", moneyNum);
    }

    public void setVip(String vip) {
        values.put("vip", vip);
    }

    public void setRoleLevelTime(String roleLevelTime) {
        values.put("roleLevelTime", roleLevelTime);
    }

    public void setPartyId(String partyId) {
        values.put("partyId", partyId);
    }

    public void setPartyName(String partyName) {
        values.put("partyName", partyName);
    }

    public void setPartyRoleId(String partyRoleId) {
        values.put("partyRoleId", partyRoleId);
    }

    public void setPartyRoleName(String partyRoleName) {
        values.put("partyRoleName", partyRoleName);
    }

    public void setGender(String gender) {
        values.put("gender", gender);
    }

    public void setProfessionId(String professionId) {
        values.put("professionId", professionId);
    }

    public void setProfession(String profession) {
        values.put("profession", profession);
    }

    public void setFriendList(String friendList) {
        values.put("friendList", friendList);
    }

    public void setAttach(String attach) {
        values.put("attach", attach);
    }

    public String get(String field) {
        return values.get(field);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
