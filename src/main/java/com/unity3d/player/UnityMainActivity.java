/*
 * Records the non-empty "notification_source" extra from the launching intent and from each later
 * intent in a static field. GetNotificationSource reads that field and ClearNotificationSource
 * resets it to empty.
 */
package com.unity3d.player;

import android.content.Intent;
import android.os.Bundle;

public class UnityMainActivity  extends UnityPlayerActivity
{
    /**
     * The field is static, so the value outlives any single activity instance; an empty string
     * means nothing has been recorded or the value was cleared.
     */
    private static String notificationSource = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        DealNewIntent(getIntent());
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
            String source = intent.getStringExtra("notification_source");
            // A missing or empty extra leaves the earlier value in place instead of overwriting
            // it.
            if (source != null && !source.isEmpty())
            {
                notificationSource = source;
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
