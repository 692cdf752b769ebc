package com.unity3d.player;

import android.content.Intent;
import android.os.Bundle;

public class UnityMainActivity  extends UnityPlayerActivity
{
    /**
     * Static, so the value outlives the activity instance and persists until cleared.
     */
    private static String notificationSource = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Handles a fresh launch. onNewIntent handles intents that arrive while the activity
        // already exists.
        DealNewIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        DealNewIntent(intent);
    }

    private static void DealNewIntent(Intent intent)
    {
        if (intent != null)
        {
            String mNotificationSource = intent.getStringExtra("notification_source");
            // A missing or empty extra keeps the previous value instead of clearing it.
            if (mNotificationSource != null && !mNotificationSource.isEmpty())
            {
                notificationSource = mNotificationSource;
            }
        }
    }

    public static String GetNotificationSource()
    {
        return notificationSource;
    }

    public static void ClearNotificationSource()
    {
        notificationSource = "";
    }
}
