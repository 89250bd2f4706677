/*
 * Holds a game role's server, identity, level and profile values, built from a JSONObject with
 * twelve keys and kept as strings. parse fills the object through chained setters that return
 * this. getExtendJson is the only method that interprets a value: it parses the extendInfo text
 * into a fresh JSONObject on each call.
 */
package com.game.adapter.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class DragonRolePojo {

    /**
     * All twelve fields start as empty strings; getExtendJson treats an empty extendInfo the same
     * as null.
     */
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String roleCreateTime = "";
    private String roleVip = "";
    private String rolePower = "";
    private String roleParty = "";
    private String roleBalance = "";
    private String roleReincarnation = "";
    private String extendInfo = "";

    public DragonRolePojo() {

    }

    /**
     * Returns null at once for a null argument.
     */
    public static DragonRolePojo parse(JSONObject extraJsonObj) {
        if (extraJsonObj == null) {
            return null;
        }
        /**
         * extraJsonObj:
         * {"serverId":"", "serverName":"", "roleId":"", "roleName":"", "roleLevel":"", "roleCreateTime":"",
         *      "roleVip":"", "rolePower":"", "roleParty":"", "roleBalance":"", "roleReincarnation":"",
         *      "extendInfo":""}
         *
         */
        DragonRolePojo dragonRolePojo = new DragonRolePojo();
        // Keys are read in the order written, each right before its setter. A missing key makes
        // getString throw, and the catch of any Exception returns null, dropping the fields set so
        // far. For instance, an object lacking only "extendInfo" fills eleven fields and still
        // yields null.
        try {
            return dragonRolePojo.setServerId(extraJsonObj.getString("serverId"))
                    .setServerName(extraJsonObj.getString("serverName"))
                    .setRoleId(extraJsonObj.getString("roleId"))
                    .setRoleName(extraJsonObj.getString("roleName"))
                    .setRoleLevel(extraJsonObj.getString("roleLevel"))
                    .setRoleCreateTime(extraJsonObj.getString("roleCreateTime"))
                    .setRoleVip(extraJsonObj.getString("roleVip"))
                    .setRolePower(extraJsonObj.getString("rolePower"))
                    .setRoleParty(extraJsonObj.getString("roleParty"))
                    .setRoleBalance(extraJsonObj.getString("roleBalance"))
                    .setRoleReincarnation(extraJsonObj.getString("roleReincarnation"))
                    .setExtendInfo(extraJsonObj.getString("extendInfo"));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * Returns this so that calls chain; every setter in this class works the same way and accepts
     * null without checks.
     */
    public DragonRolePojo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public DragonRolePojo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public DragonRolePojo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public DragonRolePojo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public DragonRolePojo setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * The creation time is stored as the given text; nothing here converts it to a date or number.
     */
    public DragonRolePojo setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public DragonRolePojo setRoleVip(String roleVip) {
        this.roleVip = roleVip;
        return this;
    }

    public String getRolePower() {
        return rolePower;
    }

    public DragonRolePojo setRolePower(String rolePower) {
        this.rolePower = rolePower;
        return this;
    }

    public String getRoleParty() {
        return roleParty;
    }

    public DragonRolePojo setRoleParty(String roleParty) {
        this.roleParty = roleParty;
        return this;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public DragonRolePojo setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
        return this;
    }

    public String getRoleReincarnation() {
        return roleReincarnation;
    }

    public DragonRolePojo setRoleReincarnation(String roleReincarnation) {
        this.roleReincarnation = roleReincarnation;
        return this;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public DragonRolePojo setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
        return this;
    }

    /**
     * Parses extendInfo anew on every call, so changes to the returned object are not written
     * back, and repeated calls return separate objects.
     */
    public JSONObject getExtendJson() {
        // A null or empty extendInfo returns null without attempting a parse.
        if (extendInfo == null || extendInfo.isEmpty()) {
            return null;
        }

        // Text that is not a JSON object, such as "abc" or "[1,2]", throws JSONException here and
        // yields null after the stack trace is printed.
        try {
            return new JSONObject(extendInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // Lists all twelve fields in declaration order, each in single quotes; extendInfo appears
        // as its raw text, not in parsed form.
        return "DragonRolePojo{" +
                "serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", roleVip='" + roleVip + '\'' +
                ", rolePower='" + rolePower + '\'' +
                ", roleParty='" + roleParty + '\'' +
                ", roleBalance='" + roleBalance + '\'' +
                ", roleReincarnation='" + roleReincarnation + '\'' +
                ", extendInfo='" + extendInfo + '\'' +
                '}';
    }
}
