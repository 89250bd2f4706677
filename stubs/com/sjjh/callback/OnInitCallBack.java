/*
 * Stand-in for the JuHe channel SDK (a sign-in and billing service that no registry serves).
 */
package com.sjjh.callback;

import org.json.JSONObject;

public interface OnInitCallBack {
    void onInitSuccess(JSONObject info);
    void onInitFailed(String code, String msg, String data);
}
