/*
 * Holds initialization settings read from a JSON string, plus three extra values that only the
 * setters can change. parse builds an instance through the six-argument constructor, so isBoxOpen,
 * juhePackageId and serverId keep their field defaults after parsing, and callers set them
 * afterwards if needed. Getters and setters give plain read and write access with no validation.
 */
package com.game.adapter.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class DragonInitPojo {

    private String code = "";
    private String channel = "";
    private String paymentKey = "";
    private String appId = "";
    private String updateName = "";
    private String webRoot = "";
    /**
     * Unlike the other fields, this defaults to "0" rather than empty, and neither the constructor
     * nor parse changes it.
     */
    private String isBoxOpen = "0";
    private String juhePackageId = "";
    private String serverId = "";

    public DragonInitPojo() {

    }

    /**
     * Assigns the six given values as they are, nulls included; the remaining three fields keep
     * their declared defaults.
     */
    public DragonInitPojo(String code, String channel, String paymentKey, String appId, String updateName, String webRoot) {
        this.code = code;
        this.channel = channel;
        this.paymentKey = paymentKey;
        this.appId = appId;
        this.updateName = updateName;
        this.webRoot = webRoot;
    }

    /**
     * Returns null for a null or empty string without attempting to parse.
     */
    public static DragonInitPojo parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }

        // Malformed JSON, or any of the six keys being absent, raises JSONException, which is
        // caught here. For example, input lacking "webRoot" yields null, never a partly filled
        // object. Keys beyond these six are ignored.
        try {
            JSONObject jsonObject = new JSONObject(json);
            return new DragonInitPojo(
                    jsonObject.getString("code"),
                    jsonObject.getString("channel"),
                    jsonObject.getString("paymentKey"),
                    jsonObject.getString("appId"),
                    jsonObject.getString("updateName"),
                    jsonObject.getString("webRoot"));

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPaymentKey() {
        return paymentKey;
    }

    public void setPaymentKey(String paymentKey) {
        this.paymentKey = paymentKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUpdateName() {
        return updateName;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
    }

    public String getWebRoot() {
        return webRoot;
    }

    public void setWebRoot(String webRoot) {
        this.webRoot = webRoot;
    }

    public String getIsBoxOpen() {
        return isBoxOpen;
    }

    public void setIsBoxOpen(String isBoxOpen) {
        this.isBoxOpen = isBoxOpen;
    }

    public String getJuhePackageId() {
        return juhePackageId;
    }

    public void setJuhePackageId(String juhePackageId) {
        this.juhePackageId = juhePackageId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public String toString() {
        // Renders all nine fields in declaration order, each in single quotes; a field set to null
        // prints as null.
        return "DragonInitPojo{" +
                "code='" + code + '\'' +
                ", channel='" + channel + '\'' +
                ", paymentKey='" + paymentKey + '\'' +
                ", appId='" + appId + '\'' +
                ", updateName='" + updateName + '\'' +
                ", webRoot='" + webRoot + '\'' +
                ", isBoxOpen='" + isBoxOpen + '\'' +
                ", juhePackageId='" + juhePackageId + '\'' +
                ", serverId='" + serverId + '\'' +
                '}';
    }
}
