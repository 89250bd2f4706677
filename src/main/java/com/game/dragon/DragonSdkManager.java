/*
 * Bridges the game's SdkManager event bus to the JuHe channel SDK. sdkHandle stores the activity
 * and registers listeners for init, login, logout, purchase and role events. Each listener turns
 * the event's JSON args into a pojo, copies its fields into the matching JuHe object and calls the
 * JuHe method. JuHe callbacks report back through SdkManager.onInitSucc, onLoginSucc or
 * onLoginFail. The box-open flag and the stored activity are shared by all callbacks, so sdkHandle
 * must run before any registered event fires.
 */
package com.game.dragon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.game.adapter.SdkManager;
import com.game.adapter.pojo.DragonInitPojo;
import com.game.adapter.pojo.DragonLoginPojo;
import com.game.adapter.pojo.DragonPayPojo;
import com.game.adapter.pojo.DragonRolePojo;
import com.sjjh.callback.OnBoxOpenListener;
import com.sjjh.callback.OnInitCallBack;
import com.sjjh.callback.OnLoginCallBack;
import com.sjjh.callback.OnLogoutCallBack;
import com.sjjh.callback.OnPayCallBack;
import com.sjjh.juhesdk.JuHeSdk;
import com.sjjh.utils.JuHeConstants;
import com.sjjh.utils.JuHeGameData;
import com.sjjh.utils.JuHePayInfo;
import com.sjjh.utils.JuHeUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

// 单例
public class DragonSdkManager {

    private static final String TAG = "DragonSdkManager";

    /**
     * Set only by the box-open listener and read when init succeeds, so it is reported as launched
     * from the box only if openFromBox runs before onInitSuccess.
     */
    private boolean isBoxOpen = false;

    private DragonSdkManager(){
    }

    /**
     * Set by sdkHandle and used by every callback for toasts, dialogs and asset reads; it always
     * holds the last activity passed in.
     */
    private Activity mActivity;

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * object.
     */
    private static volatile DragonSdkManager instance;

    public static DragonSdkManager getInstance(){
        if (instance == null){
            synchronized (DragonSdkManager.class){
                if (instance == null){
                    instance = new DragonSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * All four registrations must happen before SdkManager dispatches these events; calling this
     * again calls registerEvent again for each event and replaces mActivity.
     */
    public void sdkHandle(Activity activity){
        mActivity = activity;
        initSdk();
        loginSdk();
        paySdk();
        roleSdk();

    }

    private void initSdk() {
        // The listener is set inside sdkHandle, ahead of any Init event, so a box launch can be
        // recorded before doChannelInit reads the flag.
        JuHeSdk.getInstance().setJuHeBoxOpenListener(new OnBoxOpenListener() {
            @Override
            public void openFromBox() {
                Log.e(TAG,"本次打开游戏是从盒子中启动的");
                isBoxOpen = true;
            }
        });
        SdkManager.registerEvent(SdkManager.Event.Init, new SdkManager.EventListener() {
            @Override
            public void handleEvent(SdkManager.Event event, JSONObject args) throws JSONException {
                doChannelInit();
            }
        });
    }
    /**
     * On success this builds the init config for SdkManager; on failure it shows a dialog whose
     * retry button calls this method again, so retries have no limit.
     */
    private void doChannelInit(){
        JuHeSdk.getInstance().doJuHeInit(mActivity, new OnInitCallBack() {
            @Override
            public void onInitSuccess(JSONObject jsonObject) {
                Log.d(TAG, "onInitSuccess, info = " + jsonObject.toString());

                // Read from the app's assets on every success; readJsonFromAssets returns null if
                // the file can't be opened, and the config counts as failed only when parse
                // returns null.
                String jsonFromAssets = DragonUtils.readJsonFromAssets(mActivity.getApplicationContext(), "dragon_game_config.json");

                DragonInitPojo config = DragonInitPojo.parse(jsonFromAssets);
                if (config == null){
                    DragonUtils.showToast(mActivity, "读取配置文件失败");
                    return;
                }
                // The flag is sent as a string: "1" for a box launch, "0" otherwise.
                config.setIsBoxOpen(isBoxOpen?"1":"0");
                config.setJuhePackageId(DragonUtils.getJuhePackageId(mActivity.getApplicationContext()));
                // A missing "serverid" in the JuHe init info gives an empty string, not null.
                config.setServerId(jsonObject.optString("serverid", ""));
                Log.d(TAG,"onInitSucc--->" + config);
                SdkManager.onInitSucc(config);
            }
            @Override
            public void onInitFailed(String code, final String msg, String data) {
                // The callback thread is not controlled here, and building and showing an
                // AlertDialog has to happen on the UI thread.
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setTitle("初始化失败");
                        builder.setMessage(msg);
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Starts a fresh init attempt; each new failure shows another
                                // dialog.
                                doChannelInit();
                            }
                        });
                        // Dismissing the dialog without pressing a button leaves init unfinished,
                        // and no further attempt is made.
                        builder.setCancelable(true);
                        builder.show();
                    }
                });
            }


        });
    }

    /**
     * Login and Logout events both end in SdkManager.onLoginSucc; logout passes an empty
     * DragonLoginPojo.
     */
    private void loginSdk(){
        SdkManager.registerEvent(SdkManager.Event.Login, new SdkManager.EventListener() {
            @Override
            public void handleEvent(SdkManager.Event event, JSONObject args) throws JSONException {
                doChannelLogin();
            }
        });
        SdkManager.registerEvent(SdkManager.Event.Logout, new SdkManager.EventListener() {
            @Override
            public void handleEvent(SdkManager.Event event, JSONObject args) throws JSONException {
                JuHeSdk.getInstance().doJuHeLogout(new OnLogoutCallBack() {
                    public void onLogoutSuccess(String s) {
                        Log.d(TAG,"onLogoutSuccess22222 = , msg = "+s);
                        // Logout is reported through onLoginSucc with a new DragonLoginPojo whose
                        // fields keep their defaults.
                        SdkManager.onLoginSucc(new DragonLoginPojo());
                    }
                    public void onLogoutFailed(String s) {
                        Log.d(TAG,"onLogoutFailed");
                        DragonUtils.showToast(mActivity,"登出失败");
                    }
                });
            }
        });
    }

    /**
     * Maps JuHeUserInfo onto DragonLoginPojo and hands it to SdkManager; the float window is shown
     * only after the game has been told of the login.
     */
    private void doChannelLogin(){
        JuHeSdk.getInstance().doJuHeLogin(new OnLoginCallBack() {
            public void onLoginSuccess(JuHeUserInfo juHeUserInfo) {
                DragonLoginPojo loginPojo = new DragonLoginPojo();
                loginPojo.setCode(juHeUserInfo.getCode());
                loginPojo.setChannelId(juHeUserInfo.getChannel_id());
                loginPojo.setChannelName(juHeUserInfo.getChannel_name());
                loginPojo.setChannelUserid(juHeUserInfo.getChannel_userid());
                loginPojo.setToken(juHeUserInfo.getJuhe_token());
                loginPojo.setJuheUserid(juHeUserInfo.getJuhe_userid());
                Log.d(TAG,"登录成功 DragonLoginPojo --> " + loginPojo);
                SdkManager.onLoginSucc(loginPojo);
                JuHeSdk.getInstance().doJuHeShowFloat();

            }
            @Override
            public void onLoginFailed(String errorCode, String errorMsg, String errorData) {
                Log.d(TAG,"onLoginFailed, errorCode = " + errorCode + ", errorMsg = "+errorMsg);
                DragonUtils.showToast(mActivity,errorMsg);
                // Only the exact message "取消登录" restarts login and reopens the login UI; any other
                // message, including null, reports onLoginFail.
                if("取消登录".equals(errorMsg)){
                    doChannelLogin();
                } else {
                    SdkManager.onLoginFail();
                }
            }
            // A logout that arrives through the login callback is reported the same way as the
            // Logout event: onLoginSucc with an empty pojo.
            public void onLogoutSuccess(String s) {
                Log.d(TAG,"onLogoutSuccess = , msg = "+s);
                SdkManager.onLoginSucc(new DragonLoginPojo());
            }
        });
    }

    /**
     * If DragonPayPojo.parse returns null for the purchase args, the player gets a toast and
     * nothing reaches JuHe.
     */
    private void paySdk(){
        SdkManager.registerEvent(SdkManager.Event.Purchase, new SdkManager.EventListener() {
            @Override
            public void handleEvent(SdkManager.Event event, JSONObject args) throws JSONException {
                DragonPayPojo payPojo = DragonPayPojo.parse(args);
                if (payPojo == null){
                    DragonUtils.showToast( mActivity,"支付参数异常");
                    return;
                }
                doChannelPay(payPojo);
            }
        });
    }

    /**
     * Copies every pay field one-to-one. Success is only logged and nothing is reported back to
     * SdkManager; failure shows the JuHe message in a toast.
     */
    private void doChannelPay(DragonPayPojo pojo){
        JuHePayInfo juHePayInfo = new JuHePayInfo();
        juHePayInfo.setProductName(pojo.getProductName());
        juHePayInfo.setProductId(pojo.getProductId());
        juHePayInfo.setCpOrderId(pojo.getCpOrderId());
        juHePayInfo.setProductDesc(pojo.getProductDesc());
        juHePayInfo.setProductPrice(pojo.getProductPrice());
        juHePayInfo.setProductNumber(pojo.getProductNumber());
        juHePayInfo.setExtra(pojo.getExtra());
        juHePayInfo.setRoleId(pojo.getRoleId());
        juHePayInfo.setRoleName(pojo.getRoleName());
        juHePayInfo.setRoleLevel(pojo.getRoleLevel());
        juHePayInfo.setServerId(pojo.getServerId());
        juHePayInfo.setServerName(pojo.getServerName());

        JuHeSdk.getInstance().doJuHePay(juHePayInfo, new OnPayCallBack() {
            public void onPaySuccess(String s) {
                Log.d(TAG,"Demo pay success , msg = "+s);
            }

            public void onPayFailed(String errorcode, String msg, String extra) {
                Log.d(TAG,"failed, errorcode = " + errorcode + ", errorMsg = "+msg);
                DragonUtils.showToast(mActivity,"支付失败:"+msg);
            }
        });

    }

    /**
     * Three events share doChannelRole and differ only in the JuHe data type: role creation,
     * entering a server, and role info updates, which are sent as level-up.
     */
    private void roleSdk(){
        SdkManager.registerEvent(SdkManager.Event.OnCreateRoleInfo, new SdkManager.EventListener() {
            @Override
            public void handleEvent(SdkManager.Event event, JSONObject args) throws JSONException {
                doChannelRole(args, JuHeConstants.JUHE_DATA_CREATE_ROLE);
            }
        });
        SdkManager.registerEvent(SdkManager.Event.OnEnterServer, new SdkManager.EventListener() {
            @Override
            public void handleEvent(SdkManager.Event event, JSONObject args) throws JSONException {
                doChannelRole(args, JuHeConstants.JUHE_DATA_ROLE_LOGIN);
            }
        });
        SdkManager.registerEvent(SdkManager.Event.OnRoleInfo, new SdkManager.EventListener() {
            @Override
            public void handleEvent(SdkManager.Event event, JSONObject args) throws JSONException {
                doChannelRole(args, JuHeConstants.JUHE_DATA_ROLE_LEVELUP);
            }
        });
    }

    /**
     * Args that DragonRolePojo.parse returns null for are logged and dropped. Otherwise the role
     * and server fields, with getExtendJson as the extend info, go to doJuHeSubmitGameData with
     * the given type.
     */
    private void doChannelRole(JSONObject args, String type){
        DragonRolePojo rolePojo = DragonRolePojo.parse(args);
        if (rolePojo == null){
            Log.d(TAG, "doChannelRole , DragonRolePojo为空");
            return;
        }
        JuHeGameData data = new JuHeGameData();
        data.setRoleId(rolePojo.getRoleId());
        data.setRoleName(rolePojo.getRoleName());
        data.setRoleLevel(rolePojo.getRoleLevel());
        data.setRoleCreateTime(rolePojo.getRoleCreateTime());
        data.setRoleParty(rolePojo.getRoleParty());
        data.setRolePower(rolePojo.getRolePower());
        data.setRoleVip(rolePojo.getRoleVip());
        data.setRoleReincarnation(rolePojo.getRoleReincarnation());
        data.setRoleBalance(rolePojo.getRoleBalance());
        data.setServerId(rolePojo.getServerId());
        data.setServerName(rolePojo.getServerName());
        data.setExtendInfo(rolePojo.getExtendJson());

        Log.d(TAG, "doChannelRole , type = " + type + ", rolePojo = " + rolePojo);

        JuHeSdk.getInstance().doJuHeSubmitGameData(data,type);
    }
}
