/*
 * Stand-in for the JuHe channel SDK (a sign-in and billing service that no registry serves).
 */
package com.sjjh.callback;

import com.sjjh.utils.JuHeUserInfo;

public interface OnLoginCallBack {
    void onLoginSuccess(JuHeUserInfo userInfo);
    void onLoginFailed(String errorCode, String errorMsg, String errorData);
    void onLogoutSuccess(String msg);
}
