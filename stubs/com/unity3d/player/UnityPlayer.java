/*
 * Stand-in for the Unity engine's UnityPlayer: it holds the engine's current activity and logs each
 * message that the Android side sends to a game object, so that a run shows what the game received.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static final String TAG = "UnityPlayer";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
