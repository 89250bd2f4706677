/*
 * Checks MainActivity's work between the game's events and the JuHe channel. Channel records
 * lifecycle and pay calls, and its constructor assigns itself to JuHeSdk's instance field. A test
 * scripts one outcome by overriding a single method in an anonymous Channel subclass. reset()
 * clears the log, installs a default Channel, and clears DragonSdkManager's static instance by
 * reflection so that each activity builds it again. send() dispatches like the scripts do and runs
 * the looper; game() and juHeLog() then read from the log what reached the game object and what
 * reached JuHe.
 */
package com.game.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;

import com.game.adapter.SdkManager;
import com.game.adapter.pojo.DragonInitPojo;
import com.sjjh.callback.OnAppExitCallBack;
import com.sjjh.callback.OnBoxOpenListener;
import com.sjjh.callback.OnInitCallBack;
import com.sjjh.callback.OnLoginCallBack;
import com.sjjh.callback.OnLogoutCallBack;
import com.sjjh.callback.OnPayCallBack;
import com.sjjh.juhesdk.JuHeSdk;
import com.sjjh.utils.JuHePayInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Carries every key a purchase reads. One test renames roleLevel to show that a missing key
     * stops the purchase.
     */
    private static final String PAY = "{\"productName\":\"Gems\",\"productId\":\"p1\",\"cpOrderId\":\"o1\",\"productDesc\":\"60 gems\","
            + "\"productPrice\":\"6\",\"productNumber\":\"1\",\"extra\":\"x\",\"roleId\":\"r1\",\"roleName\":\"Li\","
            + "\"serverId\":\"s1\",\"serverName\":\"One\",\"roleLevel\":\"9\"}";
    /**
     * Deliberately stops at "extendInfo":, so each role test appends its own value and the closing
     * brace.
     */
    private static final String ROLE = "{\"serverId\":\"s1\",\"serverName\":\"One\",\"roleId\":\"r1\",\"roleName\":\"Li\","
            + "\"roleLevel\":\"9\",\"roleCreateTime\":\"1700000000\",\"roleVip\":\"2\",\"rolePower\":\"300\",\"roleParty\":\"Red\","
            + "\"roleBalance\":\"50\",\"roleReincarnation\":\"0\",\"extendInfo\":";

    /** The JuHe stand-in as set by a test: it records the calls that the game forwards to it. */
    static class Channel extends JuHeSdk {
        /**
         * Calls in the order they were made, which the lifecycle test compares exactly.
         */
        final List<String> calls = new ArrayList<>();

        Channel() {
            // Each new Channel takes over as the instance, so the one built last is the one in
            // use.
            instance = this;
        }

        @Override public void onCreate(Activity activity) { calls.add("onCreate"); }
        @Override public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
        @Override public void onStart(Activity activity) { calls.add("onStart"); }
        @Override public void onRestart(Activity activity) { calls.add("onRestart"); }
        @Override public void onResume(Activity activity) { calls.add("onResume"); }
        @Override public void onPause(Activity activity) { calls.add("onPause"); }
        @Override public void onStop(Activity activity) { calls.add("onStop"); }
        @Override public void onDestroy(Activity activity) { calls.add("onDestroy"); }
        @Override public void onRequestPermissionsResult(int code, String[] permissions, int[] results) { calls.add("onRequestPermissionsResult"); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }

        @Override
        public void doJuHePay(JuHePayInfo payInfo, OnPayCallBack callBack) {
            calls.add("pay " + payInfo);
            super.doJuHePay(payInfo, callBack);
        }
    }

    /** Reached by a config that can't be read: its application context has only the system's assets. */
    public static class NoConfigActivity extends MainActivity {
        @Override
        public Context getApplicationContext() {
            return new ContextWrapper(super.getApplicationContext()) {
                @Override
                public AssetManager getAssets() {
                    return Resources.getSystem().getAssets();
                }
            };
        }
    }

    private Channel juhe;
    private ActivityController<? extends MainActivity> controller;
    private MainActivity activity;

    @Before
    public void reset() throws Exception {
        ShadowLog.clear();
        juhe = new Channel();
        // DragonSdkManager keeps a static instance that would otherwise carry over between tests.
        Field manager = DragonSdkManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /**
     * Tests that script JuHe build their Channel before calling this. The logout test swaps it
     * after start, and the failure still takes effect.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Sends an event as the game's scripts do, from their own thread's point of view. */
    private static void send(String event, String args) {
        // dispatchEvent only posts to the main thread; idle runs the listener and anything it
        // posts before the test looks.
        SdkManager.dispatchEvent(event, args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The args of the last message that the game object SdkManager received for the method, or null. */
    private static JSONObject game(String method) throws Exception {
        // For "OnInitSucc" the prefix is "SdkManager.OnInitSucc(". The substring drops that prefix
        // and the closing parenthesis, and the loop keeps the last match.
        String prefix = SdkManager.GAME_OBJECT + "." + method + "(";
        String args = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.startsWith(prefix)) {
                args = item.msg.substring(prefix.length(), item.msg.length() - 1);
            }
        }
        // Null means the game never received that method.
        return args == null ? null : new JSONObject(args);
    }

    private static List<String> juHeLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JuHeSdk")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void startSetsTheChannelAndForwardsTheActivityCallbacksToJuHe() {
        start();
        assertFalse(SdkManager.IsSDKNo);
        assertTrue(SdkManager.IsSDKChannel1);
        assertEquals("normal", SdkManager.channel);
        assertEquals(0, SdkManager.ResURLIndex);
        assertSame(activity, UnityPlayer.currentActivity);

        // setup has already produced onCreate, onStart and onResume. restart() adds onRestart
        // followed by a second onStart, as the expected list shows.
        controller.newIntent(new Intent());
        activity.onRequestPermissionsResult(1, new String[] {"p"}, new int[] {0});
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        controller.pause().stop().restart().destroy();
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onNewIntent",
                "onRequestPermissionsResult", "onActivityResult", "onPause", "onStop", "onRestart", "onStart", "onDestroy"),
                juhe.calls);
    }

    @Test
    public void initSendsTheConfigToTheGame() throws Exception {
        start();
        // Empty args count as {}. webRoot's slashes appear as \/ because that is how
        // JSONObject.toString writes them, and serverId is empty when the game is not opened from
        // the box.
        send("Init", "");
        JSONObject config = game("OnInitSucc");
        assertEquals("{\"code\":\"dragon\",\"channel\":\"juhe\",\"paymentKey\":\"dragon_pay_key\",\"appId\":\"10001\","
                + "\"updateName\":\"dragon_update\",\"webRoot\":\"https:\\/\\/localhost\\/dragon\\/\",\"isBoxOpen\":\"0\","
                + "\"juhePackageId\":\"10001\",\"serverId\":\"\"}", config.toString());
    }

    @Test
    public void initFromTheBoxSendsTheFlagAndTheServerOfJuHe() throws Exception {
        new Channel() {
            @Override
            public void setJuHeBoxOpenListener(OnBoxOpenListener listener) {
                // The box listener fires as soon as it is registered, and the init result's
                // "serverid" s7 becomes serverId with isBoxOpen "1".
                listener.openFromBox();
            }

            @Override
            public void doJuHeInit(Activity activity, OnInitCallBack callBack) {
                callBack.onInitSuccess(new JSONObject(Collections.singletonMap("serverid", "s7")));
            }
        };
        start();
        send("Init", "{}");
        JSONObject config = game("OnInitSucc");
        assertEquals("1", config.getString("isBoxOpen"));
        assertEquals("s7", config.getString("serverId"));
    }

    @Test
    public void initConfigThatCantBeReadOrLacksAKeyIsRefused() throws Exception {
        controller = Robolectric.buildActivity(NoConfigActivity.class).setup();
        send("Init", "{}");
        // A config that can't be read raises a toast instead of sending OnInitSucc.
        assertEquals("读取配置文件失败", ShadowToast.getTextOfLatestToast());
        assertNull(game("OnInitSucc"));

        assertNull(DragonInitPojo.parse(""));
        // This text holds only five of the keys OnInitSucc carries, so parse returns null just as
        // it does for empty text.
        assertNull(DragonInitPojo.parse("{\"code\":\"a\",\"channel\":\"b\",\"paymentKey\":\"c\",\"appId\":\"d\",\"updateName\":\"e\"}"));
    }

    @Test
    public void initFailureShowsADialogWhoseRetryInitsAgain() throws Exception {
        final int[] inits = {0};
        new Channel() {
            @Override
            public void doJuHeInit(Activity activity, OnInitCallBack callBack) {
                // The first init fails and later ones keep the default success, so the counter
                // reaches 2 only if retry runs init again.
                if (inits[0]++ == 0) {
                    callBack.onInitFailed("-1", "网络错误", "");
                } else {
                    super.doJuHeInit(activity, callBack);
                }
            }
        };
        start();
        send("Init", "{}");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("初始化失败", shadowOf(dialog).getTitle());
        assertNull(game("OnInitSucc"));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, inits[0]);
        assertEquals("dragon", game("OnInitSucc").getString("code"));
    }

    @Test
    public void loginSendsTheUserToTheGameThenShowsTheFloatWindow() throws Exception {
        start();
        send("Login", "{}");
        JSONObject user = game("OnLoginSucc");
        assertEquals("guest", user.getString("channelName"));
        // A guest login derives channelUserid by prefixing the JuHe user id with "guest_". After a
        // successful login, JuHe logs only showFloat.
        assertEquals("guest_" + user.getString("juheUserid"), user.getString("channelUserid"));
        assertFalse(user.getString("token").isEmpty());
        assertEquals(Collections.singletonList("showFloat"), juHeLog());
    }

    @Test
    public void cancelledLoginStartsAgainAndOtherFailuresTellTheGame() throws Exception {
        // failures.remove(0) uses the cancel text first, so an empty list proves that login ran a
        // second time on its own. The second, different failure is toasted and sends an empty
        // OnLoginFail.
        final List<String> failures = new ArrayList<>(Arrays.asList("取消登录", "网络错误"));
        new Channel() {
            @Override
            public void doJuHeLogin(OnLoginCallBack callBack) {
                callBack.onLoginFailed("1", failures.remove(0), "");
            }
        };
        start();
        send("Login", "{}");
        assertTrue(failures.isEmpty());
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, game("OnLoginFail").length());
        assertNull(game("OnLoginSucc"));
    }

    @Test
    public void logoutOnTheLoginCallbackSendsAnEmptyLogin() throws Exception {
        new Channel() {
            @Override
            public void doJuHeLogin(OnLoginCallBack callBack) {
                // A logout reported through the login callback makes the game get a login whose
                // juheUserid is empty.
                callBack.onLogoutSuccess("");
            }
        };
        start();
        send("Login", "{}");
        assertEquals("", game("OnLoginSucc").getString("juheUserid"));
    }

    @Test
    public void logoutSendsAnEmptyLoginAndAFailureIsToasted() throws Exception {
        start();
        send("Logout", "{}");
        JSONObject login = game("OnLoginSucc");
        // Six keys, the same set as a real login, all present but empty.
        assertEquals(6, login.length());
        assertEquals("", login.getString("token"));

        // A Channel swapped in after start is still the one used for the next logout.
        new Channel() {
            @Override
            public void doJuHeLogout(OnLogoutCallBack callBack) {
                callBack.onLogoutFailed("busy");
            }
        };
        send("Logout", "{}");
        assertEquals("登出失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseGoesToJuHeAndAnUnpaidOneIsToasted() {
        start();
        send("Purchase", PAY);
        // subList(3, 4) skips the three start-up calls. The forwarded pay info writes roleLevel
        // before serverId, an order that differs from PAY.
        assertEquals(Collections.singletonList("pay {\"productName\":\"Gems\",\"productId\":\"p1\",\"cpOrderId\":\"o1\","
                + "\"productDesc\":\"60 gems\",\"productPrice\":\"6\",\"productNumber\":\"1\",\"extra\":\"x\",\"roleId\":\"r1\","
                + "\"roleName\":\"Li\",\"roleLevel\":\"9\",\"serverId\":\"s1\",\"serverName\":\"One\"}"), juhe.calls.subList(3, 4));
        assertEquals("支付失败:未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseArgsMissingAKeyNeverReachJuHe() {
        start();
        // Renaming roleLevel is enough to stop the purchase with a toast, and JuHe sees nothing
        // beyond the start-up calls.
        send("Purchase", PAY.replace("\"roleLevel\"", "\"level\""));
        assertEquals("支付参数异常", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume"), juhe.calls);
    }

    @Test
    public void paidPurchaseShowsNoToast() {
        new Channel() {
            @Override
            public void doJuHePay(JuHePayInfo payInfo, OnPayCallBack callBack) {
                // A successful payment raises no toast at all.
                callBack.onPaySuccess("ok");
            }
        };
        start();
        send("Purchase", PAY);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void roleEventsSubmitTheRoleWithTheirTypes() {
        start();
        // The event types map as OnCreateRoleInfo to createRole, OnEnterServer to roleLogin and
        // OnRoleInfo to roleLevelUp. An extendInfo holding a JSON object is passed as that object,
        // while "[1]" and "" become null. The fourth event lacks roleVip, so only three
        // submissions appear.
        send("OnCreateRoleInfo", ROLE + "\"{\\\"guild\\\":3}\"}");
        send("OnEnterServer", ROLE + "\"[1]\"}");
        send("OnRoleInfo", ROLE + "\"\"}");
        send("OnRoleInfo", ROLE.replace("\"roleVip\"", "\"vip\"") + "\"\"}");
        String role = "{\"roleId\":\"r1\",\"roleName\":\"Li\",\"roleLevel\":\"9\",\"roleCreateTime\":\"1700000000\","
                + "\"roleParty\":\"Red\",\"rolePower\":\"300\",\"roleVip\":\"2\",\"roleReincarnation\":\"0\",\"roleBalance\":\"50\","
                + "\"serverId\":\"s1\",\"serverName\":\"One\",\"extendInfo\":";
        assertEquals(Arrays.asList("submitGameData createRole " + role + "{\"guild\":3}}",
                "submitGameData roleLogin " + role + "null}",
                "submitGameData roleLevelUp " + role + "null}"), juHeLog());
    }

    @Test
    public void backKeyShowsTheGameExitScreenToLeaveOrStay() {
        start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The negative button closes the dialog and leaves the activity running; the positive
        // button finishes it.
        activity.dispatchKeyEvent(back);
        AlertDialog stay = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        stay.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(back);
        AlertDialog leave = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出游戏", shadowOf(leave).getTitle());
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelThatExitsByItselfShowsNoExitScreen() {
        new Channel() {
            @Override
            public void doJuHeAppExit(OnAppExitCallBack callBack) {
                // When the channel exits by itself, no exit dialog is shown and the activity logs
                // ChannelSDKExit under its own tag.
                callBack.ChannelSDKExit();
            }
        };
        start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals("ChannelSDKExit", ShadowLog.getLogsForTag("MainActivity").get(0).msg);
    }
}
