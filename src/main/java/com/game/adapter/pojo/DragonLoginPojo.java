/*
 * Carries login result values as six strings: code, channel id and name, channel user id, token
 * and juheUserid. Nothing here parses or checks them. Values arrive through the all-field
 * constructor or the setters, and each field starts as an empty string when the no-argument
 * constructor is used.
 */
package com.game.adapter.pojo;

public class DragonLoginPojo {

    private String code = "";
    private String channelId = "";
    private String channelName = "";
    private String channelUserid = "";
    private String token = "";
    private String juheUserid = "";

    public DragonLoginPojo() {
    }

    /**
     * Stores the six arguments exactly as given, in field order; passing null leaves that field
     * null.
     */
    public DragonLoginPojo(String code, String channelId, String channelName, String channelUserid, String token, String juheUserid) {
        this.code = code;
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelUserid = channelUserid;
        this.token = token;
        this.juheUserid = juheUserid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelUserid() {
        return channelUserid;
    }

    public void setChannelUserid(String channelUserid) {
        this.channelUserid = channelUserid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getJuheUserid() {
        return juheUserid;
    }

    public void setJuheUserid(String juheUserid) {
        this.juheUserid = juheUserid;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order, each wrapped in single quotes.
        return "DragonLoginPojo{" +
                "code='" + code + '\'' +
                ", channelId='" + channelId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", channelUserid='" + channelUserid + '\'' +
                ", token='" + token + '\'' +
                ", juheUserid='" + juheUserid + '\'' +
                '}';
    }
}
