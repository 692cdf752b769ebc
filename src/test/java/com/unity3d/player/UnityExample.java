/*
 * Runs the launcher activity under Robolectric with device state taken from -D system properties,
 * then calls each NativeInfo and NativeShare entry point once, printing one line per call. The
 * activity must start before any call, because printStarted reads the started-activity queue of
 * UnityPlayer.currentActivity, which the UnityPlayerActivity stub sets in onCreate. Each
 * printStarted pops the next intent, so it must follow its own share call.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.zenbevio.nativeinfo.NativeInfo;
import com.zenbevio.nativeshare.NativeShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

/** The start: a Unity game's part under Robolectric, with the README's -D values. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample
{
    /**
     * An unset property gives "", so the calls never get null; where unset must differ from empty,
     * the code asks System.getProperty directly.
     */
    private static String arg(String name)
    {
        return System.getProperty(name, "");
    }

    private static void print(String call, Object result)
    {
        // Escaping newlines keeps each call on one output line, and a null result prints as
        // "null".
        System.out.println(call + ": " + String.valueOf(result).replace("\n", "\\n"));
    }

    private static void printStarted(String call)
    {
        Intent intent = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        // A chooser wraps the send intent in EXTRA_INTENT, and unwrapping it shows that intent's
        // target and extras.
        intent = intent.hasExtra(Intent.EXTRA_INTENT) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        String line = intent.toString();
        // Sorting the keys keeps the line the same across runs, and string arrays print by content
        // rather than by identity.
        for (String key : new TreeSet<>(intent.getExtras().keySet()))
        {
            Object value = intent.getExtras().get(key);
            line += " " + key + "=" + (value instanceof String[] ? Arrays.toString((String[]) value) : value);
        }
        print(call, line);
    }

    @Test
    public void run() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        for (String name : arg("accounts").split(","))
        {
            // An unset property splits to one empty name, and "a,,b" splits to a, empty, b, so
            // empty names are skipped.
            if (!name.isEmpty())
            {
                shadowOf(AccountManager.get(context)).addAccount(new Account(name, "com.google"));
            }
        }
        String[][] secure = {{Settings.Secure.ANDROID_ID, "android_id"}, {"advertising_id", "ad_id"}, {"limit_ad_tracking", "limit_ad_tracking"}};
        for (String[] setting : secure)
        {
            // A setting is written only when its property is given, even if empty, so an unset
            // ad_id leaves advertising_id absent. The advertising ID stub reports that as Play
            // services being unavailable.
            if (System.getProperty(setting[1]) != null)
            {
                Settings.Secure.putString(context.getContentResolver(), setting[0], arg(setting[1]));
            }
        }
        // A game saves a screenshot to Application.persistentDataPath, the external files folder.
        File image = new File(arg("image"));
        // An empty or missing path is no file, so path then stays as typed.
        if (image.isFile())
        {
            image = Files.copy(image.toPath(), new File(context.getExternalFilesDir(null), image.getName()).toPath()).toFile();
        }
        String message = arg("message"), subject = arg("subject"), title = arg("title"), path = image.getPath();

        ActivityController<UnityMainActivity> game = UnityMainActivityTest.start(System.getProperty("source"));
        print("GetNotificationSource", UnityMainActivity.GetNotificationSource());
        if (System.getProperty("next_source") != null)
        {
            // Per UnityMainActivityTest, an empty next_source keeps the launch source.
            game.newIntent(new Intent().putExtra("notification_source", arg("next_source")));
            print("GetNotificationSource after a new intent", UnityMainActivity.GetNotificationSource());
        }
        print("GetEmailAccount", NativeInfo.GetEmailAccount());
        NativeInfo.StartAddGoogleAccountIntent();
        printStarted("StartAddGoogleAccountIntent");
        print("GetAndroidID", NativeInfo.GetAndroidID());
        print("GetGoogleAdvertiseID", NativeInfo.GetGoogleAdvertiseID());
        NativeInfo.CopyToClipboard(message);
        print("CopyToClipboard", context.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        NativeShare.ShareWithFacebook(message, path);
        printStarted("ShareWithFacebook");
        NativeShare.ShareWithTwitter(message, path);
        printStarted("ShareWithTwitter");
        NativeShare.ShareWithEMail(subject, message, path, title);
        printStarted("ShareWithEMail");
        NativeShare.ShareWithEMail(subject, message, arg("url"), path, title);
        printStarted("ShareWithEMail with a link");
        NativeShare.ShareWithSMS(message, path, title);
        printStarted("ShareWithSMS");
        // After ClearNotificationSource, the source is expected to be an empty string.
        print("GetNotificationSource", UnityMainActivity.GetNotificationSource());
        UnityMainActivity.ClearNotificationSource();
        print("GetNotificationSource after ClearNotificationSource", UnityMainActivity.GetNotificationSource());
    }
}
