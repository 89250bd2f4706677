/*
 * Stand-in for the JuHe channel SDK (a sign-in and billing service that no registry serves).
 */
package com.sjjh.callback;

public interface OnAppExitCallBack {
    void GameExit();
    void ChannelSDKExit();
}
