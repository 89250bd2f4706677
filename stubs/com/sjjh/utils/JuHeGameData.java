/*
 * Stand-in for the JuHe channel SDK (a sign-in and billing service that no registry serves).
 */
package com.sjjh.utils;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class JuHeGameData {

    private final Map<String, Object> data = new LinkedHashMap<>();

    public void setRoleId(String roleId) {
        data.put("roleId", roleId);
    }

    public void setRoleName(String roleName) {
        data.put("roleName", roleName);
    }

    public void setRoleLevel(String roleLevel) {
        data.put("roleLevel", roleLevel);
    }

    public void setRoleCreateTime(String roleCreateTime) {
        data.put("roleCreateTime", roleCreateTime);
    }

    public void setRoleParty(String roleParty) {
        data.put("roleParty", roleParty);
    }

    public void setRolePower(String rolePower) {
        data.put("rolePower", rolePower);
    }

    public void setRoleVip(String roleVip) {
        data.put("roleVip", roleVip);
    }

    public void setRoleReincarnation(String roleReincarnation) {
        data.put("roleReincarnation", roleReincarnation);
    }

    public void setRoleBalance(String roleBalance) {
        data.put("roleBalance", roleBalance);
    }

    public void setServerId(String serverId) {
        data.put("serverId", serverId);
    }

    public void setServerName(String serverName) {
        data.put("serverName", serverName);
    }

    public void setExtendInfo(JSONObject extendInfo) {
        data.put("extendInfo", extendInfo);
    }

    @Override
    public String toString() {
        return new JSONObject(data).toString();
    }
}
