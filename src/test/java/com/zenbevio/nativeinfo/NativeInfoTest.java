/*
 * Checks NativeInfo's static calls against Robolectric's shadow accounts, Settings.Secure values
 * and clipboard. The calls take no Context, so each test first starts the game, whose
 * UnityPlayerActivity stub sets UnityPlayer.currentActivity. The activity then serves as the
 * Context for seeding that state.
 */
package com.zenbevio.nativeinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.provider.Settings;

import com.unity3d.player.UnityMainActivity;
import com.unity3d.player.UnityMainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeInfoTest
{
    private UnityMainActivity game;

    @Before
    public void startGame()
    {
        // The notification source plays no part in these tests, so none is given.
        game = UnityMainActivityTest.start(null).get();
    }

    @Test
    public void emailAccountIsTheFirstNameThatIsAnAddressOrEmpty()
    {
        assertEquals("", NativeInfo.GetEmailAccount());
        // The first name is not an address, so the expected result is the second one, which shows
        // that order is kept and that later addresses are ignored.
        for (String name : new String[]{"Player One", "player@example.com", "second@example.com"})
        {
            shadowOf(AccountManager.get(game)).addAccount(new Account(name, "com.google"));
        }
        assertEquals("player@example.com", NativeInfo.GetEmailAccount());
    }

    @Test
    public void addGoogleAccountOpensTheAddAccountScreen()
    {
        NativeInfo.StartAddGoogleAccountIntent();
        Intent started = shadowOf(game).getNextStartedActivity();
        // The account types extra must be exactly com.google, as a one-item array.
        assertEquals(Settings.ACTION_ADD_ACCOUNT, started.getAction());
        assertArrayEquals(new String[]{"com.google"}, started.getStringArrayExtra(Settings.EXTRA_ACCOUNT_TYPES));
    }

    @Test
    public void androidIdIsTheDevices()
    {
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", NativeInfo.GetAndroidID());
    }

    @Test
    public void advertiseIdIsTheDevicesUnlessTrackingIsLimitedOrItIsMissing()
    {
        // With no advertising_id, the stub throws GooglePlayServicesNotAvailableException, and an
        // empty string is expected instead.
        assertEquals("", NativeInfo.GetGoogleAdvertiseID());
        Settings.Secure.putString(game.getContentResolver(), "advertising_id", "38400000-8cf0-11bd-b23e-10b96e40000d");
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", NativeInfo.GetGoogleAdvertiseID());
        // The stub reads 1 as limited, after which the ID is expected to be hidden as an empty
        // string.
        Settings.Secure.putInt(game.getContentResolver(), "limit_ad_tracking", 1);
        assertEquals("", NativeInfo.GetGoogleAdvertiseID());
    }

    @Test
    public void copyToClipboardSetsTheText()
    {
        NativeInfo.CopyToClipboard("invite code 42");
        ClipboardManager clipboard = game.getSystemService(ClipboardManager.class);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText());
    }
}
