/*
 * Static helpers that use UnityPlayer.currentActivity as their Context to read account, device and
 * advertising identifiers, to open the system add-account screen and to copy text to the
 * clipboard. GetEmailAccount and GetGoogleAdvertiseID catch their failures and return an empty
 * string, so callers must treat empty as unavailable.
 */
package com.zenbevio.nativeinfo;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class NativeInfo {
	private static String tag = "[unity]";

	/**
	 * Returns the first account name, in the order getAccounts lists them, that matches the email
	 * pattern. If none matches, or if any exception is thrown, the result is an empty string;
	 * exceptions are also logged under the "[unity]" tag.
	 */
	public static String GetEmailAccount() {
		String possibleEmail = "";
        try {
			Account[] accounts = AccountManager.get(UnityPlayer.currentActivity).getAccounts();

			for (Account account : accounts) {
				if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
					possibleEmail = account.name;
					break;
				}
			}
		} catch (Exception ex) {
			Log.d(tag, "GetEmailAccount exception: " + ex);
		}

		return possibleEmail;
	}

	public static void StartAddGoogleAccountIntent() {
		Intent addAccountIntent = new Intent(Settings.ACTION_ADD_ACCOUNT) .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This extra limits the add-account screen to the single account type given in the array.
		addAccountIntent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[]{"com.google"});
		UnityPlayer.currentActivity.startActivity(addAccountIntent);
	}

	public static String GetAndroidID() {
		return Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String GetGoogleAdvertiseID() {
		String googleAdvertiseID = "";
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
			// If the user has limited ad tracking, the ID stays empty. The listed exceptions are
			// caught without logging, so those failures also return an empty string.
			if (!adInfo.isLimitAdTrackingEnabled()) {
				googleAdvertiseID = adInfo.getId();
			}
		} catch (IllegalStateException | GooglePlayServicesRepairableException | IOException | GooglePlayServicesNotAvailableException e) {
		}

		return googleAdvertiseID;
	}

	public static void CopyToClipboard(final String message) {
		// The copy is posted to the UI thread, so it happens after this method has already
		// returned.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label", message);
				clipboard.setPrimaryClip(clip);
			}
		});
	}
}
