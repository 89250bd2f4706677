/*
 * The event bus between the game's scripts and the channel code. The scripts call dispatchEvent
 * with an event's name and its JSON args; the listener registered for that event runs on the main
 * thread. Results go back to the game object "SdkManager" through the Unity bridge, each as the
 * text of a JSON object: OnInitSucc, OnLoginSucc and OnLoginFail.
 */
package com.game.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalvalio.unity.base.Unity;
import com.game.adapter.pojo.DragonInitPojo;
import com.game.adapter.pojo.DragonLoginPojo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

public class SdkManager {

    private static final String TAG = "SdkManager";
    public static final String GAME_OBJECT = "SdkManager";

    // Channel settings, set by MainActivity and read by the game's scripts.
    public static boolean IsSDKNo;
    public static boolean IsSDKChannel1;
    public static String channel;
    public static int ResURLIndex;

    public enum Event { Init, Login, Logout, Purchase, OnCreateRoleInfo, OnEnterServer, OnRoleInfo }

    public interface EventListener {
        void handleEvent(Event event, JSONObject args) throws JSONException;
    }

    private static final Map<Event, EventListener> listeners = new EnumMap<>(Event.class);

    public static void registerEvent(Event event, EventListener listener) {
        listeners.put(event, listener);
    }

    /**
     * Called by the game's scripts from the engine's thread; an empty args text counts as {}.
     */
    public static void dispatchEvent(final String eventName, final String jsonArgs) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Event event = Event.valueOf(eventName);
                    EventListener listener = listeners.get(event);
                    if (listener == null) {
                        Log.e(TAG, "no listener for " + eventName);
                        return;
                    }
                    listener.handleEvent(event, new JSONObject(jsonArgs == null || jsonArgs.isEmpty() ? "{}" : jsonArgs));
                } catch (IllegalArgumentException | JSONException e) {
                    Log.e(TAG, "wrong event " + eventName + " " + jsonArgs, e);
                }
            }
        });
    }

    public static void onInitSucc(DragonInitPojo pojo) {
        send("OnInitSucc", "code", pojo.getCode(), "channel", pojo.getChannel(), "paymentKey", pojo.getPaymentKey(),
                "appId", pojo.getAppId(), "updateName", pojo.getUpdateName(), "webRoot", pojo.getWebRoot(),
                "isBoxOpen", pojo.getIsBoxOpen(), "juhePackageId", pojo.getJuhePackageId(), "serverId", pojo.getServerId());
    }

    public static void onLoginSucc(DragonLoginPojo pojo) {
        send("OnLoginSucc", "code", pojo.getCode(), "channelId", pojo.getChannelId(), "channelName", pojo.getChannelName(),
                "channelUserid", pojo.getChannelUserid(), "token", pojo.getToken(), "juheUserid", pojo.getJuheUserid());
    }

    public static void onLoginFail() {
        send("OnLoginFail");
    }

    /** Sends the method to the game object with the key and value pairs as a JSON object. */
    private static void send(String method, String... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            Log.e(TAG, method, e);
        }
        Unity.ins.call(GAME_OBJECT, method, json.toString());
    }

    /** The game's own exit screen: leave finishes the activity, stay closes the dialog. */
    public static void showExit(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
