/*
 * Checks the send intent each NativeShare call starts: its target, MIME type and text, and the
 * image's content URI from the app's FileProvider. The expected URIs show getFilesDir served as
 * files and getExternalFilesDir served as external_files. An image that is elsewhere or missing is
 * dropped, and the type falls back to text/plain.
 */
package com.zenbevio.nativeshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.unity3d.player.UnityMainActivity;
import com.unity3d.player.UnityMainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NativeShareTest
{
    /**
     * A URI is this prefix, then the provider's path name, then the file name, so
     * getFilesDir()/shot.png becomes the prefix plus files/shot.png.
     */
    private static final String PROVIDER = "content://com.unity3d.player.fileprovider/";
    private UnityMainActivity game;

    @Before
    public void startGame() throws ReflectiveOperationException
    {
        // FileProvider keeps each authority's folders for the process, and every test has new ones.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so reflection opens it and reads it with a null owner.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        game = UnityMainActivityTest.start(null).get();
    }

    private static String image(File folder) throws IOException
    {
        File file = new File(folder, "shot.png");
        // An empty file suffices, since only its name and folder appear in the expected URI.
        file.createNewFile();
        return file.getPath();
    }

    /** Checks the intent started, for a chooser the one inside it. */
    private Intent started(String target, String type, String text, String stream)
    {
        Intent share = shadowOf(game).getNextStartedActivity();
        // Email and SMS are expected to go through a chooser titled by their last argument, and
        // the send intent inside it is then checked.
        if (share.getAction().equals(Intent.ACTION_CHOOSER))
        {
            assertEquals("Send with", share.getStringExtra(Intent.EXTRA_TITLE));
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Twitter's intent names a component, flattened as package/class, while Facebook's names
        // only a package and chooser-wrapped ones name neither.
        assertEquals(target, share.getComponent() != null ? share.getComponent().flattenToString() : share.getPackage());
        assertEquals(type, share.getType());
        assertEquals(text, share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        // String.valueOf turns a missing stream into "null", which the tests pass to mean no
        // attachment.
        assertEquals(stream, String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)));
        return share;
    }

    @Test
    public void facebookGetsTheTextAndTheImage() throws IOException
    {
        NativeShare.ShareWithFacebook("I scored 900", image(game.getExternalFilesDir(null)));
        started("com.facebook.katana", "image/png", "I scored 900", PROVIDER + "external_files/shot.png");
    }

    @Test
    public void twitterComposerGetsTheTextAndTheImage() throws IOException
    {
        NativeShare.ShareWithTwitter("I scored 900", image(game.getFilesDir()));
        started("com.twitter.android/com.twitter.android.composer.ComposerActivity", "image/png", "I scored 900",
                PROVIDER + "files/shot.png");
    }

    @Test
    public void emailGoesThroughAChooserWithTheImage() throws IOException
    {
        NativeShare.ShareWithEMail("My score", "I scored 900", image(game.getFilesDir()), "Send with");
        Intent share = started(null, "message/rfc822", "I scored 900", PROVIDER + "files/shot.png");
        assertEquals("My score", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void htmlEmailBreaksEveryLineAndEndsInTheLink()
    {
        NativeShare.ShareWithEMail("My score", "I scored\n900\r\npoints", "https://example.com/", "", "Send with");
        // Expected result: \r\n becomes \n, every line is kept, and the link follows a blank line;
        // the empty image path leaves no stream.
        Intent share = started(null, "text/plain", "I scored\n900\npoints\n\nhttps://example.com/", "null");
        assertEquals("My score", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void smsCarriesTheBodyUnderBothExtras()
    {
        NativeShare.ShareWithSMS("Join me", null, "Send with");
        // The body is expected both as EXTRA_TEXT and as sms_body.
        assertEquals("Join me", started(null, "text/plain", "Join me", "null").getStringExtra("sms_body"));
    }

    @Test
    public void anImageThatIsMissingOrOutsideTheProviderPathsIsLeftOff() throws IOException
    {
        // Each path pops its own intent, and both a missing file and an existing one in
        // getCacheDir give text only.
        for (String path : new String[]{game.getFilesDir() + "/missing.png", image(game.getCacheDir())})
        {
            NativeShare.ShareWithFacebook("I scored 900", path);
            started("com.facebook.katana", "text/plain", "I scored 900", "null");
        }
    }
}
