/*
 * Stand-in for the JuHe channel SDK (a sign-in and billing service that no registry serves).
 */
package com.sjjh.utils;

public class JuHeUserInfo {

    private final String code;
    private final String channel_id;
    private final String channel_name;
    private final String channel_userid;
    private final String juhe_token;
    private final String juhe_userid;

    public JuHeUserInfo(String code, String channel_id, String channel_name, String channel_userid, String juhe_token, String juhe_userid) {
        this.code = code;
        this.channel_id = channel_id;
        this.channel_name = channel_name;
        this.channel_userid = channel_userid;
        this.juhe_token = juhe_token;
        this.juhe_userid = juhe_userid;
    }

    public String getCode() {
        return code;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getChannel_userid() {
        return channel_userid;
    }

    public String getJuhe_token() {
        return juhe_token;
    }

    public String getJuhe_userid() {
        return juhe_userid;
    }
}
