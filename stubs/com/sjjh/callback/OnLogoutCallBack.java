/*
 * Stand-in for the JuHe channel SDK (a sign-in and billing service that no registry serves).
 */
package com.sjjh.callback;

public interface OnLogoutCallBack {
    void onLogoutSuccess(String msg);
    void onLogoutFailed(String msg);
}
