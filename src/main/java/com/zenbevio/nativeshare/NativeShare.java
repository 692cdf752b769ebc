/*
 * Builds ACTION_SEND intents that share text and an optional image file, and launches them from
 * UnityPlayer.currentActivity either aimed at a fixed package or wrapped in a system chooser. Each
 * public method follows the same order. GetShareIntentWithImage attaches the image as a content
 * URI when the file exists, and text/plain becomes the type if no stream was attached. The extras
 * are then added, GrantUriPermission grants URI access to the packages of the matching activities,
 * and StartShareActivity launches the intent.
 */
package com.zenbevio.nativeshare;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.Html;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.List;

public class NativeShare
{
	public static void ShareWithFacebook(String message, String imagePath)
	{
		String bundleID = "com.facebook.katana";
    	Intent share = GetShareIntentWithImage(imagePath);
        // With a stream attached, the type already comes from the content resolver; without one
        // the intent has no type yet, so text/plain is set.
        if (!share.hasExtra(Intent.EXTRA_STREAM))
        {
            share.setType("text/plain");
        }
        share.putExtra(Intent.EXTRA_TEXT, message);
        share.setPackage(bundleID);
        GrantUriPermission(share);
        StartShareActivity(share);
	}

	public static void ShareWithTwitter(String message, String imagePath)
	{
		String bundleID = "com.twitter.android";
        String activityName = "com.twitter.android.composer.ComposerActivity";
        Intent share = GetShareIntentWithImage(imagePath);
        if (!share.hasExtra(Intent.EXTRA_STREAM))
        {
            share.setType("text/plain");
        }
        share.putExtra(Intent.EXTRA_TEXT, message);
        share.setPackage(bundleID);
        // setClassName pins one activity inside the package, so if that activity cannot be found
        // the launch fails and is only logged.
        share.setClassName(bundleID, activityName);
        GrantUriPermission(share);
        StartShareActivity(share);
	}

	public static void ShareWithEMail(String subject, String body, String imagePath, String title)
	{
		Intent share = GetShareIntentWithImage(imagePath);
		// This replaces the image type set by GetShareIntentWithImage. It survives only when a
		// stream is attached, because otherwise the check below resets it to text/plain.
		share.setType("message/rfc822");

        if (!share.hasExtra(Intent.EXTRA_STREAM))
        {
			share.setType("text/plain");
        }
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, body);
        GrantUriPermission(share);
		StartShareActivity(Intent.createChooser(share, title));
	}

	public static void ShareWithEMail(String subject, String body, String url, String imagePath, String title)
	{
		Intent share = GetShareIntentWithImage(imagePath);
		share.setType("message/rfc822");

        if (!share.hasExtra(Intent.EXTRA_STREAM))
        {
			share.setType("text/plain");
        }

		String html = "";
		// Each CRLF or LF in the body becomes <br />, so "a\nb" gives <p>a<br />b</p>. A link then
		// follows whose target and text are both the url.
		html += String.format("<p>%s</p>", body.replaceAll("(\r\n|\n)", "<br />"));
		html += String.format("<a href=\"%s\">%s</a>", url, url);

        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html));
        GrantUriPermission(share);
		StartShareActivity(Intent.createChooser(share, title));
	}

	public static void ShareWithSMS(String body, String imagePath, String title)
	{
		Intent share = GetShareIntentWithImage(imagePath);
        if (!share.hasExtra(Intent.EXTRA_STREAM))
        {
            share.setType("text/plain");
        }
        share.putExtra(Intent.EXTRA_TEXT, body);
        // The same body goes under both the standard text key and "sms_body", so a receiver that
        // reads either key gets it.
        share.putExtra("sms_body", body);
        GrantUriPermission(share);
		StartShareActivity(Intent.createChooser(share, title));
	}

	private static void StartShareActivity(Intent share)
	{
		// Any exception thrown by startActivity, such as no activity matching the intent, is
		// caught and printed rather than passed to the caller.
		try
		{
			UnityPlayer.currentActivity.startActivity(share);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private static Intent GetShareIntentWithImage(String imagePath)
	{
		Intent share = new Intent(Intent.ACTION_SEND);
        if (imagePath != null && !imagePath.isEmpty())
        {
            File imageFile = new File(imagePath);
            if (imageFile.exists())
            {
              	 Uri uri = null;
              	 try
            	 {
              		// The authority is the package name plus ".fileprovider" and must match a
              		// FileProvider declared in the manifest. A file outside that provider's roots
              		// throws IllegalArgumentException, which leaves uri null, so the intent gets
              		// no image.
              		uri = FileProvider.getUriForFile(UnityPlayer.currentActivity, String.format("%s.fileprovider", UnityPlayer.currentActivity.getPackageName()), imageFile);
            	 }
            	 catch (IllegalArgumentException e)
                 {
                 	e.printStackTrace();
                 }

                 if (uri != null)
                 {
                 	// On API 19 and below, every activity that resolves the still untyped send
                 	// intent is granted access to the URI directly, in addition to the flags added
                 	// below.
                 	if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                    {
                        List<ResolveInfo> resInfoList = UnityPlayer.currentActivity.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList)
                        {
                            String packageName = resolveInfo.activityInfo.packageName;
                            UnityPlayer.currentActivity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    }

                 	share.setType(UnityPlayer.currentActivity.getContentResolver().getType(uri));
                 	share.putExtra(Intent.EXTRA_STREAM, uri);
                 	share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
        }

        return share;
	}

	private static void GrantUriPermission(Intent share)
	{
		if (share.hasExtra(Intent.EXTRA_STREAM))
        {
            // The callers run this after their final setType and setPackage, so the query matches
            // the activities for the finished intent. For chooser flows it runs on the inner
            // intent before that intent is wrapped.
            Uri uri = (Uri)share.getExtras().get(Intent.EXTRA_STREAM);
            if (uri != null)
            {
                List<ResolveInfo> resInfoList = UnityPlayer.currentActivity.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList)
                {
                    String packageName = resolveInfo.activityInfo.packageName;
                    UnityPlayer.currentActivity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // This fixed package is granted access as well, whether or not the query above
                // returned it.
                String chooserPackage = "com.amazon.unifiedshare.actionchooser";
                UnityPlayer.currentActivity.grantUriPermission(chooserPackage, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
	}
}
