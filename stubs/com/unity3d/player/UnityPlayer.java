// Stand-in for the Unity engine's player: holds the activity that runs the game.
package com.unity3d.player;

import android.app.Activity;

/**
 * Holds only currentActivity, with none of Unity's player methods.
 */
public class UnityPlayer
{
    public static Activity currentActivity;
}
