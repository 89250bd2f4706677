/*
 * Stand-in for the JuHe channel SDK (a sign-in and billing service that no registry serves), with
 * the members that the game calls only. Init succeeds, login signs in a guest user made here,
 * logout succeeds, payment answers unpaid, game data and the float window are logged, and the exit
 * flow hands over to the game's own exit screen. Lifecycle calls need nothing here. Tests put other
 * answers in place through a subclass of their own set as the instance.
 */
package com.sjjh.juhesdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sjjh.callback.OnAppExitCallBack;
import com.sjjh.callback.OnBoxOpenListener;
import com.sjjh.callback.OnInitCallBack;
import com.sjjh.callback.OnLoginCallBack;
import com.sjjh.callback.OnLogoutCallBack;
import com.sjjh.callback.OnPayCallBack;
import com.sjjh.utils.JuHeGameData;
import com.sjjh.utils.JuHePayInfo;
import com.sjjh.utils.JuHeUserInfo;

import org.json.JSONObject;

import java.util.UUID;

public class JuHeSdk {

    private static final String TAG = "JuHeSdk";

    protected static JuHeSdk instance = new JuHeSdk();

    /** Kept for a launch from the JuHe box, which the stand-in never sees. */
    protected OnBoxOpenListener boxOpenListener;

    public static JuHeSdk getInstance() {
        return instance;
    }

    public void setJuHeBoxOpenListener(OnBoxOpenListener listener) {
        boxOpenListener = listener;
    }

    public void doJuHeInit(Activity activity, OnInitCallBack callBack) {
        callBack.onInitSuccess(new JSONObject());
    }

    public void doJuHeLogin(OnLoginCallBack callBack) {
        String userId = UUID.randomUUID().toString().replace("-", "");
        callBack.onLoginSuccess(new JuHeUserInfo("0", "0", "guest", "guest_" + userId, UUID.randomUUID().toString(), userId));
    }

    public void doJuHeLogout(OnLogoutCallBack callBack) {
        callBack.onLogoutSuccess("logout");
    }

    public void doJuHePay(JuHePayInfo payInfo, OnPayCallBack callBack) {
        Log.d(TAG, "pay " + payInfo);
        callBack.onPayFailed("-1", "未支付", "");
    }

    public void doJuHeSubmitGameData(JuHeGameData data, String type) {
        Log.d(TAG, "submitGameData " + type + " " + data);
    }

    public void doJuHeShowFloat() {
        Log.d(TAG, "showFloat");
    }

    public void doJuHeAppExit(OnAppExitCallBack callBack) {
        callBack.GameExit();
    }

    public void onCreate(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
