/*
 * Builds a payment request holder from a JSONObject carrying twelve product, order and role keys.
 * All values stay strings, price and number included, with no numeric conversion. Setters return
 * this, which lets parse fill the object in a single chain and lets callers chain their own
 * updates.
 */
package com.game.adapter.pojo;

import org.json.JSONObject;

public class DragonPayPojo {

    /**
     * Every field defaults to an empty string, so an instance made with the no-argument
     * constructor reads as empty rather than null.
     */
    private String productName = "";
    private String productId = "";
    private String cpOrderId = "";
    private String productDesc = "";
    private String productPrice = "";
    private String productNumber = "";
    private String extra = "";
    private String roleId = "";
    private String roleName = "";
    private String serverId = "";
    private String serverName = "";
    private String roleLevel = "";

    public DragonPayPojo() {

    }

    /**
     * A null object returns null at once.
     */
    public static DragonPayPojo parse(JSONObject extraJsonObj) {
        if (extraJsonObj == null) {
            return null;
        }
        /**
         * extraJsonObj：
         * {"productName":"", "productId":"", "cpOrderId":"", "productDesc":"", "productPrice":"",
         *       "productNumber":"", "extra":"", "roleId":"", "roleName":"", "serverId":"",
         *       "serverName":"", "roleLevel":""}
         */
        DragonPayPojo dragonPayPojo = new DragonPayPojo();
        // The chain runs in the order written, reading each key just before its setter. If a key
        // is missing, getString throws and the catch returns null. For example, an object lacking
        // only "roleLevel" passes eleven setters, then fails, and the half-filled instance is
        // discarded. Because the catch takes any Exception, no exception from this chain reaches
        // the caller.
        try {
            return dragonPayPojo.setProductName(extraJsonObj.getString("productName"))
                    .setProductId(extraJsonObj.getString("productId"))
                    .setCpOrderId(extraJsonObj.getString("cpOrderId"))
                    .setProductDesc(extraJsonObj.getString("productDesc"))
                    .setProductPrice(extraJsonObj.getString("productPrice"))
                    .setProductNumber(extraJsonObj.getString("productNumber"))
                    .setExtra(extraJsonObj.getString("extra"))
                    .setRoleId(extraJsonObj.getString("roleId"))
                    .setRoleName(extraJsonObj.getString("roleName"))
                    .setServerId(extraJsonObj.getString("serverId"))
                    .setServerName(extraJsonObj.getString("serverName"))
                    .setRoleLevel(extraJsonObj.getString("roleLevel"));

        } catch (Exception e) {
            e.printStackTrace();
            // Returning null rather than rethrowing means callers must check for null to tell a
            // rejected object from a parsed one.
            return null;
        }
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Returns this so that calls can be chained; all eleven other setters follow the same pattern.
     */
    public DragonPayPojo setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public DragonPayPojo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public DragonPayPojo setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
        return this;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public DragonPayPojo setProductDesc(String productDesc) {
        this.productDesc = productDesc;
        return this;
    }

    public String getProductPrice() {
        return productPrice;
    }

    /**
     * The price is stored as text exactly as read; like productNumber, any numeric check or
     * conversion is left to the reader.
     */
    public DragonPayPojo setProductPrice(String productPrice) {
        this.productPrice = productPrice;
        return this;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public DragonPayPojo setProductNumber(String productNumber) {
        this.productNumber = productNumber;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public DragonPayPojo setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public DragonPayPojo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public DragonPayPojo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public DragonPayPojo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public DragonPayPojo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public DragonPayPojo setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    @Override
    public String toString() {
        // Lists all twelve fields in declaration order, each in single quotes.
        return "DragonPayPojo{" +
                "productName='" + productName + '\'' +
                ", productId='" + productId + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", productPrice='" + productPrice + '\'' +
                ", productNumber='" + productNumber + '\'' +
                ", extra='" + extra + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                '}';
    }
}
