/*
 * Stand-in for the JuHe channel SDK (a sign-in and billing service that no registry serves).
 */
package com.sjjh.utils;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class JuHePayInfo {

    private final Map<String, Object> data = new LinkedHashMap<>();

    public void setProductName(String productName) {
        data.put("productName", productName);
    }

    public void setProductId(String productId) {
        data.put("productId", productId);
    }

    public void setCpOrderId(String cpOrderId) {
        data.put("cpOrderId", cpOrderId);
    }

    public void setProductDesc(String productDesc) {
        data.put("productDesc", productDesc);
    }

    public void setProductPrice(String productPrice) {
        data.put("productPrice", productPrice);
    }

    public void setProductNumber(String productNumber) {
        data.put("productNumber", productNumber);
    }

    public void setExtra(String extra) {
        data.put("extra", extra);
    }

    public void setRoleId(String roleId) {
        data.put("roleId", roleId);
    }

    public void setRoleName(String roleName) {
        data.put("roleName", roleName);
    }

    public void setRoleLevel(String roleLevel) {
        data.put("roleLevel", roleLevel);
    }

    public void setServerId(String serverId) {
        data.put("serverId", serverId);
    }

    public void setServerName(String serverName) {
        data.put("serverName", serverName);
    }

    @Override
    public String toString() {
        return new JSONObject(data).toString();
    }
}
