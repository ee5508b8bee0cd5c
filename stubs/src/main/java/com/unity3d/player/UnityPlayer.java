// Stand-in for Unity's UnityPlayer (the engine is not served by any registry here): instead of
// delivering a message to a game object, it logs one line "gameObject.method(message)" under the tag
// Unity, so a run or a test can read what Unity would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
