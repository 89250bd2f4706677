/*
 * Reaches the Unity engine's player class by reflection, so there is no compile-time dependency on
 * it. getActivity reads its static currentActivity field and caches it. call forwards a message to
 * a named game object through UnitySendMessage. One shared instance is held in ins.
 */
package com.dalvalio.unity.base;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Unity {
    public Activity getActivity() {
        if(null == activity){
            try {
                Class<?> aClass = Class.forName("com.unity3d.player.UnityPlayer");
                // get(aClass) reads a static field, so the argument is ignored; on any lookup
                // failure activity stays null, and the next call tries again.
                activity = (Activity) aClass.getDeclaredField("currentActivity").get(aClass);
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {

            }
        }
        return  activity;
    }

    /**
     * Returns true only if the invocation completes; a missing class or method, or an exception
     * thrown inside the call, gives false.
     */
    public boolean call(String gameObject,String function,String msg){
        try {
            Class<?> aClass = Class.forName("com.unity3d.player.UnityPlayer");
            Method unitySendMessage = aClass.getMethod("UnitySendMessage",  String.class, String.class,String.class);
            unitySendMessage.invoke(aClass,gameObject,function,msg);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {

        }
        return false;
    }

    static public Unity ins = new Unity();
    public Activity activity;
}
