// Stand-in for the Unity engine's player (the host game, not here): UnitySendMessage keeps each
// message it was sent, as "object|method|message", and logs it.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // The message is only recorded; no game object receives it.
        messages.add(gameObject + "|" + method + "|" + message);
        Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
