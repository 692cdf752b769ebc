// Stand-in for the Unity engine's activity: when the game starts it becomes
// UnityPlayer.currentActivity, as the engine makes it.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Unlike Unity's activity, no player view is created or shown.
        UnityPlayer.currentActivity = this;
    }
}
