/*
 * Stand-in for the JuHe channel SDK (a sign-in and billing service that no registry serves).
 */
package com.sjjh.callback;

public interface OnPayCallBack {
    void onPaySuccess(String msg);
    void onPayFailed(String errorCode, String msg, String extra);
}
