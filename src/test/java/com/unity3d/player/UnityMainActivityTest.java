/*
 * Tests that UnityMainActivity keeps the notification source of its launch intent and of later new
 * intents until ClearNotificationSource. The source is kept in static state and read through
 * GetNotificationSource, and start is shared with the other tests and the example.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnityMainActivityTest
{
    /** Starts the manifest's launcher activity as Android does, with this notification source. */
    public static ActivityController<UnityMainActivity> start(String source)
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create through resume, so onCreate has run by the time this returns. A null
        // source still puts the key, with a null value.
        return Robolectric.buildActivity(UnityMainActivity.class, launch.putExtra("notification_source", source)).setup();
    }

    @Test
    public void keepsTheSourceOfTheLaunchAndOfANewIntentUntilCleared()
    {
        start("daily_reward").newIntent(new Intent().putExtra("notification_source", "friend_request"));
        assertEquals("friend_request", UnityMainActivity.GetNotificationSource());
        UnityMainActivity.ClearNotificationSource();
        assertEquals("", UnityMainActivity.GetNotificationSource());
    }

    @Test
    public void aMissingOrEmptySourceKeepsTheOldOne()
    {
        start("daily_reward");
        // The source is static and outlives these activities, so neither a null launch extra nor
        // an empty or missing new-intent extra replaces daily_reward.
        start(null).newIntent(new Intent());
        start("").newIntent(new Intent().putExtra("notification_source", ""));
        assertEquals("daily_reward", UnityMainActivity.GetNotificationSource());
    }
}
